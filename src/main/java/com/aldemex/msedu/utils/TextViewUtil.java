/*
 * Builds styled text and sets compound drawables on TextViews. Each span helper returns a new
 * spannable over the given string with one span on a range. Each drawable helper loads a resource,
 * sizes it to its minimum dimensions and sets it on one side.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtil {
    public static SpannableStringBuilder changeTextColor(Context context, String originText, int color, int start, int end) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(originText);
        // color is a color resource id resolved through the context, not a packed ARGB value;
        // start and end must lie within the text or setSpan throws.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        // Exclusive on both ends, so text later inserted at either edge stays unstyled.
        styledText.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public static void changeRightDrawable(TextView textview, @DrawableRes int id) {
        Drawable drawable = textview.getResources().getDrawable(id);
        /// 这一步必须要做，否则不会显示。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Passing null for the other three sides clears any drawable already set there, and the
        // same holds in the left and top variants.
        textview.setCompoundDrawables(null, null, drawable, null);
    }

    public static void changeLeftDrawable(TextView textview, @DrawableRes int id) {
        Drawable drawable = textview.getResources().getDrawable(id);
        /// 这一步必须要做，否则不会显示。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textview.setCompoundDrawables(drawable, null, null, null);
    }

    public static void changeTopDrawable(TextView textview, @DrawableRes int id) {
        Drawable drawable = textview.getResources().getDrawable(id);
        /// 这一步必须要做，否则不会显示。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textview.setCompoundDrawables(null, drawable,null,null);
    }

    public static Spannable changeLastCharSize(@NonNull String text, int size) {
        Spannable WordtoSpan = new SpannableString(text);
        // The true flag makes size dip instead of pixels; an empty string gives start -1, and
        // setSpan throws.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(size, true), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return WordtoSpan;
    }

    public static Spannable changeFirstCharSize(@NonNull String text, int size) {
        Spannable WordtoSpan = new SpannableString(text);
        // Covers index 0 only; an empty string throws because end 1 exceeds its length.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(size, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return WordtoSpan;
    }

    public static Spannable changeCharSize(@NonNull String text, int start, int end, int size) {
        Spannable WordtoSpan = new SpannableString(text);
        // start and end must satisfy 0 <= start <= end <= text length, or setSpan throws.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return WordtoSpan;
    }
}
