/*
 * Stand-in for ShareSDK's Platform (the sharing service can't be had here): share() hands the
 * image (or text) to the platform's own app with a plain ACTION_SEND; the listener hears
 * onComplete once the app has taken it, onError when it can't be started (e.g. not installed).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final String mPackage;
    private PlatformActionListener mListener;

    protected Platform(String appPackage) {
        mPackage = appPackage;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * In this stub both listener calls happen synchronously, before share returns, and onComplete
     * only means startActivity did not throw; ShareSDK shares through each platform's own SDK and
     * reports the outcome asynchronously.
     */
    public void share(ShareParams sp) {
        try {
            Context context = MobSDK.getContext();
            if (context == null) {
                throw new IllegalStateException("MobSDK.init was not called");
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(mPackage);
            if (sp.shareType == SHARE_IMAGE && sp.imagePath != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sp.imagePath)));
            } else {
                intent.setType("text/plain");
            }
            if (sp.title != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
            }
            if (sp.text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, sp.text);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (mListener != null) {
                mListener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        private String imagePath;
        private int shareType;
        private String title;
        private String text;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
