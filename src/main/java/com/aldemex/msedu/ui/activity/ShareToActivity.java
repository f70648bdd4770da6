/*
 * Lets the user choose who can see a post from three fixed rows: public, selected users and
 * private. Their list positions equal TYPE_PUBLIC, TYPE_SELECTED and TYPE_PRIVATE. The caller's
 * intent supplies the starting choice under "type" and the current users under "select_user_list".
 * Tapping the middle row opens SelectUserActivity, and its JSON result replaces mSelectedUsers.
 * The confirm button sends the choice and the list back with RESULT_OK and finishes.
 */
package com.aldemex.msedu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.ShareToUser;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ShareToActivity extends BaseActivity {

	@BindView(R.id.listview)
	ListView mListView;
	@BindView(R.id.btn_confirm)
	Button mOkBtn;

	private ShareToAdapter mAdapter;
	/**
	 * Index of the checked row, which is also the TYPE_* value returned to the caller.
	 */
	private int mSelectPos;
	public static final String H5_APP_SELECT_USER_PATH = "https://app.example//selectUser/index.html?userid=";
	/**
	 * Overwritten by the intent extra in init and again by each parsed result, so this empty list
	 * only lasts until init runs.
	 */
	ArrayList<ShareToUser> mSelectedUsers =new ArrayList<>();
	public static final int TYPE_PUBLIC=0;
	public static final int TYPE_SELECTED=1;
	public static final int TYPE_PRIVATE=2;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_share_to;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		int textColor = getResources().getColor(R.color.color_0f1c33);
		TitleBarWidget.injectActivity(this)
				.setBackground(android.R.color.white)
				.setTitle(R.string.msedu_save_dynamic_whocansee, textColor)
				.setBackButton(R.drawable.icon_back);
		mAdapter = new ShareToAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new ShareOnItemClickListener());

		// With no "type" extra the screen starts on the public row.
		mSelectPos = getIntent().getIntExtra("type",TYPE_PUBLIC);
		mSelectedUsers = (ArrayList<ShareToUser>) getIntent().getSerializableExtra("select_user_list");

		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", mSelectPos);
				intent.putExtra("select_user_list",mSelectedUsers);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void toSelectUser(){
		 Intent intent = new Intent(this, SelectUserActivity.class);
		 intent.putExtra("select_user_list",mSelectedUsers);
		 startActivityForResult(intent, Constants.RequestCodes.RC_APP_SELECT_USER);
	}

	private void openH5SelectUser(){
		String url = H5_APP_SELECT_USER_PATH + AppUtil.getUserId();
		Intent intent=new Intent(this, WebViewActivity.class);
		intent.putExtra("page_url",url);
		intent.putExtra("select_user_list",mSelectedUsers);
		// This uses request code RC_APP_SELECT_USER, the same as toSelectUser, so onActivityResult
		// parses both results the same way.
		startActivityForResult(intent,Constants.RequestCodes.RC_APP_SELECT_USER);
	}

	class ShareOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping row 1 does not check it directly; it becomes selected only when a non-empty
			// user list comes back in onActivityResult. Rows 0 and 2 are checked at once.
			if (position==1){
				toSelectUser();
			}else {
				mSelectPos=position;
				mAdapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode!=RESULT_OK){
			return;
		}
		if (requestCode==Constants.RequestCodes.RC_APP_SELECT_USER){
			// A missing "json" extra leaves both the previous list and the previous selection
			// untouched.
			String json = data.getStringExtra("json");
			if (json==null){
				return;
			}
			Gson gson = RetrofitService.buildGson();
			// The TypeToken keeps the generic element type, so Gson builds ShareToUser objects
			// rather than generic maps.
			Type type = new TypeToken<ArrayList<ShareToUser>>(){}.getType();
			mSelectedUsers=gson.fromJson(json,type);
			// An empty parsed list keeps the previous mSelectPos, but the refresh below still
			// updates row 1's count to zero.
			if(mSelectedUsers.size()>0){
				mSelectPos=TYPE_SELECTED;
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fixed three-row adapter; rows are built from position alone, so getItem returns null and
	 * every id is 0.
	 */
	class ShareToAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row starts
			// from the layout's own state; only the row matching mSelectPos is checked below.
			View inflate = LayoutInflater.from(ShareToActivity.this).inflate(R.layout.item_share_to, parent, false);
			RadioButton rb = inflate.findViewById(R.id.rb);
			TextView title = inflate.findViewById(R.id.title);
			TextView subtitle = inflate.findViewById(R.id.subtitle);
			TextView tv_select = inflate.findViewById(R.id.tv_select);
			ImageView iv_next = inflate.findViewById(R.id.iv_next);

			// Only row 1 shows the selected-user count and the next arrow.
			if (position==0){
				title.setText(R.string.msedu_share_to_public);
				subtitle.setText(R.string.msedu_share_to_public_subtilte);
			}else if(position == 1){
				title.setText(R.string.msedu_share_to_target);
				subtitle.setText(R.string.msedu_share_to_target_subtilte);
				tv_select.setVisibility(View.VISIBLE);
				iv_next.setVisibility(View.VISIBLE);
				tv_select.setText(getString(R.string.msedu_share_to_select_users,mSelectedUsers.size()));
			}else if(position == 2){
				title.setText(R.string.msedu_share_to_private);
				subtitle.setText(R.string.msedu_share_to_private_subtitle);
			}
			if (mSelectPos==position){
				rb.setChecked(true);
			}
			return inflate;
		}
	}




}
