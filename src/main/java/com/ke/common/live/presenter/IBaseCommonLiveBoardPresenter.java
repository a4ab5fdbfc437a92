package com.ke.common.live.presenter;

/**
 * The room's whiteboard and sand-table presenter.
 */
public interface IBaseCommonLiveBoardPresenter extends IBaseCommonLivePresenter {
    boolean isSharing();

    void setShareSandTable(boolean share);

    boolean isShareSandTable();
}
