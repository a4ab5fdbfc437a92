/*
 * Declares the whiteboard callbacks a negotiation room receives. They cover errors and warnings,
 * initialisation and history sync, undo and redo availability, and images and backgrounds. They
 * also cover adding, deleting and switching boards and files, the progress of file uploads and
 * transcoding, and video status. It is a plain interface with no default methods, so an
 * implementer must supply every method.
 */
package com.ke.live.board;

import com.tencent.teduboard.TEduBoardController;

import java.util.List;

/**
 * Whiteboard events of a negotiation room, as BoardController passes them on (see
 * SimpleBoardStatus).
 */
public interface OnBoardStatusListener {
    void onBoardError(int code, String msg);

    void onBoardWarning(int code, String msg);

    void onBoardInit();

    void onBoardHistroyDataSyncCompleted();

    void onBoardSyncData(String data);

    void onBoardUndoStatusChanged(boolean status);

    void onBoardRedoStatusChanged(boolean status);

    void onBoardImageStatusChanged(String fileid, String url, int status);

    void onBoardSetBackgroundImage(String url);

    void onBoardAddImageElement(String url);

    void onBoardBackgroundH5StatusChanged(String url, String boardFileId, int status);

    void onBoardAddBoard(List<String> boardList, String currentBoardId);

    void onBoardDeleBoard(List<String> boardList, String currentBoardId);

    void onBoardGotoBoard(String fromBoardId, String toBoardId);

    void onBoardGotoStep(int step, int totalStep);

    void onBoardAddTranscodeFile(String fileInfo);

    void onBoardDeleteFile(String fileId);

    void onBoardSwitchFile(String fileId);

    void onBoardFileUploadProgress(String fileName, int uploadBytes, int totalBytes, int currentSpeed, float percent);

    void onBoardFileUploadStatus(String fileName, int status, int errorCode, String msg);

    void onBoardFileTranscodeProgress(String fileTranscodeResult, String fileName, String url, TEduBoardController.TEduBoardTranscodeFileResult tEduBoardTranscodeFileResult);

    void onBoardH5FileStatusChanged(String fileId, int status);

    void onTEBAddImagesFile(String fileId);

    void onBoardVideoStatusChanged(String url, int status, float currentTime, float duration);
}
