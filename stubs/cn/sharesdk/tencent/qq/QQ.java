/*
 * Stand-in for ShareSDK's QQ platform (the sharing service can't be had here): shares go to the
 * QQ app.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super("com.tencent.mobileqq");
    }
}
