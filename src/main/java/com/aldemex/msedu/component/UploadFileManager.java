/*
 * Uploads files as multipart requests built by upload, one file per request, and reports through
 * listeners on the main thread. uploadFile sends one file and reports the first returned entry.
 * updateFiles sends the picked media one after another and folds all replies into a single
 * CommonBean. Each subscription joins the activity's disposables when the activity is a
 * BaseActivity, so leaving the page cancels the request; with any other Activity the upload runs
 * to its end. onStart is always called before any request is made.
 */
package com.aldemex.msedu.component;

import android.app.Activity;

import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.UploadFileBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.RxUtil;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.model.http.exception.BizException;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件上传（/api/user/FtpUpload，每次一个文件）；回调都在主线程。
 */
public class UploadFileManager {
    // 上传类型：不传时用 WebViewActivity 中 type 的默认值；H5 页面传它给出的 type
    private static final int DEFAULT_UPLOAD_TYPE = 1;

    public interface Listener {
        void onStart();

        /** @param key 上传文件的路径（file.getPath()） */
        void onSuccess(String key, UploadFileBean bean);

        void onError(String key, Throwable t);
    }

    public interface DualListener {
        void onStart();

        /** 所有文件的上传结果合并在一个 CommonBean 中 */
        void onSuccess(CommonBean<List<UploadFileBean>> response);

        void onError(String msg, Throwable t);
    }

    /**
     * Builds the form: fileName, user_id, company_id and UploadType become text parts taken from
     * SP and the argument, and the file bytes go under the part name data. The returned Retrofit
     * Observable sends nothing until it is subscribed.
     */
    private static Observable<CommonBean<List<UploadFileBean>>> upload(File file, int uploadType) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("fileName", BaseActivity.toRequestBody(file.getName()));
        params.put("user_id", BaseActivity.toRequestBody(SPUtil.getString("USER_ID")));
        params.put("company_id", BaseActivity.toRequestBody(SPUtil.getString("COMPANY_ID")));
        params.put("UploadType", BaseActivity.toRequestBody(String.valueOf(uploadType)));
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("data", file.getName(), fileBody);
        LogUtil.d("upload file:" + file.getPath());
        return RetrofitService.getInstance().getApi().upload(params, part);
    }

    /**
     * Only BaseActivity collects disposables. For other activities the subscription is dropped
     * here, and the upload cannot be cancelled through the page.
     */
    private static void track(Activity activity, Disposable disposable) {
        // 页面销毁时取消上传
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addDisposable(disposable);
        }
    }

    public static void uploadFile(Activity activity, File file, final Listener listener) {
        uploadFile(activity, file, DEFAULT_UPLOAD_TYPE, listener);
    }

    public static void uploadFile(Activity activity, File file, int uploadType, final Listener listener) {
        // The file path is the key passed back with every outcome, so callers can match replies
        // when several uploads run at once.
        final String key = file.getPath();
        listener.onStart();
        track(activity, upload(file, uploadType)
                .compose(RxUtil.<CommonBean<List<UploadFileBean>>>rxSchedulerHelper())
                .subscribeWith(new DefaultDisposableObserver<List<UploadFileBean>>(activity) {
                    @Override
                    protected void onSuccess(List<UploadFileBean> data) {
                        // A successful reply without entries is reported as an error under the
                        // same key. With several entries, only the first is passed on.
                        if (data == null || data.isEmpty()) {
                            listener.onError(key, new Exception("No file in the upload response."));
                            return;
                        }
                        listener.onSuccess(key, data.get(0));
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        super.onFailure(t, isNetWorkError);
                        listener.onError(key, t);
                    }

                    @Override
                    protected void onBusinessError(int code, String info) throws Exception {
                        super.onBusinessError(code, info);
                        listener.onError(key, new BizException(code, info));
                    }
                }));
    }

    /**
     * 依次上传所选的图片（压缩图优先，其次裁剪图，再次原图），遇到失败的响应即停止
     */
    public static void updateFiles(Activity activity, List<LocalMedia> medias, final int uploadType, final DualListener listener) {
        // Path choice: compressed beats cut, and cut beats original. For example, a media that is
        // both cut and compressed uploads its compressed path.
        List<File> files = new ArrayList<>();
        for (LocalMedia media : medias) {
            String path = media.getPath();
            if (media.isCut()) path = media.getCutPath();
            if (media.isCompressed()) path = media.getCompressPath();
            files.add(new File(path));
        }
        listener.onStart();
        // onStart has already fired, so an empty pick ends with onError and no request is made.
        if (files.isEmpty()) {
            listener.onError("No file to upload.", new Exception("No file to upload."));
            return;
        }
        // concatMap sends the files strictly one after another. takeUntil passes on the first
        // reply whose status is not 200 and then stops, so later files are never sent.
        track(activity, Observable.fromIterable(files)
                .concatMap(file -> upload(file, uploadType))
                .takeUntil(bean -> bean.getStatusCode() != 200)
                .reduce((all, next) -> {
                    if (next.getStatusCode() != 200) return next;
                    List<UploadFileBean> data = new ArrayList<>();
                    if (all.getData() != null) data.addAll(all.getData());
                    if (next.getData() != null) data.addAll(next.getData());
                    all.setData(data);
                    return all;
                })
                .toObservable()
                .compose(RxUtil.<CommonBean<List<UploadFileBean>>>rxSchedulerHelper())
                .subscribeWith(new DefaultDisposableObserver<List<UploadFileBean>>(activity) {
                    // The merged CommonBean, not just its list, goes to the listener; the
                    // list-only overload below does nothing.
                    @Override
                    protected void onSuccess(CommonBean<List<UploadFileBean>> value) {
                        listener.onSuccess(value);
                    }

                    @Override
                    protected void onSuccess(List<UploadFileBean> data) {
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        super.onFailure(t, isNetWorkError);
                        // The exception's message, which may be null, is passed as msg.
                        listener.onError(t.getMessage(), t);
                    }

                    @Override
                    protected void onBusinessError(int code, String info) throws Exception {
                        super.onBusinessError(code, info);
                        listener.onError(info, new BizException(code, info));
                    }
                }));
    }
}
