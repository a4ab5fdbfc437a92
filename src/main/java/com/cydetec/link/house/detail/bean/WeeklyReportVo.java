/*
 * Holds a help link and a list of weekly report entries.
 */
package com.cydetec.link.house.detail.bean;

import java.util.List;

public class WeeklyReportVo {


    public String helpUrl;

    public List<WeeklyReportItem> list;


    /**
     * One report entry: a title, its link, and whether it has been read.
     */
    public static class WeeklyReportItem {
        public String title;
        public String url;
        public boolean isRead;

    }

}
