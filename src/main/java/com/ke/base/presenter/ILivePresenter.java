package com.ke.base.presenter;

/**
 * Loads the live token, the room's live info, its page buttons (action url info) and its user list.
 */
public interface ILivePresenter extends IBasePresenter {
    void loadToken();

    void loadLiveInfo();

    void loadActionUrlInfo();

    void loadUserList();
}
