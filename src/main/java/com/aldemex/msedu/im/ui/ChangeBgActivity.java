/*
 * Lets the user pick one image from the camera or the gallery and make it the background of the
 * group whose id arrives in the "groupId" extra. Both pickers report back to onActivityResult. It
 * uploads the chosen file, then chains a second request that sets the uploaded file's id as the
 * group background. On success it broadcasts a GroupBgChangeEvent with the new image URL, which an
 * open chat screen uses to redraw. The remove path sends "0" as the background and posts an empty
 * URL, which listeners treat as clearing.
 */
package com.aldemex.msedu.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.im.model.FileUploadResponse;
import com.aldemex.msedu.im.model.IMApi;
import com.aldemex.msedu.im.model.IMResult;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.im.model.network.IMDefaultDisposableObserver;
import com.aldemex.msedu.model.bean.event.GroupBgChangeEvent;
import com.aldemex.msedu.model.http.RxUtil;
import com.aldemex.msedu.model.http.exception.BizException;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ChangeBgActivity extends BaseActivity {

    @BindView(R.id.btn_camera)
    Button mCameraBtn;
    @BindView(R.id.btn_album)
    Button mAlbumBtn;
    @BindView(R.id.btn_delete)
    Button mDelBtn;

    /**
     * Group id used by both the upload chain and the remove request; it is null if the starting
     * intent carried no "groupId" extra.
     */
    private String mGroupId;
    /**
     * Set inside the upload chain from the upload response and read later by the success callback,
     * so the event carries the URL of the file just uploaded.
     */
    private String mUrl;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_change_bg;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TitleBarWidget titleBarWidget = TitleBarWidget.injectActivity(this);
        titleBarWidget.setTitle(R.string.msedu_title_change_group_bg, getResources().getColor(R.color.color_0f1c33));
        titleBarWidget.setBackButton(R.drawable.icon_back);

        mGroupId = getIntent().getStringExtra("groupId");
        mDelBtn.setVisibility(View.GONE);
    }

    /**
     * One handler serves all three buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.btn_camera, R.id.btn_album, R.id.btn_delete})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_camera) {
            getImageFromCamera();
        } else if (v.getId() == R.id.btn_album) {
            getImageFromAlbum();
        } else if (v.getId() == R.id.btn_delete) {
            deleteBackground();
        }
    }

    /**
     * 打开相机拍照
     */
    private void getImageFromCamera() {
        // Uses the same CHOOSE_REQUEST code as the gallery picker, so onActivityResult handles a
        // photo taken here exactly like one picked from the album.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_Sina_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(false)
                .minimumCompressSize(1024)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 从相册获取图片
     */
    private void getImageFromAlbum() {
        // The minimum and maximum selection are both 1, so one image comes back, and
        // onActivityResult reads only the first entry.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_Sina_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(true)
                .glideOverride(160, 160)
                .minimumCompressSize(1024)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current IM user name is sent with both the upload and the set-background request.
        final String username = EMClient.getInstance().getCurrentUser();
        // A cancelled or failed pick sends no request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    LocalMedia localMedia = selectList.get(0);
                    String uploadFilePath;
                    // Picks the final file: cropped but uncompressed uses the crop path,
                    // uncompressed uses the original, and anything compressed uses the compressed
                    // path. For example, isCut true with isCompressed true falls through to the
                    // compressed path.
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        // 裁剪过
                        uploadFilePath = localMedia.getCutPath();
                    } else if (!localMedia.isCompressed() && !(localMedia.isCut() && localMedia.isCompressed())) {
                        // 原图
                        uploadFilePath = localMedia.getPath();
                    } else {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        uploadFilePath = localMedia.getCompressPath();
                    }

                    // 上传图片
                    File file = new File(uploadFilePath);
                    // The file is sent as a multipart form part named "data", under the file's own
                    // name.
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part part =
                            MultipartBody.Part.createFormData("data", file.getName(), requestFile);
                    final IMApi api = IMRetrofitService.getInstance().getApi();
                    // flatMap starts the background request only after the upload response
                    // arrives, and an error from either step reaches the same observer.
                    Observable<IMResult> ob = api.uploadFile(username, part)
                            .flatMap(new Function<FileUploadResponse, ObservableSource<IMResult>>() {
                                @Override
                                public ObservableSource<IMResult> apply(FileUploadResponse response) throws Exception {
                                    // A response without a file becomes a BizException with code
                                    // -1, which ends the chain before the background request.
                                    if (response.getFile() == null) {
                                        throw new BizException(-1, "上传图片失败");
                                    }
                                    mUrl = response.getFile().getUrl();
                                    // The background request body is a JSON object that holds only
                                    // the uploaded file's id, under the key "id".
                                    JsonObject obj = new JsonObject();
                                    obj.addProperty("id", response.getFile().getId());
                                    String content = new Gson().toJson(obj);
                                    // 创建RequestBody，用于封装请求RequestBody
                                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), content);
                                    return api.setGroupBackground(username, mGroupId, body);
                                }
                            });
                    // The subscription is registered through addDisposable, and errors fall back
                    // to the toasts of IMDefaultDisposableObserver.
                    addDisposable(ob.compose(RxUtil.rxSchedulerHelper())
                            .subscribeWith(new IMDefaultDisposableObserver<IMResult>(this) {
                                @Override
                                protected void onSuccess(IMResult data) throws Exception {
                                    ToastUtil.showShortToast(getString(R.string.msedu_change_group_bg_success));
                                    // ChatActivity subscribes to this event and loads the URL as
                                    // its background image.
                                    EventBus.getDefault().post(new GroupBgChangeEvent(mUrl));
                                }
                            }));
                    break;
            }
        }
    }

    /**
     * 移除背景图
     */
    private void deleteBackground() {
        // Sends "0" as the background and posts an empty URL in the event, so subscribers such as
        // ChatActivity clear the image instead of loading one.
        IMRetrofitService.getInstance().setGroupBackground(EMClient.getInstance().getCurrentUser(), mGroupId,
                "0",
                new IMDefaultDisposableObserver<IMResult>(this) {
                    @Override
                    protected void onSuccess(IMResult data) throws Exception {
                        ToastUtil.showShortToast(getString(R.string.msedu_change_group_bg_success));
                        EventBus.getDefault().post(new GroupBgChangeEvent(""));
                    }
                });
    }
}
