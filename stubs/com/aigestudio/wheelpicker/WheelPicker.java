/* Stand-in for WheelPicker (com.aigestudio.wheelpicker), not served: a vertical wheel of items
 * (seven in view, the selected one on the centre line). Dragging or flinging scrolls it, it snaps to
 * the nearest item and then reports that item to the OnItemSelectedListener. */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mTracker;
    private List<?> mData = new ArrayList<>();
    private int mItemSpace;
    private int mItemTextColor = Color.GRAY;
    private int mSelectedItemTextColor = Color.BLACK;
    private boolean mAtmospheric;
    private boolean mCurtain;
    private boolean mCurved;
    private boolean mCyclic;
    private int mSelected;
    /**
     * Item position (fractional while moving) on the centre line.
     */
    private float mScrollPos;
    private float mLastY;
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
        mItemSpace = (int) (12 * getResources().getDisplayMetrics().density);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        // A null list becomes an empty one in this stub; the library's setData throws a
        // NullPointerException for null.
        mData = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(mSelected);
        requestLayout();
    }

    public void setItemSpace(int space) {
        mItemSpace = space;
        requestLayout();
        invalidate();
    }

    /**
     * Moves to position without calling the listener.
     */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollPos = mSelected;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelected;
    }

    /**
     * Items fade the farther they are from the centre line.
     */
    public void setAtmospheric(boolean hasAtmospheric) {
        mAtmospheric = hasAtmospheric;
        invalidate();
    }

    /**
     * A band is drawn behind the centre line.
     */
    public void setCurtain(boolean hasCurtain) {
        mCurtain = hasCurtain;
        invalidate();
    }

    /**
     * Items are drawn as on a turning drum.
     */
    public void setCurved(boolean isCurved) {
        mCurved = isCurved;
        invalidate();
    }

    /**
     * The last item is followed by the first again.
     */
    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        invalidate();
    }

    public void setItemTextSize(int size) {
        mPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int itemHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + mItemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mData.size();
        if (count == 0) {
            return;
        }
        int h = itemHeight();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (mCurtain) {
            // This stub draws the band in a fixed faint black; the library draws it in a curtain
            // colour that can be set.
            mPaint.setColor(0x14000000);
            canvas.drawRect(getPaddingLeft(), cy - h / 2f, getWidth() - getPaddingRight(), cy + h / 2f, mPaint);
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        int base = Math.round(mScrollPos);
        for (int i = base - half; i <= base + half; i++) {
            int index = i;
            if (mCyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float distance = i - mScrollPos;
            float y = cy + distance * h;
            float scale = 1f;
            // This stub imitates the drum by placing items along a sine and squashing them by the
            // cosine of their angle; the library turns each item in 3D with a Camera, so the
            // pixels differ while item order and selection stay the same.
            if (mCurved) {
                double angle = distance * Math.PI / (2 * half);
                if (Math.abs(angle) >= Math.PI / 2) {
                    continue;
                }
                y = cy + (float) (Math.sin(angle) * h * 2 * half / Math.PI);
                scale = (float) Math.cos(angle);
            }
            mPaint.setColor(Math.abs(distance) < 0.5f ? mSelectedItemTextColor : mItemTextColor);
            if (mAtmospheric) {
                mPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - Math.abs(distance) / half)));
            }
            canvas.save();
            canvas.scale(1f, scale, cx, y);
            canvas.drawText(String.valueOf(mData.get(index)), cx, y + baseline, mPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollPos += (mLastY - event.getY()) / itemHeight();
                if (!mCyclic) {
                    mScrollPos = Math.max(0, Math.min(mScrollPos, mData.size() - 1));
                }
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000, mMaxFling);
                float velocity = event.getActionMasked() == MotionEvent.ACTION_UP ? mTracker.getYVelocity() : 0;
                mTracker.recycle();
                mTracker = null;
                fling(velocity);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Scrolls on with the release velocity and ends exactly on an item.
     */
    private void fling(float velocity) {
        int h = itemHeight();
        int start = Math.round(mScrollPos * h);
        int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = mCyclic ? Integer.MAX_VALUE / 2 : (mData.size() - 1) * h;
        if (Math.abs(velocity) >= mMinFling) {
            mScroller.fling(0, start, 0, (int) -velocity, 0, 0, min, max);
            int end = Math.round((float) mScroller.getFinalY() / h) * h;
            mScroller.setFinalY(Math.max(min, Math.min(end, max)));
        } else {
            mScroller.startScroll(0, start, 0, Math.round(mScrollPos) * h - start, 200);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollPos = mScroller.getCurrY() / (float) itemHeight();
            if (mScroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    private void settle() {
        int count = mData.size();
        int position = Math.round(mScrollPos);
        position = mCyclic ? ((position % count) + count) % count : Math.max(0, Math.min(position, count - 1));
        mScrollPos = position;
        if (position != mSelected) {
            mSelected = position;
            if (mListener != null) {
                mListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
