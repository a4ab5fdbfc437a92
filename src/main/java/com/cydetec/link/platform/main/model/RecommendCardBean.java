/*
 * Recommendation card. Each item has a link, title, image, description, creation time and a list
 * of tags.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class RecommendCardBean {

    public static class CardItem {
        public String url;
        public String title;
        public String image;
        public String description;
        public String createTime;
        public List<TagItemVo> tags;
    }

    public List<CardItem> list;
}
