/*
 * Holds one event for Gson, which names each field in the JSON by its SerializedName value, so
 * keys differ from the Java names: productId is written as pid, uiCode as uicode and eventId as
 * evt_id. Fields never set stay null, and Gson with default settings leaves them out. ssid, city
 * id, time, app version and refer have setters only, so they can be filled but not read back here.
 */
package com.cydetec.common.dig;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One analytics event as it is uploaded; {@link #toString()} gives its JSON.
 */
public class DigPostItemData {

    @SerializedName("ucid")
    private String ucid;
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("time")
    private String time;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("pid")
    private String productId;
    @SerializedName("uicode")
    private String uiCode;
    @SerializedName("refer")
    private String refer;
    @SerializedName("evt_id")
    private String eventId;
    /**
     * Public and without accessors, yet Gson writes it like the private fields, under event.
     */
    @SerializedName("event")
    public String event;
    /**
     * A Gson JsonObject, so its keys and nesting go into the output as they are.
     */
    @SerializedName("action")
    private JsonObject action;

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUiCode() {
        return uiCode;
    }

    public void setUiCode(String uiCode) {
        this.uiCode = uiCode;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public JsonObject getAction() {
        return action;
    }

    public void setAction(JsonObject action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
