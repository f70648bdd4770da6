package com.aldemex.msedu.callback;

/**
 * 拒绝会议回调
 */
public interface IRefuseMeetingCallback {

    /**
     * 确认
     */
    void onSure(String rejectReason);

    /**
     * 取消
     */
    void onCancel();
}
