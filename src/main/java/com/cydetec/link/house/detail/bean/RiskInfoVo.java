/*
 * A contract check result with a message, button text and a button type code.
 */
package com.cydetec.link.house.detail.bean;

/**
 * usage: 房源合约校验信息
 */
public class RiskInfoVo {
    public String message;

    /**
     * 按钮提示
     */
    public String buttonInfo;

    /**
     * 按钮类型，1 时中断操作
     */
    public int buttonType;


    public boolean shouldInterrupt() {
        // Only buttonType 1 gives true. The default 0 from a missing key, or any other value,
        // gives false.
        return buttonType == 1;
    }
}
