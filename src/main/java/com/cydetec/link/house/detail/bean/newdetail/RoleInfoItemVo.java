/*
 * Holds the list of people with a role on the house.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.cydetec.alliance.common.model.house.CustomerTag;

import java.util.List;

public class RoleInfoItemVo {
    public List<Role> roleList ;


    /**
     * One role holder: agent id, name, organisation, avatar, phone, role and source as strings,
     * plus customer tags.
     */
    public static class Role{
        public String agentId;
        public String name;
        public String orgName;
        public String avatar;
        public String mobile;
        public String role;
        public String source;
        public List<CustomerTag> tags;
    }
}
