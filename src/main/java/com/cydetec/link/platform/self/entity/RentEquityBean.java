/*
 * Wraps the equity cards as an array read from the server answer. With no setter, the cards come
 * only from parsing, and the array stays null when the answer has none.
 */
package com.cydetec.link.platform.self.entity;

/**
 * The agent's rent equity cards; the first one is shown on the "me" tab.
 */
public class RentEquityBean {
    private EquityItem[] equityCards;

    /**
     * Returns the array itself, so changes a caller makes to it show in this bean.
     */
    public EquityItem[] getEquityCards() {
        return equityCards;
    }

    /**
     * Each card holds its texts and two links, one for the remark and one for the button; all are
     * read-only here.
     */
    public static class EquityItem {
        private boolean hasEquity;
        private String title;
        private String subTitle;
        private String remark;
        private String remarkUrl;
        private String btnText;
        private String btnUrl;

        public boolean getHasEquity() {
            return hasEquity;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getRemark() {
            return remark;
        }

        public String getRemarkUrl() {
            return remarkUrl;
        }

        public String getBtnText() {
            return btnText;
        }

        public String getBtnUrl() {
            return btnUrl;
        }
    }
}
