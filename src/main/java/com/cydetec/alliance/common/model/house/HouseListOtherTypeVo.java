/*
 * Represents a non-house entry in a house list, such as a picture, text, followed community or ad
 * carousel. It reuses the house entry fields and chooses its kind through itemType. An ad carousel
 * nests its pages as further entries of this same type. ExtData, DigData and DigAction carry the
 * tracking data for ads.
 */
package com.cydetec.alliance.common.model.house;

import java.io.Serializable;
import java.util.List;

public class HouseListOtherTypeVo extends HouseSourceListVo implements Serializable {
    /**
     * 1:单纯的图片
     */
    public static final int PIC_ITEM = 1;
    /**
     * 2:包含文字
     */
    public static final int TEXT_ITEM = 2;
    /**
     * 3:关注小区
     */
    public static final int FOLLOW_COMMUNITY_ITEM = 3;
    /**
     * 4:广告轮播, the pages are in advertiseList
     */
    public static final int AD_LIST_ITEM = 4;
    public String imageUrl;
    public String toUrl;
    public int itemType;
    public HouseFollowCommunityVo followCommunity;
    /**
     * Pages of an AD_LIST_ITEM entry; each page is itself an entry whose own itemType decides how
     * it is shown.
     */
    public List<HouseListOtherTypeVo> advertiseList;
    /** 广告埋点数据 **/
    public ExtData extData;

    public static class ExtData implements Serializable {
        public DigData digData;
    }

    public static class DigData implements Serializable {
        public String expoEvtId;
        public String clickEvtld;
        public DigAction action;
    }

    public static class DigAction implements Serializable {
        public String city_name;
        public String type;
        public String agent_ucid;
    }

    /**
     * This is the only constructor, so every entry built in code has its kind fixed when it is
     * created.
     */
    public HouseListOtherTypeVo(int itemType) {
        this.itemType = itemType;
    }


    /**
     * Each check compares itemType with one constant, so an itemType outside 1 to 4, such as the
     * default 0, makes all four checks return false.
     */
    public boolean isPicItem() {
        return itemType == PIC_ITEM;
    }

    public boolean isTextItem() {
        return itemType == TEXT_ITEM;
    }

    public boolean isAdListItem() {
        return itemType == AD_LIST_ITEM;
    }

    public boolean isFollowItem() {
        return itemType == FOLLOW_COMMUNITY_ITEM;
    }
}
