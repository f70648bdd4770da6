/*
 * Stand-in for youth Banner 1.x's BannerConfig (not served in a support-library form): the banner
 * style the app picks (no indicator; the app shows its own position text).
 */
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
