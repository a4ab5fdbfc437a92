/*
 * One notice tab: a content type id and name, a link to the full list, and its notice details.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class NoticeFeedCardTabBean {
    public int orderContentTypeId;
    public String orderContentTypeName;
    public List<NoticeDetailBean> orderDetailList;
    public String noticeListUrl;

    /**
     * Each detail also carries a source code next to its display fields.
     */
    public static class NoticeDetailBean {
        public String orderCode;
        public String title;
        public String introduction;
        public String createTime;
        public String labelName;
        public String url;
        public String sourceCode;
    }
}
