/*
 * Carries the main page payload. The Gson SerializedName annotations bind the JSON keys banner,
 * hotList and categoryList to the three lists, so renaming a Java field does not change which key
 * it reads.
 */
package com.cydetec.link.platform.content.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：首页大数据
 */
public class ContentMainPageVo implements Serializable {

    private static final long serialVersionUID = -6150099025705184563L;

    @SerializedName("banner")
    public List<ContentBannerItemVo> contentBannerList;
    @SerializedName("hotList")
    public List<ContentRecommendItemVo> contentRecommendList;
    @SerializedName("categoryList")
    public List<ContentCategoryItemVo> categoryList;
}
