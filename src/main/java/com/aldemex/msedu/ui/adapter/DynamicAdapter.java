/*
 * Backs a RecyclerView of posts with a thread-safe list that is filled through IDataAdapter's
 * notifyDataChanged. Each post's author, text, shared link card, photo grid, likes and replies are
 * bound into a DynamicViewHolder. Row clicks go to the holder's onClick, which finds the post by
 * adapter position and then opens a page, a profile or a media preview, or asks the server to
 * like, reply to or delete the post. Server answers find the post again by msg id, update it in
 * the list and redraw its row. updateLoadedData polls the server for the current user's own posts
 * until stopUpdateLoadedData disposes the poll.
 */
package com.aldemex.msedu.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.shizhefei.mvc.IDataAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.im.ui.UserProfileActivity;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.DynamicListResponse.Dynamic;
import com.aldemex.msedu.model.bean.FileBean;
import com.aldemex.msedu.model.bean.LikeBean;
import com.aldemex.msedu.model.bean.ReplyBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.RxUtil;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.model.http.exception.BizException;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.widget.CollapsibleTextView;
import com.aldemex.msedu.ui.widget.DeleteReplyPopWindow;
import com.aldemex.msedu.ui.widget.ReplyPopWindow;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.GlideLoadUtils;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicViewHolder> implements IDataAdapter<List<Dynamic>> {

    /**
     * Seconds between polls in updateLoadedData. The first poll comes 1 second after the start,
     * and one follows every 3 seconds after that.
     */
    private static final int UPDATE_LOADED_DATA_INTERVAL = 3;
    /**
     * CopyOnWriteArrayList lets the polling function iterate a snapshot on the timer's thread
     * while the UI thread adds, clears or removes posts, without a
     * ConcurrentModificationException.
     */
    private List<Dynamic> mDynamicList = new CopyOnWriteArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private BaseActivity mActivity;
    /**
     * Handle of the running poll. It is kept so that a new start or stopUpdateLoadedData can
     * dispose the old poll.
     */
    private Disposable mUpdateDisposable;
    /**
     * Holds the like list of whichever row was bound or liked last, not one list per row.
     * It is passed to updateLikeViews when a row is bound.
     */
    private List<LikeBean> mLikeBeanList = new ArrayList<>();
    /**
     * The reply popup opened most recently from any row. Each reply action replaces it.
     */
    private ReplyPopWindow mReplyPopWindow;

    /**
     * The context must be a BaseActivity, because loading indicators, disposables and popups all
     * go through the cast reference. Any other Context fails here with ClassCastException.
     */
    public  DynamicAdapter(Context context) {
        mContext = context;
        mActivity = (BaseActivity) context;
        mInflater  = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so that the layout params resolve.
        View view = mInflater.inflate(R.layout.item_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicViewHolder holder, int position) {
        Dynamic dynamic = mDynamicList.get(position);
        holder.mUserName.setText(dynamic.getPublishUser());
        GlideLoadUtils.getInstance().glideLoad(mContext, dynamic.getUserImage(), holder.mUserIcon, R.drawable.logo_default_circle);
        String msg = dynamic.getMsgContent();
        // A null or empty message hides the text view. A non-empty one makes it visible again,
        // since a recycled row may have hidden it.
        if (TextUtils.isEmpty(msg)) {
            holder.mMsgView.setVisibility(View.GONE);
        }else {
            holder.mMsgView.setVisibility(View.VISIBLE);
            holder.mMsgView.setText(msg);
        }

        // Only msgType SHARE shows the link card with its title and image. Every other type hides
        // the card, so recycled rows never keep a stale one.
        if (dynamic.getMsgType() == Constants.DynamicMessageType.SHARE) {
            holder.mWebContainer.setVisibility(View.VISIBLE);
            holder.mWebTitleView.setText(dynamic.getMsgTitle());
            LoadImageUtil.loadImageView(mContext, dynamic.getMsgImage(), holder.mWebLogoView, R.drawable.web_link);
        }else {
            holder.mWebContainer.setVisibility(View.GONE);
        }
        // Parses the server time with the pattern yyyy/MM/dd HH:mm:ss and shows it as month and
        // day plus hour and minute, without the year or seconds.
        String createdTime = TimeUtil.formatTime(dynamic.getCreatedTime(),  "yyyy/MM/dd HH:mm:ss", "MM月dd日 HH:mm");
        holder.mCreatedTime.setText(createdTime);

        // This must be set before the two update calls below. updateLikeViews is passed it for
        // this row.
        mLikeBeanList = dynamic.getLike();
        // An isSelf value of 1 marks the current user's post. Only then is the delete button
        // shown, and every bind sets the button's visibility again for recycled rows.
        if (dynamic.getIsSelf() == 1) {
            holder.mDelBtn.setVisibility(View.VISIBLE);
        }else {
            holder.mDelBtn.setVisibility(View.GONE);
        }

        // Both updates set mDivider, and updateReplyViews runs last and always decides it. The
        // result is that the divider shows only when the post has both likes and replies.
        holder.updateLikeViews(mLikeBeanList);
        holder.updateReplyViews(dynamic.getReply());

        // A null or empty file list hides the grid. Otherwise each bind sets a new 3-column layout
        // manager and photo adapter, so a recycled row never shows another post's files.
        if (dynamic.getFiles() != null && dynamic.getFiles().size() != 0) {
            holder.mRecyclerView.setVisibility(View.VISIBLE);
            FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
            holder.mRecyclerView.setLayoutManager(manager);
            DynamicPhotoAdapter dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, dynamic.getFiles());
            holder.mRecyclerView.setAdapter(dynamicPhotoAdapter);
            // The listener holds this Dynamic, not a position, so a tap always previews this
            // post's files.
            dynamicPhotoAdapter.setOnItemClickListener(new DynamicPhotoItemClickListener(dynamic));
        }else {
            holder.mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDynamicList.size();
    }

    @Override
    public void notifyDataChanged(List<Dynamic> datas, boolean isRefresh) {
        // A refresh drops the old posts first. Without a refresh the new page is appended after
        // them. In both cases the whole list is redrawn.
        if (isRefresh) {
            mDynamicList.clear();
        }
        mDynamicList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<Dynamic> getData() {
        // Returns the live backing list, not a copy, so changes made by the caller show up in the
        // adapter.
        return mDynamicList;
    }

    @Override
    public boolean isEmpty() {
        return mDynamicList.isEmpty();
    }

    public void updateLoadedData() {
        // The earlier poll is disposed first, so at most one runs. Calling this again restarts
        // polling instead of adding a second timer.
        stopUpdateLoadedData();
        // Each timer tick becomes one batch query through flatMap.
        mUpdateDisposable = Observable.interval(1, UPDATE_LOADED_DATA_INTERVAL, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<CommonBean<List<Dynamic>>>>() {
                    @Override
                    public ObservableSource<CommonBean<List<Dynamic>>> apply(Long aLong) throws Exception {
                        String userId = AppUtil.getUserId();
                        List<String> dynamicIdList = new ArrayList<>();
                        for ( Dynamic dynamic : mDynamicList) {
                            // Only the current user's own posts that have a msg id are polled. For
                            // example, three posts of which two are own and have ids give an
                            // idList of those two ids joined by a comma.
                            if (dynamic.getMsgId() != null && dynamic.getIsSelf() == 1) {
                                dynamicIdList.add(dynamic.getMsgId());
                            }
                        }
                        // With no own posts the tick emits an error. An error inside flatMap ends
                        // the whole stream, so polling stops and the empty onError below receives
                        // it.
                        if (dynamicIdList.isEmpty()) {
                            return Observable.error(new BizException(-1, "No dynamic post by myself"));
                        }
                        String idList = TextUtils.join(",", dynamicIdList);
                        return RetrofitService.getInstance().getApi().queryBatchDynamicInfo(userId, idList);
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new DefaultDisposableObserver<List<Dynamic>>(mContext) {
                    @Override
                    protected void onSuccess(List<Dynamic> list) throws Exception {
                        // Indexing the answer by msg id lets each shown post find its fresh copy
                        // with one lookup. Posts that are missing from the answer stay as they
                        // are.
                        Map<String, Dynamic> dynamicMap = new HashMap<>();
                        for (Dynamic dynamic : list){
                            dynamicMap.put(dynamic.getMsgId(), dynamic);
                        }
                        for (int i = 0; i < mDynamicList.size(); i++) {
                            Dynamic dynamic = mDynamicList.get(i);
                            if (dynamicMap.containsKey(dynamic.getMsgId())) {
                                Dynamic dynamic2 = dynamicMap.get(dynamic.getMsgId());

                                // Likes and replies are compared without regard to order. Only
                                // when either list differs are both copied into the shown post and
                                // its row redrawn, so unchanged rows are not rebound on every
                                // poll.
                                boolean isLikeListEquals = compareList(dynamic.getLike(), dynamic2.getLike());
                                boolean isReplyListEquals = compareList(dynamic.getReply(), dynamic2.getReply());
                                if (!isLikeListEquals || !isReplyListEquals) {
                                    dynamic.setLike(dynamic2.getLike());
                                    dynamic.setReply(dynamic2.getReply());
                                    notifyItemChanged(i);
                                }
                            }
                        }

                    }

                    // Business errors are ignored here.
                    @Override
                    protected void onBusinessError(int code, String msg) throws Exception {

                    }

                    // This override receives every stream error, including the no-own-posts error,
                    // and does nothing. Polling then stays stopped until updateLoadedData is
                    // called again.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Two lists count as equal when both are null, when they are the same object, or when they
     * have the same size and each element of either list is contained in the other. For example,
     * [a, b] and [b, a] are equal, while null and an empty list are not.
     */
    private <T> boolean compareList(List<T> list1, List<T> list2) {
        if (list1 == null && list2 == null){
            return true;
        }
        if (list1 == list2) {
            return true;
        }
        if (list1 != null && list2 != null){
            if (list1.size() != list2.size()) {
                return false;
            }
        }else {
            return false;
        }


        // Containment is checked in both directions. The size check above has already returned
        // false for lists of different length.
        for (T like : list1) {
            if (!list2.contains(like)) {
                return false;
            }
        }

        for (T like : list2) {
            if (!list1.contains(like)) {
                return false;
            }
        }

        return true;
    }

    public void stopUpdateLoadedData() {
        // Does nothing when no poll was ever started or the last one has already ended.
        if (mUpdateDisposable != null && !mUpdateDisposable.isDisposed()) {
            mUpdateDisposable.dispose();
        }
    }



    /**
     * Click code looks up its Dynamic by getAdapterPosition at call time rather than capturing it
     * at bind. Like and reply answers look it up by its msg id.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_user_icon)
        ImageView mUserIcon;
        @BindView(R.id.tv_user_name)
        TextView mUserName;
        @BindView(R.id.tv_created_time)
        TextView mCreatedTime;
        @BindView(R.id.tv_dynamic_msg)
        CollapsibleTextView mMsgView;
        @BindView(R.id.fl_web_container)
        ViewGroup mWebContainer;
        @BindView(R.id.iv_web_logo)
        ImageView mWebLogoView;
        @BindView(R.id.tv_web_title)
        TextView mWebTitleView;
        @BindView(R.id.rv_dynamic_files)
        RecyclerView mRecyclerView;
        @BindView(R.id.tv_like)
        TextView mLikeBtn;
        @BindView(R.id.tv_reply)
        TextView mReplyBtn;
        @BindView(R.id.btn_delete)
        TextView mDelBtn;
        @BindView(R.id.tv_like_users)
        TextView mLikeUsers;
        @BindView(R.id.lv_reply)
        ListView mReplyListView;
        @BindView(R.id.like_reply_container)
        ViewGroup mLikeReplyContainer;
        @BindView(R.id.like_container)
        ViewGroup mLikeContainer;
        @BindView(R.id.reply_container)
        ViewGroup mReplyContainer;
        @BindView(R.id.v_divider)
        View mDivider;
        /**
         * Set only by updateReplyViews when a post has replies. It is read by updateLikeViews and
         * by the delete-reply callback.
         */
        private ReplyAdapter mReplyAdapter;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields and attaches the @OnClick listeners through this holder's
            // binding class.
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.tv_like, R.id.tv_reply, R.id.btn_delete, R.id.fl_web_container, R.id.iv_user_icon})
        public void onClick(View view) {
            // The position is read at click time, so a row that moved after binding still finds
            // its own post. NO_POSITION means the row is being removed or is not laid out yet, and
            // the click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Dynamic dynamic = mDynamicList.get(position);
            switch (view.getId()){
                case R.id.tv_like:
                    doLike(dynamic.getMsgId());
                    break;
                case R.id.tv_reply:
                    doReply(dynamic.getMsgId());
                    break;
                case R.id.btn_delete:
                    doDelete(dynamic.getMsgId());
                    break;
                case R.id.fl_web_container:
                    String pageUrl = dynamic.getMsgUrl();
                    // A msg url without an http or https scheme is treated as a path on a fixed
                    // site and gets that site's prefix. A full url is opened as it is.
                    if (!pageUrl.startsWith("http://") && !pageUrl.startsWith("https://")) {
                        pageUrl = "http://advbs.example/" + pageUrl;
                    }
                    // WebViewActivity receives the url under page_url and zoom enabled under
                    // support_zoom.
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                            .putExtra("page_url", pageUrl).putExtra("support_zoom", true));
                    break;
                case R.id.iv_user_icon:
                    // The profile screen is opened with the post creator's id, not with the
                    // publish-user name shown in the row.
                    Intent intent = new Intent(mContext, UserProfileActivity.class);
                    intent.putExtra("user_id", dynamic.getCreatedBy());
                    mContext.startActivity(intent);
            }
        }

        /**
         * Each of the three callbacks hides the loading shown here. The returned list replaces the
         * displayed likes and the post's own, and null is treated as no likes.
         */
        private void doLike(final String msgId) {
            String uesrId = AppUtil.getUserId();
            mActivity.showLoading();
            mActivity.addDisposable(RetrofitService.getInstance().doLike(uesrId, msgId, new DefaultDisposableObserver<List<LikeBean>>(mContext) {
                @Override
                protected void onSuccess(List<LikeBean> list) throws Exception {
                    mActivity.hideLoading();
                    mLikeBeanList = list;
                    if (mLikeBeanList == null) {
                        mLikeBeanList = new ArrayList<>();
                    }
                    // The post is found again by msg id, since the row may have moved during the
                    // request. An index of -1 means the post is gone, and nothing is redrawn.
                    int index = mDynamicList.indexOf(new Dynamic(msgId));
                    if (index != -1) {
                        mDynamicList.get(index).setLike(mLikeBeanList);
                        notifyItemChanged(index);
                    }
                }

                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                    super.onFailure(e, isNetWorkError);
                    mActivity.hideLoading();
                }

                @Override
                protected void onBusinessError(int errorCode, String msg) throws Exception {
                    super.onBusinessError(errorCode, msg);
                    mActivity.hideLoading();
                }
            }));

        }

        private void doReply(String msgId) {
            // Empty reply id and name open the popup as a reply to the post itself. The item
            // listener in updateReplyViews passes a reply's id and author name instead.
            mReplyPopWindow = new ReplyPopWindow(mActivity, msgId,"", "");
            mReplyPopWindow.setAddReplyCallBack(replyCallBack(msgId));
            mReplyPopWindow.show();
        }

        /**
         * Nothing is sent to the server until the user confirms. Cancel only closes the dialog.
         */
        private void doDelete(final String msgId) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.msedu_dynamic_delete_dialog_title)
                    .setMessage(R.string.msedu_dynamic_delete_dialog_message)
                    .setPositiveButton(R.string.msedu_dynamic_delete_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDynamic(msgId);
                        }
                    })
                    .setNegativeButton(R.string.msedu_dynamic_delete_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        }


        /**
         * The popup hands back a full reply list, which replaces the one of the post with this msg id.
         */
        private ReplyPopWindow.AddReplyCallBack replyCallBack(final String msgId) {
            return new ReplyPopWindow.AddReplyCallBack() {
                @Override
                public void accept(List<ReplyBean> list) {
                    int index = mDynamicList.indexOf(new Dynamic(msgId));
                    if (index != -1) {
                        mDynamicList.get(index).setReply(list);
                        notifyItemChanged(index);
                    }
                }
            };
        }

        /**
         * Runs after the user confirms in DeleteReplyPopWindow. It removes the reply with that id
         * from the list the current reply adapter returns, then redraws the reply views and count
         * from that list. The RecyclerView is not notified.
         */
        DeleteReplyPopWindow.OnOKListener mDeleteReplyCallBack = new DeleteReplyPopWindow.OnOKListener() {
            @Override
            public void onOK(String id) {
                List<ReplyBean> replyBeans = mReplyAdapter.getList();
                replyBeans.remove(replyBeans.indexOf(new ReplyBean(id)));
                updateReplyViews(replyBeans);
            }
        };

        /**
         * Sets the like count, switches the icon to the pressed one when the current user is in
         * the list, and joins the likers' names with 、. For example, likes by A and by B, where B
         * is the current user, give the count 2, the pressed icon and the text A、B.
         */
        private void updateLikeViews(List<LikeBean> beanList) {
            int position = getAdapterPosition();
            Dynamic dynamic = mDynamicList.get(position);
            // The icon is reset to the default first, so a recycled row that the user had liked
            // does not keep the pressed icon.
            mLikeBtn.setText(String.valueOf(beanList.size()));
            Drawable likeSrcDrawable = mContext.getResources().getDrawable(R.drawable.icon_like_default);
            mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(likeSrcDrawable, null, null, null);
            // No likes hides both the names line and the divider.
            if (beanList.size() == 0){
                mLikeContainer.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            }else {
                String userId = AppUtil.getUserId();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < beanList.size(); i++){
                    LikeBean bean = beanList.get(i);
                    if (bean.getId().equals(userId)){
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_like_pressed);
                        mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    stringBuilder.append(bean.getName());
                    if (i < beanList.size() - 1){
                        stringBuilder.append("、");
                    }
                }
                mLikeUsers.setText(stringBuilder.toString());

                mLikeBtn.setText(String.valueOf(beanList.size()));
                // On other users' posts the names line stays hidden even when likes exist. The
                // button still shows the count.
                if (dynamic.getIsSelf() == 1) {
                    mLikeContainer.setVisibility(View.VISIBLE);
                    if (mReplyAdapter != null) {
                        List<ReplyBean> list = mReplyAdapter.getList();
                        if (list != null && list.size() != 0) {
                            mDivider.setVisibility(View.VISIBLE);
                        }else {
                            mDivider.setVisibility(View.GONE);
                        }
                    }
                }else {
                    mLikeContainer.setVisibility(View.GONE);
                }
            }
        }



        private void updateReplyViews(List<ReplyBean> list) {
            // The count is set even when it is zero, so the button shows 0.
            mReplyBtn.setText(String.valueOf(list.size()));
            if (list.size() == 0) {
                mReplyContainer.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            } else {
                // The row's post is looked up once here and kept for the item listener, which
                // therefore replies to that post's msg id.
                final Dynamic dynamic = mDynamicList.get(getAdapterPosition());
                // A new reply adapter is made on every bind of a post with replies. The delete
                // callback works on whichever adapter is current.
                mReplyAdapter = new ReplyAdapter(mContext);
                mReplyAdapter.setList(list);
                mReplyListView.setAdapter(mReplyAdapter);
                mReplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ReplyBean replyBean = (ReplyBean) mReplyAdapter.getItem(position);
                        // Tapping your own reply offers to delete it. Tapping anyone else's reply
                        // opens a reply aimed at that reply and its author.
                        if (replyBean.getUserId().equals(AppUtil.getUserId())) {
                            DeleteReplyPopWindow deleteReplyPopWindow = new DeleteReplyPopWindow(mActivity, replyBean.getReplyId());
                            deleteReplyPopWindow.setOnOKListener(mDeleteReplyCallBack);
                            deleteReplyPopWindow.show();
                        } else {
                            mReplyPopWindow = new ReplyPopWindow(mActivity, dynamic.getMsgId(), replyBean.getReplyId(), replyBean.getName());
                            mReplyPopWindow.setAddReplyCallBack(replyCallBack(dynamic.getMsgId()));
                            mReplyPopWindow.show();
                        }

                    }
                });
                mReplyContainer.setVisibility(View.VISIBLE);
                // With replies present, the divider shows only when likes also exist.
                if (dynamic.getLike() != null && dynamic.getLike().size() != 0) {
                    mDivider.setVisibility(View.VISIBLE);
                }else {
                    mDivider.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Runs after the delete dialog is confirmed. On success the post is removed by msg id and the
     * whole list is redrawn. No failure handling is overridden here.
     */
    private void deleteDynamic(final String id) {
        mActivity.addDisposable(RetrofitService.getInstance().deleteDynamic(id, new DefaultDisposableObserver<String>(mActivity) {
            @Override
            public void onSuccess(String s) {
                mDynamicList.remove(mDynamicList.indexOf(new Dynamic(id)));
                notifyDataSetChanged();
            }
        }));
    }

    /**
     * Opens a tapped file of one post in the picture library's preview. The type guessed from the
     * file's url selects the image gallery, the video player or the audio player.
     */
    class DynamicPhotoItemClickListener implements DynamicPhotoAdapter.OnItemClickListener {

        private Dynamic dynamic;

        public DynamicPhotoItemClickListener(Dynamic dynamic) {
            this.dynamic = dynamic;
        }

        @Override
        public void onItemClick(int position, View v) {
            if (dynamic.getFiles().size() > 0){
                List<LocalMedia> medias = new ArrayList<>();
                for (FileBean fileBean : dynamic.getFiles()) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(fileBean.getHttpUrl());
                    localMedia.setPictureType(PictureMimeType.fileToType(fileBean.getHttpUrl()));
                    medias.add(localMedia);
                }
                // The position indexes the same file order as the grid, since both come from
                // getFiles. Images open a gallery over all of the post's files starting at that
                // position, while video and audio open only the tapped file.
                LocalMedia media = medias.get(position);
                int mimeType = media.getPictureType();
                // Any other type matches no case, and nothing opens.
                switch (PictureMimeType.pictureToVideo(mimeType)) {
                    case PictureConfig.TYPE_IMAGE://打开外部预览
                        PictureSelector.create(mActivity)
                                .themeStyle(R.style.picture_Sina_style)
                                .openExternalPreview(position, medias);
                        break;
                    case PictureConfig.TYPE_VIDEO://打开外部视频预览
                        PictureSelector.create(mActivity)
                                .externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO://打开外部语音预览
                        PictureSelector.create(mActivity)
                                .externalPictureAudio(media.getPath());
                        break;
                }
            }
        }
    }
}
