/*
 * Holds one selectable range: display text, a key text, and its integer lower and upper bounds.
 */
package com.cydetec.link.customer.common.model;

/**
 * @desc 选择意向时的各种范围
 */

public class RangeVo {

    public String desc; //显示的文本，如：110-171W

    public String text; //作为键

    public int minValue;

    public int maxValue;

    public RangeVo(String desc, String text, int minValue, int maxValue) {
        this.desc = desc;
        this.text = text;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
