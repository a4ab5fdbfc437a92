/*
 * Pairs a QR code URL with a screenshot share id as public strings.
 */
package com.cydetec.link.house.common.bean;

public class ShotShareVo {

    /**
     * 二维码url
     */
    public String qrCodeUrl;
    /**
     * 截图分享id
     */
    public String shotShareId;
}
