/*
 * Real-time showing tab bar: tab items with counts, banners, and scanStatus, which grays the tabs
 * and shows the rights dialog when it equals SHOW_SCAN.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class BookShowRealTimeTabVo {

    public List<TabItem> itemList;

    public List<BannerItem> bannerList;

    /**
     * @see ScanStatusType
     */
    public int scanStatus;

    public interface ScanStatusType {
        /**
         * 因经纪人没有对应权益而需展示权益确认弹框，此时tab置灰
         */
        int SHOW_SCAN = 1;
        /**
         * 展示正常tab
         */
        int HIDE_SCAN = 0;
    }

    public static class TabItem {

        public String type;

        public String name;

        public int count;
    }

    public static class BannerItem {

        public String imageUrl;

        public String targetUrl;
    }

    /**
     * Values of TabItem.type; READY_TO_ACCOMPANY is the text BookShowListItemVo.isAccompany looks
     * for.
     */
    public interface TabType {
        String READY_TO_BOOK_SHOW = "readyToDaikan";
        String READY_TO_RECORD = "readyToRecord";
        String READY_TO_ACCOMPANY = "readyToAccompany";
    }

}
