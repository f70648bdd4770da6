/*
 * Connects the ButterKnife holder of ReplyAdapter to its views. The constructor fills each
 * annotated field from the row view, and unbind clears them again.
 */
package com.aldemex.msedu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class ReplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReplyAdapter.ViewHolder target;

  @UiThread
  public ReplyAdapter$ViewHolder_ViewBinding(ReplyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'mUserLogo'", ImageView.class);
    target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'mCommentContainer'", ViewGroup.class);
    target.mCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'mCommentName'", TextView.class);
    target.mReplyContainer = Utils.findRequiredViewAsType(source, R.id.reply_container, "field 'mReplyContainer'", ViewGroup.class);
    target.mReplyName = Utils.findRequiredViewAsType(source, R.id.tv_reply_name, "field 'mReplyName'", TextView.class);
    target.mReplyParentName = Utils.findRequiredViewAsType(source, R.id.tv_reply_parent_name, "field 'mReplyParentName'", TextView.class);
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'mReplyContent'", TextView.class);
    target.mReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mReplyTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserLogo = null;
    target.mCommentContainer = null;
    target.mCommentName = null;
    target.mReplyContainer = null;
    target.mReplyName = null;
    target.mReplyParentName = null;
    target.mReplyContent = null;
    target.mReplyTime = null;
  }
}
