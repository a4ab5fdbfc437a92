/*
 * Bare holder with two public string fields and no logic.
 */
package com.cydetec.link.house.search.bean;

import java.io.Serializable;

/**
 * 我关注的小区：小区 id 及显示名。
 */
public class FollowCommunityVo implements Serializable {

    public String communityId;
    public String text;
}
