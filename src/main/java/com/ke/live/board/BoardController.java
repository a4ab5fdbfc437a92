/*
 * Wraps a TEduBoardController whiteboard behind null-guarded forwarding methods and relays its
 * callbacks to one OnBoardStatusListener. The controller keeps only a weak reference to the
 * Context it is given, and it creates the board lazily in init. Until init has created the board,
 * every forwarding method does nothing and every getter returns a default: null, 0, false, -1 or
 * an empty string. The inner BoardCallback is registered with the board in init and removed in
 * release. While it is registered, it reads the current listener at each event and passes the
 * event on, so the listener can be set before or after init.
 */
package com.ke.live.board;

import android.content.Context;
import android.view.View;

import com.ke.live.basic.utils.LogUtil;
import com.tencent.teduboard.TEduBoardController;

import java.lang.ref.WeakReference;
import java.util.List;

public class BoardController {

    /**
     * Held weakly so this controller does not keep an Activity or other Context alive; if the
     * Context has been collected before init runs, no board is ever created and every method below
     * stays a no-op.
     */
    private WeakReference<Context> mContext;
    /**
     * Only one listener is kept and the setter replaces it. BoardCallback reads this field when
     * each event arrives, so a change affects only later events, and null simply drops them.
     */
    private OnBoardStatusListener mBoradStatusListener;
    /**
     * Null until init runs with a live Context. Every public method checks it before forwarding,
     * and release does not clear it, so a later init reuses the same instance.
     */
    private TEduBoardController mBoard;
    /**
     * Non-null exactly while a callback is registered on mBoard; release sets it back to null so
     * the next init registers a fresh one.
     */
    private BoardCallback mBoardCallback;

