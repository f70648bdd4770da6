/*
 * A bottom-sliding popup that offers four visitor-status filter options, each a PlaceTypeBean with
 * a selected flag, in a vertical RecyclerView through PlaceTypeAdapter. initView builds the list
 * with the first option selected and wires the adapter's item clicks. A tap keeps only the tapped
 * row selected, refreshes the list and then passes the tapped position to the listener given to
 * the constructor.
 */
package com.aldemex.msedu.ui.widget.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.PlaceTypeBean;
import com.aldemex.msedu.ui.adapter.place.PlaceTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客状态筛选弹窗
 */
public class VisitorStatusPopup extends BasePopupWindow {
    private RecyclerView mRecyclerView;
    private List<PlaceTypeBean> mPlaceTypeBeanList;
    private PlaceTypeAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener receives positions 0 to 3, in the order the options are added in initView.
     */
    public VisitorStatusPopup(Context context, OnItemClickListener onItemClickListener) {
        super(context, R.layout.popup_visitor_status, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView() {
        getPopupWindow().setAnimationStyle(R.style.popup_slide_view_bottom);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_visitor_status);
        //构造数据
        mPlaceTypeBeanList = new ArrayList<>();

        // List order fixes the positions the listener sees: 0 all, 1 not arrived, 2 arrived, 3
        // left. Only "all" starts selected, so one row is highlighted before any tap.
        PlaceTypeBean allBean = new PlaceTypeBean(mContext.getResources().getString(R.string.msedu_visitor_all), true);
        mPlaceTypeBeanList.add(allBean);

        PlaceTypeBean notArrivedBean = new PlaceTypeBean(mContext.getResources().getString(R.string.msedu_visitor_un_arrived), false);
        mPlaceTypeBeanList.add(notArrivedBean);

        PlaceTypeBean arrivedBean = new PlaceTypeBean(mContext.getResources().getString(R.string.msedu_visitor_has_arrived), false);
        mPlaceTypeBeanList.add(arrivedBean);

        PlaceTypeBean leavedBean = new PlaceTypeBean(mContext.getResources().getString(R.string.msedu_visitor_has_leaved), false);
        mPlaceTypeBeanList.add(leavedBean);

        mAdapter = new PlaceTypeAdapter(mPlaceTypeBeanList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every flag is rewritten, so tapping position 2 leaves only
                // "arrived" true and clears whichever row was selected before.
                for (int i = 0; i < mPlaceTypeBeanList.size(); i++) {
                    if (position == i) {
                        mPlaceTypeBeanList.get(i).setSelected(true);
                    } else {
                        mPlaceTypeBeanList.get(i).setSelected(false);
                    }
                }
                // A full refresh is used because up to two rows change state on each tap.
                mAdapter.notifyDataSetChanged();

                // The caller is notified only after the list shows the new selection.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    protected void configWindow() {
        // Turns off the base window's isOutsideDark option for this popup.
        isOutsideDark = false;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
