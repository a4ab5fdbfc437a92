/*
 * A list of tasks in which each RewardTaskV2 can nest more tasks of the same type through
 * childrenList, forming a tree.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源-任务列表(新)
 */
public class HouseRewardListV2VO {

    public static class RewardTaskV2 {
        public String actionTitle;
        public String actionUrl;
        public String mainTitle;
        public List<String> desc;
        public long taskId;

        public int jump;
        public int descJumpType;
        public String descUrl;

        public ArrayList<RewardTaskV2> childrenList;

        // 二次处理字段
        private boolean isExpand = true;

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public boolean isExpand() {
            return isExpand;
        }

    }

    public List<RewardTaskV2> rewardList;

}
