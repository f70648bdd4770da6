/*
 * Hosts a chat fragment for the conversation named by the "userId" extra and draws a group
 * background image behind it. Unless chatType is 1, it fetches the group's member nicknames into
 * shared caches and fetches the background URL. It listens on EventBus for GroupBgChangeEvent, so
 * changes made in ChangeBgActivity show at once. The Rx requests and the EventBus registration
 * start in onCreate and end in onDestroy. onNewIntent keeps a single chat screen: it refreshes for
 * the same peer and restarts for another.
 */
package com.aldemex.msedu.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.IMUtils;
import com.hyphenate.chatuidemo.Router;
import com.hyphenate.chatuidemo.runtimepermissions.PermissionsManager;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.ChatFragment;
import com.hyphenate.easeui.domain.EaseUserExt;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;
import com.aldemex.msedu.R;
import com.aldemex.msedu.im.model.GroupBackgroundResponse;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.im.model.MyGroupNickResponse;
import com.aldemex.msedu.im.model.network.IMDefaultDisposableObserver;
import com.aldemex.msedu.model.bean.event.GroupBgChangeEvent;
import com.aldemex.msedu.utils.GlideLoadUtils;
import com.aldemex.msedu.utils.GsonUtil;
import com.aldemex.msedu.utils.SharedPreferencesUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * chat activity，EaseChatFragment was used
 */
public class ChatActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance.
     */
    public static ChatActivity activityInstance = null;
    private EaseChatFragment chatFragment;
    private String toChatUsername;
    private int chatType;
    private ViewGroup container;
    private ImageView bgView;
    /**
     * Kept so onDestroy can dispose the pending request, which stops its success callback from
     * running against this screen afterwards.
     */
    private Disposable mGetGroupNickDisposable;
    private Disposable mGetBgDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        container = (ViewGroup) findViewById(R.id.container);
        bgView = (ImageView) findViewById(R.id.iv_bg);
        activityInstance = this;
        // get user id or group id
        chatType = this.getIntent().getIntExtra("chatType", 1);
        toChatUsername = getIntent().getStringExtra("userId");
        getGroupNicks();
        getBackground();
        // A group chat opens its background setting.
        View changeBg = findViewById(R.id.tv_change_bg);
        changeBg.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
        // The chat id is forwarded as "groupId", the extra that ChangeBgActivity reads.
        changeBg.setOnClickListener(v -> startActivity(new Intent(this, ChangeBgActivity.class).putExtra("groupId", toChatUsername)));
        chatFragment = new ChatFragment();
        //pass parameters to chat fragment
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        // Registered once the fragment is added; onDestroy unregisters it, so events stop reaching
        // a destroyed screen.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetGroupNickDisposable != null && !mGetGroupNickDisposable.isDisposed()) {
            mGetGroupNickDisposable.dispose();
        }
        if (mGetBgDisposable != null && !mGetBgDisposable.isDisposed()) {
            mGetBgDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        // The identity check matters because an old instance's onDestroy may run after a new
        // instance has already taken the field.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // For the same peer, this screen is reused and the fragment reloads with the new extras.
        // For another peer, this one closes and a fresh activity starts with the new intent.
        if (toChatUsername.equals(username)) {
            super.onNewIntent(intent);
            chatFragment.setArguments(intent.getExtras());
            chatFragment.refresh();
        } else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
        // When EasyUtils.isSingleActivity reports this as the only activity, the main screen is
        // started, so leaving the chat lands there.
        if (EasyUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, Router.getActivity(Router.RList.ACTIVITY_ALDEMEX_MAIN)));
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 获取群组成员的昵称列表
     */
    private void getGroupNicks() {
        if (chatType == 1) {
            return;
        }
        mGetGroupNickDisposable = IMRetrofitService.getInstance().getGroupNicks(toChatUsername,
                new IMDefaultDisposableObserver<MyGroupNickResponse>(this) {
                    @Override
                    protected void onSuccess(MyGroupNickResponse data) throws Exception {
                        List<MyGroupNickResponse.GroupNick> groupNickList = data.getNicknames();
                        // An empty or missing list leaves the caches unchanged.
                        if (groupNickList != null && groupNickList.size() > 0) {
                            Map<String, String> nickMap = new HashMap<>();
                            Map<String, EaseUserExt> userMap = new HashMap<>();
                            for (MyGroupNickResponse.GroupNick groupNick : groupNickList) {
                                // Usernames are lowercased first, so both maps use lowercase keys;
                                // for example, "Alice01" is stored as "alice01".
                                groupNick.setUsername(groupNick.getUsername().toLowerCase());
                                nickMap.put(groupNick.getUsername(), groupNick.getNickname());
                                EaseUserExt user = new EaseUserExt(groupNick.getUsername());
                                user.setNickname(groupNick.getNickname());
                                user.setAvatar(groupNick.getUserImage());
                                user.setUserType(groupNick.getUserType());
                                user.setUuid(groupNick.getUserId());
                                userMap.put(groupNick.getUsername(), user);
                            }
                            // Nicknames are cached per group id and user details in a shared
                            // cache, and the user map is also saved as JSON under
                            // "SP_IM_Friends_Info".
                            IMUtils.addCachedGroupNicks(toChatUsername, nickMap);
                            IMUtils.addCachedUsers(userMap);
                            SharedPreferencesUtil.getInstance().putString("SP_IM_Friends_Info", GsonUtil.toJson(userMap));
                        }

                    }
                });
    }

    private void getBackground() {
        if (chatType == 1) {
            return;
        }
        mGetBgDisposable = IMRetrofitService.getInstance().getGroupBackground(EMClient.getInstance().getCurrentUser(), toChatUsername,
                new IMDefaultDisposableObserver<GroupBackgroundResponse>(this) {
                    @Override
                    protected void onSuccess(GroupBackgroundResponse data) throws Exception {
                        // The URL is loaded as a bitmap and set on the image view behind the
                        // fragment container.
                        String url = data.getUrl();
                        GlideLoadUtils.getInstance().glideLoadAsBitmap(ChatActivity.this, url, 0,
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        bgView.setImageDrawable(new BitmapDrawable(getResources(), resource));
                                    }
                                });
                    }
                });
    }

    @Subscribe
    public void onChangeGroupBg(final GroupBgChangeEvent event) {
        // An empty or null URL, as posted after a background is removed, clears the image; any
        // other value is loaded the same way as the initial background.
        if (!TextUtils.isEmpty(event.url)) {
            GlideLoadUtils.getInstance().glideLoadAsBitmap(ChatActivity.this, event.url, 0,
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bgView.setImageDrawable(new BitmapDrawable(getResources(), resource));
                        }
                    });
        } else {
            bgView.setImageDrawable(null);
        }
    }
}
