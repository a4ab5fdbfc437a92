/*
 * Reward section with a title, a description and a list of missions. Each mission has main and sub
 * text, a link with its label, an end picture and a string map named urlDig.
 */
package com.cydetec.link.house.detail.bean;

import java.util.List;
import java.util.Map;

public class HouseRewardInfoVo {
    public String title;
    public String description;
    public List<Mission> missionList;

    public static class Mission{
        public String mainText;
        public String subText;
        public String url;
        public String urlText;
        public String  endPic;
        public Map<String,String> urlDig;
    }
}
