/*
 * Empties a directory tree by depth-first recursion; cleanInternalCache runs it on the app cache
 * directory, which removes everything inside that directory but keeps the directory itself.
 */
package com.aldemex.msedu.component;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 清除缓存（设置页）
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存（/data/data/包名/cache）
     */
    public static void cleanInternalCache(Context context) {
        deleteFolderFile(context.getCacheDir().getPath(), false);
    }

    /**
     * 删除目录下的所有文件和子目录
     *
     * @param filePath       文件或目录
     * @param deleteThisPath 是否连同该目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // An empty or null path does nothing.
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children always pass true, so each subdirectory is emptied first and then
                    // removed itself.
                    deleteFolderFile(child.getPath(), true);
                }
            }
        }
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }
}
