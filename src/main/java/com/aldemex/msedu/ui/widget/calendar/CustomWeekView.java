/*
 * Draws the day cells of a single week row for the haibin CalendarView WeekView base, which calls
 * onDrawSelected for the chosen day, onDrawScheme for marked days and onDrawText for each cell's
 * day number and, outside English, its lunar label. Its callbacks pass only x, so every vertical
 * position comes from the field y, which stays 0. Owned paints are set once in the constructor,
 * while the inherited text paints are restyled on each onDrawText call and keep their last color
 * and size for the next cell. LanguageUtil.isEnglish() switches layouts: English drops the lunar
 * line and draws a shorter box and a higher dot.
 */
package com.aldemex.msedu.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.aldemex.msedu.R;
import com.aldemex.msedu.ui.fragment.main.ScheduleFragment;
import com.aldemex.msedu.utils.ScreenUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

public class CustomWeekView extends WeekView {

    private int mRadius;
    /**
     * This is the lunar-line paint for current-month days on a solar term; its center alignment
     * lets it draw at the cell's middle x.
     */
    private Paint mSolarTermTextPaint = new Paint();

    private Paint mPointPaint = new Paint();
    private Paint mSelectPaint = new Paint();//选中画笔
    /**
     * It is passed through ScreenUtil.dp2px on each onDrawText call, so it is not a pixel value;
     * this sizes the day number, the next field the lunar line.
     */
    private int mTextSize = 16;//字体大小
    private int mLunarTextSize = 9;//字体大小
    /**
     * All three draw methods read this as the top of the row; nothing here changes it from 0.
     */
    private int y = 0;
    private int mPadding;
    private float mPointRadius;//点半径
    private int mSelectCorner;//选中角

    public CustomWeekView(Context context) {
        super(context);

        mSolarTermTextPaint.setColor(getResources().getColor(R.color.black_FF0F1C33));
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextSize(ScreenUtil.dp2px(context, mLunarTextSize));
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.FILL);//填充
        mSelectPaint.setColor(getResources().getColor(R.color.blue_1866F5));

