/*
 * Request body carrying two string fields, saveCodes and hideType.
 */
package com.cydetec.link.platform.main.model;

/**
 * 隐藏盒子请求参数
 */
public class HidePageRequestBody {

    public String saveCodes;
    public String hideType;
}
