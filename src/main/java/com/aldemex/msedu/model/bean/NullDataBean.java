/*
 * Pairs a status and info text, as CommonBean does, but fixes the payload to a list whose element
 * type is left open as List<?>.
 */
package com.aldemex.msedu.model.bean;

import java.util.List;

public class NullDataBean {
    private int StatusCode;
    private String Info;
    private List<?> Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public List<?> getData() {
        return Data;
    }

    public void setData(List<?> Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        // List's own toString builds [a, b] from each element's toString, so an empty list prints
        // [] and a null list prints null.
        return "{" +
                "\"StatusCode\":" + StatusCode +
                ",\"Info\":" + "\"" + Info + "\"" +
                ",\"Data\":" + Data +
                '}';
    }
}
