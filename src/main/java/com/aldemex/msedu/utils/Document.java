/*
 * Opens a document in whichever app accepts an ACTION_VIEW intent for its URI, choosing the MIME
 * type from the file name's extension through a fixed table. openFile builds the intent and grants
 * read access to the URI. When no app matches, it logs the failure instead of throwing.
 */
package com.aldemex.msedu.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * 用系统中能处理该类型的应用打开文档（按文件扩展名定 MIME 类型）。
 */
public class Document {

    /**
     * Extension-to-MIME pairs, scanned in order. Extensions are stored in lower case without the
     * dot.
     */
    private static final String[][] MIME_TYPES = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"txt", "text/plain"},
            {"pdf", "application/pdf"},
            {"epub", "application/epub+zip"},
            {"rar", "application/x-rar-compressed"},
            {"zip", "application/zip"},
            {"tar", "application/x-tar"},
            {"bz2", "application/x-bzip2"},
            {"gz", "application/gzip"},
            {"7z", "application/x-7z-compressed"},
    };

    public static void openFile(Context context, String fileName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(fileName));
        // NEW_TASK lets a non-activity context start the viewer. The grant lets the receiving app
        // read a content URI it holds no permission for.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app can open " + fileName, e);
        }
    }

    private static String getMimeType(String fileName) {
        // The last dot picks the extension, so "notes.v2.PDF" yields "pdf". Null or dotless names
        // fall through to the wildcard type.
        int idx = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (idx != -1) {
            String ext = fileName.substring(idx + 1).toLowerCase(Locale.US);
            for (String[] type : MIME_TYPES) {
                if (type[0].equals(ext)) {
                    return type[1];
                }
            }
        }
        return "*/*";
    }
}
