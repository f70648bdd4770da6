/* Stand-in for the Hyphenate IM SDK (not served): one page of a paged result and the cursor of the next. */
package com.hyphenate.chat;

import java.util.List;

public class EMCursorResult<T> {
    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public List<T> getData() {
        return data;
    }

    /** Empty when there is no further page. */
    public String getCursor() {
        return cursor;
    }
}
