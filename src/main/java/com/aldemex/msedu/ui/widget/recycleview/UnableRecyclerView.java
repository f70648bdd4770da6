/*
 * A RecyclerView whose onTouchEvent always returns false, so it never consumes touches itself and
 * they are left to its parent views.
 */
package com.aldemex.msedu.ui.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that does not handle touch events.
 */
public class UnableRecyclerView extends RecyclerView {
    public UnableRecyclerView(Context context) {
        super(context);
    }

    public UnableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false reports the event as unhandled, so the view does not get the rest of the
        // gesture after ACTION_DOWN.
        return false ;
    }
}