    /**
     * Only stores the Context; the board itself is not built until init.
     */
    public BoardController(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * Rejects a null param before touching any state. In order, it creates the board if it is
     * missing, attaches the callback if none is attached, and then passes the auth data, room id
     * and init settings to the board's own init.
     */
    public void init(BoardParam param) {
        if (null == param) {
            throw new NullPointerException("the param is null");
        }
        Context context = getContext();
        // The board is created only once. Later init calls reuse it and register a callback only
        // when none is attached, so listener events are not delivered twice.
        if (null == mBoard && null != context) {
            mBoard = new TEduBoardController(context);
        }
        if (null != mBoard && null == mBoardCallback) {
            mBoardCallback = new BoardCallback();
            mBoard.addCallback(mBoardCallback);
        }
        LogUtil.e("init", "authParam=" + param.authParam + "---param.roomId" + param.roomId + "----param.initParam" + param.initParam);
        // Guarded because mBoard is still null when the Context was already collected; in that
        // case init returns quietly and no listener event will follow.
        if (null != mBoard) {
            mBoard.init(param.authParam, param.roomId, param.initParam);
        }
    }

    /**
     * Calls the board's uninit but keeps mBoard and the registered callback, so getters keep
     * forwarding and events can still reach the listener afterwards.
     */
    public void unint() {
        if (null != mBoard) {
            mBoard.uninit();
        }
    }

    /**
     * Detaches the callback first so the listener receives no more events, then resets board
     * content only when the room is being closed. mBoard is kept, so a following init reuses it
     * and attaches a new callback.
     */
    public void release(boolean isCloseRoom) {
        if (null == mBoard) {
            return;
        }
        if (null != mBoardCallback) {
            mBoard.removeCallback(mBoardCallback);
            mBoardCallback = null;
        }
        if (isCloseRoom) {
            mBoard.reset();
        }
    }

    /**
     * Returns the raw board, null before init; calls made on it directly bypass the null guards of
     * this class.
     */
    public TEduBoardController getBoard() {
        return mBoard;
    }

    public void setBoradStatusListener(OnBoardStatusListener boradStatusListener) {
        mBoradStatusListener = boradStatusListener;
    }

    /**
     * Null before a board exists; callers adding it to a layout must check for that.
     */
    public View getBoardRenderView() {
        return null == mBoard ? null : mBoard.getBoardRenderView();
    }

    public void refresh() {
        if (null != mBoard) {
            mBoard.refresh();
        }
    }

    public void addSyncData(String data) {
        if (null != mBoard) {
            mBoard.addSyncData(data);
        }
    }

    public void setDataSyncEnable(boolean enable) {
        if (null != mBoard) {
            mBoard.setDataSyncEnable(enable);
        }
    }

    /**
     * Reports false rather than throwing when there is no board, so "no board" and "sync disabled"
     * look the same to callers.
     */
    public boolean isDataSyncEnable() {
        return null != mBoard && mBoard.isDataSyncEnable();
    }

    /**
     * Resets board content like release(true) does, but leaves the callback attached.
     */
    public void reset() {
        if (null != mBoard) {
            mBoard.reset();
        }
    }

    /**
     * Returns -1 when there is no board; any other value comes from the board's own sync clock.
     */
    public long getSyncTime() {
        return null == mBoard ? -1 : mBoard.getSyncTime();
    }

    public void syncRemoteTime(String mUserId, long timeStamp) {
        if (null != mBoard) {
            mBoard.syncRemoteTime(mUserId, timeStamp);
        }
    }

    public void setDrawEnable(boolean enable) {
        if (null != mBoard) {
            mBoard.setDrawEnable(enable);
        }
    }

    public boolean isDrawEnable() {
        return null != mBoard && mBoard.isDrawEnable();
    }

    public void setAccessibleUsers(List<String> users) {
        if (null != mBoard) {
            mBoard.setAccessibleUsers(users);
        }
    }

    public void setGlobalBackgroundColor(TEduBoardController.TEduBoardColor color) {
        if (null != mBoard) {
            mBoard.setGlobalBackgroundColor(color);
        }
    }

    public TEduBoardController.TEduBoardColor getGlobalBackgroundColor() {
        return null == mBoard ? null : mBoard.getGlobalBackgroundColor();
    }

    public void setBackgroundColor(TEduBoardController.TEduBoardColor color) {
        if (null != mBoard) {
            mBoard.setBackgroundColor(color);
        }
    }

    public TEduBoardController.TEduBoardColor getBackgroundColor() {
        return null == mBoard ? null : mBoard.getBackgroundColor();
    }

    public void setToolType(int toolType) {
        if (null != mBoard) {
            mBoard.setToolType(toolType);
        }
    }

    /**
     * Returns 0 when no board exists, and the other int getters below follow the same rule, so a 0
     * result alone does not show whether a board is present.
     */
    public int getToolType() {
        return null == mBoard ? 0 : mBoard.getToolType();
    }

    public void setCursorIcon(int cursorId, TEduBoardController.TEduBoardCursorIcon icon) {
        if (null != mBoard) {
            mBoard.setCursorIcon(cursorId, icon);
        }
    }

    public void setBrushColor(TEduBoardController.TEduBoardColor color) {
        if (null != mBoard) {
            mBoard.setBrushColor(color);
        }
    }

    public TEduBoardController.TEduBoardColor getBrushColor() {
        return null == mBoard ? null : mBoard.getBrushColor();
    }

    public void setBrushThin(int thin) {
        if (null != mBoard) {
            mBoard.setBrushThin(thin);
        }
    }

    public int getBrushThin() {
        return null == mBoard ? 0 : mBoard.getBrushThin();
    }

    public void setTextColor(TEduBoardController.TEduBoardColor color) {
        if (null != mBoard) {
            mBoard.setTextColor(color);
        }
    }

    public TEduBoardController.TEduBoardColor getTextColor() {
        return null == mBoard ? null : mBoard.getTextColor();
    }

    public void setTextSize(int size) {
        if (null != mBoard) {
            mBoard.setTextSize(size);
        }
    }

    public int getTextSize() {
        return null == mBoard ? 0 : mBoard.getTextSize();
    }

    public void setTextStyle(int style) {
        if (null != mBoard) {
            mBoard.setTextStyle(style);
        }
    }

    public int getTextStyle() {
        return null == mBoard ? 0 : mBoard.getTextStyle();
    }

    public void clear(boolean ignoreBackground) {
        if (null != mBoard) {
            mBoard.clear(ignoreBackground);
        }
    }

    public void clear(boolean ignoreBackground, boolean ignoreImages) {
        if (null != mBoard) {
            mBoard.clear(ignoreBackground, ignoreImages);
        }
    }

    public void setLineStyle(TEduBoardController.TEduBoardLineStyle style) {
        if (null != mBoard) {
            mBoard.setLineStyle(style);
        }
    }

    public TEduBoardController.TEduBoardLineStyle getLineStyle() {
        return null == mBoard ? null : mBoard.getLineStyle();
    }

    public void setOvalDrawMode(int mode) {
        if (null != mBoard) {
            mBoard.setOvalDrawMode(mode);
        }
    }

    public int getOvalDrawMode() {
        return null == mBoard ? 0 : mBoard.getOvalDrawMode();
    }

    public void setBackgroundImage(String url, int fitMode) {
        if (null != mBoard) {
            mBoard.setBackgroundImage(url, fitMode);
        }
    }

    public void setBackgroundH5(String url) {
        if (null != mBoard) {
            mBoard.setBackgroundH5(url);
        }
    }

    public void undo() {
        if (null != mBoard) {
            mBoard.undo();
        }
    }

    public void redo() {
        if (null != mBoard) {
            mBoard.redo();
        }
    }

    public void setHandwritingEnable(boolean enable) {
        if (null != mBoard) {
            mBoard.setHandwritingEnable(enable);
        }
    }

    public boolean isHandwritingEnable() {
        return null != mBoard && mBoard.isHandwritingEnable();
    }

    /**
     * Returns the id produced by the board, or null when there is no board to add to.
     */
    public String addBoard(String initName) {
        return null == mBoard ? null : mBoard.addBoard(initName);
    }

    public void deleteBoard(String boardId) {
        if (null != mBoard) {
            mBoard.deleteBoard(boardId);
        }
    }

    public void prevStep() {
        if (null != mBoard) {
            mBoard.prevStep();
        }
    }

    public void nextStep() {
        if (null != mBoard) {
            mBoard.nextStep();
        }
    }

    /**
     * The no-argument form always passes create=false, so stepping back from the first board never
     * creates a new one; use prevBoard(boolean) to allow that.
     */
    public void prevBoard() {
        if (null != mBoard) {
            mBoard.prevBoard(false);
        }
    }

    /**
     * No no-argument overload exists here, so callers must choose whether moving past the last
     * board creates one.
     */
    public void nextBoard(boolean create) {
        if (null != mBoard) {
            mBoard.nextBoard(create);
        }
    }

    /**
     * Uses the board's single-argument gotoBoard; the two-argument overload below passes the
     * create flag as well.
     */
    public void gotoBoard(String boardId) {
        if (null != mBoard) {
            mBoard.gotoBoard(boardId);
        }
    }

    public void prevBoard(boolean create) {
        if (null != mBoard) {
            mBoard.prevBoard(create);
        }
    }

    public void gotoBoard(String boardId, boolean create) {
        if (null != mBoard) {
            mBoard.gotoBoard(boardId, create);
        }
    }

    public String getCurrentBoard() {
        return null == mBoard ? null : mBoard.getCurrentBoard();
    }

    public List<String> getBoardList() {
        return null == mBoard ? null : mBoard.getBoardList();
    }

    public void setBoardRatio(String ratio) {
        if (null != mBoard) {
            mBoard.setBoardRatio(ratio);
        }
    }

    public String getBoardRatio() {
        return null == mBoard ? null : mBoard.getBoardRatio();
    }

    public void setBoardScale(int scale) {
        if (null != mBoard) {
            mBoard.setBoardScale(scale);
        }
    }

    public int getBoardScale() {
        return null == mBoard ? 0 : mBoard.getBoardScale();
    }

    public void setBoardContentFitMode(int mode) {
        if (null != mBoard) {
            mBoard.setBoardContentFitMode(mode);
        }
    }

    public int getBoardContentFitMode() {
        return null == mBoard ? 0 : mBoard.getBoardContentFitMode();
    }

    /**
     * Returns the board's result for the list, or null when there is no board.
     */
    public String addImagesFile(List<String> files) {
        return null == mBoard ? null : mBoard.addImagesFile(files);
    }

    public void applyFileTranscode(String fileId, TEduBoardController.TEduBoardTranscodeConfig config) {
        if (null != mBoard) {
            mBoard.applyFileTranscode(fileId, config);
        }
    }

    public void getFileTranscodeProgress(String fileId) {
        if (null != mBoard) {
            mBoard.getFileTranscodeProgress(fileId);
        }
    }

    /**
     * Unlike the other String-returning methods, this one gives an empty string instead of null
     * when either the result or the board is missing. For example, a null result with a live board
     * returns "" without calling the board.
     */
    public String addTranscodeFile(TEduBoardController.TEduBoardTranscodeFileResult result) {
        return null == result || null == mBoard ? "" : mBoard.addTranscodeFile(result);
    }

    public void addImageElement(String url) {
        if (null != mBoard) {
            mBoard.addImageElement(url);
        }
    }

    public void deleteFile(String fileId) {
        if (null != mBoard) {
            mBoard.deleteFile(fileId);
        }
    }

    public void switchFile(String fileId) {
        if (null != mBoard) {
            mBoard.switchFile(fileId);
        }
    }

    /**
     * Passes the file id, board id and step straight through; this class does no range checking on
     * step.
     */
    public void switchFile(String fileId, String boardId, int step) {
        if (null != mBoard) {
            mBoard.switchFile(fileId, boardId, step);
        }
    }

    public String getCurrentFile() {
        return null == mBoard ? null : mBoard.getCurrentFile();
    }

    public List<TEduBoardController.TEduBoardFileInfo> getFileInfoList() {
        return null == mBoard ? null : mBoard.getFileInfoList();
    }

    public TEduBoardController.TEduBoardFileInfo getFileInfo(String fileId) {
        return null == mBoard ? null : mBoard.getFileInfo(fileId);
    }

    public List<String> getFileBoardList(String fileId) {
        return null == mBoard ? null : mBoard.getFileBoardList(fileId);
    }

    public void clearFileDraws(String fileId) {
        if (null != mBoard) {
            mBoard.clearFileDraws(fileId);
        }
    }

    /**
     * Null when no board exists, which callers must tell apart from an empty list returned by the
     * board.
     */
    public List<String> getThumbnailImages(String fileId) {
        return null == mBoard ? null : mBoard.getThumbnailImages(fileId);
    }

    public String addVideoFile(String url) {
        return null == mBoard ? null : mBoard.addVideoFile(url);
    }

    public void showVideoControl(boolean show) {
        if (null != mBoard) {
            mBoard.showVideoControl(show);
        }
    }

    public void playVideo() {
        if (null != mBoard) {
            mBoard.playVideo();
        }
    }

    public void pauseVideo() {
        if (null != mBoard) {
            mBoard.pauseVideo();
        }
    }

    /**
     * The time value is forwarded unchanged; its unit and valid range are defined by the board.
     */
    public void seekVideo(float time) {
        if (null != mBoard) {
            mBoard.seekVideo(time);
        }
    }

    public void setSyncVideoStatusEnable(boolean enable) {
        if (null != mBoard) {
            mBoard.setSyncVideoStatusEnable(enable);
        }
    }

    /**
     * The interval goes to the board as given; stopSyncVideoStatus ends the periodic sync started
     * here.
     */
    public void startSyncVideoStatus(int interval) {
        if (null != mBoard) {
            mBoard.startSyncVideoStatus(interval);
        }
    }

    public void stopSyncVideoStatus() {
        if (null != mBoard) {
            mBoard.stopSyncVideoStatus();
        }
    }

    public String addH5File(String url) {
        return null == mBoard ? null : mBoard.addH5File(url);
    }

    /**
     * Null when no Context was stored or when the referenced Context has been garbage collected.
     */
    private Context getContext() {
        return null == mContext ? null : mContext.get();
    }

    /**
     * A non-static inner class, so each handler reads the outer mBoradStatusListener at call time.
     * Each forwarding handler checks that field for null, which lets events arrive before a
     * listener is set.
     */
    private final class BoardCallback implements TEduBoardController.TEduBoardCallback {
        @Override
        public void onTEBError(int code, String msg) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardError(code, msg);
            }
        }

