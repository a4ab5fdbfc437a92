package com.cydetec.link.house.onlineCommission.bean;

/**
 * result defaults to false, so an unset result reads as not finished.
 */
public class SignResultVo {
    /**
     * 当前状态：true 已全部签署完成 false 未签署完成
     */
    public boolean result;
}
