/*
 * Reports a picked time in milliseconds when confirmed, or cancellation.
 */
package com.aldemex.msedu.callback;

public interface IWheelTimePickerCallback {

    /**
     * 确认
     */
    void onSure(long time);

    /**
     * 取消
     */
    void onCancel();
}
