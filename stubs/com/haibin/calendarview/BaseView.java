/*
 * Stand-in for haibin CalendarView's shared base of MonthView and WeekView (not served in a
 * support-library form): a row-by-row grid of days whose cells the app's subclass draws through
 * the protected sizes and paints and the draw hooks; taps select a day through the CalendarView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

abstract class BaseView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline that centres a line of day text vertically in a cell, from the cell's top. */
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = textPaint(0xFF111111, 14);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF666666, 10);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB, 14);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFCCCCCC, 10);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE, 14);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE, 10);

    CalendarView mCalendarView;
    /** The days drawn, row by row, seven a row. */
    Calendar[] mItems = new Calendar[0];

    BaseView(Context context) {
        super(context);
    }

    private Paint textPaint(int color, int sp) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(sp * getContext().getResources().getDisplayMetrics().scaledDensity);
        return p;
    }

    /** Called with the cell size known, before the cells are drawn. */
    protected void onPreviewHook() {
    }

    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                           boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mItems.length / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mCalendarView.mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = mCalendarView.mItemHeight;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.length; i++) {
            Calendar c = mItems[i];
            drawCell(canvas, c, (i % 7) * mItemWidth, (i / 7) * mItemHeight,
                    mCalendarView.mSchemes.contains(c), c.sameDay(mCalendarView.mSelected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int col = Math.min(6, (int) event.getX() / mItemWidth);
            int index = (int) event.getY() / mItemHeight * 7 + col;
            if (index >= 0 && index < mItems.length) {
                mCalendarView.onDayClick(mItems[index]);
            }
        }
        return true;
    }
}
