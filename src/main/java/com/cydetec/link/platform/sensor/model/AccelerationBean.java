/*
 * Holds one three-axis sample with a timestamp that Gson writes under the key t.
 */
package com.cydetec.link.platform.sensor.model;

import com.google.gson.annotations.SerializedName;

public class AccelerationBean extends BaseSensorBean {
    public float x;
    public float y;
    public float z;
    @SerializedName("t")
    public long timeStamp;
}
