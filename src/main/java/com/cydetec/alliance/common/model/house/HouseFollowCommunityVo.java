/*
 * Carries the outcome of following a community: the community's id and name, a result flag and two
 * description texts.
 */
package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

public class HouseFollowCommunityVo implements Serializable {
    public String communityId;
    public String communityName;
    public boolean res;
    public String desc;
    public String toastDesc;

    /**
     * Sets four of the five fields; toastDesc stays null until it is assigned separately.
     */
    public HouseFollowCommunityVo(String communityId, String communityName, boolean res, String desc) {
        this.communityId = communityId;
        this.communityName = communityName;
        this.res = res;
        this.desc = desc;
    }
}
