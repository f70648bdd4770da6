/*
 * Shows the user's profile from intent extras, with the phone number masked, and lets the user
 * replace the avatar. Tapping the avatar or its row checks camera permission and then shows the
 * camera popup. The chosen image comes back through onActivityResult, which picks the best
 * available file path and uploads it as multipart in modifyLogo. On a 200 reply, the new URL goes
 * to sHandler, which toasts and reloads the avatar, and a UserLogoChangeEvent carries the same URL
 * to EventBus subscribers.
 */
package com.aldemex.msedu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.event.UserLogoChangeEvent;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.ui.widget.CameraPopWindow;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.BitmapUtil;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private CameraPopWindow mCameraPopWindow;
    private ImageView ivUserLogo;
    private Bitmap sBitmap;

    /**
     * Only modifyLogo posts here, always with what = 0 and obj = the uploaded image URL as a
     * String, so the cast below relies on that. The handler is built in a field initializer with
     * no Looper argument, so it runs on the thread that constructs the activity.
     */
    @SuppressLint("HandlerLeak") private Handler sHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showShortToastCenter(getString(R.string.msedu_modify_logo_success));
            String url = (String) msg.obj;
            LoadImageUtil.loadCricleImage(UserInfoActivity.this, url, ivUserLogo, R.drawable.logo_default_circle);
        }
    };

    @Override protected void init(Bundle savedInstanceState) {
        mCameraPopWindow = new CameraPopWindow(this);
        Intent intent = getIntent();
        // Each extra may be absent; a missing one gives null, and the matching TextView then shows
        // empty text.
        String userLogo = intent.getStringExtra("user_logo");
        String userName = intent.getStringExtra("user_name");
        String userType = intent.getStringExtra("user_type");
        String userPhone = intent.getStringExtra("user_phone");
        String userSchool = intent.getStringExtra("user_school");

        int title_color = getResources().getColor(R.color.color_0f1c33);

        TitleBarWidget.injectActivity(this).setBackground(android.R.color.white)
                .setTitle(R.string.msedu_title_mine, title_color).setBackButton(R.drawable.icon_back);

        View rl_user_icon = findViewById(R.id.rl_user_icon);

        ivUserLogo = findViewById(R.id.iv_user_logo);
        // A circular copy of the default logo is shown at once. The loadCricleImage call below
        // then replaces it with the image at userLogo, using logo_default_circle as its
        // placeholder.
        Bitmap bitmap =
                ((BitmapDrawable) (getResources().getDrawable(R.drawable.logo_default))).getBitmap();
        Bitmap circleBitmap = BitmapUtil.getCircleBitmap(bitmap);
        ivUserLogo.setImageBitmap(circleBitmap);

        TextView tvName = findViewById(R.id.tv_user_name);
        TextView tvPhone = findViewById(R.id.tv_user_phone);
        TextView mTvUserType = findViewById(R.id.tv_user_type);
        TextView mTvUserSchool = findViewById(R.id.tv_user_school);
        LoadImageUtil.loadCricleImage(this, userLogo, ivUserLogo, R.drawable.logo_default_circle);
        tvName.setText(userName);
        // The mask keeps the first 3 and last 4 digits of an 11-digit run, e.g. "13812345678"
        // becomes "138****5678". A number with no such run is left as it is. An empty or null
        // value skips replaceAll.
        userPhone = TextUtils.isEmpty(userPhone) ? userPhone
                : userPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tvPhone.setText(userPhone);
        mTvUserType.setText(userType);
        mTvUserSchool.setText(userSchool);

        // The avatar and its surrounding row share one handler, so a tap on either runs the same
        // permission check in onClick.
        ivUserLogo.setOnClickListener(this);
        rl_user_icon.setOnClickListener(this);
    }

    @Override protected int getLayoutID() {
        return R.layout.activity_user_info;
    }

    @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // RC_APPLY_CAMERA_PERMISSION must match the code passed to requestPermissions in onClick,
        // or the picker never opens after a grant.
        if (requestCode == Constants.RequestCodes.RC_APPLY_CAMERA_PERMISSION) {
            LogUtil.d("accept to use camera permission");
            mCameraPopWindow.show();
        }
    }

    /**
     * On denial, the user gets a toast and the popup is dismissed in case it is open; codes other
     * than RC_APPLY_CAMERA_PERMISSION are ignored here.
     */
    @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == Constants.RequestCodes.RC_APPLY_CAMERA_PERMISSION) {
            LogUtil.e("refuse to use camera permission");
            ToastUtil.showShortToastCenter(getString(R.string.msedu_refuse_per_camera));
            mCameraPopWindow.dismiss();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_logo:
            case R.id.rl_user_icon:
                // If the permission is already granted, the picker opens at once. Otherwise
                // EasyPermissions reports back through onPermissionsGranted or onPermissionsDenied
                // with request code RC_APPLY_CAMERA_PERMISSION.
                boolean hadCameraPermission =
                        EasyPermissions.hasPermissions(UserInfoActivity.this, camera_permissions);
                LogUtil.d("had_camera_permission=" + hadCameraPermission);
                if (hadCameraPermission) {
                    mCameraPopWindow.show();
                } else {
                    EasyPermissions.requestPermissions(UserInfoActivity.this,
                            getString(R.string.msedu_request_per_camera),
                            Constants.RequestCodes.RC_APPLY_CAMERA_PERMISSION, camera_permissions);
                }
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (sBitmap != null) {
            sBitmap.recycle();
        }
        sBitmap = null;
    }

    /**
     * Uploads the file as part "data" together with two text fields, user_id and company_id, taken
     * from stored preferences. The call runs asynchronously; all effects of success happen in the
     * callback.
     */
    private void modifyLogo(File file) {
        DataApi dataApi = RetrofitService.getInstance().getApi();
        Map<String, RequestBody> params = new HashMap<>();
        params.put("user_id", toRequestBody(SPUtil.getString("USER_ID")));
        params.put("company_id", toRequestBody(SPUtil.getString("COMPANY_ID")));

        // The file body is sent with the media type multipart/form-data and the file's own name as
        // the part's filename.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("data", file.getName(), requestFile);
        Call<CommonBean<String>> call = dataApi.modifyLogo(params, body);
        LogUtil.d("img:" + body);
        call.enqueue(new SimpleCallback<String>(this) {
            @Override
            public void onResponse(@NonNull Call<CommonBean<String>> call,
                    @NonNull Response<CommonBean<String>> response) {
                // super.onResponse runs first, so whatever SimpleCallback does with every response
                // happens before the status check below.
                super.onResponse(call, response);
                CommonBean<String> body = response.body();
                // A null body or a StatusCode other than 200 ends the callback with no toast, no
                // avatar update and no event.
                if (body == null || body.getStatusCode() != 200) {
                    return;
                }
                String url = body.getData();
                LogUtil.d("上传图片回调：" + url);

                // The URL is not applied to the view directly. Instead it goes through sHandler,
                // which shows the success toast and loads the circular image.
                Message message = Message.obtain(sHandler, 0, url);
                message.sendToTarget();

                // The event carries the new URL so other screens holding the avatar can update
                // without a reload.
                EventBus.getDefault().post(new UserLogoChangeEvent(url));
            }
        });

        // The call is registered with the base activity through addCalls right after it is
        // enqueued.
        addCalls(call);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so backing out of the picker uploads nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // CHOOSE_REQUEST must equal the request code the picture picker was opened with.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // Only the first selected item is uploaded, even when several come back.
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.getPath();
                    // The compressed path wins over the cropped one, and the cropped one over the
                    // original. An item that is both cut and compressed uploads the compressed
                    // file; one that is only cut uploads the cut file.
                    String cutPath = localMedia.isCut() ? localMedia.getCutPath() : path;
                    String imgPath = localMedia.isCompressed() ? localMedia.getCompressPath() : cutPath;
                    modifyLogo(new File(imgPath));
                    break;
            }
        }
    }
}
