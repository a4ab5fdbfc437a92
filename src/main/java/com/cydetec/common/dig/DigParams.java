/*
 * Plain bean of six Strings, each null until set, whose getters return exactly what the setters
 * stored. DigHomeSendApiClient sends every non-null one as a header: udid, uuid, ssid and token
 * under their own names, userAgent as User-Agent and pkgName as pkg-name.
 */
package com.cydetec.common.dig;

/**
 * The device and session values sent as headers with an analytics upload.
 */
public class DigParams {

    private String udid;
    private String uuid;
    private String ssid;
    private String token;
    private String userAgent;
    private String pkgName;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
