/*
 * Holds a demand card: a title and the lines shown under it, where each line carries one or two
 * key/value pairs.
 */
package com.cydetec.link.customer.demand.model;

import java.util.List;

public class DemandCardListVo {
    public String title;
    public List<LineListVo> lineList;

    public static class LineListVo {
        public String leftKey;
        public String leftValue;
        public String rightKey;
        public String rightValue;

        /**
         * Number of pairs in the line, fixed by the constructor used: 2 for the four-value form,
         * or 1 for a left pair only, where the right fields stay null.
         */
        public int itemCount;

        public LineListVo(String leftKey, String leftValue, String rightKey, String rightValue) {
            itemCount = 2;
            this.leftKey = leftKey;
            this.leftValue = leftValue;
            this.rightKey = rightKey;
            this.rightValue = rightValue;
        }

        public LineListVo(String leftKey, String leftValue) {
            itemCount = 1;
            this.leftKey = leftKey;
            this.leftValue = leftValue;
        }
    }
}
