/*
 * Connects PlaceReserveActivity to its layout by looking up a title container, two lists and two
 * SyncHorizontalScrollView instances by id and storing them in the activity's fields; no click
 * handlers are attached here. unbind nulls those fields and may run only once per binding.
 */
package com.aldemex.msedu.ui.activity.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;
import com.aldemex.msedu.ui.widget.SyncHorizontalScrollView;

public class PlaceReserveActivity_ViewBinding implements Unbinder {
    private PlaceReserveActivity target;

    @UiThread
    public PlaceReserveActivity_ViewBinding(PlaceReserveActivity target) {
        // Looks up views under the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaceReserveActivity_ViewBinding(PlaceReserveActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the message
        // names the field.
        target.mLnContainerTitle = Utils.findRequiredViewAsType(source, R.id.ln_container_title, "field 'mLnContainerTitle'", LinearLayout.class);
        target.mRvPlaceName = Utils.findRequiredViewAsType(source, R.id.rv_place_name, "field 'mRvPlaceName'", RecyclerView.class);
        target.mRvPlaceTable = Utils.findRequiredViewAsType(source, R.id.rv_place_table, "field 'mRvPlaceTable'", RecyclerView.class);
        target.mScrollviewTitle = Utils.findRequiredViewAsType(source, R.id.scrollview_title, "field 'mScrollviewTitle'", SyncHorizontalScrollView.class);
        target.mScrollviewTable = Utils.findRequiredViewAsType(source, R.id.scrollview_table, "field 'mScrollviewTable'", SyncHorizontalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceReserveActivity target = this.target;
        // Throws when an earlier unbind has already cleared the bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLnContainerTitle = null;
        target.mRvPlaceName = null;
        target.mRvPlaceTable = null;
        target.mScrollviewTitle = null;
        target.mScrollviewTable = null;
    }
}