        mPadding = dipToPx(getContext(), 4);
        mPointRadius = dipToPx(context, 3);
        // dipToPx rounds to the nearest pixel: 10 at density 2.625 is 26.25 + 0.5 = 26.75, cast to
        // 26. It is used for both corner radii, so the corners are circular.
        mSelectCorner = dipToPx(context, 10);
    }

    @Override
    protected void onPreviewHook() {
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    /**
     * 绘制选中日期的圆角矩形背景
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The box side is min(mItemWidth, mItemHeight): with 150 by 120 and a side inset of s
        // pixels, it runs across from x + s to x + 120 - s.
        RectF mColorPaint = new RectF();
        if (LanguageUtil.isEnglish()) {
            // English has no lunar line; the dp2px insets of 4 at the top and 10 at the bottom
            // make a shorter box placed higher than the other variant.
            mColorPaint.left = ScreenUtil.dp2px(getContext(), 7) + x;
            mColorPaint.right = x + Math.min(mItemWidth, mItemHeight) - ScreenUtil.dp2px
                    (getContext(), 7);
            mColorPaint.top = y + ScreenUtil.dp2px(getContext(), 4);
            mColorPaint.bottom = y + Math.min(mItemWidth, mItemHeight) - ScreenUtil.dp2px
                    (getContext(), 10);//圆角矩形
            canvas.drawRoundRect(mColorPaint, mSelectCorner, mSelectCorner, mSelectPaint);
        } else {
            mColorPaint.left = ScreenUtil.dp2px(getContext(), 7) + x;
            mColorPaint.right = x + Math.min(mItemWidth, mItemHeight) - ScreenUtil.dp2px
                    (getContext(), 7);
            // The larger top inset and smaller bottom inset stretch the box down over the lunar
            // label below the day number.
            mColorPaint.top = y + ScreenUtil.dp2px(getContext(), 6);
            mColorPaint.bottom = y + Math.min(mItemWidth, mItemHeight) - ScreenUtil.dp2px
                    (getContext(), 3);//圆角矩形
            canvas.drawRoundRect(mColorPaint, mSelectCorner, mSelectCorner, mSelectPaint);
        }

        // True lets the base still call onDrawScheme for the selected day, keeping its marker dot
        // visible over the box.
        return true;
    }

    /**
     * 在日期下方绘制标记圆点
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The dot is centered in the cell. The offsets 22 and 8 are raw pixels, not dp-converted,
        // so with mItemHeight 120 it sits 98 below y in English and 112 below y otherwise.
        if (LanguageUtil.isEnglish()) {
            mPointPaint.setColor(getResources().getColor(R.color.blue_1866F5));
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - 22, mPointRadius, mPointPaint);
        } else {
            mPointPaint.setColor(getResources().getColor(R.color.blue_1866F5));
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - 8, mPointRadius, mPointPaint);
        }
    }

    /**
     * 绘制文本
     * 支持反显
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean
            isSelected) {

        int cx = x + mItemWidth / 2;
        int top = y;
        int cy = mItemHeight / 2;

        // Selected text is white to show on the blue selection box. It is reset on every call
        // because the unselected-today branch leaves these paints blue.
        if (isSelected) {
            mSelectTextPaint.setFakeBoldText(false);
            mSelectTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mTextSize));
            mSelectTextPaint.setColor(getResources().getColor(R.color.white));
            mSelectedLunarTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mLunarTextSize));
            mSelectedLunarTextPaint.setColor(getResources().getColor(R.color.white));
            if (!calendar.isCurrentDay()) {
                // The day number sits mItemHeight / 6 above the base's mTextBaseLine and the lunar
                // label mItemHeight / 10 below it: for mItemHeight 120, that is 20 px above and 12
                // px below, 32 px apart.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top -
                        mItemHeight / 6, mSelectTextPaint);
                if (!LanguageUtil.isEnglish()) {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                            mSelectedLunarTextPaint);
                }
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top -
                        mItemHeight / 6, mSelectTextPaint);
                if (!LanguageUtil.isEnglish()) {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                            mSelectedLunarTextPaint);
                }
            }
        } else {
            if (!calendar.isCurrentDay()) {
                mCurMonthTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mTextSize));
                mCurMonthTextPaint.setFakeBoldText(false);
                mCurMonthTextPaint.setColor(getResources().getColor(R.color.black_FF0F1C33));
                mCurMonthLunarTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mLunarTextSize));
                mCurMonthLunarTextPaint.setColor(getResources().getColor(R.color.black_FF0F1C33));
                if (calendar.toString().equals(ScheduleFragment.mSelectDay)) {
                    mCurMonthTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mTextSize));
                    mCurMonthTextPaint.setFakeBoldText(false);
                    mCurMonthTextPaint.setColor(getResources().getColor(R.color.black_FF0F1C33));
                    mCurMonthLunarTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mLunarTextSize));
                    mCurMonthLunarTextPaint.setColor(getResources().getColor(R.color.black_FF0F1C33));
                }
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top - mItemHeight / 6,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
                if(!LanguageUtil.isEnglish()){
                    // The paint is chosen per cell: other-month days use
                    // mOtherMonthLunarTextPaint, current-month days with a non-empty solar term
                    // use mSolarTermTextPaint, and the rest use mCurMonthLunarTextPaint.
                    // getLunar() is drawn either way.
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                            calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ?
                                    mSolarTermTextPaint : mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
                }

            } else {
                // When today is not selected, it is drawn in blue with the selected-text paints
                // and no background box.
                mSelectTextPaint.setFakeBoldText(false);
                mSelectTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mTextSize));
                mSelectTextPaint.setColor(getResources().getColor(R.color.blue_1866F5));
                mSelectedLunarTextPaint.setTextSize(ScreenUtil.dp2px(getContext(), mLunarTextSize));
                mSelectedLunarTextPaint.setColor(getResources().getColor(R.color.blue_1866F5));
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top -
                        mItemHeight / 6, mSelectTextPaint);
                if (!LanguageUtil.isEnglish()) {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                            mSelectedLunarTextPaint);
                }
            }
        }
    }

    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
