/*
 * Holds a tenant demand card: demand kind, house code, id, recommend link, title, broker,
 * locations, phrase tags and a remark.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.List;

public class TenantDemandItemVo {

    public int demandType ; // 1: 开口型真实求租，2: 开口型真想找房，3：线上推荐需求，4：回访
    public String houseCode ; //房源code
    /**
     * A long, unlike houseCode, which is kept as a string.
     */
    public long demandId;
    public String recommendActionUrl;
    public String title ;
    public BrokerInfo brokerInfo;
    public List<String> locationInfoList ;
    public List<String> speechTag ;//话术标签列表
    public String favorRemark ;//房客备注

    /**
     * The broker shown on the demand: id, name, avatar, detail text and tag, all as strings.
     */
    public static class BrokerInfo{
        public String userId ;
        public String name ;
        public String avatar ;
        public String brokerDetailInfo ;
        public String brokerTag ;
    }
}
