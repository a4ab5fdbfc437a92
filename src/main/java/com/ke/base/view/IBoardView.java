package com.ke.base.view;

import android.view.View;

import com.ke.live.video.core.entity.Document;

/**
 * The room screen as the board presenter sees it: the board view once ready, its page progress,
 * undo/redo state, the picture to upload and whether the videos shrink to a small window.
 */
public interface IBoardView extends IBaseLiveView {
    void onBoardInitCompleted(boolean completed, View view, String boardId);

    void onBoardLoadFail();

    void setBoardPageProgress(String progress);

    void setUndoState(boolean state);

    void setRedoState(boolean state);

    void setPicFail();

    void toUpLoadFile(Document.File file, String picPath);

    void switchVideoWindow(boolean isSmallWindow);
}
