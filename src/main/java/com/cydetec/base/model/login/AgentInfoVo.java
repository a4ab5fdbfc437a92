package com.cydetec.base.model.login;

/**
 * The signed-in agent as the base library names it; the fields are those of
 * {@link com.cydetec.alliance.common.model.login.AgentInfoVo}, stored under the same login key.
 */
public class AgentInfoVo extends com.cydetec.alliance.common.model.login.AgentInfoVo {
}
