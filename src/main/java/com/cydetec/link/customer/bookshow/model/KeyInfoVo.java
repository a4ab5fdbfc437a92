/*
 * Describes a house key: its store, a sync status and the agent. It is serializable so
 * HouseDetailInfoVo can write it into a Parcel.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.login.AgentInfoVo;

import java.io.Serializable;

public class KeyInfoVo implements Serializable {
    
    
    private static final long serialVersionUID = 1L;

	/**
     * 该钥匙所属门店
     */
    public String orgStoreName;
    
    /**
     * 0:未同步 1:已同步
     */
    public int status;
    
    /**
     * 经纪人信息
     */
    public AgentInfoVo agent;
    
}
