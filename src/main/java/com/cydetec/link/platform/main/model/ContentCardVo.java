/*
 * Display data for one content item, including its pictures, link, tag and read count.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * 内容管理卡片通用展示实体
 */
public class ContentCardVo {

    /**
     * Layout codes for the type field: three pictures is 1, one picture is 2 and none is 3.
     */
    public static interface CardType{
        int THREE_PIC=1;
        int SINGLE_PIC=2;
        int NO_PIC=3;
    }

    public String title;
    public List<String> pic;
    public String url;
    public int type;
    public String show_time;
    public String show_type;

    public String prirevio_name;
    public String read_count;
    public int article_tag;
    public String content_id;
    public int position;

    public int is_guide;
}
