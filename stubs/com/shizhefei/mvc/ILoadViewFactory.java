/* Stand-in for MVCHelper (com.shizhefei.mvc), not served: makes the views MVCHelper shows, a
 * load-more footer and the whole-list loading / empty / error views. */
package com.shizhefei.mvc;

import android.view.View;

public interface ILoadViewFactory {

    ILoadMoreView madeLoadMoreView();

    ILoadView madeLoadView();

    interface ILoadMoreView {
        /**
         * Adds the footer through footViewAdder; onClickLoadMoreListener starts a load-more.
         */
        void init(FootViewAdder footViewAdder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);
    }

    interface FootViewAdder {
        View addFootView(View view);

        View getContentView();
    }

    interface ILoadView {
        /**
         * switchView is the view to swap for the loading / empty / error views;
         * onClickRefreshListener starts a refresh.
         */
        void init(View switchView, View.OnClickListener onClickRefreshListener);

        void restore();

        void showLoading();

        void tipFail(Exception e);

        void showFail(Exception e);

        void showEmpty();
    }
}
