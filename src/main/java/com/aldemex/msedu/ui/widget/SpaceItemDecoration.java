/*
 * Gives every RecyclerView item the same fixed pixel offsets on all four sides.
 */
package com.aldemex.msedu.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given gaps (in pixels) around every item of a RecyclerView.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring offsets add up: with left 10 and right 10, two side-by-side items end up 20
        // px apart.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
