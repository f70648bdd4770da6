/*
 * Generic reply wrapper that pairs an int status and an info text with a payload of any type T;
 * toString nests the payload unquoted.
 */
package com.aldemex.msedu.model.bean;

public class CommonBean<T> {
    private int StatusCode;
    private String Info;
    private T Data;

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

    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        // Data goes in bare through its own toString, so a NewsBean payload appears as a nested
        // {...} object and a null payload as null.
        return "{" +
                "\"StatusCode\":" + StatusCode +
                ",\"Info\":" + "\"" + Info + "\"" +
                ",\"Data\":" + Data +
                '}';
    }
}
