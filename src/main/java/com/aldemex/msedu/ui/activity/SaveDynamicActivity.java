/*
 * Composes and publishes a feed post that is plain text, images or a video with text, or a shared
 * web link. init reads the post type and any prefilled text or media from the launching Intent,
 * then sets up the text editor, the media grid or the link preview to match. For text posts, a
 * clipboard listener can turn the post into a link post. submit routes on mDynamicType: text and
 * link posts are sent directly, image posts upload every file and then send the joined IDs, and
 * video posts upload the video and then its first frame before sending. The audience is chosen in
 * ShareToActivity under request code 9, and a successful send posts an update event and closes the
 * screen.
 */
package com.aldemex.msedu.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.DynamicHelper;
import com.aldemex.msedu.component.UploadFileManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.ShareToUser;
import com.aldemex.msedu.model.bean.UploadFileBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.ui.adapter.FullyGridLayoutManager;
import com.aldemex.msedu.ui.adapter.GridImageAdapter;
import com.aldemex.msedu.ui.fragment.main.FriendCircleFragment;
import com.aldemex.msedu.ui.widget.CameraPopWindow;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SaveDynamicActivity extends BaseActivity {
    /**
     * Intent extra key holding one of the TYPE_DYNAMIC_* values; when it is absent, init uses
     * TYPE_DYNAMIC_IMAGE.
     */
    public static final String TYPE_DYNAMIC = "type_dynamic";
    /**
     * 纯文本
     */
    public final static int TYPE_DYNAMIC_TEXT = 1;
    /**
     * 图片、文本
     */
    public final static int TYPE_DYNAMIC_IMAGE = 2;
    /**
     * 视频、文本
     */
    public final static int TYPE_DYNAMIC_VIDEO = 3;
    /**
     * 网页
     */
    public final static int TYPE_DYNAMIC_WEB = 4;

    /**
     * Used both as the editor's length filter and as the second argument of the live count string,
     * so the count shown can never pass it.
     */
    public final static int WORD_MAX = 500;

    /**
     * Set only when a text post registers the clipboard listener and null otherwise, which is why
     * unregisterClipEvent checks it first.
     */
    private ClipboardManager mClipboardManager;
    @BindView(R.id.et_text)
    EditText mEditText;
    @BindView(R.id.tv_text_count)
    TextView mTextCountView;
    @BindView(R.id.rv_dynamic_files)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_users)
    TextView mCanSeeUsersView;
    @BindView(R.id.btn_confirm)
    Button mSubmitBtn;
    @BindView(R.id.rl_share_to)
    RelativeLayout mShareToView;
    @BindView(R.id.fl_web_container)
    ViewGroup mWebContainer;
    @BindView(R.id.iv_web_logo)
    ImageView mWebLogoView;
    @BindView(R.id.tv_web_title)
    TextView mWebTitleView;

    /**
     * Media picked for an image or video post. The grid adapter is handed this list, and a picker
     * result replaces it with a new list that is handed to the adapter again. uploadFiles and
     * uploadVideoFiles read it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds the video's first-frame image; uploadVideoFiles uses only its first entry.
     */
    private List<LocalMedia> selectVideoFirstFrameList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Users chosen in ShareToActivity. onActivityResult replaces it with whatever the result
     * carries, so saveDynamic checks it for null before turning it into JSON.
     */
    private ArrayList<ShareToUser> mShareToUsers = new ArrayList<>();
    private int mShareToType = ShareToActivity.TYPE_PUBLIC;
    /**
     * The cap handed to the adapter. It drops to MAX_VIDEO_SIZE for video posts and goes back to
     * MAX_IMAGE_SIZE when the video is removed.
     */
    private int maxSelectNum = 9; // 上传图片的最大数量
    private static final int MAX_IMAGE_SIZE = 9; // 上传图片的最大数量
    private static final int MAX_VIDEO_SIZE = 1; // 上传视频的最大数量
    /**
     * Number of image uploads that have succeeded in the current submission. uploadFiles resets it
     * to 0, and the post is sent when it equals selectList.size().
     */
    private int mCount = 0;
    /**
     * Changes after init: a link that fails to parse makes it TEXT, a copied http(s) link makes it
     * WEB, and removing the video makes it IMAGE. submit and saveDynamic read the value current at
     * that moment.
     */
    private int mDynamicType; // 动态类型
    private String mWebUrl;
    private String mWebTitle;
    private String mWebLogo;
    /**
     * Each upload path is put with a null value before its upload starts. A later put under the
     * same key keeps that key's position, so the joined IDs follow selection order rather than the
     * order in which uploads finish.
     */
    private LinkedHashMap<String, String> uploadResultMap;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_save_dynamic;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int textColor = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_save_dynamic_title, textColor)
                .setBackButton(R.drawable.icon_back);
        // The length filter also truncates pasted text, so the editor never holds more than
        // WORD_MAX characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(WORD_MAX)});
        mEditText.setHint(R.string.msedu_save_dynamic_hint);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters, not words: "hello" gives 5.
                int wordCount = s.length();
                mTextCountView.setText(getString(R.string.msedu_save_dynamic_text_count, wordCount, WORD_MAX));
                // A link post's button is enabled by a successful link preview instead, so empty
                // text must not disable it there.
                if (mDynamicType != TYPE_DYNAMIC_WEB) {
                    if (wordCount > 0) {
                        mSubmitBtn.setEnabled(true);
                    } else {
                        mSubmitBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs before mDynamicType is read. It depends only on mShareToType, which starts as
        // TYPE_PUBLIC, so the public label is shown at first.
        setShareToInfo();
        mDynamicType = getIntent().getIntExtra(TYPE_DYNAMIC, TYPE_DYNAMIC_IMAGE);
        if (mDynamicType == TYPE_DYNAMIC_TEXT) {
            mRecyclerView.setVisibility(View.GONE);
            // Text shared into the app fills the editor, and through the text watcher that also
            // enables the submit button.
            String stringExtra = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(stringExtra)) {
                mEditText.setText(stringExtra);
            }
            // Registering also checks the current clipboard at once, so a link copied before this
            // screen opened turns the post into a link post.
            registerClipEvent();
        } else if (mDynamicType == TYPE_DYNAMIC_WEB) {
            mRecyclerView.setVisibility(View.GONE);
            String webUrl = getIntent().getStringExtra("web.url");
            // If the link cannot be parsed, the callback falls back to a text post that contains
            // the URL.
            analyzeShareUrl(webUrl);
        } else {
            if (mDynamicType == TYPE_DYNAMIC_VIDEO) {
                // 视频
                maxSelectNum = MAX_VIDEO_SIZE;
            }

            // Either list may be missing from the Intent, so a null is replaced with an empty list
            // before the adapter and the upload methods use it.
            selectList = getIntent().getParcelableArrayListExtra("selectList");
            selectVideoFirstFrameList = getIntent().getParcelableArrayListExtra("selectVideoFirstFrameList");
            if (selectList == null) {
                selectList = new ArrayList<>();
            }
            if (selectVideoFirstFrameList == null) {
                selectVideoFirstFrameList = new ArrayList<>();
            }
            // Three-column vertical grid of the selected media.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            adapter = new GridImageAdapter(this, onAddPicClickListener);
            adapter.setList(selectList);
            adapter.setSelectMax(maxSelectNum);
            mRecyclerView.setAdapter(adapter);

            getResources().getDimensionPixelOffset(R.dimen.dp_10);
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position, View v) {
                    // Ignores clicks while nothing is selected, so get(position) is only reached
                    // with a non-empty list.
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(position);
                        // The case value picks the preview. TYPE_IMAGE previews the whole list
                        // from this position, TYPE_VIDEO plays the video path, and TYPE_AUDIO plays
                        // the audio path. Any other value does nothing.
                        int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (mimeType) {
                            case PictureConfig.TYPE_IMAGE:
                                PictureSelector.create(SaveDynamicActivity.this)
                                        .themeStyle(R.style.picture_Sina_style)
                                        .openExternalPreview(position, selectList);
                                break;
                            case PictureConfig.TYPE_VIDEO:
                                PictureSelector.create(SaveDynamicActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case PictureConfig.TYPE_AUDIO:
                                PictureSelector.create(SaveDynamicActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            });
            // For a video post this switches the post back to an image post with the nine-item
            // cap, so images can be picked in place of the removed video.
            adapter.setOnEmptySelectedListener(new GridImageAdapter.OnEmptySelectedListener() {
                @Override
                public void onEmpty() {
                    if (mDynamicType == TYPE_DYNAMIC_VIDEO) { // 视频被删除清空了
                        mDynamicType = TYPE_DYNAMIC_IMAGE;
                        maxSelectNum = MAX_IMAGE_SIZE;
                        adapter.setSelectMax(maxSelectNum);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the clipboard listener so it stops calling into this activity; for post types
        // that never registered it, nothing happens.
        unregisterClipEvent();
    }

    /**
     * Asks DynamicHelper for the link's title and logo. On success it shows the preview card,
     * keeps the URL, title and logo for saveDynamic and enables submit. On failure the post
     * becomes a text post with the URL as its text, which the text watcher then uses to enable
     * submit.
     */
    private void analyzeShareUrl(final String url) {
        DynamicHelper dynamicHelper = new DynamicHelper();
        dynamicHelper.analyzeShareUrl(this, url, new DynamicHelper.AnalyzeShareUrlCallBack() {
            @Override
            public void success(String title, String logo) {
                mWebContainer.setVisibility(View.VISIBLE);
                mWebLogo = logo;
                mWebTitle = title;
                mWebUrl = url;

                LoadImageUtil.loadImageView(SaveDynamicActivity.this, mWebLogo, mWebLogoView, R.drawable.web_link);
                mWebTitleView.setText(mWebTitle);
                mSubmitBtn.setEnabled(true);
            }

            @Override
            public void failure() {
                mDynamicType = TYPE_DYNAMIC_TEXT;
                mEditText.setText(url);
            }
        });
    }

    private void registerClipEvent() {
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (mClipboardManager != null) {
            mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
            // Calling the listener once by hand handles the clip already present when the screen
            // opens, not only later changes.
            mOnPrimaryClipChangedListener.onPrimaryClipChanged();
        }
    }

    private void unregisterClipEvent() {
        if (mClipboardManager != null) {
            mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        }
    }

    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            LogUtil.d("onPrimaryClipChanged");
            // 剪贴板的改变需要清空多余的剪贴板数据
            ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return;
            }
            ClipData data = mClipboardManager.getPrimaryClip();
            CharSequence copyContent = data.getItemAt(0).getText();
            if (TextUtils.isEmpty(copyContent)) {
                return;
            }
            // 只有剪贴板中的内容不为空的时候才自动分享|如果剪贴板中的内容是http或者https时才进行自动分享，反之不用分享
            String content = copyContent.toString();
            boolean isShare = content.startsWith("http://") || content.startsWith("https://");
            if (isShare) {
                mDynamicType = TYPE_DYNAMIC_WEB;
                mRecyclerView.setVisibility(View.GONE);
                analyzeShareUrl(content);
            }

            // 重置剪贴板的内容，防止重复进入
            mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    };

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The popup receives the current selectList so it knows what has already been chosen.
            new CameraPopWindow(SaveDynamicActivity.this, selectList).show();
        }
    };

    @OnClick(R.id.btn_confirm)
    public void submit() {
        // A link post may be sent with empty text. Every other type needs at least one character,
        // the same rule the text watcher uses for the button.
        if (mDynamicType != TYPE_DYNAMIC_WEB) {
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                return;
            }
        }
        // Image and video posts upload their files first and post from the upload callbacks (an
        // image post with no files is sent directly). Text and web posts are sent directly with no files.
        switch (mDynamicType) {
            case TYPE_DYNAMIC_TEXT:
            case TYPE_DYNAMIC_WEB:
                saveDynamic(null);
                break;
            case TYPE_DYNAMIC_IMAGE:
                uploadFiles();
                break;
            case TYPE_DYNAMIC_VIDEO:
                uploadVideoFiles();
                break;
        }

        mRecyclerView.isShown();
    }

    /**
     * Maps mShareToType to the label under the share-to row.
     */
    private void setShareToInfo() {
        String shareToInfo = "";
        // Selected users also show their count. Any other value shows an empty string.
        if (mShareToType == ShareToActivity.TYPE_PUBLIC) {
            shareToInfo = getString(R.string.msedu_share_to_public);
        } else if (mShareToType == ShareToActivity.TYPE_SELECTED) {
            shareToInfo = getString(R.string.msedu_share_to_select_users, mShareToUsers.size());
        } else if (mShareToType == ShareToActivity.TYPE_PRIVATE) {
            shareToInfo = getString(R.string.msedu_share_to_private);
        }
        mCanSeeUsersView.setText(shareToInfo);
    }

    @OnClick(R.id.rl_share_to)
    public void shareTo() {
        // Sends the current choice so ShareToActivity opens with it. Request code 9 is the one
        // onActivityResult matches.
        Intent intent = new Intent(this, ShareToActivity.class);
        intent.putExtra("type", mShareToType);
        intent.putExtra("select_user_list", mShareToUsers);
        startActivityForResult(intent, 9);
    }

    /**
     * Sends text, link and image posts. filesId is a comma-joined list of FILE_IDs, or null, which
     * is sent as an empty string. On success it posts UpdateDynamicMessage on EventBus and
     * finishes; on errors it only hides the HUD after the base handling, so the screen stays open.
     */
    private void saveDynamic(String filesId) {
        String publishUsers = "";
        // publish_users is the Gson JSON of the selected list when "selected users" is chosen, else
        // an empty string; issecret is "1" for a private post.
        if (mShareToUsers != null && mShareToUsers.size() > 0) {
            Gson gson = new Gson();
            publishUsers = gson.toJson(mShareToUsers);
        }
        // The current user's company, id and name, from AppUtil.
        String companyId = AppUtil.getCompanyId();
        String userId = AppUtil.getUserId();
        String userName = AppUtil.getUserName();

        Map<String, String> parmas = new HashMap<>();
        // msg_type SHARE carries the link's url, title and image. Every other type, including
        // image posts, sends COMMON, with any files passed in files_id.
        if (mDynamicType == TYPE_DYNAMIC_WEB) {
            parmas.put("msg_type", String.valueOf(Constants.DynamicMessageType.SHARE));
            parmas.put("msg_url", mWebUrl);
            parmas.put("msg_title", mWebTitle);
            parmas.put("msg_image", mWebLogo);
        } else {
            parmas.put("msg_type", String.valueOf(Constants.DynamicMessageType.COMMON));
        }
        parmas.put("msg_content", mEditText.getText().toString());
        parmas.put("publish_user", userName);
        parmas.put("publish_users", mShareToType == ShareToActivity.TYPE_SELECTED ? publishUsers : "");
        parmas.put("company_id", companyId);
        parmas.put("user_id", userId);
        parmas.put("issecret", mShareToType == ShareToActivity.TYPE_PRIVATE ? "1" : "0");
        parmas.put("files_id", filesId == null ? "" : filesId);
        // Upload callbacks may already have shown the HUD; it stays up until this request succeeds
        // or fails.
        mProgressHUD.showWithStatus(getString(R.string.msedu_loading_status));
        addDisposable(RetrofitService.getInstance().saveDynamic(parmas, new DefaultDisposableObserver<String>(this) {
            @Override
            public void onSuccess(String response) {
                mProgressHUD.dismiss();
                EventBus.getDefault().post(new FriendCircleFragment.UpdateDynamicMessage());
                SaveDynamicActivity.this.finish();
            }

            @Override
            protected void onBusinessError(int businessCode, String message) throws Exception {
                super.onBusinessError(businessCode, message);
                mProgressHUD.dismiss();
            }

            @Override
            protected void onFailure(Throwable e, boolean netConnected) throws Exception {
                super.onFailure(e, netConnected);
                mProgressHUD.dismiss();
            }
        }));
    }

    /**
     * Builds the same audience and content fields as saveDynamic, but without msg_type or link
     * fields and with first_frame_file_id added. It sends them through the separate
     * saveDynamicVideo request and handles the result the same way.
     */
    private void saveDynamicVideo(String filesId, String firstFrameFileId) {
        String publishUsers = "";
        if (mShareToUsers != null && mShareToUsers.size() > 0) {
            Gson gson = new Gson();
            publishUsers = gson.toJson(mShareToUsers);
        }

        String companyId = AppUtil.getCompanyId();
        String userId = AppUtil.getUserId();
        String userName = AppUtil.getUserName();

        Map<String, String> parmas = new HashMap<>();
        parmas.put("msg_content", mEditText.getText().toString());
        parmas.put("publish_user", userName);
        parmas.put("publish_users", mShareToType == ShareToActivity.TYPE_SELECTED ? publishUsers : "");
        parmas.put("company_id", companyId);
        parmas.put("user_id", userId);
        parmas.put("issecret", mShareToType == ShareToActivity.TYPE_PRIVATE ? "1" : "0");
        parmas.put("files_id", filesId == null ? "" : filesId);
        parmas.put("first_frame_file_id", firstFrameFileId == null ? "" : firstFrameFileId);
        mProgressHUD.showWithStatus(getString(R.string.msedu_loading_status));
        addDisposable(RetrofitService.getInstance().saveDynamicVideo(parmas, new DefaultDisposableObserver<String>(this) {
            @Override
            public void onSuccess(String response) {
                mProgressHUD.dismiss();
                EventBus.getDefault().post(new FriendCircleFragment.UpdateDynamicMessage());
                SaveDynamicActivity.this.finish();
            }

            @Override
            protected void onBusinessError(int businessCode, String message) throws Exception {
                super.onBusinessError(businessCode, message);
                mProgressHUD.dismiss();
            }

            @Override
            protected void onFailure(Throwable e, boolean netConnected) throws Exception {
                super.onFailure(e, netConnected);
                mProgressHUD.dismiss();
            }
        }));
    }

    /**
     * An empty selection is posted at once with no files. Otherwise one upload is started per
     * item, each success is counted in mCount, and the IDs are joined when the count reaches the
     * list size; IDs 11, 12 and 13 give "11,12,13".
     */
    private void uploadFiles() {
        if (selectList.isEmpty()) {
            saveDynamic(null);
            return;
        }
        uploadResultMap = new LinkedHashMap<>();
        mCount = 0;
        for (LocalMedia media : selectList) {
            String path;
            // Path priority: compressed beats cropped, and cropped beats the original. Media that
            // is both cropped and compressed uploads the compressed file.
            if (media.isCut()) {
                path = media.getCutPath();
            } else {
                path = media.getPath();
            }
            if (media.isCompressed()) {
                path = media.getCompressPath();
            }
            uploadResultMap.put(path, null);
            UploadFileManager.uploadFile(SaveDynamicActivity.this, new File(path), new UploadFileManager.Listener() {
                @Override
                public void onStart() {
                    mProgressHUD.showWithStatus(getString(R.string.msedu_loading_status));
                }

                @Override
                public void onSuccess(String key, UploadFileBean bean) {
                    uploadResultMap.put(key, bean.getFILE_ID());
                    mCount += 1;
                    // Only the success that completes the set sends the post. A failed upload
                    // never counts, so after an error nothing is posted.
                    if (mCount == selectList.size()) {
                        String uploadFilesId = TextUtils.join(",", uploadResultMap.values());
                        saveDynamic(uploadFilesId);
                    }
                }

                @Override
                public void onError(String key, Throwable e) {
                    // Only hides the HUD; the post is not sent.
                    mProgressHUD.dismiss();
                }
            });
        }
    }

    /**
     * The uploads run in a chain: the video first, then, only after it succeeds, the first-frame
     * image. Both FILE_IDs go to saveDynamicVideo, and an error at either step hides the HUD and
     * stops the chain.
     */
    private void uploadVideoFiles() {
        // Only the first entry of each list is used, which matches the MAX_VIDEO_SIZE cap of one.
        final LocalMedia media = selectList.get(0);
        final LocalMedia firstFrameMedia = selectVideoFirstFrameList.get(0);
        if (media == null || firstFrameMedia == null) {
            return;
        }
        UploadFileManager.uploadFile(SaveDynamicActivity.this, new File(media.getPath()), new UploadFileManager.Listener() {
            @Override
            public void onStart() {
                mProgressHUD.showWithStatus(getString(R.string.msedu_loading_status));
            }

            @Override
            public void onSuccess(String key, final UploadFileBean bean) {
                // The HUD is hidden between the two uploads; the second upload's onStart shows it
                // again.
                mProgressHUD.dismiss();
                UploadFileManager.uploadFile(SaveDynamicActivity.this, new File(firstFrameMedia.getPath()), new UploadFileManager.Listener() {
                    @Override
                    public void onStart() {
                        mProgressHUD.showWithStatus(getString(R.string.msedu_loading_status));
                    }

                    @Override
                    public void onSuccess(String key, UploadFileBean b) {
                        // bean is the video's upload result from the outer callback, and b is the
                        // first frame's.
                        saveDynamicVideo(bean.getFILE_ID(), b.getFILE_ID());
                    }

                    @Override
                    public void onError(String key, Throwable e) {
                        mProgressHUD.dismiss();
                    }
                });
            }

            @Override
            public void onError(String key, Throwable e) {
                mProgressHUD.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the selection and the audience unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 9:
                    // When the type is absent it falls back to TYPE_PUBLIC.
                    mShareToType = data.getIntExtra("type", ShareToActivity.TYPE_PUBLIC);
                    // The list comes back as a Serializable extra and is cast to the ArrayList
                    // type the field holds.
                    mShareToUsers = (ArrayList<ShareToUser>) data.getSerializableExtra("select_user_list");
                    setShareToInfo();
                    break;
            }
        }
    }

}
