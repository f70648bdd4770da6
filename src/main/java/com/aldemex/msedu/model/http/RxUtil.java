/*
 * Two static RxJava helpers: a transformer that runs the upstream subscription on the io scheduler
 * and delivers results on the Android main thread, and a setup call that sends errors RxJava
 * cannot deliver to a logger instead of the default handling.
 */
package com.aldemex.msedu.model.http;

import com.aldemex.msedu.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * 线程切换：请求在io线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Applied with compose, the request runs off the main thread and observers may
                // touch views in their callbacks.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 统一处理无法投递的RxJava错误（如订阅取消后才到达的错误），只记录日志，不让应用崩溃
     */
    public static void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.e("RxJava undeliverable error", throwable);
            }
        });
    }
}
