/* Stand-in for MVCHelper (com.shizhefei.mvc), not served: told when a refresh or a load-more starts
 * and ends (the end also on failure, with null data). */
package com.shizhefei.mvc;

public interface OnStateChangeListener<DATA> {
    void onStartRefresh(IDataAdapter<DATA> adapter);

    void onEndRefresh(IDataAdapter<DATA> adapter, DATA result);

    void onStartLoadMore(IDataAdapter<DATA> adapter);

    void onEndLoadMore(IDataAdapter<DATA> adapter, DATA result);
}
