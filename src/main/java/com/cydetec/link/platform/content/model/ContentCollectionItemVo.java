/*
 * Holds one collected article with its counts, collect time, type and status. status is a String
 * like OFF_LINE, and type is a primitive int that defaults to 0, the value of ITEM_TYPE_TXT.
 */
package com.cydetec.link.platform.content.model;

import java.io.Serializable;

public class ContentCollectionItemVo implements Serializable {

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
    public int shareCount;
    public long collectTime;
    public int type;
    public String status;

}
