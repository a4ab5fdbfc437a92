/*
 * Banner entry on the house list that adds layout, default image, video link, business district,
 * entering adviser, corner badge, selling point and click-report value to the fields of
 * HouseSourceListVo. Each added field is private with a getter and no setter, so nothing in this
 * class changes them once they are set.
 */
package com.cydetec.link.house.list.model.bean;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/**
 * 房源列表banner
 */
public class HouseSourceBannerVo extends HouseSourceListVo {
    // true,房源数据都有
    // false,房源数据都没有，只有分班信息
    private boolean hasData;

    /**
     * 户型
     */
    private String houseLayout;

    /**
     * 默认图
     */
    private String defaultImg;

    /**
     * 视频banner 链接
     */
    private String murl;

    /**
     * 商圈名称
     */
    private String businessDistrict;

    /**
     * 录入顾问名称
     */
    private String applyPersonName;

    /**
     * 标签角标
     */
    private SpreadLable spreadLabel;

    /**
     * 标签
     */
    private String sellingPoint;

    /**
     * banner 房源点击上报
     */
    private String digV;

    public boolean isHasData() {
        return hasData;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public String getHouseLayout() {
        return houseLayout;
    }

    public SpreadLable getSpreadLabel() {
        return spreadLabel;
    }

    public String getBusinessDistrict() {
        return businessDistrict;
    }

    public String getApplyPersonName() {
        return applyPersonName;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getDigV() {
        return digV;
    }

    public String getMurl() {
        return murl;
    }

    /**
     * Corner badge of a banner, with the text to show and its color as public fields.
     */
    public static class SpreadLable implements Serializable {

        public String text;
        /**
         * ffc804
         */
        public String color;
    }
}
