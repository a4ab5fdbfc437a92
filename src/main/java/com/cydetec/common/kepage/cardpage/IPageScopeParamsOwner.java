/*
 * Declares how an object receives the page-wide PageScopeParamsCenter handed to it.
 */
package com.cydetec.common.kepage.cardpage;

public interface IPageScopeParamsOwner {
    /**
     * 注入全局参数
     * <p>
     * 框架会回调
     */
    void injectPageGlobalParam(PageScopeParamsCenter globalParamsCenter);
}
