/*
 * Displays a QR code for a content string in a bottom-sliding popup and lets the user share a
 * poster of it, with start and end times, to WeChat or QQ through ShareUtil. initView runs from
 * the base constructor and looks up widgets both in the popup and in a second, separately inflated
 * poster layout. The constructor then stores the content and times and calls initEvent, which
 * encodes the QR bitmap. Each share click fills the poster, renders it to a bitmap, saves it to a
 * file and hands that path to the chosen platform.
 */
package com.aldemex.msedu.ui.widget.popup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.utils.BitmapUtil;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.ShareUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;
import com.aldemex.msedu.utils.zxing.ZxingUtil;

import java.util.HashMap;
import java.util.List;

public class QrCodePopup extends BasePopupWindow {

    private TextView mTvTitle;
    private TextView mTvStartDate;
    private TextView mTvStartTime;
    private TextView mTvEndDate;
    private TextView mTvEndTime;
    private ImageView ivShareCode;
    private ImageView ivQrCode;

    private LinearLayout mBtnWechat;
    private LinearLayout mBtnQQ;

    private String mContent;
    private long mStartTime;
    private long mEndTime;
    private View mShareView;
    /**
     * QR bitmap from initEvent, shown both in the popup and on the poster; it is null if encoding
     * failed.
     */
    private Bitmap bitmap;
    /**
     * Poster snapshot made on each share click; the success callbacks recycle it and set it to
     * null.
     */
    Bitmap mShareBitmap;

    public QrCodePopup(Context context, String content, long startTime, long endTime, OnDismissListener onDismissListener) {
        super(context, R.layout.popup_qr_code, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, onDismissListener);
        mContent = content;
        mStartTime = startTime;
        mEndTime = endTime;
        // initEvent must come after the three assignments, because initView ran inside super and
        // the content is only available now.
        initEvent();
    }

    @Override
    protected void initView() {
        // The poster layout is inflated without a parent and never added to the popup, so it
        // exists only to be drawn into a bitmap when sharing.
        mShareView = LayoutInflater.from(mContext).inflate(R.layout.view_share_qr_code, null);
        mTvTitle = mShareView.findViewById(R.id.tv_title);
        ivShareCode = mShareView.findViewById(R.id.iv_code);
        mTvStartDate = mShareView.findViewById(R.id.tv_start_date);
        mTvStartTime = mShareView.findViewById(R.id.tv_start_time);
        mTvEndDate = mShareView.findViewById(R.id.tv_end_date);
        mTvEndTime = mShareView.findViewById(R.id.tv_end_time);

        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        mBtnWechat = (LinearLayout) findViewById(R.id.ln_wechat);
        mBtnQQ = (LinearLayout) findViewById(R.id.ln_qq);
    }

    @Override
    protected void configWindow() {
        getPopupWindow().setAnimationStyle(R.style.popup_anim_slide_bottom);
    }

    protected void initEvent() {
        // Listeners are attached before encoding, so the share buttons still respond when encoding
        // fails, and the poster then carries no QR image.
        mBtnWechat.setOnClickListener(mOnClickListener);
        mBtnQQ.setOnClickListener(mOnClickListener);

        // A null result shows a failure toast and leaves the popup's QR ImageView empty.
        bitmap = ZxingUtil.encodeQRCode(mContext, mContent, 210);
        if (bitmap == null) {
            ToastUtil.showLongToast(mContext.getResources().getString(R.string.msedu_code_failed_tip));
            return;
        }
        // 设置二维码
        ivQrCode.setImageBitmap(bitmap);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LanguageUtil.isEnglish()) {
                // English titles get a fixed text size of 26 on the poster; other languages keep
                // the size set in the layout.
                mTvTitle.setTextSize(26);
            }
            ivShareCode.setImageBitmap(bitmap);
            mTvStartDate.setText(DateUtil.getYearMounthDay(mStartTime));
            mTvStartTime.setText(DateUtil.getHM(mStartTime));
            mTvEndDate.setText(DateUtil.getYearMounthDay(mEndTime));
            mTvEndTime.setText(DateUtil.getHM(mEndTime));
            // The poster is filled and rendered before the button is identified, so the snapshot
            // and the share.png file are produced even when the chosen client turns out to be
            // missing.
            mShareBitmap = BitmapUtil.getBitmapFromView(mShareView);
            final String filePath = BitmapUtil.saveQrBitmapForFile(mShareBitmap, "share.png");
            switch (v.getId()) {
                case R.id.ln_wechat:
                    // 微信
                    if (!isWeixinAvilible()) {
                        ToastUtil.showShortToast(App.getAppContext().getString(R.string.msedu_wechat_install_tip));
                        return;
                    }
                    ShareUtil.shareByWeChat(filePath, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only a successful share frees the snapshot; on error or cancel the
                            // bitmap stays in mShareBitmap until the next click replaces it.
                            if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
                                mShareBitmap.recycle();
                                mShareBitmap = null;
                            }
                            ToastUtil.showShortToast(mContext.getResources().getString(R.string.msedu_share_success));
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtil.showShortToast(mContext.getResources().getString(R.string.msedu_share_failed));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtil.showShortToast(mContext.getResources().getString(R.string.msedu_cancel_share_tip));
                        }
                    });
                    break;
                case R.id.ln_qq:
                    // QQ
                    if (!isQQClientAvailable()) {
                        ToastUtil.showShortToast(App.getAppContext().getString(R.string.msedu_QQ_install_tip));
                        return;
                    }
                    ShareUtil.shareByQQ(filePath, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Unlike the WeChat branch, success here only frees the bitmap and
                            // shows no toast.
                            if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
                                mShareBitmap.recycle();
                                mShareBitmap = null;
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtil.showShortToast(mContext.getResources().getString(R.string.msedu_share_failed));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtil.showShortToast(mContext.getResources().getString(R.string.msedu_cancel_share_tip));
                        }
                    });
                    break;

            }
        }
    };

    public static boolean isWeixinAvilible() {
        // Scans every installed package for an exact package-name match and returns true on the
        // first hit; a null list or no match gives false. It uses the application context, so it
        // is static and needs no popup instance.
        List<PackageInfo> packageInfos = App.getAppContext().getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQClientAvailable() {
        // Same linear scan as isWeixinAvilible, matched against the QQ client's package name.
        List<PackageInfo> packageInfos = App.getAppContext().getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