        /**
         * Warnings are delivered through onBoardError with the same code and message shape as
         * errors, so the listener cannot tell them apart by method.
         */
        @Override
        public void onTEBWarning(int code, String msg) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardError(code, msg);
            }
        }

        @Override
        public void onTEBHistroyDataSyncCompleted() {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardHistroyDataSyncCompleted();
            }
        }

        @Override
        public void onTEBInit() {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardInit();
            }
        }

        @Override
        public void onTEBSyncData(String data) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardSyncData(data);
            }
        }

        /**
         * Refresh events are ignored here and never reach the listener.
         */
        @Override
        public void onTEBRefresh() {

        }

        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardUndoStatusChanged(canUndo);
            }
        }

        @Override
        public void onTEBRedoStatusChanged(boolean canRedo) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardRedoStatusChanged(canRedo);
            }
        }

        @Override
        public void onTEBImageStatusChanged(String url, String boardId, int step) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardImageStatusChanged(url, boardId, step);
            }
        }

        @Override
        public void onTEBSnapshot(String url, int index, String boardId) {

        }

        @Override
        public void onTEBAddBoard(List<String> boardIds, String currentBoard) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardAddBoard(boardIds, currentBoard);
            }
        }

        @Override
        public void onTEBDeleteBoard(List<String> boardIds, String currentBoard) {
            if (null != mBoradStatusListener) {
                // Board deletions arrive at the listener through onBoardDeleBoard, with the
                // remaining ids and current board.
                mBoradStatusListener.onBoardDeleBoard(boardIds, currentBoard);
            }
        }

        @Override
        public void onTEBGotoBoard(String fromId, String toId) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardGotoBoard(fromId, toId);
            }
        }

        @Override
        public void onTEBGotoStep(int fromStep, int toStep) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardGotoStep(fromStep, toStep);
            }
        }

        @Override
        public void onTEBAddTranscodeFile(String fileId) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardAddTranscodeFile(fileId);
            }
        }

        @Override
        public void onTEBAddImagesFile(String fileId) {

        }

        @Override
        public void onTEBDeleteFile(String fileId) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardDeleteFile(fileId);
            }
        }

        @Override
        public void onTEBSwitchFile(String fileId) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardSwitchFile(fileId);
            }
        }

        @Override
        public void onTEBFileUploadProgress(String fileId, int startPage, int startStep, int nStep, float progress) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardFileUploadProgress(fileId, startPage, startStep, nStep, progress);
            }
        }

        @Override
        public void onTEBFileUploadStatus(String fileId, int startPage, int status, String retMsg) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardFileUploadStatus(fileId, startPage, status, retMsg);
            }
        }

        @Override
        public void onTEBFileTranscodeProgress(String fileId, String boardId, String url, TEduBoardController.TEduBoardTranscodeFileResult res) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardFileTranscodeProgress(fileId, boardId, url, res);
            }
        }

        @Override
        public void onTEBVideoStatusChanged(String url, int status, float time, float duration) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardVideoStatusChanged(url, status, time, duration);
            }
        }

        @Override
        public void onTEBH5FileStatusChanged(String boardId, int status) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardH5FileStatusChanged(boardId, status);
            }
        }

        @Override
        public void onTEBRectSelected() {

        }

        @Override
        public void onTEBSetBackgroundImage(String url) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardSetBackgroundImage(url);
            }
        }

        @Override
        public void onTEBAddImageElement(String url) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardAddImageElement(url);
            }
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String url, String boardId, int step) {
            if (null != mBoradStatusListener) {
                mBoradStatusListener.onBoardBackgroundH5StatusChanged(url, boardId, step);
            }
        }
    }
}
