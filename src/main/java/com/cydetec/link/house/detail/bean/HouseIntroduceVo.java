package com.cydetec.link.house.detail.bean;

import java.util.List;
import java.util.Map;

//小物件
public class HouseIntroduceVo {

    /**
     * May be null when the response omits it; callers check before iterating.
     */
    public List<HouseIntroduceItem> houseIntroduceItems;
    public boolean hotSellHouse;//是否热销

    /**
     * Type decides how an item is drawn: 1 plain widget, -1 advisor intro, 2 to 7 special cards.
     */
    public static class HouseIntroduceItem {
        //1是普通小物件; -1是置业顾问简介
        //2 VR
        //3 类似小区详情头部动画
        //4 主题房源
        //5 热销榜
        //6 历史热销
        //7 海外房源
        public int type;
        public String title;
        public String subtitle;
        public String tip;
        public String iconUrl;
        public String url;
        //此为扩展字段  目前用作埋点 以后可扩展
        public Map<String, Object> extData;
    }
}
