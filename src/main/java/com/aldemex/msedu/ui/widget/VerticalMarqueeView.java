package com.aldemex.msedu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Vertically scrolling headlines; each line comes from a MarqueeBaseAdapter.
 */
public class VerticalMarqueeView extends ViewFlipper {

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Supplies the headline views: getView builds the view of one headline.
     */
    public interface MarqueeBaseAdapter {
        int getCount();

        View getView(int position);
    }
}
