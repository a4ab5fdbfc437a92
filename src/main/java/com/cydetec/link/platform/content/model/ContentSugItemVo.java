/*
 * Holds one search suggestion whose title may contain <em> markers, which ContentSugAdapter turns
 * into green highlighted text.
 */
package com.cydetec.link.platform.content.model;

import java.io.Serializable;

/**
 * 类描述：新闻SUG索引信息
 */
public class ContentSugItemVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public Integer id;
    public String title;
    public String url;
}
