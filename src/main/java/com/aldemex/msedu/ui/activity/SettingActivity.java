/*
 * Settings screen that wires five rows to actions: three open other screens (language, chat
 * settings, password change), one clears cached files, and one logs out through AppUtil. The
 * clear-cache row deletes the files first and then shows a progress dialog, which a Handler
 * dismisses 1200 ms later with a toast. showProgressDialog and hideProgressDialog share the single
 * lazily created progressDialog field.
 */
package com.aldemex.msedu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.DataCleanManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.im.ui.ChatSettingActivity;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.ToastUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Created the first time the cache row is tapped and reused after that, so it stays null until
	 * then.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_setting;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		int textColor = getResources().getColor(R.color.color_0f1c33);
		TitleBarWidget.injectActivity(this)
				.setBackground(android.R.color.white)
				.setTitle(R.string.msedu_title_setting, textColor)
				.setBackButton(R.drawable.icon_back);

		View clear_cache= findViewById(R.id.tv_clear_cache);
		View change_language= findViewById(R.id.tv_change_language);
		View chat= findViewById(R.id.tv_chat);
		View modify_pwd= findViewById(R.id.tv_modify_pwd);
		View logout= findViewById(R.id.tv_logout);


		change_language.setOnClickListener(this);
		chat.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		modify_pwd.setOnClickListener(this);
		logout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_change_language:
				Intent intent = new Intent();
				intent.setClass(this,LanguageSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_chat:
				Intent intent1 = new Intent();
				intent1.setClass(this,ChatSettingActivity.class);
				startActivity(intent1);
				break;
			// The deletions run synchronously on the UI thread before the dialog appears. The
			// dialog therefore does not track any real progress; it is a fixed-length
			// confirmation.
			case R.id.tv_clear_cache:
				DataCleanManager.cleanInternalCache(App.getAppContext());
				DataCleanManager.deleteFolderFile(PictureFileUtils.getMediaFileDir(this, "/aldemex/MSEdu/"), false);
				DataCleanManager.deleteFolderFile(PictureFileUtils.getMediaFileDir(this, "/aldemex/CropImage/"), false);
				showProgressDialog();
				Handler handler = new Handler();
				// The Handler is bound to the looper of the thread handling the click, which is
				// the main thread, so hideProgressDialog runs there after 1200 ms.
				handler.postDelayed(this::hideProgressDialog,1200);
				break;
			case R.id.tv_modify_pwd:
				Intent intent2 = new Intent();
				intent2.setClass(this,ModifyPwdActivity.class);
				startActivity(intent2);
				break;
			case R.id.tv_logout:
				AppUtil.logout(this);
				break;
		}
	}

	public void showProgressDialog() {
		// Lazy creation keeps one dialog across repeated taps, and the isShowing check stops a
		// second tap within the 1200 ms from calling show again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msedu_clearing_cache));
			progressDialog.setCancelable(true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	/**
	 * The dialog is cancelable, so a user who dismisses it before the 1200 ms pass gets no toast:
	 * isShowing is false by then and this method does nothing.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			ToastUtil.showShortToastCenter(getString(R.string.msedu_clear_cache_ok));
		}
	}
}
