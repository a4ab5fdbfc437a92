/*
 * Plain data holder pairing a name with a blocked ucId string.
 */
package com.cydetec.link.platform.self.model;

public class AgentBlockInfoVo {

    public String name;
    public String blockedUcId;
}
