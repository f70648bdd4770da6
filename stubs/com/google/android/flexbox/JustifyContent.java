/* Stand-in for flexbox in its support-library form (com.google.android.flexbox; the served 3.x is
 * built on AndroidX RecyclerView): the main-axis alignment values. */
package com.google.android.flexbox;

public @interface JustifyContent {
    /**
     * Items are packed at the start of each line.
     */
    int FLEX_START = 0;
}
