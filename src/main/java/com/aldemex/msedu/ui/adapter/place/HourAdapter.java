/*
 * Renders each HourBean as an hour label in an item_hour cell. Because cells are recycled, convert
 * first restores the root layout's first-seen width, cached in the view's tag. It then registers a
 * one-shot global layout listener that narrows only the cell at position 0 by half the label's
 * measured width.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.HourBean;

import java.util.List;

/**** 小时adapter*/
public class HourAdapter extends BaseQuickAdapter<HourBean, BaseViewHolder> {


    public HourAdapter(@Nullable List<HourBean> data) {
        super(R.layout.item_hour, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HourBean item) {
        final TextView tvHour = helper.getView(R.id.tv_hour);
        final RelativeLayout rlRootView = helper.getView(R.id.rl_root_view);

        // The width from the first bind is stored under the R.id.rl_root_view tag key, so later
        // binds can undo the shrink applied at position 0.
        Integer originalWidth = (Integer) rlRootView.getTag(R.id.rl_root_view);
        if (originalWidth == null) {
            originalWidth = rlRootView.getLayoutParams().width;
            rlRootView.setTag(R.id.rl_root_view, originalWidth);
        }
        ViewGroup.LayoutParams rootParams = rlRootView.getLayoutParams();
        if (rootParams.width != originalWidth) {
            rootParams.width = originalWidth;
            rlRootView.setLayoutParams(rootParams);
        }

        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before anything else makes it run once per bind.
                rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (helper.getLayoutPosition() == 0) {
                    ViewGroup.LayoutParams layoutParams = rlRootView.getLayoutParams();
                    int width = rlRootView.getWidth();
                    // For example, a 120 px cell with a 40 px label becomes 120 - 40/2 = 100 px
                    // wide.
                    layoutParams.width = width - tvHour.getMeasuredWidth() / 2;
                    rlRootView.setLayoutParams(layoutParams);
                }
            }
        });

        helper.setText(R.id.tv_hour, item.getHour() + "");


    }


}
