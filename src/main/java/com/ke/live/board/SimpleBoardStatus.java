/*
 * Implements every OnBoardStatusListener callback by writing one error-level line to the Android
 * log under the tag "SimpleBoardStatus", or two lines for image status. Nothing is stored or
 * forwarded, and no callback depends on another having run. Because the class is public and
 * non-final, a subclass can override only the callbacks it cares about and inherit logging for the
 * rest.
 */
package com.ke.live.board;

import android.util.Log;

import com.tencent.teduboard.TEduBoardController;

import java.util.List;

/**
 * The class has no fields, so callbacks may arrive in any order or on any thread without shared
 * state to guard.
 */
public class SimpleBoardStatus implements OnBoardStatusListener {

    /**
     * Only a fixed text is logged; the code and msg arguments are dropped, so error details never
     * reach the log from here.
     */
    @Override
    public void onBoardError(int code, String msg) {
        Log.e("SimpleBoardStatus", "onBoardError...");
    }

    /**
     * As with errors, the warning code and message are discarded.
     */
    @Override
    public void onBoardWarning(int code, String msg) {
        Log.e("SimpleBoardStatus", "onBoardWarning...");
    }


    @Override
    public void onBoardInit() {
        Log.e("SimpleBoardStatus", "onBoardInit...");
    }


    @Override
    public void onBoardHistroyDataSyncCompleted() {
        Log.e("SimpleBoardStatus", "onBoardHistroyDataSyncCompleted...");
    }

    /**
     * The payload is appended with string concatenation, so a null data argument logs as "...null"
     * rather than throwing.
     */
    @Override
    public void onBoardSyncData(String data) {
        Log.e("SimpleBoardStatus", "onBoardSyncData..." + data);
    }

    @Override
    public void onBoardUndoStatusChanged(boolean status) {
        Log.e("SimpleBoardStatus", "onBoardUndoStatusChanged...");
    }


    @Override
    public void onBoardRedoStatusChanged(boolean status) {
        Log.e("SimpleBoardStatus", "onBoardRedoStatusChanged...");
    }


    /**
     * Logs two separate lines, first the url, then the status; fileid is not logged.
     */
    @Override
    public void onBoardImageStatusChanged(String fileid ,String url, int status) {
        Log.e("SimpleBoardStatus", "onBoardImageStatusChanged..." + url);
        Log.e("SimpleBoardStatus", "onBoardImageStatusChanged....." + "status.." + status);
    }


    @Override
    public void onBoardSetBackgroundImage(String url) {
        Log.e("SimpleBoardStatus", "onBoardSetBackgroundImage...");
    }


    @Override
    public void onBoardAddImageElement(String url) {
        Log.e("SimpleBoardStatus", "onBoardAddImageElement...");
    }

    @Override
    public void onBoardBackgroundH5StatusChanged(String url, String boardFileId, int status) {
        Log.e("SimpleBoardStatus", "onBoardBackgroundH5StatusChanged...");
    }

    /**
     * Only currentBoardId is logged; the boardList argument is ignored.
     */
    @Override
    public void onBoardAddBoard(List<String> boardList, String currentBoardId) {
        Log.e("SimpleBoardStatus", "onBoardAddBoard..." + currentBoardId);
    }

    @Override
    public void onBoardDeleBoard(List<String> boardList, String currentBoardId) {
        Log.e("SimpleBoardStatus", "onBoardDeleBoard...");
    }

    @Override
    public void onBoardGotoBoard(String fromBoardId, String toBoardId) {
        Log.e("SimpleBoardStatus", "onBoardGotoBoard..." + toBoardId);
    }

    /**
     * Both numbers are appended, so step 2 of 5 logs as "onBoardGotoStep...2..totalStep..5".
     */
    @Override
    public void onBoardGotoStep(int step, int totalStep) {
        Log.e("SimpleBoardStatus", "onBoardGotoStep..." + step + "..totalStep.." + totalStep);
    }


    @Override
    public void onBoardAddTranscodeFile(String fileInfo) {
        Log.e("SimpleBoardStatus", "onBoardAddTranscodeFile...");
    }


    @Override
    public void onBoardDeleteFile(String fileId) {
        Log.e("SimpleBoardStatus", "onBoardDeleteFile...");

    }

    @Override
    public void onBoardSwitchFile(String fileId) {
        Log.e("SimpleBoardStatus", "onBoardHistroyonBoardSwitchFileDataSyncCompleted...");

    }

    /**
     * None of the byte counts, speed or percent appear in the log, so progress cannot be traced
     * from this output.
     */
    @Override
    public void onBoardFileUploadProgress(String fileName, int uploadBytes, int totalBytes, int currentSpeed, float percent) {
        Log.e("SimpleBoardStatus", "onBoardFileUploadProgress...");

    }

    @Override
    public void onBoardFileUploadStatus(String fileName, int status, int errorCode, String msg) {
        Log.e("SimpleBoardStatus", "onBoardFileUploadStatus...");

    }

    /**
     * The transcode result object is not read; only a fixed marker is logged.
     */
    @Override
    public void onBoardFileTranscodeProgress(String fileTranscodeResult, String fileName, String url, TEduBoardController.TEduBoardTranscodeFileResult tEduBoardTranscodeFileResult) {

        Log.e("SimpleBoardStatus", "onBoardFileTranscodeProgress...");
    }

    @Override
    public void onBoardH5FileStatusChanged(String fileId, int status) {
        Log.e("SimpleBoardStatus", "onBoardH5FileStatusChanged...");
    }

    /**
     * The file id is appended directly, with no separator beyond the dots.
     */
    @Override
    public void onTEBAddImagesFile(String fileId) {
        Log.e("SimpleBoardStatus", "onTEBAddImagesFile..."+fileId);
    }

    /**
     * The url, status and playback times are all dropped.
     */
    @Override
    public void onBoardVideoStatusChanged(String url, int status, float currentTime, float duration) {
        Log.e("SimpleBoardStatus", "onBoardVideoStatusChanged...");
    }
}
