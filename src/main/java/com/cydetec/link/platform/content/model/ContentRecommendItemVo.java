/*
 * Holds one recommended or searched article. Its counts and type are boxed Integers, which
 * ContentSearchListAdapter unboxes when comparing the counts with zero and type with 4.
 */
package com.cydetec.link.platform.content.model;

import java.io.Serializable;

public class ContentRecommendItemVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public Integer id;
    public String title;
    public String createTime;
    public Integer readCount;
    public Integer shareCount;
    public Integer collectCount;
    public String image;
    public String url;
    public Integer type;
}
