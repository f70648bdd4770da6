/*
 * Wires MyTitleholder's title field. The constructor finds the TextView with id
 * item_meeting_address_title in the row view and assigns it, failing with the quoted field name if
 * it is missing or of the wrong type. unbind clears the field.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class MeetingAddressAdapter$MyTitleholder_ViewBinding implements Unbinder {
  private MeetingAddressAdapter.MyTitleholder target;

  @UiThread
  public MeetingAddressAdapter$MyTitleholder_ViewBinding(MeetingAddressAdapter.MyTitleholder target,
      View source) {
    this.target = target;

    target.item_meeting_address_title = Utils.findRequiredViewAsType(source, R.id.item_meeting_address_title, "field 'item_meeting_address_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingAddressAdapter.MyTitleholder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_meeting_address_title = null;
  }
}
