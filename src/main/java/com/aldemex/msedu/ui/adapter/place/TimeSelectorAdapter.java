/*
 * Binds each TimeSelectorBean to one time cell. It sets the text, then chooses the text color,
 * background drawable, cell width and the visibility of the vertical divider from two codes on the
 * item: selectedType (0 to 3) and positionType (1 to 5). For selected types 1 to 3, position codes
 * 1 and 2 use the narrower width dp80_5 and hide the divider, while codes 3 and up use dp80 and
 * show it. Those codes also pick the left, middle, right or whole-shape drawable. The cell's
 * existing layout params are edited in place and applied again once every branch has run.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.TimeSelectorBean;

import java.util.List;

public class TimeSelectorAdapter extends BaseQuickAdapter<TimeSelectorBean, BaseViewHolder> {

    private final String[] hours;
    /**
     * Both values go straight into LayoutParams.width, which is in pixels, so callers must pass
     * widths already converted from dp; dp80_5 is the one used for cells whose divider is hidden.
     */
    private final int dp80, dp80_5;

    public TimeSelectorAdapter(@Nullable List<TimeSelectorBean> data, String[] times, int dp80, int dp80_5) {
        super(R.layout.item_time_selector, data);
        this.hours = times;
        this.dp80 = dp80;
        this.dp80_5 = dp80_5;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeSelectorBean item) {
        TextView view = helper.getView(R.id.view);
        View view_line = helper.getView(R.id.vertical_line);
        view.setText(item.getText());
        // These params are changed by the branches below and only take effect when they are set
        // back on the view after the switch.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Cells are recycled, so only matched cases restyle the view. Any combination without a
        // case, such as selectedType 1 with positionType 5, updates only the text and keeps the
        // width, color and background of whichever item the view showed before.
        switch (item.getSelectedType()) {
            case 0: // 默认样式
                // Default cells ignore positionType: they always get the white background, full
                // width dp80 and a visible divider.
                view.setBackgroundResource(R.drawable.shape_solid_0dp_white);
                view_line.setVisibility(View.VISIBLE);
                params.width = dp80;
                view.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
                break;
            case 3: // 不可选占位
                view.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
                // Codes 1 and 2 share the narrow width and hidden divider, and differ only in the
                // left or middle drawable. Codes 4 and 5 produce identical output.
                switch (item.getPositionType()) {
                    case 1:
                        view_line.setVisibility(View.GONE);
                        params.width = dp80_5;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_unable_left);
                        break;
                    case 2:
                        view_line.setVisibility(View.GONE);
                        params.width = dp80_5;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_unable_mid);
                        break;
                    case 3:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_unable_right);
                        break;
                    case 4:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_unable_all);
                        break;
                    case 5:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_unable_all);
                        break;
                }
                break;
            case 2: // 本人占位
                view.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
                // Same width and divider rules as the unavailable case above, but with the self
                // drawable family.
                switch (item.getPositionType()) {
                    case 1:
                        view_line.setVisibility(View.GONE);
                        params.width = dp80_5;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_self_left);
                        break;
                    case 2:
                        view_line.setVisibility(View.GONE);
                        params.width = dp80_5;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_self_mid);
                        break;
                    case 3:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_self_right);
                        break;
                    case 4:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_self_all);
                        break;
                    case 5:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_self_all);
                        break;
                }
                break;
            case 1: //可选条目占位
                view.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                // Selectable cells get white text. Only position codes 1 to 4 are handled here,
                // and code 4 uses the plain blue 5dp shape rather than a whole-shape drawable of
                // its own family.
                switch (item.getPositionType()) {
                    case 1:
                        view_line.setVisibility(View.GONE);
                        params.width = dp80_5;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_enable_left);
                        break;
                    case 2:
                        view_line.setVisibility(View.GONE);
                        params.width = dp80_5;
                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_enable_mid);
                        break;
                    case 3:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;

                        view.setBackgroundResource(R.drawable.shape_solid_time_selector_enable_right);
                        break;
                    case 4:
                        view_line.setVisibility(View.VISIBLE);
                        params.width = dp80;
                        view.setBackgroundResource(R.drawable.shape_solid_5dp_blue);
                        break;
                }
                break;

        }
        // Reassigning the params makes the view request a new layout, so the width picked above is
        // applied to this bind.
        view.setLayoutParams(params);
    }
}
