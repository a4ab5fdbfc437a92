/*
 * Declares the audience's sending of chat messages and its forbidden state.
 */
package com.ke.common.live.presenter;

/**
 * The audience's chat presenter.
 */
public interface ICommonLiveAudienceIMPresenter extends IBaseCommonLiveIMPresenter {
    void sendMessage(String msg);

    void sendTemplateMessage(String text);

    boolean isForbidden();
}
