/*
 * Rank list feed card. Each entry has source and order codes, a title, an introduction, a creation
 * time and a link.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class RankListCardBean implements BaseFeedCardBean {

    public static class RankListBean {
        public String sourceId;
        public String orderCode;
        public String title;
        public String introduction;
        public String createTime;
        public String url;
    }

    public List<RankListBean> list;
}
