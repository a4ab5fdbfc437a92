/*
 * One follow-up record on a listing: its author and role, time, text and source, top and public
 * states with the matching permission flags, tags, an optional voice note and an error message.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.house.CustomerTag;

import java.util.List;

public class HouseFollowInfoVo {
    public String id;
    public String userId;
    public String userName;
    public String roleName;
    public String createTime;
    public String content;
    public String source;
    public boolean isTop;
    public boolean isPublic;
    public boolean topPermission;
    public boolean publicPermission;
    public boolean remarkPermission;
    public List<CustomerTag> tags;
    public VoiceInfo voiceInfo;
    public String errorMessage;
}
