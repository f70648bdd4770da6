/*
 * Shares a local image through ShareSDK to WeChat or QQ. Both methods build image-type
 * ShareParams, look up the platform by name, attach the caller's listener for the outcome and call
 * share. The QQ variant also sets title and text from the school name string resource, which needs
 * App.getAppContext() to be non-null.
 */
package com.aldemex.msedu.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;

public class ShareUtil {
	
	/**
	 * 微信分享
	 * @param imagePath 图片地址
	 * @param listener 平台状态监听
	 */
	public static void shareByWeChat(String imagePath ,PlatformActionListener listener){

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setImagePath(imagePath);
		sp.setShareType(Platform.SHARE_IMAGE);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		// Set before share, so the outcome of this call reaches the given listener.
		wechat.setPlatformActionListener(listener);
		wechat.share(sp);
	}
	
	/**
	 * QQ分享
	 * @param imagePath 图片地址
	 * @param listener 平台状态监听
	 */
	public static void shareByQQ(String imagePath ,PlatformActionListener listener){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(App.getAppContext().getResources().getString(R.string.msedu_school_name));
		sp.setText(App.getAppContext().getResources().getString(R.string.msedu_school_name));
		sp.setImagePath(imagePath);
		sp.setShareType(Platform.SHARE_IMAGE);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener);
		qq.share(sp);
	}
}
