/*
 * One showing record: the agent's name and id, organization, source, feedback, showing id, time
 * and date, an inform flag with its parameter map, question tags and companion agents.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class HouseShowVo {
    public String name;
    public String userId;
    public String orgName;
    public String source;
    public String feedback;
    public Map<String,String > informParamMap;
    public String showingId;
    public String showingTime;
    public String showingDate;
    public boolean showingInform;
    /**
     * Read from "tagItemVOList". The companion agents below come from "companions".
     */
    @SerializedName("tagItemVOList")
    public List<TagQuestionItemVo> tags;
    @SerializedName("companions")
    public List<AgentInfo> agentInfos;

    /**
     * A companion agent, with the same four identity fields as the record itself.
     */
    public static class AgentInfo{
        public String name;
        public String userId;
        public String orgName;
        public String source;
    }

}
