/*
 * Stand-in for XUpdate's UpdateEntity (not served here): the newer version an update check found,
 * read from the answer {"versionCode":31002,"versionName":"3.1.2","downloadUrl":"http://...",
 * "updateContent":"..."}.
 */
package com.xuexiang.xupdate.entity;

public class UpdateEntity {

    private final int versionCode;
    private final String versionName;
    private final String downloadUrl;
    private final String updateContent;

    public UpdateEntity(int versionCode, String versionName, String downloadUrl, String updateContent) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.updateContent = updateContent;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
