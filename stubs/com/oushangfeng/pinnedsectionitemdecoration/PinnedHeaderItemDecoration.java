/* Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), not
 * served: a RecyclerView ItemDecoration that draws the last row of the pinned view type at or above
 * the first visible row over the top of the list (pushed up by the next such row), and reports
 * taps on the given click ids inside it. */
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPinnedType;
    private final int[] mClickIds;
    private final OnHeaderClickListener mListener;

    private RecyclerView mParent;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.ViewHolder mHeaderHolder;
    private int mBoundPosition = RecyclerView.NO_POSITION;
    /**
     * Adapter position of the header drawn last, NO_POSITION when none is drawn.
     */
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    private int mHeaderTop;
    private View mPressed;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mBoundPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mBoundPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mBoundPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mBoundPosition = RecyclerView.NO_POSITION;
        }
    };

    private PinnedHeaderItemDecoration(Builder builder) {
        mPinnedType = builder.mPinnedType;
        mClickIds = builder.mClickIds;
        mListener = builder.mListener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attach(parent);
        mHeaderPosition = RecyclerView.NO_POSITION;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int position = first;
        while (position >= 0 && adapter.getItemViewType(position) != mPinnedType) {
            position--;
        }
        if (position < 0) {
            return;
        }
        View header = bindHeader(parent, adapter, position);
        int top = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && adapter.getItemViewType(childPosition) == mPinnedType) {
                top = Math.min(0, child.getTop() - parent.getPaddingTop() - header.getHeight());
                break;
            }
        }
        mHeaderPosition = position;
        mHeaderTop = parent.getPaddingTop() + top;
        c.save();
        c.translate(parent.getPaddingLeft(), mHeaderTop);
        header.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View bindHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mAdapter = adapter;
            adapter.registerAdapterDataObserver(mObserver);
            mHeaderHolder = null;
        }
        if (mHeaderHolder == null) {
            mHeaderHolder = adapter.createViewHolder(parent, mPinnedType);
            mBoundPosition = RecyclerView.NO_POSITION;
        }
        View header = mHeaderHolder.itemView;
        if (position != mBoundPosition) {
            adapter.bindViewHolder(mHeaderHolder, position);
            mBoundPosition = position;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    private void attach(RecyclerView parent) {
        if (mParent == parent) {
            return;
        }
        mParent = parent;
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return handleTouch(rv, e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                handleTouch(rv, e);
            }
        });
    }

    /**
     * A press that starts on a click id is kept from the rows below; releasing it on the same view
     * reports the click. RecyclerView hands the release to either callback, so both come here.
     */
    private boolean handleTouch(RecyclerView rv, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressed = findClickView(rv, e);
        }
        View pressed = mPressed;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPressed = null;
            if (action == MotionEvent.ACTION_UP && pressed != null && pressed == findClickView(rv, e) && mListener != null) {
                mListener.onHeaderClick(pressed, pressed.getId(), mHeaderPosition);
            }
        }
        return pressed != null;
    }

    /**
     * The visible click-id view of the drawn header under the touch, or null.
     */
    private View findClickView(RecyclerView rv, MotionEvent e) {
        if (mHeaderPosition == RecyclerView.NO_POSITION || mHeaderHolder == null || mClickIds == null) {
            return null;
        }
        View header = mHeaderHolder.itemView;
        float x = e.getX() - rv.getPaddingLeft();
        float y = e.getY() - mHeaderTop;
        if (x < 0 || y < 0 || x >= header.getWidth() || y >= header.getHeight()) {
            return null;
        }
        for (int id : mClickIds) {
            View view = header.findViewById(id);
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            int left = 0;
            int top = 0;
            for (View v = view; v != header; v = (View) v.getParent()) {
                left += v.getLeft();
                top += v.getTop();
            }
            if (x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight()) {
                return view;
            }
        }
        return null;
    }

    public static class Builder {
        private final int mPinnedType;
        private int[] mClickIds;
        private OnHeaderClickListener mListener;

        /**
         * pinnedType: the adapter view type of the rows to pin.
         */
        public Builder(int pinnedType) {
            mPinnedType = pinnedType;
        }

        public Builder setClickIds(int... clickIds) {
            mClickIds = clickIds;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            mListener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
