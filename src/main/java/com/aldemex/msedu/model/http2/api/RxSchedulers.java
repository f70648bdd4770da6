/*
 * Exposes the io-then-main-thread transformer of RxUtil under the name io_main and adds nothing
 * else.
 */
package com.aldemex.msedu.model.http2.api;

import com.aldemex.msedu.model.http.RxUtil;

import io.reactivex.ObservableTransformer;

public class RxSchedulers {

    /**
     * io线程请求，主线程回调
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return RxUtil.rxSchedulerHelper();
    }
}
