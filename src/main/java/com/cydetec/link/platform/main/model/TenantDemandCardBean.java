/*
 * Tenant-demand feed card. It holds broadcast prompts, a demand list, counts of agents and
 * customer demands, and a user demand list.
 */
package com.cydetec.link.platform.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TenantDemandCardBean implements BaseFeedCardBean {
    public List<BroadcastItem> operatePrompt;
    /**
     * Gson fills this field from the JSON key "demandList", not "list".
     */
    @SerializedName("demandList")
    public List<TenantDemandCardBean.CardItem> list;

    public int brokerNum; //经纪人数
    public int userDemandNum; //客户找房需求数
    public List<CardItem> userDemandList;

    public static class CardItem {
        public String demandId;
        public String title;
    }

    public class BroadcastItem {
        public int type;
        public String content;
        public String schema;
    }
}
