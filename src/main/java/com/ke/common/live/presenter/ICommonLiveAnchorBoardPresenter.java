/*
 * Declares the anchor's document sharing, board stop and video playback controls on top of the
 * shared board presenter.
 */
package com.ke.common.live.presenter;

import com.ke.live.controller.entity.Document;

/**
 * The anchor's whiteboard presenter.
 */
public interface ICommonLiveAnchorBoardPresenter extends IBaseCommonLiveBoardPresenter {
    void loadDocuments();

    void shareWhiteBoard(int operationType, Document.File file);

    void stopBoard();

    void openSync();

    void pauseVideo();

    void seekVideo(float progress);

    void playVideo();

    boolean isVideoPlayed();
}
