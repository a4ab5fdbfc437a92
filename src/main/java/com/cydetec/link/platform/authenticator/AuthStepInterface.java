package com.cydetec.link.platform.authenticator;

/**
 * 用于步骤切换
 */
public interface AuthStepInterface {
    /**
     * 跳转到下一步
     */
    void stepNext(Class fragment);

    /**
     * 跳转到上一步
     */
    void stepBack(Class fragment);
}
