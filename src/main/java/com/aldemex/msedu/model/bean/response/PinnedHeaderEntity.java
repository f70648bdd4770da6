/*
 * Immutable wrapper that pairs any payload with the view type and header text a multi-item list
 * adapter needs. All three values are fixed in the constructor, and getItemType simply returns the
 * stored type.
 */
package com.aldemex.msedu.model.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @ 日程列表的一行: itemType 0 日期头(吸顶), 1 日程, 2 同步中
 */
public class PinnedHeaderEntity<T> implements MultiItemEntity {

    private final T data;
    private final int itemType;
    private final String pinnedHeaderName;

    /**
     * No checks are made: the caller must pass one of the itemType codes, and pinnedHeaderName can
     * be null for rows that are not headers.
     */
    public PinnedHeaderEntity(T data, int itemType, String pinnedHeaderName) {
        this.data = data;
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }
}
