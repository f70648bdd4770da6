/*
 * Wraps a list of scanned networks and serialises itself, nested items included, to JSON through
 * Gson. The keys wifiList, ssid, bssid and level come straight from these field names, so renaming
 * one changes the text that readers receive.
 */
package com.aldemex.msedu.model.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * The scanned Wi-Fi networks; toString is the JSON text handed to the H5 page.
 */
public class WifiBean {
    /**
     * If this is never set, toString gives {} because Gson skips null fields.
     */
    private List<Wifi> wifiList;

    public List<Wifi> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<Wifi> wifiList) {
        this.wifiList = wifiList;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class Wifi {
        private String ssid;
        private String bssid;
        /**
         * The signal level is a plain int, so an unset value is written as 0.
         */
        private int level;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
