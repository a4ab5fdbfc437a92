/*
 * Extends the basic presenter contract with audience actions: exhibition and next-live loading,
 * questions, inquiries, sharing, subscribing by ipoId, and exclusive-service handling. It also
 * exposes two boolean white-user checks.
 */
package com.ke.common.live.presenter;

import android.view.View;

import com.ke.live.controller.im.entity.Message;

public interface ICommonLiveAudienceBasicPresenter extends IBaseCommonLiveBaiscPresenter {

    void loadExhibition();

    void sendQuestion();

    void inquire();

    void share();

    void whiteUserInquire();

    void onShareRingBell(String shareFileId);

    boolean isWhiteUser();

    boolean isWhiteAgentUser();

    void subscribeLive(long ipoId);

    void handAuthUserAction(String shareFileId);

    void loadNextLiveInfo();

    boolean onMsgExclusiveService(Message.CustomContent data);

    void clickExclusiveService();

    String onSaveShareBitmap(View ivCode90);

    void lookAnchorDetail();
}
