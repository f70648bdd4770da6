/*
 * Base for data sources whose subclasses return server responses wrapped in CommonBean. refreshRX
 * and loadMoreRX call the subclass's refreshRXM or loadMoreRXM and pass the result through load,
 * which unwraps the payload or fails with a BizException.
 */
package com.aldemex.msedu.model.datasource.rxjava_retrofit;

import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.http.exception.BizException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 类介绍：mvp onError 模型
 */
public abstract class MRxDataSource<DATA> extends RxDataSource<DATA> {

    private static final int DEFAULT_TIMEOUT = 5;

    @Override
    public Observable<DATA> refreshRX(DoneActionRegister<DATA> doneActionRegister) throws Exception {
        return load(refreshRXM(doneActionRegister));
    }

    @Override
    public Observable<DATA> loadMoreRX(DoneActionRegister<DATA> doneActionRegister) throws Exception {
        return load(loadMoreRXM(doneActionRegister));
    }

    /**
     * Subclasses build the raw request here, and the register is passed through as received.
     */
    public abstract Observable<CommonBean<DATA>> refreshRXM(DoneActionRegister<DATA> doneActionRegister) throws Exception;

    public abstract Observable<CommonBean<DATA>> loadMoreRXM(DoneActionRegister<DATA> doneActionRegister) throws Exception;

    /**
     * Any status other than 200 becomes an error carrying the server's code and info; otherwise
     * only getData is emitted, so downstream never sees the status or info.
     */
    private Observable<DATA> load(Observable<CommonBean<DATA>> observable) {
        return observable.flatMap(new Function<CommonBean<DATA>, Observable<DATA>>() {
            @Override
            public Observable<DATA> apply(CommonBean<DATA> dataCommonBean) {
                if (dataCommonBean.getStatusCode() != 200) {
                    return Observable.error(new BizException(dataCommonBean.getStatusCode(), dataCommonBean.getInfo()));
                } else {
                    return Observable.just(dataCommonBean.getData());
                }
            }
        });
    }
}
