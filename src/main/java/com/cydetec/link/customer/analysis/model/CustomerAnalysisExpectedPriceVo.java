/*
 * Expected-price block data: header marks with text and color, a unit and total price, a body with
 * base and predicted price ranges plus chart data, and a tail tip. transformToRangeVoList turns
 * the chart data into RangeVo items for a trend chart.
 */
package com.cydetec.link.customer.analysis.model;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.RangeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户:客源分析 - 需求房价
 */

public class CustomerAnalysisExpectedPriceVo {

    /**
     * 板块名称
     */
    public String blockName;
    /**
     * 标题
     */
    public ExpectedPriceHeader header;
    /**
     * 图表
     */
    public ExpectedPriceBody body;
    /**
     * 数据解读
     */
    public ExpectedPriceTail tail;

    public static class ExpectedPriceHeader {

        public ExpectedPriceMark predictMark;

        public ExpectedPriceMark demandMark;
        /**
         * 单位
         */
        public String unit;
        /**
         * 需求总价
         */
        public String demandTotalPrice;
    }

    public static class ExpectedPriceBody {
        /**
         * 基础需求价位
         */
        public CustomerAnalysisExpectedPricePointVo basePriceRange;

        /**
         * 推测需求价位
         */
        public CustomerAnalysisExpectedPricePointVo expectedPriceRange;

        /**
         * 图表数据
         */
        public List<CustomerAnalysisExpectedPriceRangeVo> predictedPriceRange;
    }

    public static class ExpectedPriceMark {
        public String text;
        /**
         * color = '#ff0000'
         */
        public String color;
    }

    public static class ExpectedPriceTail {

        /**
         * 底部提示语
         */
        public String tips;
    }

    /**
     * 将后端需求,转换成前端 趋势图的的展示数据
     * @param list                   需求
     * @return 趋势图数据
     */
    public static List<RangeVo> transformToRangeVoList(List<CustomerAnalysisExpectedPriceRangeVo> list) {
        // Always returns a non-null list; empty or null input gives an empty one.
        List<RangeVo> rangeVoList = new ArrayList<>();

        if (CollectionUtil.isNotEmpty(list)) {
            for (CustomerAnalysisExpectedPriceRangeVo priceRangeVo : list) {
                // Entries without a priceRange are dropped, so output can be shorter than input
                // while keeping input order.
                if (priceRangeVo != null && priceRangeVo.priceRange != null) {
                    // The second argument is always an empty string; an entry with priceLower 200
                    // and priceUpper 300 yields a RangeVo built from its date, "", 200 and 300 in
                    // that order.
                    RangeVo rangeVo = new RangeVo(priceRangeVo.date, "", priceRangeVo.priceRange.priceLower, priceRangeVo.priceRange.priceUpper);
                    rangeVoList.add(rangeVo);

                }
            }
        }

        return rangeVoList;

    }
}
