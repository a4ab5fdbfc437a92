/*
 * Holds one shared article, with shareTime and readCountAfterShare where ContentCollectionItemVo
 * has collectTime. Here type is a boxed Integer, so it can be null, and unboxing it to compare
 * with the int constants would then throw.
 */
package com.cydetec.link.platform.content.model;

import java.io.Serializable;

public class ContentForwardItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String OFF_LINE = "2";//资讯已下架
    public static final int ITEM_TYPE_TXT=0;
    public static final int ITEM_TYPE_MEDIA=4;
    public Integer id;
    public String title;
    public String createTime;
    public String url;
    public String image;
    public int collectCount;
    public int readCount;
    public int readCountAfterShare;
    public int shareCount;
    public long shareTime;
    public Integer type;
    public String status;

}
