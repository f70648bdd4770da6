/*
 * Stand-in for XUpdate's IUpdatePrompter (not served here): the app's own way of offering a newer
 * version; without one the checker shows a plain dialog.
 */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdatePrompter {
    void showPrompt(Context context, UpdateEntity update);
}
