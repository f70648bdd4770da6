/*
 * refresh and loadMore each create a fresh DoneActionRegister, pass it to the subclass's refreshRX
 * or loadMoreRX, and hand the resulting Observable and the register to load. load subscribes and,
 * for each item, runs the registered actions before sendData. It turns any failure into an
 * Exception for sendError, and returns a RequestHandle that disposes the subscription. Because
 * each call gets a new register, actions added during one request never run for another.
 */
package com.aldemex.msedu.model.datasource.rxjava_retrofit;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * MVCHelper 数据源的 RxJava 版本：子类返回 Observable，请求在 io 线程执行，结果在主线程交给 MVCHelper。
 * 子类登记的完成动作在数据交出之前执行（例如记录已加载的页码）。
 */
public abstract class RxDataSource<DATA> implements IAsyncDataSource<DATA> {

    @Override
    public RequestHandle refresh(ResponseSender<DATA> sender) throws Exception {
        DoneActionRegister<DATA> register = new DoneActionRegister<>();
        // refreshRX itself runs on the calling thread, and an exception it throws reaches the
        // caller directly. Only the subscription's work moves to the io scheduler.
        return load(sender, refreshRX(register), register);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception {
        DoneActionRegister<DATA> register = new DoneActionRegister<>();
        return load(sender, loadMoreRX(register), register);
    }

    public abstract Observable<DATA> refreshRX(DoneActionRegister<DATA> doneActionRegister) throws Exception;

    public abstract Observable<DATA> loadMoreRX(DoneActionRegister<DATA> doneActionRegister) throws Exception;

    /**
     * Both consumers run on the main thread because of observeOn, so sender is only ever called
     * from there.
     */
    private RequestHandle load(final ResponseSender<DATA> sender, Observable<DATA> observable,
                               final DoneActionRegister<DATA> register) {
        final Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DATA>() {
                    @Override
                    public void accept(DATA data) throws Exception {
                        // If an action throws, sendData is skipped for that item. RxJava then
                        // routes the exception to the error consumer, so the sender receives
                        // sendError instead.
                        register.call(data);
                        sender.sendData(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A Throwable that is not an Exception, such as an Error, is wrapped so
                        // that sendError always gets an Exception.
                        sender.sendError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    }
                });
        // The handle wraps the one Disposable returned by subscribe, so cancle stops delivery to
        // the sender for this request only.
        return new RequestHandle() {
            @Override
            public void cancle() {
                disposable.dispose();
            }

            @Override
            public boolean isRunning() {
                // isDisposed turns true after cancle and also after the stream ends with an item
                // stream's completion or an error, because the lambda-based observer disposes
                // itself then.
                return !disposable.isDisposed();
            }
        };
    }

    /**
     * 登记请求成功后、数据交出前要执行的动作
     */
    public static class DoneActionRegister<DATA> {
        /**
         * Actions run in the order they were added, and each register belongs to exactly one
         * request.
         */
        private final List<Consumer<DATA>> mActions = new ArrayList<>();

        public void addAction(Consumer<DATA> action) {
            mActions.add(action);
        }

        /**
         * Package-private, so within this file only load triggers it. It runs each action in order
         * and stops at the first one that throws.
         */
        void call(DATA data) throws Exception {
            for (Consumer<DATA> action : mActions) {
                action.accept(data);
            }
        }
    }
}
