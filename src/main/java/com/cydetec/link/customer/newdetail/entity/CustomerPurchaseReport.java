/*
 * Describes a purchase report: a title, edit and content options, and a Share block carrying the
 * share text, URL and name together with nested mini-program and home-report data.
 */
package com.cydetec.link.customer.newdetail.entity;

/**
 * 采购报告
 */

public class CustomerPurchaseReport {

    public String title;
    public CustomerDetailBaseOptionVo edit;
    public CustomerDetailBaseOptionVo content;
    public Share share;

    public static class Share {
        /**
         * SharePurchaseReportActivity shows its share dialog only when this flag is true.
         */
        public boolean has;
        public String text;
        public String url;
        public String name;
        public WxProgram wxProgram;
        public HomeReport homeReport;
    }

    public static class HomeReport {
        public String imTitle;
        public String imDesc;
        public String imgBigUrl;
        public String imgSmallUrl;
        public String imWord;
        public String imbuttonWord;
        public String imbuttonColor;
        public String yxProject;
        public String shProject;
        public String imgUrl;
    }

    public static class WxProgram {
        public String wxUrl;
        public String page;
        public String wxWord;
        public String accessKey;
    }
}
