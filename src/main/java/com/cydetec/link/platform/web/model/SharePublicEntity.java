/*
 * Holds the data for one share action (title, page URL, head image, description, SMS text, channel
 * and a list of URLs) and exposes it through getters only. Gson reads and writes it under the JSON
 * keys given by each @SerializedName, which differ from the field names.
 */
package com.cydetec.link.platform.web.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SharePublicEntity implements Serializable {

    private static final long serialVersionUID = -9040344092320416747L;

    //标题
    @SerializedName("articleTitle")
    private String title;

    //当前页面url
    @SerializedName("requestUrl")
    private String webUrl;

    //标题图片
    @SerializedName("headImageUrl")
    private String imageUrl;

    //描述
    @SerializedName("articleDiscription")
    private String discription;

    //短信内容
    @SerializedName("smsContent")
    private String smsContent;

    //分享渠道
    @SerializedName("channel")
    private String channel;

    //分享成功关注的url list
    @SerializedName("shareSuccessUrl")
    private List<String> shareSuccessUrl;

    /**
     * Leaves smsContent, channel and shareSuccessUrl null. The second constructor adds smsContent,
     * but channel and shareSuccessUrl have no setter or constructor parameter, so only Gson can
     * fill them, by reflection, from JSON.
     */
    public SharePublicEntity(String title, String webUrl, String imageUrl, String discription) {
        this.title = title;
        this.webUrl = webUrl;
        this.imageUrl = imageUrl;
        this.discription = discription;
    }

    public SharePublicEntity(String title, String webUrl, String imageUrl, String discription, String smsContent) {
        this.title = title;
        this.webUrl = webUrl;
        this.imageUrl = imageUrl;
        this.discription = discription;
        this.smsContent = smsContent;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDiscription() {
        return discription;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getChannel() {
        return channel;
    }

    public List<String> getShareSuccessUrl() {
        return shareSuccessUrl;
    }
}
