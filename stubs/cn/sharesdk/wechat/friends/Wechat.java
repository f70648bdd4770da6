/*
 * Stand-in for ShareSDK's WeChat-friends platform (the sharing service can't be had here): shares
 * go to the WeChat app.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super("com.tencent.mm");
    }
}
