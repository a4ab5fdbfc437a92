/*
 * Serializable value holder for one price adjustment: a name, the old and new float prices, a long
 * time value and a text describing the change.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class AdjustMentInfoVo implements Serializable {


    private static final long serialVersionUID = 1l;
    public String name;
    public float oldPrice;
    public float newPrice;
    public long time;

    /**
     * 调幅信息
     */
    public String updownInfo;
}
