/*
 * A list of reward tasks read with Gson. SerializedName maps the snake_case keys task_id,
 * head_pic, main_title, sub_text, action_url and action_title onto fields, and main_title lands in
 * title. Every other field is read under its own name.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseRewardTaskVo {
    public List<RewardTask> rewardList;

    public static class RewardTask {
        /**
         * 参考 TaskTypeConstant
         */

        public String type;
        @SerializedName("task_id")
        public long taskId;
        @SerializedName("head_pic")
        public String headPic;
        @SerializedName("main_title")
        public String title;
        @SerializedName("sub_text")
        public String subText;
        /**
         * amount and unit are kept as separate strings and are not parsed here.
         */
        public String amount;
        public String unit;
        public List<String> desc;

        @SerializedName("action_url")
        public String actionUrl;
        @SerializedName("action_title")
        public String actionTitle;

        public int jump;//1：标题，要求可跳转
        public int descJumpType;//1:带人的任务，可跳转
        public String descUrl; //描述可跳转的地址
    }
}
