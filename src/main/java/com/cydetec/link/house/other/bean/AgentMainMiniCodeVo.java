/*
 * Gson model of the mini-program code response; qrcodeStatus chooses between the base64 picture
 * (0) and the outside URL (1) for display.
 */
package com.cydetec.link.house.other.bean;

import com.google.gson.annotations.SerializedName;

public class AgentMainMiniCodeVo {
    @SerializedName("wx_base64_pic")
    public String wxBase64Pic; //base64图片
    @SerializedName("qrcode_url")
    public String qrcodeUrl; // 二维码地址
    @SerializedName("qrcode_status")
    public int qrcodeStatus;// 二维码状态
    @SerializedName("qrcode_url_outside")
    public String qrcodeUrlOutside;//前端展示二维码链接
}
