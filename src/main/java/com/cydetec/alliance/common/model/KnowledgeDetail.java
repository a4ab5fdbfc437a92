/*
 * Knowledge item with page and knowledge ids, url and system, plus an attribute block holding a
 * configuration id, information, notification start and end times, and status.
 */
package com.cydetec.alliance.common.model;

public class KnowledgeDetail {
    public String pageId;
    public String knowledgeId;
    public String url;
    public String system;
    public AttrBean attr;

    public static class AttrBean {
        public String configurationId;
        public String information;
        public long notificationTimeStart;
        public long notificationTimeEnd;
        public int status;
    }
}
