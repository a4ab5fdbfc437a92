/*
 * Describes one survey or VR image for a large-image viewer. Gson maps server keys onto fields
 * with different names, such as imgUrl onto img, so the JSON key comes from the annotation, not
 * the field name.
 */
package com.cydetec.alliance.business.bean.add;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Survey implements Serializable {

    private static final long serialVersionUID = -4448605404207124476L;
    /**
     * 原SignUrl（保真度：大图中间）
     */
    @SerializedName("imgUrl")
    public String img;
    /**
     * 原VrRoomId（保真度：大图左下）
     */
    @SerializedName("imgUrlNoPrefix")
    public String path;
    /**
     * 原名称（业务名称：大图左上）
     */
    @SerializedName("title")
    public String title;
    /**
     * 上传时间（大图右上）
     */
    @SerializedName("createTimeStr")
    public String createDate;
    /**
     * VR_图或实勘图（业务名称：大图左上）
     */
    @SerializedName("roomType")
    public String description;

    // 非后台参数
    public boolean isVrImage;

    /**
     * {用户名}（大图右下）
     */
    @SerializedName("userName")
    public String userName;
}
