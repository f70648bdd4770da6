/*
 * Shows a list of place types in a slide-in popup built on the razerdp BasePopup library and
 * reports the choice to its host PlaceReserveActivity. The constructor binds the list to a
 * RecyclerView and preselects the first entry's id and name. Item clicks update that selection,
 * push the name to the activity, ask it to reload data and close the popup. Dismissing restores
 * the activity window's opacity.
 */
package com.aldemex.msedu.ui.widget.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.PlaceTypeBean;
import com.aldemex.msedu.ui.activity.place.PlaceReserveActivity;
import com.aldemex.msedu.ui.adapter.place.PlaceTypeAdapter;

import java.util.List;

public class PlaceSelectTypePopup extends razerdp.basepopup.BasePopupWindow {

    private String placeTypeId;
    private RecyclerView mPlaceTypeRecyclerView;
    private PlaceTypeAdapter mPlaceTypeAdapter;
    private int position;

    public String getPlaceTypeId() {
        return placeTypeId;
    }

    public void setPlaceTypeId(String placeTypeId) {
        this.placeTypeId = placeTypeId;
    }

    public String getPlaceTypeName() {
        return placeTypeName;
    }

    public void setPlaceTypeName(String placeTypeName) {
        this.placeTypeName = placeTypeName;
    }

    private String placeTypeName;

    private PlaceReserveActivity activity;

    public PlaceSelectTypePopup(Context context, List<PlaceTypeBean> typeList) {
        super(context);
        setDismissWhenTouchOutside(true);
        getPopupWindow().setFocusable(true);

        mPlaceTypeRecyclerView = (RecyclerView) findViewById(R.id.rv_place_type);
        mPlaceTypeAdapter = new PlaceTypeAdapter(typeList);
        mPlaceTypeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mPlaceTypeRecyclerView.setAdapter(mPlaceTypeAdapter);

        // With an empty list no default is chosen, and placeTypeId and placeTypeName stay null
        // until an item is clicked.
        if (typeList.size() > 0) {
            placeTypeId = typeList.get(0).getId();
            placeTypeName = typeList.get(0).getName();
        }
        // The context must be a PlaceReserveActivity; any other context throws ClassCastException
        // here.
        activity = ((PlaceReserveActivity)context);

        mPlaceTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            PlaceTypeBean placeTypeBean = (PlaceTypeBean) adapter.getItem(position);
            if (null != placeTypeBean) {
                setPlaceTypeId(placeTypeBean.getId());
                setPlaceTypeName(placeTypeBean.getName());
                activity.setPlaceText(placeTypeBean.getName());

                // Clearing every flag first leaves exactly one item marked, and
                // notifyDataSetChanged redraws all rows because the previously selected row may
                // also change.
                for (PlaceTypeBean bean : typeList) {
                    bean.setSelected(false);
                }
                placeTypeBean.setSelected(true);
                mPlaceTypeAdapter.notifyDataSetChanged();
            }

            // requestData and dismiss run even when getItem returns null, so in that case the
            // activity reloads with the previous selection.
            activity.requestData();
            dismiss();
        });

        setDismissWhenTouchOutside(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the activity window back to full opacity on every dismissal, whether it
                // comes from an item click or an outside touch.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        // Show and exit animations mirror each other, moving between -1 and 0 with the same 500
        // duration, so the popup leaves along the path it entered.
        return getTranslateVerticalAnimation(-1f, 0, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0, -1f, 500);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.dimiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_place_select_type);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.anima_view);
    }
}
