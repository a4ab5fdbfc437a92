/*
 * Holds the assistant panel's visibility, title and H5 link, and a list of strategy groups, each
 * with a name, a code, a count and its own link.
 */
package com.cydetec.link.customer.newlist.bean;

import java.util.List;

public class CustomerAssistantVo {
    public boolean show;
    public String title;
    public String h5Url;
    public List<StrategyCount> strategyCounts;

    public static class StrategyCount {
        public String strategyGroupName;
        public String strategyGroupCode;
        /**
         * The count is kept as a String, not a number.
         */
        public String strategyGroupCount;
        public String h5Url;
    }
}
