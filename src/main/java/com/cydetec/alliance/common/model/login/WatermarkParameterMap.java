/*
 * Carries two watermark switch values as strings, one for frame and one for house.
 */
package com.cydetec.alliance.common.model.login;

/**
 * 水印开关 字段
 */

public class WatermarkParameterMap {

    public String frame;
    public String house;
}
