/*
 * Reply holding one background url beside the inherited code and msg.
 */
package com.aldemex.msedu.im.model;

public class GroupBackgroundResponse extends IMResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
