package com.cydetec.common.browser.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a page shares: title, description, link, image (a URL, or base64 data that wins when
 * given), SMS text and mini program. The JSON names are those of the share schema's parameters.
 */
public class BaseShareEntity {

    @SerializedName("articleTitle")
    private String title;

    @SerializedName("requestUrl")
    private String requestUrl;

    @SerializedName("headImageUrl")
    private String imageUrl;

    @SerializedName("articleDiscription")
    private String description;

    private String smsContent;

    private String miniProgramId;

    private String miniProgramPath;

    private String imageData;

    /** what is shared: a web page, an image... (ShareConstants.ShareType ids) */
    private int shareType;

    private List<String> shareSuccessUrl;

    public BaseShareEntity(String title, String requestUrl, String imageUrl, String description,
                           String smsContent, String miniProgramId, String miniProgramPath) {
        this.title = title;
        this.requestUrl = requestUrl;
        this.imageUrl = imageUrl;
        this.description = description;
        this.smsContent = smsContent;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }

    public String getTitle() {
        return title;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * The shared link: the page's request URL.
     */
    public String getWebUrl() {
        return requestUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public List<String> getShareSuccessUrl() {
        return shareSuccessUrl;
    }

    public void setShareSuccessUrl(List<String> shareSuccessUrl) {
        this.shareSuccessUrl = shareSuccessUrl;
    }
}
