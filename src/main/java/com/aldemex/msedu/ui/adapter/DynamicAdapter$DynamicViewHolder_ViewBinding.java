/*
 * Connects the views of one post row to a DynamicAdapter.DynamicViewHolder and later releases
 * them. The constructor finds each required view in the row layout by id, casts it to the type of
 * the matching holder field and assigns it. Five of those views also get a debouncing click
 * listener that forwards to the holder's onClick. unbind undoes this: it clears the holder's view
 * fields, removes the five listeners and drops its own references. It may run only once for each
 * binding.
 */
package com.aldemex.msedu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;
import com.aldemex.msedu.ui.widget.CollapsibleTextView;

public class DynamicAdapter$DynamicViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private DynamicAdapter.DynamicViewHolder target;

  /**
   * The five clickable views are kept in fields so that unbind can detach their listeners without
   * looking them up again.
   */
  private View view2131296713;

  private View view2131296577;

  private View view2131296358;

  private View view2131297439;

  private View view2131297496;

  @UiThread
  public DynamicAdapter$DynamicViewHolder_ViewBinding(final DynamicAdapter.DynamicViewHolder target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used where the view also needs a listener: the raw view is cast for
    // the field and then kept for unbind. A required lookup fails with an error that quotes this
    // description string when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'mUserIcon' and method 'onClick'");
    target.mUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'mUserIcon'", ImageView.class);
    view2131296713 = view;
    // The debouncing listener drops clicks that come in quick succession and passes the rest to
    // the holder's onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use the typed lookup directly, and this class keeps no
    // reference to them.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_created_time, "field 'mCreatedTime'", TextView.class);
    target.mMsgView = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_msg, "field 'mMsgView'", CollapsibleTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_web_container, "field 'mWebContainer' and method 'onClick'");
    target.mWebContainer = Utils.castView(view, R.id.fl_web_container, "field 'mWebContainer'", ViewGroup.class);
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWebLogoView = Utils.findRequiredViewAsType(source, R.id.iv_web_logo, "field 'mWebLogoView'", ImageView.class);
    target.mWebTitleView = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'mWebTitleView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_files, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'mLikeBtn' and method 'onClick'");
    target.mLikeBtn = Utils.castView(view, R.id.tv_like, "field 'mLikeBtn'", TextView.class);
    view2131297439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'mReplyBtn' and method 'onClick'");
    target.mReplyBtn = Utils.castView(view, R.id.tv_reply, "field 'mReplyBtn'", TextView.class);
    view2131297496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDelBtn' and method 'onClick'");
    target.mDelBtn = Utils.castView(view, R.id.btn_delete, "field 'mDelBtn'", TextView.class);
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLikeUsers = Utils.findRequiredViewAsType(source, R.id.tv_like_users, "field 'mLikeUsers'", TextView.class);
    target.mReplyListView = Utils.findRequiredViewAsType(source, R.id.lv_reply, "field 'mReplyListView'", ListView.class);
    target.mLikeReplyContainer = Utils.findRequiredViewAsType(source, R.id.like_reply_container, "field 'mLikeReplyContainer'", ViewGroup.class);
    target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'mLikeContainer'", ViewGroup.class);
    target.mReplyContainer = Utils.findRequiredViewAsType(source, R.id.reply_container, "field 'mReplyContainer'", ViewGroup.class);
    // mDivider is a plain View field, so the untyped lookup needs no cast.
    target.mDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled, so a second unbind hits the
    // IllegalStateException instead of touching fields that are already cleared.
    DynamicAdapter.DynamicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access by the holder to these views returns null, so the row's views are no
    // longer reachable through the holder.
    target.mUserIcon = null;
    target.mUserName = null;
    target.mCreatedTime = null;
    target.mMsgView = null;
    target.mWebContainer = null;
    target.mWebLogoView = null;
    target.mWebTitleView = null;
    target.mRecyclerView = null;
    target.mLikeBtn = null;
    target.mReplyBtn = null;
    target.mDelBtn = null;
    target.mLikeUsers = null;
    target.mReplyListView = null;
    target.mLikeReplyContainer = null;
    target.mLikeContainer = null;
    target.mReplyContainer = null;
    target.mDivider = null;

    // Each listener is removed before its reference is dropped. Until then the view holds the
    // anonymous listener, and the listener holds the target holder.
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131297439.setOnClickListener(null);
    view2131297439 = null;
    view2131297496.setOnClickListener(null);
    view2131297496 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
