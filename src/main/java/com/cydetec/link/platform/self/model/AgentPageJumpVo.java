/*
 * Plain data holder for a jump target: a boolean sign, a URL and a numeric ucId.
 */
package com.cydetec.link.platform.self.model;

public class AgentPageJumpVo {

    public boolean sign;
    public String url;
    public long ucId;
}
