/*
 * Notice feed card: links to all and to unread notices, an unread count, and notices grouped by
 * content type.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class NewNoticeCardBean implements BaseFeedCardBean {

    /**
     * One content-type group, with its type id and name, the list-page link, and its notice
     * details.
     */
    public static class NoticeEntry {
        public int orderContentTypeId;
        public String orderContentTypeName;
        public List<Detail> orderDetailList;
        public String noticeListUrl;

        /**
         * The mission award is kept as text alongside the other display fields.
         */
        public static class Detail {
            public String orderCode;
            public String title;
            public String introduction;
            public String createTime;
            public String missionAward;
            public String labelName;
            public String url;
        }
    }

    public String actionAllUrl;
    public String actionUnreadUrl;
    public int unreadCount;
    public List<NoticeEntry> list;
}
