/*
 * Lets the signed-in user change their password. Three text watchers copy each field's text into
 * old_pwd, new_pwd and confirm_pwd, and after every edit they re-check whether the complete button
 * should be enabled. A click runs showTips, and only if it passes does modifyPwd send the user id
 * from SPUtil and MD5 hashes of the old and new passwords through Retrofit. A success reply shows
 * a toast and pops this activity through ActivityManager.
 */
package com.aldemex.msedu.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These three fields start null and are set only by the watchers below, so they always hold
     * the latest text of their input (an empty string once cleared).
     */
    private String old_pwd;//旧密码
    private String new_pwd;//新密码
    private String confirm_pwd;
    private Button sBtnComplete;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_modify_pwd, color)
                .setBackButton(R.drawable.icon_back);

        EditText etOldPwd = (EditText) findViewById(R.id.et_old_pwd);    //旧密码
        TextView etNewPwd = (TextView) findViewById(R.id.et_new_pwd);    //新密码
        TextView etConfirmPwd = (TextView) findViewById(R.id.et_confirm_new_pwd);
        sBtnComplete = (Button) findViewById(R.id.btn_complete);
        sBtnComplete.setOnClickListener(this);

        // Each watcher stores the text in onTextChanged and calls canSubmit in afterTextChanged,
        // so the enable check always sees the value just stored.
        etOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    old_pwd = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                canSubmit();
            }
        });

        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    new_pwd = s.toString();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                canSubmit();
            }
        });

        etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    confirm_pwd = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                canSubmit();
            }

        });
    }


    /**
     * The button can be enabled while the input is still invalid, for example with mismatched
     * passwords, so showTips must run before any request is sent.
     */
    @Override
    public void onClick(View v) {
        // 验证合规
        boolean flag = showTips();
        if (flag) {
            modifyPwd();
        }
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        // Only hashes leave the device. The confirm field is never sent, because showTips has
        // already checked that it equals new_pwd.
        RetrofitService.getInstance().getApi().modifyPwd(SPUtil.getString("USER_ID"),
                MD5Util.md5(old_pwd), MD5Util.md5(new_pwd))
                .enqueue(new SimpleCallback<String>(this) {
                    @Override
                    public void onResponse(@NonNull Call<CommonBean<String>> call,
                                           @NonNull Response<CommonBean<String>> response) {
                        // The base SimpleCallback handling runs first. Everything after it is
                        // handled only here.
                        super.onResponse(call, response);

                        CommonBean<String> body = response.body();
                        // A missing body ends the callback silently: no toast, and the screen
                        // stays open.
                        if (body == null) {
                            return;
                        }
                        LogUtil.json(body.toString());
                        int statusCode = body.getStatusCode();
                        String info = body.getInfo();
                        // Success needs both status 200 and the exact info text "成功". Status 406
                        // shows nothing here, and any other failure shows the server's info text.
                        if (statusCode == 200 && "成功".equals(info)) {
                            ToastUtil.showShortToastCenter(getString(R.string.msedu_pwd_modify_ok));
                            ActivityManager.getInstance().popActivity(ModifyPwdActivity.this);
                        } else if (statusCode != 406) {
                            ToastUtil.showShortToastCenter(info);
                        }
                    }
                });
    }

    /**
     * 是否可提交
     */
    private void canSubmit() {
        // 输入框是否为空
        if (!TextUtils.isEmpty(old_pwd) && !TextUtils.isEmpty(new_pwd) && !TextUtils.isEmpty(confirm_pwd)) {
            sBtnComplete.setEnabled(true);
        } else {
            sBtnComplete.setEnabled(false);
        }
    }

    /**
     * 错误提示
     */
    private boolean showTips() {
        if (TextUtils.isEmpty(old_pwd)) {
            ToastUtil.showShortToastCenter(getString(R.string.msedu_input_old_pwd));
            return false;
        }

        if (TextUtils.isEmpty(new_pwd)) {
            ToastUtil.showShortToastCenter(getString(R.string.msedu_input_new_pwd));
            return false;
        }

        if (TextUtils.isEmpty(confirm_pwd)) {
            ToastUtil.showShortToastCenter(getString(R.string.msedu_input_pwd_twice));
            return false;
        }

        // The emptiness checks above ensure new_pwd is not null here.
        if (!new_pwd.equals(confirm_pwd)) {
            ToastUtil.showShortToastCenter(getString(R.string.msedu_pwd_not_consistent));
            return false;
        }

        // Allowed lengths are 6 to 12 characters inclusive: "abc12" (5) and a 13-character
        // password fail, while "abc123" (6) passes.
        if (old_pwd.length() < 6 || old_pwd.length() > 12) {
            ToastUtil.showShortToastCenter(getString(R.string.msedu_old_pwd_error));
            return false;
        }

        if (new_pwd.length() < 6 || new_pwd.length() > 12) {
            ToastUtil.showShortToastCenter(getString(R.string.msedu_pwd_regular));
            return false;
        }
        return true;
    }
}
