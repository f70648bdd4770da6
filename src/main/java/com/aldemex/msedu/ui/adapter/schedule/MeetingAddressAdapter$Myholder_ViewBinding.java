/*
 * Wires Myholder's address name field. The constructor finds the required TextView with id
 * item_meeting_address_bane in the row view and assigns it. unbind clears the field and drops the
 * holder reference.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class MeetingAddressAdapter$Myholder_ViewBinding implements Unbinder {
  private MeetingAddressAdapter.Myholder target;

  @UiThread
  public MeetingAddressAdapter$Myholder_ViewBinding(MeetingAddressAdapter.Myholder target,
      View source) {
    this.target = target;

    target.itemMeetingAddressBane = Utils.findRequiredViewAsType(source, R.id.item_meeting_address_bane, "field 'itemMeetingAddressBane'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingAddressAdapter.Myholder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMeetingAddressBane = null;
  }
}
