/* Stand-in for MVCHelper (com.shizhefei.mvc), not served: drives a list through an
 * IAsyncDataSource. refresh / loadMore ask the data source, hand results to the IDataAdapter and
 * show the loading, empty and error views and the load-more footer made by the ILoadViewFactory
 * set with setLoadViewFractory. The list view must be a RecyclerView and the adapter a
 * RecyclerView.Adapter; the footer is added behind its rows and a load-more starts when the
 * list is scrolled to its end. */
package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class MVCHelper<DATA> {

    private static ILoadViewFactory sLoadViewFactory;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mListView;
    private final ILoadViewFactory.ILoadView mLoadView;
    private final ILoadViewFactory.ILoadMoreView mLoadMoreView;
    private IAsyncDataSource<DATA> mDataSource;
    private IDataAdapter<DATA> mDataAdapter;
    private OnStateChangeListener<DATA> mOnStateChangeListener;
    private Sender mRefreshSender;
    private Sender mLoadMoreSender;
    private boolean mLoadMoreFailed;
    private boolean mDestroyed;

    /**
     * Takes the factory set before; it must be set before the helper is made.
     */
    public static void setLoadViewFractory(ILoadViewFactory factory) {
        sLoadViewFactory = factory;
    }

    /**
     * contentView is swapped for the loading / empty / error views; listView shows the rows.
     */
    protected MVCHelper(View contentView, View listView) {
        mListView = listView;
        // When setLoadViewFractory was never called, sLoadViewFactory is null and this line throws
        // NullPointerException in this stub, unlike MVCHelper, which falls back to its own default
        // load view factory.
        mLoadView = sLoadViewFactory.madeLoadView();
        mLoadView.init(contentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mLoadMoreView = sLoadViewFactory.madeLoadMoreView();
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        mDataSource = dataSource;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(IDataAdapter<DATA> adapter) {
        mDataAdapter = adapter;
        // A list view that is not a RecyclerView, such as a ListView or GridView, throws
        // ClassCastException here in this stub, unlike MVCHelper, which also drives those list
        // types.
        final RecyclerView recyclerView = (RecyclerView) mListView;
        final FooterAdapter footerAdapter = new FooterAdapter((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter);
        mLoadMoreView.init(new ILoadViewFactory.FootViewAdder() {
            @Override
            public View addFootView(View view) {
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                footerAdapter.setFooter(view);
                return view;
            }

            @Override
            public View getContentView() {
                return recyclerView;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        recyclerView.setAdapter(footerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoLoadMore(rv);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    autoLoadMore(rv);
                }
            }
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener<DATA> listener) {
        mOnStateChangeListener = listener;
    }

    public boolean isLoading() {
        return mRefreshSender != null || mLoadMoreSender != null;
    }

    /**
     * Reloads from the first page. A running load-more is cancelled; a running refresh is left to
     * finish.
     */
    public void refresh() {
        if (mDestroyed || mDataSource == null || mDataAdapter == null) {
            onRefreshEnd();
            return;
        }
        if (mRefreshSender != null) {
            return;
        }
        if (mLoadMoreSender != null) {
            mLoadMoreSender.cancel();
            mLoadMoreSender = null;
            mLoadMoreView.showNormal();
        }
        Sender sender = new Sender(true);
        mRefreshSender = sender;
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStartRefresh(mDataAdapter);
        }
        if (mDataAdapter.isEmpty()) {
            mLoadView.showLoading();
        }
        try {
            sender.mHandle = mDataSource.refresh(sender);
        } catch (Exception e) {
            sender.sendError(e);
        }
    }

    /**
     * Asks for the next page when there is one and nothing is loading.
     */
    public void loadMore() {
        if (mDestroyed || mDataSource == null || mDataAdapter == null || isLoading()
                || mDataAdapter.isEmpty() || !mDataSource.hasMore()) {
            return;
        }
        Sender sender = new Sender(false);
        mLoadMoreSender = sender;
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStartLoadMore(mDataAdapter);
        }
        mLoadMoreView.showLoading();
        try {
            sender.mHandle = mDataSource.loadMore(sender);
        } catch (Exception e) {
            sender.sendError(e);
        }
    }

    /**
     * Cancels what is running; later results and calls are ignored.
     */
    public void destory() {
        mDestroyed = true;
        if (mRefreshSender != null) {
            mRefreshSender.cancel();
            mRefreshSender = null;
        }
        if (mLoadMoreSender != null) {
            mLoadMoreSender.cancel();
            mLoadMoreSender = null;
        }
    }

    /**
     * Called when a refresh has ended, with data or with an error.
     */
    protected void onRefreshEnd() {
    }

    private void autoLoadMore(RecyclerView rv) {
        if (!mLoadMoreFailed && !rv.canScrollVertically(1)) {
            loadMore();
        }
    }

    private void onData(Sender sender, DATA data) {
        if (sender.mRefresh) {
            if (sender != mRefreshSender) {
                return;
            }
            mRefreshSender = null;
            mDataAdapter.notifyDataChanged(data, true);
            if (mDataAdapter.isEmpty()) {
                mLoadView.showEmpty();
            } else {
                mLoadView.restore();
            }
        } else {
            if (sender != mLoadMoreSender) {
                return;
            }
            mLoadMoreSender = null;
            mDataAdapter.notifyDataChanged(data, false);
        }
        mLoadMoreFailed = false;
        if (mDataSource.hasMore()) {
            mLoadMoreView.showNormal();
        } else {
            mLoadMoreView.showNomore();
        }
        if (sender.mRefresh) {
            if (mOnStateChangeListener != null) {
                mOnStateChangeListener.onEndRefresh(mDataAdapter, data);
            }
            onRefreshEnd();
        } else if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onEndLoadMore(mDataAdapter, data);
        }
    }

    private void onError(Sender sender, Exception e) {
        if (sender.mRefresh) {
            if (sender != mRefreshSender) {
                return;
            }
            mRefreshSender = null;
            if (mDataAdapter.isEmpty()) {
                mLoadView.showFail(e);
            } else {
                mLoadView.tipFail(e);
            }
            if (mOnStateChangeListener != null) {
                mOnStateChangeListener.onEndRefresh(mDataAdapter, null);
            }
            onRefreshEnd();
        } else {
            if (sender != mLoadMoreSender) {
                return;
            }
            mLoadMoreSender = null;
            mLoadMoreFailed = true;
            mLoadMoreView.showFail(e);
            if (mOnStateChangeListener != null) {
                mOnStateChangeListener.onEndLoadMore(mDataAdapter, null);
            }
        }
    }

    /**
     * Receives one request's outcome on the main thread.
     */
    private class Sender implements ResponseSender<DATA> {
        final boolean mRefresh;
        RequestHandle mHandle;

        Sender(boolean refresh) {
            mRefresh = refresh;
        }

        void cancel() {
            if (mHandle != null && mHandle.isRunning()) {
                mHandle.cancle();
            }
        }

        @Override
        public void sendData(final DATA data) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onData(Sender.this, data);
                }
            });
        }

        @Override
        public void sendError(final Exception exception) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onError(Sender.this, exception);
                }
            });
        }

        private void runOnMain(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mHandler.post(runnable);
            }
        }
    }

    /**
     * The app's adapter followed by one footer row.
     */
    private static class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int FOOTER_VIEW = 0x7f0d0001;

        private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInner;
        private View mFooter;

        FooterAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        void setFooter(View footer) {
            mFooter = footer;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + (mFooter == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position < mInner.getItemCount() ? mInner.getItemViewType(position) : FOOTER_VIEW;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_VIEW) {
                ViewParent old = mFooter.getParent();
                if (old instanceof ViewGroup) {
                    ((ViewGroup) old).removeView(mFooter);
                }
                return new RecyclerView.ViewHolder(mFooter) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != FOOTER_VIEW) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != FOOTER_VIEW) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != FOOTER_VIEW) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
