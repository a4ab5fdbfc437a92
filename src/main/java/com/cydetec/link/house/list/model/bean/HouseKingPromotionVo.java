/*
 * A house list item that adds promotion fields, with isKingPromotion turning the numeric status
 * into a boolean.
 */
package com.cydetec.link.house.list.model.bean;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * 金客推广
 */
public class HouseKingPromotionVo extends HouseSourceListVo {
    /**
     * 房源是否是金客推广状态
     * 0-未推广，1-推广中
     */
    public int promotionStatus;
    /**
     * 卖点
     */
    public String sellingPoint;
    /**
     * 属性页签
     */
    public SpreadLabel spreadLabel;
    /**
     * 户型图
     */
    public String floorPlanImage;

    public boolean isKingPromotion() {
        // Only status 1 counts as promoted, so 0 and any other value give false.
        return promotionStatus == 1;
    }

    /**
     * Label text and styling, with all colors kept as strings.
     */
    public static class SpreadLabel {
        public String name;
        public String backgroundColor;
        public String borderColor;
        public String color;
    }
}
