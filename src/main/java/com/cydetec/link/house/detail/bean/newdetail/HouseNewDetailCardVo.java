/*
 * Holds one detail-page card: titles, description, a type code, a link, an untyped extra map and
 * its list of items. Cards use codes 100–106, apart from the 1–18 item codes, so the two code sets
 * must not be mixed.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.List;
import java.util.Map;

public class HouseNewDetailCardVo {
    public String desTitle;
    public String desc;
    public String subTitle;
    public List<HouseNewDetailItemVo> detailPageItemList;
    public int type;
    public String url;

    public Map<String, Object> extData;

    /**
     * Card type codes. The type field is a plain int, so a code outside 100–106 parses without
     * error.
     */
    public interface CardType {
        int COMMON_TYPE = 100;
        int HEAD_IMAGE = 101;//头部的房源图片
        int TASK_LIST = 102;//任务列表
        int NICE_HOUSE= 103;//好房分享
        int HEAD_BASIC_INFO= 104;//房源基础信息
        int ROLE_INFO= 105;//角色列表信息
        int RECOMMEND_HOUSE = 106;//暂无品质房源
    }

}
