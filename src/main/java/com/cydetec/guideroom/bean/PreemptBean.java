package com.cydetec.guideroom.bean;

/**
 * Answer to a preempt (grab) round: whether another round follows.
 */
public class PreemptBean {
    public boolean nextRobFlag;
}
