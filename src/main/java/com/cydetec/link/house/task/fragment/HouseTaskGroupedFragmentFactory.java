/*
 * Lists the three task tab groups, each with a display text and a type key. The constructor stores
 * both values, and each constant overrides the two abstract getters to return them. The private
 * constants repeat the same three type keys as strings.
 */
package com.cydetec.link.house.task.fragment;

public enum HouseTaskGroupedFragmentFactory {
    TAB_VERIFY_TRUTH("房源验真", "trueHouse") {
        @Override
        public String getTabText() {
            return tabText;
        }

        @Override
        public String getTabType() {
            return tabType;
        }
    },
    TAB_MAINTAINER("房源维护", "houseTask") {
        @Override
        public String getTabText() {
            return tabText;
        }

        @Override
        public String getTabType() {
            return tabType;
        }
    },
    TAB_INTERVIEW("面访管理", "visitHouse") {
        @Override
        public String getTabText() {
            return tabText;
        }

        @Override
        public String getTabType() {
            return tabType;
        }
    };

    /**
     * The values are assigned once here, and each constant's getters return them unchanged.
     */
    HouseTaskGroupedFragmentFactory(String tabText, String tabType) {
        this.tabText = tabText;
        this.tabType = tabType;
    }
    protected String tabText;
    protected String tabType;

    /**
     * Declared abstract, so every constant has to supply both getters.
     */
    public abstract String getTabText();
    public abstract String getTabType();
    private static final String TYPE_NAV_VERIFY_TRUTH = "trueHouse";
    private static final String TYPE_NAV_MAINTAINER = "houseTask";
    private static final String TYPE_NAV_INTERVIEW= "visitHouse";
}
