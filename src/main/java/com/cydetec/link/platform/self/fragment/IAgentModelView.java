/*
 * Adds to IModelView the controls for the role-switch slot: whether it shows, which resource id it
 * uses, and its rank text.
 */
package com.cydetec.link.platform.self.fragment;

public interface IAgentModelView extends IModelView {

    /**
     * 设置身份切换位置状态
     */
    void setRoleSwitchStatus(boolean isShow);

    /**
     * 设置身份切换位置
     * @param headerId
     */
    void setRoleSwitchRes(int headerId);
    /**
     * 设置身份切换等级
     */
    void setRoleSwitchRank(String value);

}
