/*
 * Groups the agents tied to one house by role, each as an AgentInfoVo. It is serializable, so
 * HouseDetailInfoVo can write it into a Parcel with writeSerializable.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.login.AgentInfoVo;

import java.io.Serializable;

public class HouseRoleAgentInfoVo implements Serializable {

    
    private static final long serialVersionUID = 1L;
    
    /**
     * 真勘人信息
     */
    public AgentInfoVo realUser;
    
    /**
     * 实勘人信息
     */
    public AgentInfoVo keyUser;
    
    /**
     * 持有人信息
     */
    public AgentInfoVo holderUser;
    
    /**
     * 委托人信息
     */
    public AgentInfoVo delegateUser;
    
    /**
     * 房源创建人信息
     */
    public AgentInfoVo creatorUser;
    
}
