/*
 * Pairs a step count with a single timestamp; unlike StepBean it carries no Gson key names.
 */
package com.cydetec.link.platform.sensor.model;

public class TotalStepBean {

    public long timeStamp;

    public int steps;

    public TotalStepBean() {
    }

    public TotalStepBean(long timeStamp, int steps) {
        this.timeStamp = timeStamp;
        this.steps = steps;
    }
}
