/* Stand-in for MVCHelper (com.shizhefei.mvc), not served: data source that loads asynchronously and reports through a ResponseSender. */
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
