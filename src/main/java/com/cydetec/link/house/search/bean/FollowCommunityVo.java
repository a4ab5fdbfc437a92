package com.cydetec.link.house.search.bean;

public class FollowCommunityVo implements java.io.Serializable {
}
