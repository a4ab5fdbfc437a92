/*
 * Generic paged list of feed cards that adds banners, a title and an action link to the inherited
 * list.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.ListVo;

import java.util.List;

public class ContentCardListVo<T> extends ListVo<T> implements BaseFeedCardBean {
    public List<ContentBannerVo> banner_list;
    public String title;
    public String actionUrl;
}
