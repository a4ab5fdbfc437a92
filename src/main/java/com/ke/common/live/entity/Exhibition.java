/*
 * Plain data holder for a list of notices, each with a title and detail, one banner with a picture
 * and action URL, and a next-room notice title.
 */
package com.ke.common.live.entity;

import java.util.List;

public class Exhibition {
    public List<Notice> notice;
    public Banner banner;
    public NextLevel nextRoomNotice;

    public static class NextLevel {
        public String title;
    }

    public static class Notice {
        public String title;
        public String detail;
    }

    public static class Banner {
        public String picUrl;
        public String actionUrl;
    }
}
