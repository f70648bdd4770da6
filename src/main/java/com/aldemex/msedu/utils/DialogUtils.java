package com.aldemex.msedu.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aldemex.msedu.R;
import com.aldemex.msedu.callback.ICallback;
import com.aldemex.msedu.callback.IRefuseMeetingCallback;
import com.aldemex.msedu.callback.IWheelTimePickerCallback;
import com.aldemex.msedu.model.bean.response.DayBean;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 工具类
 */
public class DialogUtils {

    /**
     * 自定义询问类对话框
     */
    public static void showAskDialog(Context mContext, String content, ICallback callback) {
        // Centered confirm dialog with content as its title. Touching outside closes it without
        // calling either callback, so only the two buttons ever report back.
        View inflate = View.inflate(mContext, R.layout.dialog_common_ask, null);
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 80% of the screen width, e.g. 1080 px gives 864 px; the cast drops any
            // fraction.
            attributes.width = (int) (0.80F * ScreenUtils.getScreenWidth(mContext));
            window.setAttributes(attributes);
        }


        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        tvTitle.setText(content);

        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        // Cancel notifies before dismissing, while Sure below dismisses first, so onSure runs with
        // the dialog already closing.
        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
            dialog.dismiss();
        });

        TextView tvSure = inflate.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onSure();
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 拒绝会议
     */
    public static void showRefuseMeetingDialog(Context mContext, IRefuseMeetingCallback callback) {
        // Same centered 80%-width frame as showAskDialog; touching outside closes it without any
        // callback.
        View inflate = View.inflate(mContext, R.layout.dialog_refuse_meeting, null);
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (0.80F * ScreenUtils.getScreenWidth(mContext));
            window.setAttributes(attributes);
        }


        TextView tvTitle = inflate.findViewById(R.id.tv_refuse_meeting);

        EditText etReason = inflate.findViewById(R.id.et_reason);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
            dialog.dismiss();
        });

        TextView tvSure = inflate.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(v -> {
            // An empty reason shows a toast and keeps the dialog open. Any non-empty text passes,
            // including text of only spaces, and is read again for the callback.
            if (etReason.getText().toString().length() < 1){
                ToastUtil.showShortToast(mContext.getString(R.string.msedu_reason_can_not_empty));
                return;
            }else {
                callback.onSure(etReason.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 弹出会议时是否参加的那个框
     */
    public static void showAskMeetingDialog(Context mContext, String str, ICallback callback) {
        // Bottom sheet spanning the full screen width (factor 1) that animates with dialog_style.
        View inflate = View.inflate(mContext, R.layout.dialog_meeting, null);
        Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = 1 * ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(attributes);
        //设置动画
        window.setWindowAnimations(R.style.dialog_style);
        TextView btnIsJoin = inflate.findViewById(R.id.btn_is_join);
        btnIsJoin.setText(str);
        // The button text sets its colour: red when it contains the msedu_refuse string, blue
        // otherwise. Callers get the warning colour only by passing refuse wording.
        if (str.contains(mContext.getString(R.string.msedu_refuse))){
            btnIsJoin.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        }else {
            btnIsJoin.setTextColor(ContextCompat.getColor(mContext, R.color.common_blue1));
        }
        // Both buttons dismiss before notifying the callback.
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });

        inflate.findViewById(R.id.btn_is_join).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onSure();
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 弹出修改会议窗口
     */
    public static void showModifyDialog(Context mContext, String modifyStr, String cancelStr, ICallback callback) {
        // Bottom sheet with two labelled actions; each label is also its own click target.
        View inflate = View.inflate(mContext, R.layout.dialog_modify_meeting, null);
        Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = 1 * ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(attributes);
        //设置动画
        window.setWindowAnimations(R.style.dialog_style);
        TextView tvModify = inflate.findViewById(R.id.btn_modify_text);
        tvModify.setText(modifyStr);
        TextView tvCancelM = inflate.findViewById(R.id.btn_cancel_text);
        tvCancelM.setText(cancelStr);
        // btn_cancel only closes the sheet and reports nothing; onCancel is tied to the cancelStr
        // label instead.
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        inflate.findViewById(R.id.btn_modify_text).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onSure();
        });

        inflate.findViewById(R.id.btn_cancel_text).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 自定义时间选择器
     */
    public static void showWheelTimePickerDialog(Context mContext,
                                                 boolean isShowDay,
                                                 boolean isShowTime,
                                                 String time,
                                                 List<String> dayList,
                                                 List<String> hourList,
                                                 List<String> minuteList,
                                                 int selectDay,
                                                 int selectHour,
                                                 int selectMinute,
                                                 IWheelTimePickerCallback callback) {

        // Bottom sheet with day, hour and minute wheels. dayList must match
        // DateUtil.getOneYearData() index for index, because the confirmed day is looked up there
        // and not in dayList.
        View inflate = View.inflate(mContext, R.layout.dialog_wheel_time_picker, null);
        Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // With both flags false the day container is hidden; the hour and minute containers always
        // stay visible.
        if (!isShowDay && !isShowTime){
            inflate.findViewById(R.id.container_date).setVisibility(View.GONE);
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = 1 * ScreenUtils.getScreenWidth(mContext);
        // Height is 60% of the screen height, e.g. 2000 px gives 1200 px.
        attributes.height = (int) (0.6F * ScreenUtils.getScreenHeight(mContext));
        window.setAttributes(attributes);
        //设置动画
        window.setWindowAnimations(R.style.dialog_style);

        FrameLayout wheelContainerDate = inflate.findViewById(R.id.container_date);
        FrameLayout wheelContainerHour = inflate.findViewById(R.id.container_hour);
        FrameLayout wheelContainerMinute = inflate.findViewById(R.id.container_minute);

        // One params object is shared by all three wheels so that each fills its container.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        TextView tvType = inflate.findViewById(R.id.tv_time_type);
        tvType.setText(time);

        WheelPicker wheelPickerDay = new WheelPicker(mContext);
        WheelPicker wheelPickerHour = new WheelPicker(mContext);
        WheelPicker wheelPickerMinute = new WheelPicker(mContext);

        // setWheelAttributes resets the selection to 0, so the preset positions below must come
        // after it. They must be valid indexes into their lists.
        setWheelAttributes(mContext,dayList,wheelPickerDay);
        setWheelAttributes(mContext,hourList,wheelPickerHour);
        setWheelAttributes(mContext,minuteList,wheelPickerMinute);

        wheelPickerHour.setSelectedItemPosition(selectHour);
        wheelPickerMinute.setSelectedItemPosition(selectMinute);
        wheelPickerDay.setSelectedItemPosition(selectDay);

        wheelPickerDay.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });

        wheelPickerHour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });

        wheelPickerMinute.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });
        // The layout is freshly inflated, so each wheel is added unless the layout itself already
        // holds a child in that container.
        if (wheelContainerDate.getChildCount() == 0) {
            wheelContainerDate.addView(wheelPickerDay, layoutParams);
        }
        if (wheelContainerHour.getChildCount() == 0) {
            wheelContainerHour.addView(wheelPickerHour, layoutParams);
        }
        if (wheelContainerMinute.getChildCount() == 0) {
            wheelContainerMinute.addView(wheelPickerMinute, layoutParams);
        }

        // Wheel positions are read after dismiss(); the views still hold them.
        inflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dialog.dismiss();
            int currentPositionDay = wheelPickerDay.getCurrentItemPosition();
            int currentPositionHour = wheelPickerHour.getCurrentItemPosition();
            int currentPositionMinute = wheelPickerMinute.getCurrentItemPosition();
            int currentYear = DateUtil.getCurrentYear();
            long time1;
            String dayPickedStr = DateUtil.getOneYearData().get(currentPositionDay).getDate();
            // A day whose date text contains msedu_today is rebuilt from the current year, month
            // and day. Any other day uses its own date text followed by hour:minute.
            if (dayPickedStr.contains(mContext.getString(R.string.msedu_today))){
                time1 = DateUtil.getTime(currentYear + "-" + DateUtil.getCurrentMonth() + "-" + DateUtil.getCurrentDay() + " " + hourList.get(currentPositionHour) + ":" + minuteList.get(currentPositionMinute));
            }else {
                time1 = DateUtil.getTime(dayPickedStr + " " + hourList.get(currentPositionHour) + ":" + minuteList.get(currentPositionMinute));
            }
            callback.onSure(time1);
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 滚轮选择器2
     */
    public static void showWheelTimePickerDialog2(Context mContext,
                                                  String time,
                                                  long defaultTime,
                                                  IWheelTimePickerCallback callback) {
        // Builds the wheel data from DateUtil.getOneYearData() and preselects defaultTime, then
        // shows the same sheet as showWheelTimePickerDialog.
        List<DayBean> oneYearData = DateUtil.getOneYearData();
        List<String> dayList = new ArrayList<>();
        List<String> hourList = new ArrayList<>();
        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < oneYearData.size(); i++) {
            // Entry 0 is always labelled with msedu_today_text; the rest come from the date text
            // plus its week.
            if (i == 0) {
                dayList.add(mContext.getResources().getString(R.string.msedu_today_text));
            } else {
                String date = oneYearData.get(i).getDate();
                if (LanguageUtil.isEnglish()){
                    // English dates keep the text before the first comma. A date without a comma
                    // makes indexOf return -1, and substring then throws.
                    dayList.add(date.substring(0, date.indexOf(",")) + " " + oneYearData.get(i).getWeek());
                }else{
                    // Other languages keep the text after the year marker, and the +1 skips
                    // exactly one character. If the marker is absent, indexOf gives -1 and the
                    // whole date is kept.
                    dayList.add(date.substring(date.indexOf(mContext.getString(R.string.msedu_year_text)) + 1, date.length()) + " " + oneYearData.get(i).getWeek());
                }
            }
        }
        // Hours run from 0 to 23, zero-padded, with a suffix; e.g. 7 becomes "07" plus
        // msedu_wheel_hour_text. The position equals the hour.
        for (int i = 0; i < 24; i++) {
            hourList.add((i < 10 ? "0" : "") + i + mContext.getString(R.string.msedu_wheel_hour_text));
        }
        // Minutes run from 0 to 59, e.g. 5 becomes "05"; the position equals the minute.
        for (int i = 0; i < 60; i++) {
            minuteList.add((i < 10 ? "0" : "") + i);
        }

        // This is midnight of defaultTime's day.
        long dateTime = DateUtil.getTime(DateUtil.getY(defaultTime) + "-" + DateUtil.getMounthDayFormat(defaultTime) + " " + "00:00");
        // If no day in oneYearData matches, the day wheel stays on entry 0.
        int positionDay = 0;
        for (int i = 0; i < oneYearData.size(); i++) {
            long time1 = DateUtil.getTime(oneYearData.get(i).getDate() + " " + "00:00");
            if (dateTime == time1) {
                positionDay = i;
                break;
            }
        }
        // Because position equals value, the parsed hour and minute serve directly as wheel
        // indexes and must lie in 0..23 and 0..59.
        int positionHour = Integer.parseInt(DateUtil.getH(defaultTime));
        int positionMinute = Integer.parseInt(DateUtil.getm(defaultTime));

        View inflate = View.inflate(mContext, R.layout.dialog_wheel_time_picker, null);
        Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = 1 * ScreenUtils.getScreenWidth(mContext);
        attributes.height = (int) (0.6F * ScreenUtils.getScreenHeight(mContext));
        window.setAttributes(attributes);
        //设置动画
        window.setWindowAnimations(R.style.dialog_style);

        FrameLayout wheelContainerDate = inflate.findViewById(R.id.container_date);
        FrameLayout wheelContainerHour = inflate.findViewById(R.id.container_hour);
        FrameLayout wheelContainerMinute = inflate.findViewById(R.id.container_minute);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        TextView tvType = inflate.findViewById(R.id.tv_time_type);
        tvType.setText(time);

        WheelPicker wheelPickerDay = new WheelPicker(mContext);
        WheelPicker wheelPickerHour = new WheelPicker(mContext);
        WheelPicker wheelPickerMinute = new WheelPicker(mContext);

        setWheelAttributes(mContext,dayList,wheelPickerDay);
        setWheelAttributes(mContext,hourList,wheelPickerHour);
        setWheelAttributes(mContext,minuteList,wheelPickerMinute);

        wheelPickerHour.setSelectedItemPosition(positionHour);
        wheelPickerMinute.setSelectedItemPosition(positionMinute);
        wheelPickerDay.setSelectedItemPosition(positionDay);

        wheelPickerDay.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });

        wheelPickerHour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });

        wheelPickerMinute.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });
        if (wheelContainerDate.getChildCount() == 0) {
            wheelContainerDate.addView(wheelPickerDay, layoutParams);
        }
        if (wheelContainerHour.getChildCount() == 0) {
            wheelContainerHour.addView(wheelPickerHour, layoutParams);
        }
        if (wheelContainerMinute.getChildCount() == 0) {
            wheelContainerMinute.addView(wheelPickerMinute, layoutParams);
        }

        inflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dialog.dismiss();
            int currentPositionDay = wheelPickerDay.getCurrentItemPosition();
            int currentPositionHour = wheelPickerHour.getCurrentItemPosition();
            int currentPositionMinute = wheelPickerMinute.getCurrentItemPosition();
            int currentYear = DateUtil.getCurrentYear();
            long time1;
            String dayPickedStr = DateUtil.getOneYearData().get(currentPositionDay).getDate();
            if (dayPickedStr.contains(mContext.getString(R.string.msedu_today))){
                time1 = DateUtil.getTime(currentYear + "-" + DateUtil.getCurrentMonth() + "-" + DateUtil.getCurrentDay() + " " + hourList.get(currentPositionHour) + ":" + minuteList.get(currentPositionMinute));
            }else {
                time1 = DateUtil.getTime(dayPickedStr + " " + hourList.get(currentPositionHour) + ":" + minuteList.get(currentPositionMinute));
            }
            callback.onSure(time1);
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Shared wheel styling: non-cyclic and curved, with 17dp text and a blue selected item. It
     * also sets the data and resets the selection to 0, so callers must set any preset position
     * afterwards.
     */
    private static void setWheelAttributes(Context mContext,List<String> data,WheelPicker wheel) {
        wheel.setData(data);
        wheel.setItemSpace(40);
        wheel.setSelectedItemPosition(0);
        wheel.setAtmospheric(true);
        wheel.setCurtain(true);
        wheel.setCurved(true);
        wheel.setCyclic(false);
        wheel.setItemTextSize(DensityUtil.dip2px(mContext,17));
        wheel.setItemTextColor(ContextCompat.getColor(mContext,R.color.common_text_black2));
        wheel.setSelectedItemTextColor(ContextCompat.getColor(mContext,R.color.common_blue1));
    }
}
