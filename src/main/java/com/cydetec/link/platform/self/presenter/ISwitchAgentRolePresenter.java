/*
 * Loads the agent roles the user can switch between.
 */
package com.cydetec.link.platform.self.presenter;

import com.cydetec.alliance.common.mvp.ILifeRecyclePresenter;

public interface ISwitchAgentRolePresenter extends ILifeRecyclePresenter {

    /**
     * 加载代理人角色列表
     */
    void loadAgentRoles();
}
