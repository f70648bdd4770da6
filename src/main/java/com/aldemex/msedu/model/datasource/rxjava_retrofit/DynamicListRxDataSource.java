/*
 * Pages through the current user's dynamic list ten items at a time over Retrofit, turning each
 * response into the item list or a BizException. refresh asks for page 1 and loadMore for the page
 * after mPage. mPage moves only inside an action handed to the DoneActionRegister, mTotalPage
 * comes from each good response, and hasMore compares the two.
 */
package com.aldemex.msedu.model.datasource.rxjava_retrofit;

import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.DynamicListResponse;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.exception.BizException;
import com.aldemex.msedu.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class DynamicListRxDataSource extends RxDataSource<List<DynamicListResponse.Dynamic>> {

    private static final int PAGE_SIZE = 10;
    private int mPage = 1;
    private int mTotalPage = 1;

    @Override
    public Observable<List<DynamicListResponse.Dynamic>> refreshRX(DoneActionRegister<List<DynamicListResponse.Dynamic>> doneActionRegister) throws Exception {
        return load(1, doneActionRegister);
    }

    @Override
    public Observable<List<DynamicListResponse.Dynamic>> loadMoreRX(DoneActionRegister<List<DynamicListResponse.Dynamic>> doneActionRegister) throws Exception {
        return load(mPage + 1, doneActionRegister);
    }


    private Observable<List<DynamicListResponse.Dynamic>> load(final int page, DoneActionRegister<List<DynamicListResponse.Dynamic>> doneActionRegister) throws Exception {
        // Registered before the request is built, so mPage changes only when the register runs
        // this action with a result, not when load is called; for example, with mPage 2, loadMore
        // requests page 3, and mPage becomes 3 only then.
        doneActionRegister.addAction(new Consumer<List<DynamicListResponse.Dynamic>>() {
            @Override
            public void accept(List<DynamicListResponse.Dynamic> dynamicList) {
                mPage = page;
            }
        });
        String userId = AppUtil.getUserId();
        return RetrofitService.getInstance().getApi()
                .getDynamicList(userId, page, PAGE_SIZE)
                .flatMap(new Function<CommonBean<DynamicListResponse>, Observable<List<DynamicListResponse.Dynamic>>>() {
                    @Override
                    public Observable<List<DynamicListResponse.Dynamic>> apply(CommonBean<DynamicListResponse> dynamicListResponse) {
                        // A non-200 status becomes an error carrying the server's code and info; a
                        // 200 with null data becomes code -1.
                        if (dynamicListResponse.getStatusCode() != 200) {
                            return Observable.error(new BizException(dynamicListResponse.getStatusCode(), dynamicListResponse.getInfo()));
                        } else {
                            DynamicListResponse result = dynamicListResponse.getData();
                            if (result == null) {
                                return Observable.error(new BizException(-1, "data error."));
                            } else {
                                // Updated on every successful response, so hasMore reflects the
                                // latest server total.
                                mTotalPage = result.getTotalPage();
                                return Observable.just(result.getDynamicLists());
                            }
                        }
                    }
                });
    }


    /**
     * With mPage 2 and mTotalPage 3 this is true; once page 3 is accepted it is false. Before any
     * response both are 1, so it is false.
     */
    @Override
    public boolean hasMore() {
        return mPage < mTotalPage;
    }
}
