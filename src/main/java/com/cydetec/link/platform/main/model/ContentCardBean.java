/*
 * Plain data holder for one content item in the content marketing card: author, title, pictures,
 * link, display time, read count, tag and slot position, all exposed as public fields.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class ContentCardBean {
    /**
     * Only these three image counts select an item layout; any other img_count value produces no
     * item view.
     */
    public static final int IMAGE_COUNT_0 = 0;
    public static final int IMAGE_COUNT_1 = 1;
    public static final int IMAGE_COUNT_3 = 3;

    public String id;
    public int type;
    public String prirevio_id;
    // 经纪人头像
    public String prirevio_avatar;
    // 经纪人名字
    public String prirevio_name;
    public String content_id;
    // 图片个数（0,1,3）
    public int img_count;
    public String summary;
    // 跳转链接
    public String url;
    // 时间戳
    public int posted_time;
    public String show_time;
    public int is_guide;
    public List<String> pic;
    // 文章标签
    public int article_tag;
    public String title;
    public String prirevio_url;

    public String article_city;
    // 阅读数量
    public String read_count;
    // 坑位
    public int position;

}
