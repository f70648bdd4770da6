package com.aldemex.msedu.callback;

/**
 * 确定、取消回调接口
 */
public interface ICallback {

    /**
     * 确认
     */
    void onSure();

    /**
     * 取消
     */
    void onCancel();
}
