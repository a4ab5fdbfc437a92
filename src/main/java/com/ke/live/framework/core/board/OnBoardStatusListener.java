/*
 * Receives the whiteboard events of one room: errors and warnings, initialisation and history
 * sync, undo and redo state, board and step navigation, the status of image, H5 and video
 * elements, and the progress of file upload and transcoding. The methods share no state and impose
 * no call order of their own.
 */
package com.ke.live.framework.core.board;

import com.tencent.teduboard.TEduBoardController;

import java.util.List;

/**
 * Whiteboard events of one room, as BoardManager passes them on (see SimpleBoardStatus).
 */
public interface OnBoardStatusListener {
    /**
     * error and message describe a failure.
     */
    void onBoardError(int error, String message);

    /**
     * code and message describe a warning; the board keeps working.
     */
    void onBoardWarning(int code, String message);

    void onBoardInit();

    void onBoardHistroyDataSyncCompleted();

    void onBoardSyncData(String jsonData);

    /**
     * undoable tells whether an undo is possible at this moment, e.g. to enable or disable an undo
     * button.
     */
    void onBoardUndoStatusChanged(boolean undoable);

    /**
     * redoable is the redo counterpart of onBoardUndoStatusChanged.
     */
    void onBoardRedoStatusChanged(boolean redoable);

    void onBoardImageStatusChanged(String fileId, String error, int percent);

    void onBoardSetBackgroundImage(String imageUrl);

    void onBoardAddImageElement(String imageUrl);

    void onBoardBackgroundH5StatusChanged(String fileId, String error, int percent);

    void onBoardAddBoard(List<String> boardIdList, String currentFile);

    void onBoardDeleBoard(List<String> boardIdList, String currentFile);

    void onBoardGotoBoard(String addBoardId, String removeBoardId);

    /**
     * stepIndex is the current step out of totalStep steps of the shown board.
     */
    void onBoardGotoStep(int stepIndex, int totalStep);

    void onBoardRectSelected();

    void onBoardRefresh();

    void onBoardAddTranscodeFile(String fileId);

    void onBoardDeleteFile(String fileId);

    void onBoardSwitchFile(String fileId);

    void onBoardFileUploadProgress(String file, int totalBytes, int uploadBytes, int uploadSpeed, float progress);

    void onBoardFileUploadStatus(String file, int status, int errorCode, String errorDesc);

    void onBoardFileTranscodeProgress(String file, String status, String message, TEduBoardController.TEduBoardTranscodeFileResult result);

    void onBoardH5FileStatusChanged(String fileId, int status);

    void onTEBAddImagesFile(String fileId);

    void onBoardVideoStatusChanged(String fileId, int status, float percent, float totalPlayTime);
}
