/*
 * Fields of one community post in the list: who posted it, what it says, its images and counters,
 * the like flag and count that onLikeClick toggles, and the detailUrl opened on item click.
 */
package com.cydetec.link.house.communitydynamic.bean;

public class DynamicListVo {
    public int forward;
    public String id;
    public String userId;
    public String userName;
    public String userAvatar;
    public String orgName;
    public String createTime;
    public String content;
    public boolean isFavorite;
    public String[] imageList;
    public String topic;
    public int read;
    public int favorite;
    public int status;
    public String message;
    public String location;
    public String detailUrl;
    public int forwardReadCount;
}
