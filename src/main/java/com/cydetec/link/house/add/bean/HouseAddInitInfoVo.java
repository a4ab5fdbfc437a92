/*
 * Data holder for an agent code and name, an int from value, and a HouseDelAddForm.
 */
package com.cydetec.link.house.add.bean;

import com.cydetec.alliance.common.model.HouseDelAddForm;

public class HouseAddInitInfoVo {
    public String agentCode;
    public String agentName;

    public int from;

    public HouseDelAddForm json_data;
}
