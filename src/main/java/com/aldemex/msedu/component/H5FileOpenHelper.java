/*
 * Downloads a linked file with the system DownloadManager and opens it once the completion
 * broadcast arrives. The constructor registers a receiver for download-complete broadcasts.
 * downloadAndOpen enqueues one request and keeps its id and file name in fields. When a broadcast
 * carries that id, checkStatus reads the status and either opens the file through
 * Document.openFile or shows a failure toast, then the activity's loading indicator is hidden.
 * reset unregisters the receiver and belongs in the activity's teardown.
 */
package com.aldemex.msedu.component;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldemex.msedu.App;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.utils.Document;
import com.aldemex.msedu.utils.LogUtil;

import java.util.Arrays;

public class H5FileOpenHelper {

    private BaseActivity mActivity;
    /**
     * Only the latest download is tracked: another downloadAndOpen overwrites this id and
     * mFileName, so the earlier download's completion is then ignored.
     */
    private long mDownloadId;
    private DownloadManager mDownloadManager;
    private String mFileName;
    private CompleteReceiver completeReceiver;

    public H5FileOpenHelper(BaseActivity activity) {
        this.mActivity = activity;
        completeReceiver = new CompleteReceiver();
        this.mActivity.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mDownloadManager = (DownloadManager) this.mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Undoes the registration done in the constructor; after this, no finished download is
     * handled.
     */
    public void reset(){
        if (completeReceiver != null) {
            mActivity.unregisterReceiver(completeReceiver);
        }
    }

    /**
     * Takes the text after the last '.' in the whole URL and compares it, lower-cased, with the
     * allowed lists. Type 1 allows documents only, type 2 also archives, and any other type gives
     * false. For example, 'a.PDF' with type 1 is true, while 'a.zip' is false for type 1 but true
     * for type 2. A query string stays attached, so 'a.pdf?x=1' yields 'pdf?x=1' and is rejected.
     */
    public static boolean isSuportOpenFile(String url, int openType) {
        if (TextUtils.isEmpty(url))
            return false;

        int idx = url.lastIndexOf(".");
        if (idx == -1)
            return false;

        String value = url.substring(idx + 1);
        if (TextUtils.isEmpty(value))
            return false;

        String[] compareList = new String[]{
                "rar", "zip", "tar", "bz2", "gz", "7z",
                "doc", "docx",
                "ppt", "pptx",
                "xls", "xlsx",
                "txt",
                "pdf",
                "epub"
        };
        String[] documentList = new String[]{
                "doc", "docx",
                "ppt", "pptx",
                "xls", "xlsx",
                "txt",
                "pdf",
                "epub"
        };
        switch (openType) {
            case 1://仅支持打开文档文件
                return Arrays.asList(documentList).contains(value.toLowerCase());
            case 2://支持文档和压缩文件
                return Arrays.asList(compareList).contains(value.toLowerCase());
            default:
                return false;
        }
    }

    public void downloadAndOpen(String url) {
        mActivity.showLoading();//显示下载提示
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The system notification is hidden; progress shows only through the activity's loading
        // indicator.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "attachment-" + fileName);
        request.allowScanningByMediaScanner();
        mDownloadId = mDownloadManager.enqueue(request);
        mFileName = fileName;
    }

    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completions for any other download id are ignored and leave the loading indicator as
            // it is.
            if (mDownloadId == downloadId) {
                checkStatus();
                mActivity.hideLoading();//隐藏下载提示
            }
        }
    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownloadId);
        Cursor c = mDownloadManager.query(query);
        // An empty cursor does nothing. Paused, pending and running need no action here, and
        // statuses not listed fall through silently.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //打开文件
                    openFile();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    /**
     * Queries the same id again to log the source URI, then hands DownloadManager's content URI
     * for the finished file, together with the stored name, to Document.openFile.
     */
    private void openFile() {

        Cursor c = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        if (c.moveToFirst()) {
            String httpUrl = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
            Uri fileUri = mDownloadManager.getUriForDownloadedFile(mDownloadId);
            LogUtil.d("download attachment, httpUrl=" + httpUrl + ", fileUri=" + fileUri.toString());
            Document.openFile(App.getAppContext(),mFileName,fileUri);
        }
        c.close();

    }
}
