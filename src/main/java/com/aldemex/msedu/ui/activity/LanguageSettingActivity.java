/*
 * Lets the user switch between Chinese and English with two radio buttons. init checks the button
 * that matches LanguageUtil.isEnglish. onClick, shared by both buttons, compares the tapped choice
 * with that setting, stores the new one, closes the activities tracked by ActivityManager and
 * starts MainActivity.
 */
package com.aldemex.msedu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.language.LanguageUtil;

/**
 * 语言设置：中文或 English。选择后保存 CURRENT_APP_LANGUAGE，关闭所有界面并以新语言重新打开首页。
 */
public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_language, color)
                .setBackButton(R.drawable.icon_back);

        RadioButton chinese = findViewById(R.id.rb_chinese);
        RadioButton english = findViewById(R.id.rb_english);
        // Exactly one button is checked, taken from the stored setting, so the screen opens on the
        // current language.
        english.setChecked(LanguageUtil.isEnglish());
        chinese.setChecked(!LanguageUtil.isEnglish());
        chinese.setOnClickListener(this);
        english.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the English button means English; the other listener, the Chinese button, means
        // Chinese.
        boolean toEnglish = v.getId() == R.id.rb_english;
        // Tapping the language already in use returns here, so nothing is stored and no screen
        // restarts.
        if (toEnglish == LanguageUtil.isEnglish()) {
            return;
        }
        if (toEnglish) {
            LanguageUtil.setLanguageIsEnglish(this);
        } else {
            LanguageUtil.setLanguageIsChinese(this);
        }
        // Every open screen was drawn in the old language: close them all and open the home
        // screen again, which reads the new setting in BaseActivity.onCreate.
        ActivityManager.getInstance().popAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes anything above an existing MainActivity instead of stacking a second
        // home screen on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
