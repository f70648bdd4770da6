/*
 * Shows the about page. getLayoutID supplies the layout, and init gives the title bar a white
 * background, a dark title and a back button, then fills the version view.
 */
package com.aldemex.msedu.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.VersionUtil;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        //版本号
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        int textColor = getResources().getColor(R.color.color_0f1c33);

        TitleBarWidget.injectActivity(AboutUsActivity.this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_title_about_us,textColor)
                .setBackButton(R.drawable.icon_back);

        //设置版本号
        String version = "V" + VersionUtil.getVersionName();
        // A version name of 2.3.1 yields the app name, a space, then "V2.3.1".
        tv_version.setText(getResources().getString(R.string.msedu_app_name) + " " + version);
    }
}
