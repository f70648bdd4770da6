/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served in a support-library form): a row whose
 * item type picks its layout in a BaseMultiItemQuickAdapter. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
