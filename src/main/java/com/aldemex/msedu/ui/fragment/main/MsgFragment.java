/*
 * Shows two lists on one screen: server notice items (MsgBean) in a ListView, and the IM chat
 * conversations from EMClient in an EaseConversationList. Pull-to-refresh, resume, unhide, the
 * private broadcast, EventBus events and context-menu deletes all lead to refresh(), which queues
 * one MSG_REFRESH on the handler; the handler reloads the conversations and then fetches the
 * notices. Conversation order depends on mSortedIds, the pinned ids fetched from the IM service
 * and changed by the pin/unpin menu. After each notice fetch, the unread totals are pushed to
 * MainActivity. initData must run first, because it registers the EventBus subscriber, the
 * receiver and the connection listener that onDestroy removes.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.IMUtils;
import com.hyphenate.chatuidemo.db.InviteMessgeDao;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.EaseUserExt;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.component.base.BaseFragment;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.im.model.GroupSortResponse;
import com.aldemex.msedu.im.model.IMFriendsBean;
import com.aldemex.msedu.im.model.IMResult;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.im.model.network.IMDefaultDisposableObserver;
import com.aldemex.msedu.im.ui.ChatActivity;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.MsgBean;
import com.aldemex.msedu.model.bean.event.RefreshMessageEvent;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.ScanActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.place.PlaceNotificationActivity;
import com.aldemex.msedu.ui.adapter.MsgAdapter;
import com.aldemex.msedu.ui.widget.IMMorePopWindow;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.GsonUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.SharedPreferencesUtil;
import com.aldemex.msedu.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MsgFragment extends BaseFragment {

    /**
     * Handler message code for a combined reload of conversations and notices; refresh() keeps at
     * most one of these queued.
     */
    private static final int MSG_REFRESH = 0x02;
    /**
     * Context-menu item ids for pin and unpin, checked beside R.id.delete_* in
     * onContextItemSelected.
     */
    private static final int STICK = 0x01;
    private static final int UN_STICK = 0x02;
    /**
     * Backs MsgAdapter; reloads clear and refill this same list so the adapter keeps a valid
     * reference.
     */
    private List<MsgBean> mMsgList = new ArrayList<>();
    private MsgAdapter adapter;
    @BindView(R.id.msg_ptr_frame)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.lv_message)
    ListView mMessageListView;
    @BindView(R.id.list)
    EaseConversationList conversationListView;
    @BindView(R.id.ll_add)
    View mMoreView;
    @BindView(R.id.msg_saoyisao)
    ImageView msg_saoyisao;
    @BindView(R.id.tv_error_msg)
    TextView mIMErrorView;
    private SimpleBroadcast receiver;
    /**
     * Last value passed to onHiddenChanged; onResume skips refreshing while it is true.
     */
    protected boolean hidden;
    /**
     * Set by connectionListener on the account-conflict error codes; while set, showing the
     * fragment again does not refresh.
     */
    protected boolean isConflict;
    /**
     * The same instance is handed to conversationListView.init, so reloads clear and refill it,
     * then call conversationListView.refresh().
     */
    protected List<EMConversation> conversationList = new ArrayList<>();
    /**
     * Null until getGroupSort succeeds; while null, conversations get no pin ordering and the
     * context menu offers no pin item.
     */
    private List<String> mSortedIds;
    private boolean isRegister = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg2;
    }

    @Override
    protected void initData() {
        // Matched by unregister in onDestroy; onEventBus receives RefreshMessageEvent from here
        // on.
        EventBus.getDefault().register(this);
        initBroadcast();
        initRecycleView();
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The pull gesture goes through refresh(); getData's callbacks later call
                // refreshComplete to end the spinner.
                if (frame != null) {
                    refresh();
                }
            }
        });

        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMMorePopWindow window = new IMMorePopWindow(mActivity);
                window.show();
            }
        });
        msg_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner starts only if the camera permission is granted; a denial shows a
                // toast instead.
                new RxPermissions(MsgFragment.this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                //申请的权限全部允许
                                if (aBoolean) {
                                    // The scan is started from the host activity, so the scan
                                    // result is delivered to that activity rather than to this
                                    // fragment.
                                    new IntentIntegrator((BaseActivity)getContext()).setCaptureActivity(ScanActivity.class).initiateScan();
                                } else {
                                    ToastUtil.showLongToast(MsgFragment.this.getString(R.string.msedu_refuse_per_scan_camera));
                                }
                            }
                        });
            }
        });

        initConversationViews();
    }

    /**
     * Fills conversationList once at setup, wires item clicks to ChatActivity and adds
     * connectionListener. mSortedIds is normally still null here, so this first list has no pin
     * ordering.
     */
    private void initConversationViews() {
        // An empty string means no cached friend info, and the profile restore is skipped.
        String userStr = SharedPreferencesUtil.getInstance().getString("SP_IM_Friends_Info", "");
        if (!TextUtils.isEmpty(userStr)) {
            Map<String, EaseUserExt> users = GsonUtil.toClass(userStr, new TypeToken<Map<String, EaseUserExt>>() {
            }.getType());
            Log.e("ppppp", userStr);
            if (users != null) {
                IMUtils.addCachedUsers(users);
                Log.e("ppppp", users.size() + "====");
            }
        }
        conversationList.addAll(loadConversationList(mSortedIds));
        // 注册上下文菜单
        registerForContextMenu(conversationListView);
        //设置adapter
        conversationListView.init(conversationList);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String conversationId = conversation.conversationId();
                // Messages are marked read before the self-chat check, so even the blocked case
                // clears the unread state.
                conversation.markAllMessagesAsRead();
                if (conversationId.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // chatType 3 is used for chat rooms and 2 for other group conversations;
                    // single chats pass no chatType.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }

                    }
                    intent.putExtra("userId", conversationId);
                    startActivity(intent);
                }
            }
        });
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The actions onContextItemSelected handles; pinning waits for the stuck ids.
        String id = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).conversationId();
        // The pin/unpin item is added only once mSortedIds is loaded, and which one depends on
        // whether the id is already pinned.
        if (mSortedIds != null) {
            boolean stuck = mSortedIds.contains(id);
            menu.add(0, stuck ? UN_STICK : STICK, 0, stuck ? R.string.msedu_un_sticky_conversation : R.string.msedu_sticky_conversation);
        }
        menu.add(0, R.id.delete_conversation, 0, R.string.msedu_delete_conversation);
        menu.add(0, R.id.delete_message, 0, R.string.msedu_delete_conversation_messages);
    }

    /**
     * Pin and unpin send a new pinned list to the server. Any other item deletes the conversation
     * locally, along with its invite records, and with delete_message also its messages and ding
     * data, then refreshes.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        EMConversation tobeDeleteCons = conversationListView.getItem(menuInfo.position);
        // A null item means nothing to act on, and the menu event is still treated as handled.
        if (tobeDeleteCons == null) {
            return true;
        }
        if (id == STICK || id == UN_STICK) {
            final List<String> tempId = new ArrayList<>();
            // STICK puts the id in front: pinned [a, b] plus c gives [c, a, b]; unpinning a from
            // [a, b] gives [b].
            if (id == STICK) {
                tempId.add(tobeDeleteCons.conversationId());
                tempId.addAll(mSortedIds);
            } else {
                tempId.addAll(mSortedIds);
                tempId.remove(tobeDeleteCons.conversationId());
            }
            IMRetrofitService.getInstance().setGroupSort(EMClient.getInstance().getCurrentUser(), tempId, new IMDefaultDisposableObserver<IMResult>(mContext) {
                @Override
                protected void onSuccess(IMResult iMResult) throws Exception {
                    // mSortedIds is replaced only after the server accepts the new list, so a
                    // failed call leaves the current order as it is.
                    mSortedIds = tempId;
                    ToastUtil.showShortToast(getString(id == STICK ? R.string.already_sticky_conversation : R.string.already_un_sticky_conversation));
                    conversationList.clear();
                    conversationList.addAll(loadConversationList(mSortedIds));
                    if (conversationListView != null) {
                        conversationListView.refresh();
                    }
                }
            });
        } else {
            boolean deleteMessage = false;
            // delete_conversation removes only the conversation; delete_message also deletes its
            // stored messages.
            if (id == R.id.delete_message) {
                deleteMessage = true;
            }
            if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
                // A deleted group conversation must also lose its pending @-me mark.
                EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
            }
            try {
                // 删除此会话
                EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
                InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
                inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
                if (deleteMessage) {
                    EaseDingMessageHelper.get().delete(tobeDeleteCons);
                }
            } catch (Exception e) {
                // Delete failures are only logged, and the refresh below still runs.
                e.printStackTrace();
            }
            refresh();
            // 更新消息未读数
            ((MainActivity) getActivity()).updateUnreadLabel(mMsgUnReadCount, mScheduleMsgUnReadCount);
        }
        return true;
    }

    /**
     * 连接监听listener
     */
    private EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // 这些错误码表示账号冲突或被踢下线
            if (error == 207 || error == 206 || error == 305
                    || error == 216 || error == 217) {
                // Conflict codes only set the flag; other disconnects post what=0 so the hook runs
                // on the handler's thread.
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            // Posts what=1 so onConnectionConnected runs on the handler's thread rather than the
            // listener's thread.
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
                case MSG_REFRESH:
                    // Conversations are reloaded before the notice request is sent.
                    getConversationData();
                    getData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Empty hook that runs on the handler's thread after the IM link connects; a subclass can
     * override it.
     */
    protected void onConnectionConnected() {
    }

    /**
     * Empty hook for non-conflict disconnects; conflict disconnects bypass it.
     */
    protected void onConnectionDisconnected() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Becoming visible refreshes, unless an account conflict was recorded.
        if (!hidden && !isConflict) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending refresh or connection message so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    private void initBroadcast() {
        receiver = new SimpleBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldemex.msedu.ACTION_REFRESH_MSG");
        // Registered with a permission, so only senders holding it reach this receiver.
        mContext.registerReceiver(receiver, filter, "com.aldemex.msedu.permission.PRIVATE_BROADCAST", null);
    }

    private class SimpleBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.aldemex.msedu.ACTION_REFRESH_MSG".equals(action)) {
                // autoRefresh starts the pull-to-refresh animation, which calls the PtrHandler and
                // then refresh().
                mPtrClassicFrameLayout.autoRefresh();
            }
        }
    }

    private void initRecycleView() {
        adapter = new MsgAdapter(mActivity, mMsgList);
        mMessageListView.setAdapter(adapter);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                MsgBean bean = mMsgList.get(pos);
                // APP_TYPE 1 items open their page URL in WebViewActivity; any other type opens
                // PlaceNotificationActivity.
                if (bean.getAPP_TYPE() == 1) {
                    Intent intent = new Intent();
                    String url = Constants.getWebUrl(bean.getPage_Url());
                    FragmentActivity activity = getActivity();
                    // The tap is ignored if the fragment is no longer attached.
                    if (activity == null) {
                        return;
                    }
                    intent.setClass(activity, WebViewActivity.class);
                    intent.putExtra("page_url", url);
                    LogUtil.d("page_url=" + url);
                    startActivity(intent);
                } else {
                    PlaceNotificationActivity.start(getActivity());
                }
            }
        });
    }

    /**
     * Unread totals, recomputed by getMsgCount and getScheduleMsgCount and sent to MainActivity.
     */
    private int mMsgUnReadCount;
    private int mScheduleMsgUnReadCount;

    /**
     * Fetches notices for the stored USER_ID and USER_TYPE. The call is tracked through addCalls,
     * and a successful body replaces mMsgList and starts the unread counts.
     */
    private void getData() {
        DataApi dataApi = RetrofitService.getInstance().getApi();
        int userType = SPUtil.getInt("USER_TYPE");
        Call<CommonBean<List<MsgBean>>> ret = dataApi.getMsg(SPUtil.getString("USER_ID"), userType);
        addCalls(ret);
        ret.enqueue(new SimpleCallback<List<MsgBean>>(mContext) {
            @Override
            public void onResponse(@NonNull Call<CommonBean<List<MsgBean>>> call, @NonNull Response<CommonBean<List<MsgBean>>> response) {
                super.onResponse(call, response);
                // The spinner stops before the body checks, so an empty or null body still ends
                // the refresh.
                mPtrClassicFrameLayout.refreshComplete();
                CommonBean<List<MsgBean>> body = response.body();
                if (body == null) {
                    return;
                }
                List<MsgBean> msgs = body.getData();
                if (msgs == null) {
                    return;
                }
                mMsgList.clear();
                mMsgList.addAll(msgs);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Sums the server counts first; the schedule request then overrides the APP_TYPE 2
                // items asynchronously.
                getMsgCount(msgs);
                getScheduleMsgCount();
            }

            @Override
            public void onFailure(@NonNull Call<CommonBean<List<MsgBean>>> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                // A cancelled call skips refreshComplete.
                if (!call.isCanceled()) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Sums MESSAGE_COUNT over all items, including APP_TYPE 2 items whose server count is still in
     * place; counts 3, 0 and 2 give 5.
     */
    private void getMsgCount(List<MsgBean> msgs) {
        mMsgUnReadCount = 0;
        for (MsgBean item : msgs) {
            int count = item.getMESSAGE_COUNT();
            mMsgUnReadCount += count;
        }
    }

    /**
     * Gets the schedule count and writes it into every APP_TYPE 2 item, then sends both totals to
     * MainActivity; failures are ignored.
     */
    private void getScheduleMsgCount() {
        SimpleObserver observer = new SimpleObserver<Integer>() {
            @Override
            protected void onSuccess(Integer count) {
                mScheduleMsgUnReadCount = 0;
                for (int i = 0; i < mMsgList.size(); i++) {
                    if (mMsgList.get(i).getAPP_TYPE() == 2) {
                        mMsgList.get(i).setMESSAGE_COUNT(count);
                        // Adds the count once per APP_TYPE 2 item: a count of 4 with two such
                        // items gives 8.
                        mScheduleMsgUnReadCount += count;
                    }
                }
                adapter.notifyDataSetChanged();
                // 更新消息未读数
                ((MainActivity)getActivity()).updateUnreadLabel(mMsgUnReadCount, mScheduleMsgUnReadCount);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
            }
        };
        // Tracked through addDisposable along with the fragment's other requests.
        addDisposable(RetrofitUtil.getInstance().getScheduleMsgCount(observer));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(RefreshMessageEvent event) {
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Coalesces reloads: if onResume and onHiddenChanged both call this before the handler runs,
     * only one reload happens.
     */
    public void refresh() {
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * Does nothing until an IM user is logged in. It reloads conversations in the current order at
     * once, even while the pinned ids are still being fetched.
     */
    private void getConversationData() {
        if (TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        if (mSortedIds == null) {
            // The fetch's success calls back into this method, which then reloads with the pin
            // order.
            getGroupSort();
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList(mSortedIds));
        if (conversationListView != null) {
            conversationListView.refresh();
        }
    }

    /**
     * The ids stuck on top, as the IM host keeps them; the list is then loaded again in that order.
     */
    private void getGroupSort() {
        addDisposable(IMRetrofitService.getInstance().getGroupSort(EMClient.getInstance().getCurrentUser(), new IMDefaultDisposableObserver<GroupSortResponse>(mContext) {
            @Override
            protected void onSuccess(GroupSortResponse data) throws Exception {
                // A null response becomes an empty list, so mSortedIds stops being null; later
                // reloads skip the fetch and the pin menu item appears.
                mSortedIds = data.getGroupIds() == null ? new ArrayList<String>() : data.getGroupIds();
                getConversationData();
            }
        }));
    }

    /**
     * 获取所有会话
     *
     * @return 按最后消息时间排序的会话列表
     */
    protected List<EMConversation> loadConversationList(List<String> sortedIds) {
        // 获取所有会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Only conversations with at least one message are kept, each keyed by its last message
        // time.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * 将获取的会话添加到列表中
         */
        synchronized (conversations) {
            // Iterates while holding the lock on the map returned by chatManager.
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList, sortedIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        // Each load also starts a contact fetch; its result later refreshes conversationListView
        // with names and avatars.
        getUserIMFriends();
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList, List<String> usernames) {
        // The stuck ids (usernames) come first, in their order; then newest last message first,
        // and times of -1 go last. For example, times 200 and 100 sort as 200, then 100. Two -1
        // entries are ordered by their snapshot times, newest first.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                // indexOf gives the pin position, or -1 when unpinned or when no pinned ids are
                // loaded.
                int stuck1 = usernames == null ? -1 : usernames.indexOf(con1.second.conversationId());
                int stuck2 = usernames == null ? -1 : usernames.indexOf(con2.second.conversationId());
                if (stuck1 != stuck2) {
                    // With pinned [x, y], x (0) against y (1) gives -1, so x comes first; any
                    // pinned entry comes before an unpinned one.
                    return stuck1 == -1 ? 1 : stuck2 == -1 ? -1 : stuck1 - stuck2;
                }

                long con1Time = con1.first.longValue();
                long con2Time = con2.first.longValue();
                if (con1Time == -1 && con2Time == -1) {
                    long first2 = con2.first.longValue();
                    long first1 = con1.first.longValue();
                    return first2 < first1 ? -1 : (first2 == first1 ? 0 : 1);
                } else if (con1Time == -1) {
                    return 1;
                } else if (con2Time == -1) {
                    return -1;
                }
                if (con1Time == con2Time) {
                    return 0;
                }
                if (con2Time > con1Time) {
                    return 1;
                } else if (con2Time == con1Time) {
                    return 0;
                } else {
                    return -1;
                }

            }
        });

    }

    /**
     * Builds EaseUser entries from every contact group, keyed by uid and excluding the logged-in
     * user. It stores them as JSON in preferences, hands them to DemoHelper and refreshes the
     * conversation view; failures are ignored.
     */
    private void getUserIMFriends() {
        RetrofitUtil.getInstance().getIMContact(new SimpleObserver<List<IMFriendsBean>>() {
            @Override
            protected void onSuccess(List<IMFriendsBean> imFriendsBeans) throws Exception {
                Map<String, EaseUser> users = new HashMap<>();
                for (IMFriendsBean groupsBean : imFriendsBeans) {
                    for (IMFriendsBean.Users user : groupsBean.getUsers()) {
                        // 过滤掉自己
                        if (user.getUserId().equals(AppUtil.getUserId())) {
                            continue;
                        }
                        EaseUser easeUser = new EaseUser(user.getUid());
                        easeUser.setNickname(user.getName());
                        easeUser.setAvatar(user.getUserImage());
                        easeUser.setUserId(user.getUserId());
                        // A uid listed in several groups keeps the entry from the last group read.
                        users.put(user.getUid(), easeUser);
                    }
                }
                SharedPreferencesUtil.getInstance().putString("SP_IM_User_Info", GsonUtil.toJson(users));
                DemoHelper.getInstance().setContactList(users);
                conversationListView.refresh();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
    }
}
