/*
 * Plain data holder for one agent-recommended listing tied to a demand, pairing the recommending
 * broker's details with the recommended house's details in two nested objects.
 */
package com.cydetec.link.customer.newdetail.entity;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

/**
 * 经纪人推荐的房源
 */

public class AgentRecommendHouseVo {

    public long demandId;
    public BrokerInfo brokerInfo;
    public HouseInfo houseInfo;
    public String customerId;
    public String recommendRemark;
    /**
     * recoStatus is a plain int code; this class defines no values for it.
     */
    public int recoStatus;

    /**
     * BrokerInfo and HouseInfo are non-static inner classes, so each instance is bound to an
     * enclosing AgentRecommendHouseVo.
     */
    public class BrokerInfo {
        public String avatar;
        public String name;
        public String brand;
        public String orgName;
        public String level;
        public String phone;
        public String agentDetailUrl;
        public String userId;
        public String brokerTag;
        public String dealNumInfo;
        public String brokerDetailInfo;
    }

    public class HouseInfo {
        public String picUrl;
        public String score;
        public String title;
        public String showingInfo;
        public String detailInfo;
        public String houseDelCode;
        public List<TagItemVo> tagItems;
        public int averagePriceDesc;
        public String totalPrice;
        public String districtInfo;
    }
}
