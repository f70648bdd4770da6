/*
 * Shows three switches whose states come from the helper's current flags in init, and writes each
 * toggle straight back to the helper in onCheckedChanged, chosen by view id.
 */
package com.aldemex.msedu.im.ui;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.hyphenate.chatuidemo.DemoHelper;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 聊天设置：新消息通知、声音、振动，保存在 IM 助手（DemoHelper）中，新消息提醒按此进行
 */
public class ChatSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_chat_setting, color)
                .setBackButton(R.drawable.icon_back);

        DemoHelper helper = DemoHelper.getInstance();
        bindSwitch(R.id.sb_notify, helper.isNotifyEnabled());
        bindSwitch(R.id.sb_sound, helper.isSoundEnabled());
        bindSwitch(R.id.sb_vibrate, helper.isVibrateEnabled());
    }

    /**
     * The checked state is set before the listener is attached, so this first setChecked does not
     * call onCheckedChanged and does not write the flag back to the helper.
     */
    private void bindSwitch(int id, boolean checked) {
        SwitchButton switchButton = findViewById(id);
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This activity listens only to the three switches bound in init, so their ids are enough
        // to tell them apart; any other id changes nothing.
        switch (buttonView.getId()) {
            case R.id.sb_notify:
                DemoHelper.getInstance().setNotifyEnabled(isChecked);
                break;
            case R.id.sb_sound:
                DemoHelper.getInstance().setSoundEnabled(isChecked);
                break;
            case R.id.sb_vibrate:
                DemoHelper.getInstance().setVibrateEnabled(isChecked);
                break;
        }
    }
}
