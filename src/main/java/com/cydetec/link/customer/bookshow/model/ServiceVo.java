/*
 * Describes one accompany service option: its code, its display description and whether it is
 * selected.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class ServiceVo implements Serializable {
    public String accompanyServeCode;
    public String accompanyServeDesc;
    public boolean selected;

    /**
     * Leaves code and description null and selected false.
     */
    public ServiceVo(){};

    public ServiceVo(String accompanyServeCode, String accompanyServeDesc, boolean selected) {
        this.accompanyServeCode = accompanyServeCode;
        this.accompanyServeDesc = accompanyServeDesc;
        this.selected = selected;
    }
}
