/*
 * Builds a composite avatar for a group. It fetches the member list, registers every member in the
 * shared user cache, collects up to nine non-empty face URLs, and hands them to a
 * SynthesizedImageView that merges them into one 120dp square with a default group icon. The
 * collected URL lists are kept per group id in a static map. That map lets a later call that does
 * not request invalidation redraw the icon without a network request.
 */
package com.aldemex.msedu.im.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hyphenate.chatuidemo.IMUtils;
import com.hyphenate.easeui.domain.EaseUserExt;
import com.hyphenate.easeui.teamhead.utils.DensityUtils;
import com.hyphenate.easeui.teamhead.view.SynthesizedImageView;
import com.aldemex.msedu.R;
import com.aldemex.msedu.im.model.network.IMDefaultDisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群头像合成
 */

public class IMGroupAvater {

    /**
     * Group id to face URL list. The map is static and never cleared, so entries last for the life
     * of the class. Each successful fetch replaces the entry for its group id.
     */
    private static Map<String, List<String>> sCachedGroupIcons = new HashMap<>();

    /**
     * Defaults invalidate to true, so this overload always goes to the network, even when a cached
     * list exists.
     */
    public static void getGroupNineIcon(Context context, final String groupId, final ImageView view) {
        getGroupNineIcon(context, groupId, view, true);
    }

    public static void getGroupNineIcon(Context context, final String groupId, final ImageView view, boolean invalidate) {
        // Plain ImageViews are ignored without any request, because only the synthesized view can
        // merge several URLs.
        if (!(view instanceof SynthesizedImageView)) return;
        final int synthesizeSize = DensityUtils.dp2px(context, 120);
        // The cache is read only when invalidate is false and the group id already has an entry.
        if (!invalidate && sCachedGroupIcons.containsKey(groupId)) {
            ((SynthesizedImageView) view).displayImage(sCachedGroupIcons.get(groupId))
                    .synthesizedWidthHeight(synthesizeSize, synthesizeSize)
                    .defaultImage(R.drawable.ease_group_icon)
                    .load();
            return;
        }
        IMRetrofitService.getInstance().getGroupUsers(groupId, new IMDefaultDisposableObserver<IMUserResponse>(context) {
            @Override
            public void onSuccess(IMUserResponse o) {
                List<IMUserBean> users = o.getUsers();
                // A null user list leaves both the view and the cache untouched.
                if (users != null) {
                    List<String> urls = new ArrayList<>();
                    for (IMUserBean bean : users) {
                        EaseUserExt userExt = new EaseUserExt(bean.getUsername());
                        userExt.setUuid(bean.getUuid());
                        userExt.setNickname(bean.getNickname());
                        userExt.setNickename(bean.getNickename());
                        userExt.setUserType(bean.getUserType());
                        userExt.setAvatar(bean.getChatFaceUrl());
                        // Every member is cached as a user, including members with no face URL and
                        // members beyond the ninth.
                        IMUtils.addCachedUser(bean.getUsername(), userExt);
                        if (!TextUtils.isEmpty(bean.getChatFaceUrl())) {
                            // Caps the icon at nine faces in server order. For example, with 12
                            // members of whom 10 have URLs, the first 9 URLs are used and the 10th
                            // is skipped.
                            if (urls.size() < 9) {
                                urls.add(bean.getChatFaceUrl());
                            }
                        }
                    }
                    // An empty list is stored too, when no member has a face URL.
                    sCachedGroupIcons.put(groupId, urls);
                    ((SynthesizedImageView) view).displayImage(urls)
                            .synthesizedWidthHeight(synthesizeSize, synthesizeSize)
                            .defaultImage(R.drawable.ease_group_icon)
                            .load();
                }
            }
        });
    }
}
