/*
 * Describes one tenant role bound to a listing: its text, credential items, whether the user can
 * take it, current holders and an upload tip.
 */
package com.cydetec.link.house.hostcertificate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源证件绑定房客列表的数据结构
 */
public class HouseCredentialRoleVo implements Serializable {

    public String housedelCode;
    public String roleTypeDesc;// 房客的角色描述
    public List<HouseCredentialPaperVo> credentials;// 房源证件列表
    public boolean becomeRole; // 房客是否可以变成专属房客
    public List<CurrentRole> currentRoles;// 当前的专属房客
    public String uploadTip;// 上传描述

    /**
     * This is a non-static inner class, so each instance needs an enclosing HouseCredentialRoleVo.
     */
    public class CurrentRole implements Serializable {
        public String ucId;
        public String userName;
    }
}
