/*
 * Adds attendee loading and refreshing and an exclusive-service switch to the basic presenter
 * contract.
 */
package com.ke.common.live.presenter;

public interface ICommonLiveAnchorBasicPresenter extends IBaseCommonLiveBaiscPresenter {

    void loadAttendMembers(boolean isFirst);

    void onRefreshAttendMembers();

    void switchExclusiveService(boolean open);
}
