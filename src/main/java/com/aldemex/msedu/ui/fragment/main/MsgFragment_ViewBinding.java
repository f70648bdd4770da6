/*
 * Binds MsgFragment's six view fields from the given root view by id. A missing view or one of the
 * wrong type makes the lookup throw, with the field name in the message. unbind nulls those fields
 * and works only once.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseConversationList;
import com.aldemex.msedu.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  @UiThread
  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain every one of these ids with a compatible
    // view type.
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.msg_ptr_frame, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'mMessageListView'", ListView.class);
    target.conversationListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'conversationListView'", EaseConversationList.class);
    target.mMoreView = Utils.findRequiredView(source, R.id.ll_add, "field 'mMoreView'");
    target.msg_saoyisao = Utils.findRequiredViewAsType(source, R.id.msg_saoyisao, "field 'msg_saoyisao'", ImageView.class);
    target.mIMErrorView = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mIMErrorView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.mMessageListView = null;
    target.conversationListView = null;
    target.mMoreView = null;
    target.msg_saoyisao = null;
    target.mIMErrorView = null;
  }
}
