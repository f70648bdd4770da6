package com.aldemex.msedu.ui.widget.edittext;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aldemex.msedu.R;

/**
 * Password field with an eye icon at its right end; a tap on the icon shows or hides the password.
 */
public class PasswordEditText extends AppCompatEditText {
    private boolean mPwdVisible = false;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPassword(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && icon != null
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            showPassword(!mPwdVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showPassword(boolean visible) {
        mPwdVisible = visible;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.pwd_visible : R.drawable.pwd_invisible, 0);
        setTypeface(Typeface.DEFAULT);
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end after the text is redrawn.
        setSelection(length());
    }
}
