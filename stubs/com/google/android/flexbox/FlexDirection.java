/* Stand-in for flexbox in its support-library form (com.google.android.flexbox; the served 3.x is
 * built on AndroidX RecyclerView): the main-axis direction values. */
package com.google.android.flexbox;

public @interface FlexDirection {
    /**
     * Items go left to right.
     */
    int ROW = 0;
}
