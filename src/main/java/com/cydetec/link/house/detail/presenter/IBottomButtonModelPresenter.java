/*
 * Presenter contract for the detail page's bottom buttons: it loads their data, reports whether
 * that load succeeded, and offers follow, more-options, reason submission and host contact
 * actions.
 */
package com.cydetec.link.house.detail.presenter;

import com.cydetec.alliance.common.mvp.ILifeRecyclePresenter;

public interface IBottomButtonModelPresenter extends ILifeRecyclePresenter {
    /**
     * 接口是否加载成功
     */
    boolean isLoadApiSuccessed();

    void loadApi();

    void writeFollow();

    void createFollow(String askBuyInfo);

    void loadMoreDialog();

    void sendReason(String reasonCode, String sugImg, String commentInput,String tagStr);

    void contactHost(String wx);

}
