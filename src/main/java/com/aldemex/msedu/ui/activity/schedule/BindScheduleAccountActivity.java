/*
 * Collects an account name and password and binds that account through a network call, spinning a
 * loading icon on the bind button while the call runs. The close button finishes the screen. The
 * bind button checks both fields, switches to the loading state, and sends the request. On success
 * it posts a ScheduleSyncingEvent to the default EventBus and closes; on any failure it restores
 * the button and shows a toast. The spinning animator is shared between setButtonStatus and
 * onDestroy.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.ScheduleSyncingEvent;
import com.aldemex.msedu.model.bean.request.BindPowerAccountRequest;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.widget.edittext.PasswordEditText;
import com.aldemex.msedu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BindScheduleAccountActivity extends BaseActivity {
  @BindView(R.id.btn_close)
  ImageView mBtnClose;
  @BindView(R.id.et_account)
  EditText mEtAccount;
  @BindView(R.id.et_password)
  PasswordEditText mEtPassword;
  @BindView(R.id.btn_bind)
  FrameLayout mBtnBind;
  @BindView(R.id.tv_bind_text)
  TextView mTvBindText;
  @BindView(R.id.iv_loading)
  ImageView mIvLoading;

  /**
   * The most recently started spinner animation. It stays null until the first bind attempt
   * reaches the loading state.
   */
  private ObjectAnimator mLoadingAnimator;

  /**
   * Opens the screen with no extras, because it needs no input.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, BindScheduleAccountActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void init(Bundle savedInstanceState) {

  }

  @Override
  protected int getLayoutID() {
    return R.layout.activity_schedule_bind_account;
  }

  @Override
  protected void onDestroy() {
    // The spinner repeats forever, so it is cancelled here to stop it from running after the
    // screen is gone.
    if (mLoadingAnimator != null) {
      mLoadingAnimator.cancel();
    }
    super.onDestroy();
  }

  @OnClick({R.id.btn_close, R.id.btn_bind})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_close:
        finish();
        break;
      case R.id.btn_bind:
        bindAccount();
        break;
      default:
        break;
    }
  }

  private void bindAccount() {
    String account = mEtAccount.getText().toString();
    String password = mEtPassword.getText().toString();
    // The account is checked first, so if both fields are empty only the account tip appears. Text
    // made only of spaces counts as filled in.
    if (TextUtils.isEmpty(account)) {
      ToastUtil.showLongToast(getString(R.string.msedu_bind_account_empty_tip));
    } else if (TextUtils.isEmpty(password)) {
      ToastUtil.showLongToast(getString(R.string.msedu_bind_pwd_empty_tip));
    } else {
      // The button becomes unclickable before the request is sent, so a second tap cannot start a
      // second bind while the first is in flight.
      setButtonStatus(true);
      BindPowerAccountRequest request = new BindPowerAccountRequest();
      request.setUsername(account);
      request.setPassword(password);
      addDisposable(RetrofitUtil.getInstance().bindPowerSchoolAccount(request,
          new SimpleObserver<Object>() {
            @Override
            protected void onSuccess(Object data) throws Exception {
              // The event is posted before finish, so listeners learn that syncing has begun even
              // though this screen is closing.
              EventBus.getDefault().post(new ScheduleSyncingEvent());
              finish();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
              setButtonStatus(false);
              ToastUtil.showLongToast(getString(R.string.msedu_request_error_text));
            }

            @Override
            protected void onCodeError(int errorCode, String msg) throws Exception {
              // This shows the server's own message as it is, unlike onFailure, which shows a
              // fixed error text.
              setButtonStatus(false);
              ToastUtil.showLongToast(msg);
            }
          }));
    }
  }

  private void setButtonStatus(boolean isLoading) {
    if (isLoading) {
      mBtnBind.setClickable(false);
      mIvLoading.setVisibility(View.VISIBLE);
      mTvBindText.setText(getString(R.string.msedu_bind_check_text));
      // Turns the icon from 0 to 360 degrees in 1000 ms at a steady speed, repeating forever: one
      // full turn per second.
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvLoading, "rotation", 0, 360F);
      objectAnimator.setDuration(1000);
      objectAnimator.setInterpolator(new LinearInterpolator());
      objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
      objectAnimator.start();
      mLoadingAnimator = objectAnimator;
    } else {
      // The null check covers a failure path that reaches here with no animator set.
      if (mLoadingAnimator != null) {
        mLoadingAnimator.cancel();
      }
      mBtnBind.setClickable(true);
      mIvLoading.setVisibility(View.GONE);
      mTvBindText.setText(getString(R.string.msedu_bind_account_text));
    }
  }
}
