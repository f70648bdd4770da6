/* Stand-in for MVCHelper (com.shizhefei.mvc), not served: the list adapter side that takes each
 * loaded page. */
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    /**
     * isRefresh: the data replaces what is shown; otherwise it is a further page to append.
     */
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
