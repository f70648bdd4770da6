/*
 * Starts an update check. Each call to check builds a new XUpdate request to the app update URL,
 * fetched through OKHttpUpdateHttpService; the singleton itself holds no state.
 */
package com.aldemex.msedu.component;

import android.content.Context;

import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.utils.OKHttpUpdateHttpService;
import com.xuexiang.xupdate.XUpdate;

/**
 * 版本更新检查：向 RetrofitUtil.App_Updata_URL 询问最新版本，有新版本时由 XUpdate 提示
 */
public class UpdateHelper {
    private static UpdateHelper sInstance;

    private UpdateHelper() {
    }

    /**
     * Lazily creates the single instance; synchronized against concurrent first calls.
     */
    public static synchronized UpdateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateHelper();
        }
        return sInstance;
    }

    public void check(Context context) {
        XUpdate.newBuild(context)
                .updateUrl(RetrofitUtil.App_Updata_URL)
                .updateHttpService(new OKHttpUpdateHttpService())
                .update();
    }
}
