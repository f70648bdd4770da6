/*
 * Stand-in for ShareSDK's ShareSDK (the sharing service can't be had here): the platforms the
 * app shares to, by name.
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return QQ.NAME.equals(name) ? new QQ() : null;
    }
}
