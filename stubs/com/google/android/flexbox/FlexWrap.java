/* Stand-in for flexbox in its support-library form (com.google.android.flexbox; the served 3.x is
 * built on AndroidX RecyclerView): the wrap values. */
package com.google.android.flexbox;

public @interface FlexWrap {
    /**
     * An item that does not fit on the line starts the next one.
     */
    int WRAP = 1;
}
