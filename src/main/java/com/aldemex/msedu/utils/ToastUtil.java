/*
 * Shows toasts through one shared static Toast, so later messages reuse it rather than always
 * building a new one, and every method returns without showing anything while App's context is
 * null. The plain methods update the shared toast's text when canSetText allows it and otherwise
 * make a new one with makeText. The custom methods install a TextView with a warning icon as its
 * view, which makes canSetText fail so the next plain call builds a fresh toast. Gravity is set
 * only when a toast is created, except in showShortToastCenter and the custom methods, which set
 * it on every call.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;

/**
 * Toast提示封装类
 */
public class ToastUtil {

    /**
     * Holds whichever toast was shown last, including one that carries a custom view.
     */
    private static Toast sToast;

    /**
     * 短时间提示（默认位置显示）
     *
     * @param msg 显示内容
     */
    public static void showShortToast(String msg) {
        if (App.getAppContext() == null)
            return;
        // On reuse only the text changes, so gravity and duration carry over: after
        // showShortToastTop, this shows at the top, and after showLongToast it stays LENGTH_LONG.
        if (sToast == null || !canSetText()) {
            sToast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    /**
     * 短时间提示（中间显示）
     *
     * @param msg 显示内容
     */
    public static void showShortToastCenter(String msg) {
        if (App.getAppContext() == null)
            return;
        // A new toast is made on every call so the centered gravity always applies.
        sToast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }

    /**
     * 短时间提示（上方显示）
     *
     * @param msg 显示内容
     */
    public static void showShortToastTop(String msg) {
        if (App.getAppContext() == null)
            return;
        if (sToast == null || !canSetText()) {
            sToast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT);
            sToast.setGravity(Gravity.TOP, 0, 0);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    /**
     * 长时间提示（默认位置显示）
     *
     * @param msg 显示内容
     */
    public static void showLongToast(String msg) {
        if (App.getAppContext() == null)
            return;
        if (sToast == null || !canSetText()) {
            sToast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    /**
     * 长时间提示（中间显示）
     *
     * @param msg 显示内容
     */
    public static void showLongToastCenter(String msg) {
        if (App.getAppContext() == null)
            return;
        if (sToast == null || !canSetText()) {
            sToast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG);
            sToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    /**
     * 长时间提示（上方显示）
     *
     * @param msg 显示内容
     */
    public static void showLongToastTop(String msg) {
        if (App.getAppContext() == null)
            return;
        if (sToast == null || !canSetText()) {
            sToast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG);
            sToast.setGravity(Gravity.TOP, 0, 0);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    /**
     * 自定义的短时间提示（图标，背景和字体颜色）
     *
     * @param msg          显示内容
     * @param drawableResId 文字背景
     * @param color        字体颜色
     */
    public static void showShortCustomToastCenter(String msg,int drawableResId, int color) {
        if (App.getAppContext() == null)
            return;
        // An existing toast, even one made by makeText, is reused and has its view, gravity and
        // duration replaced.
        if(sToast == null){
            sToast = new Toast(App.getAppContext());
        }
        TextView view = new TextView(App.getAppContext());
        // The icon is always icon_warning whatever the arguments; setCompoundDrawables draws with
        // the drawable's own bounds, so they are set to 80 by 80 first.
        Drawable drawable = App.getAppContext().getResources().getDrawable(R.drawable.icon_warning);
        drawable.setBounds(0, 0, 80, 80);
        view.setCompoundDrawables(null, drawable, null, null);
        view.setCompoundDrawablePadding(20);
        view.setBackgroundResource(drawableResId);
        view.setTextColor(color);
        view.setText(msg);
        view.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            Display display = wm.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // The box is three fifths of the screen wide and a seventh of it tall: a 1080 by 1920
            // screen gives 648 by 274.
            view.setWidth((screenWidth * 3) / 5);
            view.setHeight(screenHeight / 7);
        }
        view.setPadding(20, 40, 20, 20);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * 自定义的长时间提示（图标，背景和字体颜色）
     *
     * @param msg          显示内容
     * @param drawableResId 文字背景
     * @param color        字体颜色
     */
    public static void showLongCustomToastCenter(String msg, int drawableResId,int color) {
        if (App.getAppContext() == null)
            return;
        if(sToast == null){
            sToast = new Toast(App.getAppContext());
        }
        TextView view = new TextView(App.getAppContext());
        Drawable drawable = App.getAppContext().getResources().getDrawable(R.drawable.icon_warning);
        drawable.setBounds(0, 0, 80, 80);
        view.setCompoundDrawables(null, drawable, null, null);
        view.setCompoundDrawablePadding(20);
        view.setBackgroundResource(drawableResId);
        view.setTextColor(color);
        view.setText(msg);
        view.setGravity(Gravity.CENTER);
        int screenWidth;
        WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            view.setWidth((screenWidth * 3) / 5);
            int width = (screenWidth * 3) / 5;
            float text_size = view.getTextSize();
            int font_height = getFontHeight(text_size);
            // The line count is the text width divided by the box width minus the 20 + 20 side
            // padding, rounded up. The extra 160 is the 40 top and 20 bottom padding, the 80 icon
            // and the 20 icon gap. Example: width 648 leaves 608; 1500 px of text needs 3 lines,
            // and at 50 px per line the height is 310.
            float font_width = getFontWidth(text_size,msg);
            // 减去左右内边距
            int column = (int)Math.ceil(font_width / (width - 40));
            // 加上上下内边距、图标高度及图标间距
            int height = font_height * column + 160;
            LogUtil.d("text_size=" + text_size
                    + ",font_width=" + font_width
                    + ",column=" + column
                    + ",height=" + height
                    + ",width=" + screenWidth);
            view.setHeight(height);
        }
        view.setPadding(20, 40, 20, 20);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();
    }

    //计算字体高度
    private static int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height, plus 2 px.
        return (int) Math.ceil(fm.descent - fm.ascent) + 2;
    }

    //获取字体宽度
    private static float getFontWidth(float fontSize,String txt) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        return paint.measureText(txt);
    }

    //共享Toast是否可直接设置文字（非自定义视图）
    private static boolean canSetText() {
        // True when there is no view or the view has the standard message TextView; the custom
        // TextView has none, so setText is not used on a custom toast.
        return sToast.getView() == null
                || sToast.getView().findViewById(android.R.id.message) != null;
    }
}
