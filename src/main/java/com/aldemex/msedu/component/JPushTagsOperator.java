/*
 * Accumulates JPush tags. The new tags are merged with the set last stored in SP, and the union is
 * sent to JPush. SP is updated only when JPush reports success, so tags are only ever added, never
 * removed.
 */
package com.aldemex.msedu.component;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * JPush 标签：添加的标签与已保存的标签合并后设置给 JPush，设置成功后保存在 SP（Constants.SPConstants.JPUSH_TAGS）
 */
public class JPushTagsOperator {

    public static void addJPushTag(Context context, Set<String> tags) {
        final Set<String> all = new HashSet<>();
        Set<String> saved = SPUtil.getStringArray(Constants.SPConstants.JPUSH_TAGS);
        if (saved != null) all.addAll(saved);
        all.addAll(tags);
        JPushInterface.setTags(context, all, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> set) {
                LogUtil.d("jpush setTags code=" + responseCode + ", tags=" + set);
                // On a non-zero code SP keeps the older set. For example, saved {a,b} plus {b,c}
                // sends {a,b,c}, and that set is stored only on code 0.
                if (responseCode == 0) {
                    SPUtil.put(Constants.SPConstants.JPUSH_TAGS, all);
                }
            }
        });
    }
}
