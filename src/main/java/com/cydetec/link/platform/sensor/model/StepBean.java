/*
 * One counted step interval, stored by StepDao and serialized by Gson under the short keys s, t_e
 * and t_s.
 */
package com.cydetec.link.platform.sensor.model;

import com.google.gson.annotations.SerializedName;

public class StepBean extends BaseSensorBean {
    /**
     * 步数
     */
    @SerializedName("s")
    public int steps;
    /**
     * 结束时间
     */
    @SerializedName("t_e")
    public long timeStamp;
    /**
     * 开始时间
     */
    @SerializedName("t_s")
    public long lastTimeStamp = 0;
}
