/*
 * Holds the six pay-order values as the server returns them, with field names matching its JSON
 * keys; toString prints the bean as Gson JSON.
 */
package com.aldemex.msedu.model.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Data of /api/Product/UnitePay: what the WeChat pay request needs.
 */
public class TakeOrderBean {
    private String appid;
    private String partnerid;
    private String prepay_id;
    /**
     * The JSON key is "package", a Java keyword, so the field is named packageX and SerializedName
     * maps it back when reading and when writing.
     */
    @SerializedName("package")
    private String packageX;
    private String nonce_str;
    /**
     * Stored as a String, so toString writes it as quoted text.
     */
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
