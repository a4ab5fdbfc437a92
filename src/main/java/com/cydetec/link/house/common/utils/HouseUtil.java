/*
 * Reads the logged-in agent's id and org code from ConfigSpUtils and returns an empty string when
 * no agent record is stored.
 */
package com.cydetec.link.house.common.utils;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;

public class HouseUtil {

    /**
     * 获取用户id
     */
    public static String getUserId() {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            // The field itself may be null; only a missing record becomes the empty string.
            return agentInfoVo.id;
        }
        return "";
    }

        /**
     * 获取用户组织code
     */
    public static String getUserOrgCode() {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            return agentInfoVo.orgCode;
        }
        return "";
    }


}
