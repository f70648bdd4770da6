/* Stand-in for the Hyphenate demo app code this app was built on (not served): the nickname used for pushes. */
package com.hyphenate.chatuidemo;

public class DemoApplication {
    public static String currentUserNick = "";
}
