/*
 * Reading card data: business and content type names, a show start time as a long, unread counts,
 * an unread-list link and agent avatars.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class ReadingCardBean implements BaseFeedCardBean {
    public String orderBusinessTypeName;
    public long orderShowBeginTime;
    public String unreadNoticeListUrl;
    public int unreadAgentCount;
    public int orderUnreadCount;
    public String orderTitle;
    public String orderContentTypeName;
    public List<Agent> agents;

    public static class Agent {
        public String avatar;
    }
}
