/*
 * Data holder for one preference block: a block name, a header with two column titles, a body
 * whose detail list holds the scored rows, and a tail with interpretive tips text.
 */
package com.cydetec.link.customer.analysis.model;

import java.util.List;

/**
 * 客户:客源分析 - 偏好信息
 */

public class CustomerAnalysisBiasVo {

    /**
     * 板块名称
     */
    public String blockName;

    public CustomerAnalysisBiasHeader header;

    public CustomerAnalysisBiasBody body;

    public CustomerAnalysisBiasTail tail;

    public static class CustomerAnalysisBiasHeader {

        /**
         * 列表标题
         */
        public String nameTitle;
        /**
         * 偏好标题
         */
        public String biasTitle;
    }

    public static class CustomerAnalysisBiasBody {
        /**
         * list栏内容
         */
        public List<CustomerAnalysisBiasItemVo> detail;
    }

    public static class CustomerAnalysisBiasTail {

        /**
         * 解读
         */
        public String tips;
    }
}
