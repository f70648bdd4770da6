/* Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), not
 * served: an OnHeaderClickListener that does nothing until overridden. */
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public class OnHeaderClickAdapter implements OnHeaderClickListener {
    @Override
    public void onHeaderClick(View view, int id, int position) {
    }
}
