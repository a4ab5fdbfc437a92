/*
 * Serializable public-field value object for a component template that describes one listing: area
 * and total price, room and block text, QR URL, a base64 picture string and a link.
 */
package com.cydetec.alliance.common.model.platform;

import java.io.Serializable;

/**
 * 组件模版vo
 */
public class PuzzleTemplateVo implements Serializable {

    /**
     * delType : 0
     * houseCode :
     * qrcodeUrlOutside :
     * resblockName :
     * roomCn :
     * totalPrice : 0
     * wxBase64Pic :
     * area
     * mUrl
     */
    public double area;
    public int delType;
    public String houseCode;
    public String qrcodeUrlOutside;
    public String resblockName;
    public String roomCn;
    public double totalPrice;
    public String wxBase64Pic;
    public String mUrl;
    /**
     * With a fixed ID, Java serialization does not derive one from the class shape, so changing
     * this value makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = -5128190384638841911L;
}
