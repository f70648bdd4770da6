/* Stand-in for MVCHelper's ultra-ptr binding (com.shizhefei.mvc.MVCUltraHelper), not served:
 * pulling the PtrClassicFrameLayout down refreshes, and the pull header closes when the refresh
 * ends. The frame's content view is the list; the frame itself is swapped for the loading /
 * empty / error views. */
package com.shizhefei.mvc;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MVCUltraHelper<DATA> extends MVCHelper<DATA> {

    private final PtrFrameLayout mPtrFrameLayout;

    public MVCUltraHelper(PtrClassicFrameLayout ptrFrameLayout) {
        super(ptrFrameLayout, ptrFrameLayout.getContentView());
        mPtrFrameLayout = ptrFrameLayout;
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void onRefreshEnd() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }
}
