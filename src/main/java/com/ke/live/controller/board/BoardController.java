/*
 * Wraps a whiteboard manager for one live room. onInit creates a BoardManager, init starts it
 * once, and unint (called from onRelease) stops it. Between those steps, many drawing, paging,
 * file and video calls are forwarded to it, and most getters return null, false, 0 or -1 when no
 * manager exists. Board events come back through mStatusImpl, which is attached to the manager
 * only when the fetched room config carries whiteboard info and a whiteBoardStatus of 1; each
 * event is then re-broadcast to every listener registered under the current room id. Those
 * listeners live in a static map shared by all controller instances and guarded by the class
 * monitor, while three REST requests (document list, whiteboard sharing, sand-table sharing) are
 * queued through the base controller and report back through OnCommonCallback.
 */
package com.ke.live.controller.board;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ke.live.controller.AbstractController;
import com.ke.live.controller.LiveCoreParams;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.api.BoardApi;
import com.ke.live.controller.entity.Document;
import com.ke.live.controller.entity.ShareSandTableBody;
import com.ke.live.controller.entity.WhiteBoardRequestBody;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.board.BoardManager;
import com.ke.live.framework.core.board.BoardParam;
import com.ke.live.framework.core.board.OnBoardStatusListener;
import com.ke.live.framework.core.board.SimpleBoardStatus;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

public class BoardController extends AbstractController {
    /**
     * Listener lists keyed by room id as a string. The map is static, so every BoardController
     * instance in the process shares it. All reads and writes hold the BoardController.class
     * monitor, because the static synchronized methods and getListeners use that same lock. A room
     * with no entry yields null from getListeners, which each dispatch treats as nothing to
     * notify.
     */
    private static Map<String, List<OnBoardStatusListener>> mBoardListeners = new HashMap<>();
    private BoardManager mBoardManager;
    /**
     * Set to true only by the onBoardInit callback and cleared by onInit, so it reports whether
     * the current manager has finished starting, not merely whether init was called.
     */
    private boolean isInitCompleted = false;
    private boolean isSharing = false;
    /**
     * Guards init so the manager is started at most once per cycle; onInit and unint clear it so a
     * later init runs again.
     */
    private boolean isInited = false;
    /**
     * Bridge handed to the manager in onFetchRoomConfigSuccess. Each callback first runs the
     * SimpleBoardStatus behaviour through super, then takes a copy of the listener list for the
     * current room and forwards the same arguments to every listener in registration order. All
     * the callbacks below follow the same pattern as onBoardError.
     */
    private final OnBoardStatusListener mStatusImpl = new SimpleBoardStatus() {
        public void onBoardError(int errorCode, String desc) {
            super.onBoardError(errorCode, desc);
            // The map key is the room id turned into text, so registrations must use the same text
            // form; for example, a room id of 1024 looks up the key "1024".
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            // With no registrations for this room, the event stops here after the super call has
            // run.
            if (listeners == null) {
                return;
            }
            // Iterates a copy taken under the class lock, so a listener may register or unregister
            // during dispatch without disturbing this loop, and the lock is not held while
            // listener code runs.
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardError(errorCode, desc);
            }
        }

        public void onBoardWarning(int warningCode, String desc) {
            super.onBoardWarning(warningCode, desc);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardWarning(warningCode, desc);
            }
        }

        public void onBoardInit() {
            super.onBoardInit();
            // The flag is set before the listener lookup, so it becomes true even when no listener
            // is registered, and listeners that query isInitCompleted() from their own onBoardInit
            // already see true.
            isInitCompleted = true;

            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardInit();
            }

        }

        public void onBoardHistroyDataSyncCompleted() {
            super.onBoardHistroyDataSyncCompleted();
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardHistroyDataSyncCompleted();
            }
        }

        public void onBoardSyncData(String data) {
            super.onBoardSyncData(data);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardSyncData(data);
            }

        }

        public void onBoardUndoStatusChanged(boolean canUndo) {
            super.onBoardUndoStatusChanged(canUndo);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardUndoStatusChanged(canUndo);
            }

        }

        public void onBoardRedoStatusChanged(boolean canRedo) {
            super.onBoardRedoStatusChanged(canRedo);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardRedoStatusChanged(canRedo);
            }
        }

        // state is forwarded as the raw int the manager reports; this class gives it no meaning of
        // its own.
        public void onBoardImageStatusChanged(String url, String name, int state) {
            super.onBoardImageStatusChanged(url, name, state);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardImageStatusChanged(url, name, state);
            }
        }

        public void onBoardSetBackgroundImage(String url) {
            super.onBoardSetBackgroundImage(url);

            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardSetBackgroundImage(url);
            }
        }

        public void onBoardAddImageElement(String url) {
            super.onBoardAddImageElement(url);

            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardAddImageElement(url);
            }
        }

        public void onBoardBackgroundH5StatusChanged(String url, String name, int state) {
            super.onBoardBackgroundH5StatusChanged(url, name, state);

            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardBackgroundH5StatusChanged(url, name, state);
            }
        }

        public void onBoardAddBoard(List<String> boardIds, String boardId) {
            // boardIds is forwarded as the same list reference to every listener, so all of them
            // see one shared list instance.
            super.onBoardAddBoard(boardIds, boardId);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardAddBoard(boardIds, boardId);
            }
        }

        public void onBoardDeleBoard(List<String> boardIds, String boardId) {
            super.onBoardDeleBoard(boardIds, boardId);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardDeleBoard(boardIds, boardId);
            }
        }

        public void onBoardGotoBoard(String oldBoardId, String newBoardId) {
            // Board ids are forwarded in the order received, old id first, then the new one.
            super.onBoardGotoBoard(oldBoardId, newBoardId);

            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardGotoBoard(oldBoardId, newBoardId);
            }
        }

        public void onBoardGotoStep(int oldIndex, int newIndex) {
            // Step indices are passed as received, old index first, then the new one.
            super.onBoardGotoStep(oldIndex, newIndex);

            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardGotoStep(oldIndex, newIndex);
            }
        }

        public void onBoardAddTranscodeFile(String fileId) {
            super.onBoardAddTranscodeFile(fileId);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardAddTranscodeFile(fileId);
            }
        }

        public void onBoardDeleteFile(String fileId) {
            super.onBoardDeleteFile(fileId);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardDeleteFile(fileId);
            }
        }

        public void onBoardSwitchFile(String fileId) {
            super.onBoardSwitchFile(fileId);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardSwitchFile(fileId);
            }
        }

        public void onBoardFileUploadProgress(String fileId, int index, int fileCount, int uploadedSize, float fileSize) {
            super.onBoardFileUploadProgress(fileId, index, fileCount, uploadedSize, fileSize);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardFileUploadProgress(fileId, index, fileCount, uploadedSize, fileSize);
            }
        }

        // iStatus and errorCode are forwarded as plain ints without interpretation, together with
        // the file id and message.
        public void onBoardFileUploadStatus(String fileId, int iStatus, int errorCode, String msg) {
            super.onBoardFileUploadStatus(fileId, iStatus, errorCode, msg);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardFileUploadStatus(fileId, iStatus, errorCode, msg);
            }
        }

        public void onBoardFileTranscodeProgress(String fileId, String currPageUrl, String url, TEduBoardController.TEduBoardTranscodeFileResult ret) {
            // The transcode result object is passed by reference to each listener in turn, so a
            // change one listener makes to it is visible to the listeners after it.
            super.onBoardFileTranscodeProgress(fileId, currPageUrl, url, ret);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardFileTranscodeProgress(fileId, currPageUrl, url, ret);
            }
        }

        public void onBoardH5FileStatusChanged(String fileId, int iStatus) {
            super.onBoardH5FileStatusChanged(fileId, iStatus);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardH5FileStatusChanged(fileId, iStatus);
            }
        }

        public void onTEBAddImagesFile(final String fileId) {
            super.onTEBAddImagesFile(fileId);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onTEBAddImagesFile(fileId);
            }

        }

        public void onBoardVideoStatusChanged(String fileId, int iStatus, float currentSegmentPlaybackDuration, float videoTotalDuration) {
            super.onBoardVideoStatusChanged(fileId, iStatus, currentSegmentPlaybackDuration, videoTotalDuration);
            List<OnBoardStatusListener> listeners = getListeners("" + getRoomId());
            if (listeners == null) {
                return;
            }
            for (OnBoardStatusListener listener : listeners) {
                listener.onBoardVideoStatusChanged(fileId, iStatus, currentSegmentPlaybackDuration, videoTotalDuration);
            }
        }
    };

    public BoardController(Context context, LiveCoreParams params) {
        super(context, params);
        // The check runs after super, so the base constructor receives a null context before this
        // rejects it with NullPointerException. A usable context is needed because onInit builds
        // the BoardManager from mContext.
        if (context == null) {
            throw new NullPointerException("the context is null");
        }
    }

    /**
     * Adds a listener for a room; an empty room id or a null listener is ignored. Registering the
     * same listener twice keeps both entries, so it then receives each event twice. Being static
     * synchronized, it holds the same class lock as getListeners.
     */
    public synchronized static void registerBoardListener(String roomId, OnBoardStatusListener listener) {
        if (TextUtils.isEmpty(roomId) || listener == null) {
            return;
        }
        List<OnBoardStatusListener> listeners = mBoardListeners.get(roomId);
        // A room seen for the first time gets a fresh list. The put below is what stores that new
        // list; for an existing list it simply replaces the entry with itself.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        mBoardListeners.put(roomId, listeners);
    }

    /**
     * Drops every listener registered for the room at once by removing its whole entry; an empty
     * room id is ignored.
     */
    public synchronized static void registerBoradListener(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        mBoardListeners.remove(roomId);
    }

    /**
     * Removes one matching entry, because List.remove drops only the first equal element, so a
     * listener registered twice still gets each event once afterwards. The room's list stays in
     * the map even when it becomes empty, and dispatch then simply loops over nothing.
     */
    public synchronized static void unregisterBoardListener(String roomId, OnBoardStatusListener listener) {
        if (TextUtils.isEmpty(roomId) || listener == null) {
            return;
        }
        List<OnBoardStatusListener> listeners = mBoardListeners.get(roomId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public boolean isInitCompleted() {
        return isInitCompleted;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Each onInit builds a new BoardManager and clears all three flags, so state from an
        // earlier session does not carry over. The listener bridge is not attached here but in
        // onFetchRoomConfigSuccess.
        mBoardManager = new BoardManager(mContext);
        isInitCompleted = false;
        isSharing = false;
        isInited = false;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Stops the manager through unint, which also clears isInited so a later init can start it
        // again.
        unint();
    }

    @Override
    public void onFetchRoomConfigSuccess(RoomConfig roomConfig) {
        super.onFetchRoomConfigSuccess(roomConfig);
        // Nothing is attached unless the config exists, carries whiteBoardInfo and has
        // whiteBoardStatus equal to 1. With any other status this controller forwards no board
        // events to listeners, and isInitCompleted is not set through the bridge.
        if (roomConfig == null) {
            return;
        }
        if (roomConfig.whiteBoardInfo == null) {
            return;
        }
        if (roomConfig.whiteBoardStatus == 1) {
            mBoardManager.setBoradStatusListener(mStatusImpl);
        }
    }

    /**
     * Requires onInit to have run first, because it dereferences mBoardManager. Repeated calls
     * while isInited is true are ignored, so a second BoardParam is not applied until unint runs.
     */
    public void init(final BoardParam param) {
        if (!isInited) {
            // The flag is set before calling the manager, so a nested call to init made while
            // mBoardManager.init is still running is also ignored.
            isInited = true;
            mBoardManager.init(param);
        }
    }

    public void unint() {
        // The flag is cleared even when no manager exists. The manager object itself is kept, so a
        // later init can reuse it.
        isInited = false;
        if (mBoardManager != null) {
            mBoardManager.unint();
        }
    }

    /**
     * 获取课件列表
     */
    public void loadBoardFile(final OnCommonCallback<Document> callback) {
        // A service proxy is created per request; the document query sends this room's id together
        // with the fixed arguments 0 and 100.
        BoardApi api = LiveServiceGenerator.createService(BoardApi.class);
        HttpCall<Result<Document>> call = api.getDocument(getRoomId(), 0, 100);
        call.enqueue(new LiveCallbackAdapter<Result<Document>>() {
            @Override
            public void onResponse(Result<Document> result, Response<?> response, Throwable throwable) {
                // The adapter's own onResponse runs first; then the adapter's dataCorrect and the
                // result go to the base controller's handleRespose, which reports to the caller's
                // callback.
                super.onResponse(result, response, throwable);
                handleRespose(dataCorrect, result, callback);
            }
        });
        // The queued call is registered with the base controller through addCall after it has been
        // enqueued.
        addCall(call);
    }

    public void onShareWhiteBoard(int operationType, final int whiteBoardType, final String shareBoardUrl, final OnCommonCallback callback) {
        BoardApi api = LiveServiceGenerator.createService(BoardApi.class);
        // operationType, whiteBoardType and shareBoardUrl are sent as given, while the room and
        // user ids are filled in from this controller.
        WhiteBoardRequestBody body = new WhiteBoardRequestBody();
        // roomId is sent as text, built the same way as the listener key; for example, 1024
        // becomes "1024".
        body.roomId = getRoomId() + "";
        body.userId = getCurrentUserId();
        body.operationType = operationType;
        body.whiteBoardType = whiteBoardType;
        body.shareBoardUrl = shareBoardUrl;
        // The body is serialised by toJson and wrapped with the base controller's CONTENT_TYPE, so
        // the API receives a ready-made RequestBody.
        RequestBody requestBody = RequestBody.create(CONTENT_TYPE, body.toJson());
        HttpCall<Result> call = api.shareWhiteBoard(requestBody);
        call.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(call);

    }

    public void onShareSandTable(int operationType, String pushUrl, String streamUrl, final OnCommonCallback commonCallback) {
        BoardApi api = LiveServiceGenerator.createService(BoardApi.class);
        // Unlike onShareWhiteBoard, this passes the body object to the API directly instead of a
        // prebuilt RequestBody, so its encoding is left to the service interface. Note the
        // renaming: pushUrl becomes publishUrl and streamUrl becomes subscribeUrl.
        ShareSandTableBody requestBody = new ShareSandTableBody();
        requestBody.operationType = operationType;
        requestBody.roomId = getRoomId() + "";
        requestBody.userId = getCurrentUserId();
        requestBody.publishUrl = pushUrl;
        requestBody.subscribeUrl = streamUrl;
        HttpCall<Result> call = api.shareSandTable(requestBody);
        call.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Result handling matches the other two requests, reporting to commonCallback
                // through handleRespose.
                handleRespose(dataCorrect, result, commonCallback);
            }
        });
        addCall(call);
    }

    public void release(boolean isClear) {
        // Forwards isClear to the manager's release; it dereferences mBoardManager directly, so
        // onInit must have run first.
        mBoardManager.release(isClear);
    }


    //==============================================白板Api begin=========================================================
    public TEduBoardController getBoard() {
        // Returns the underlying TEduBoardController from the manager; this also dereferences
        // mBoardManager, so onInit must have created it.
        return this.mBoardManager.getBoard();
    }

    public View getBoardRenderView() {
        // Returns null until onInit has created a manager. Most wrappers below follow the same
        // null-tolerant pattern, returning null, false, 0 or -1 as the default.
        return mBoardManager == null ? null : mBoardManager.getBoardRenderView();
    }

    public void refresh() {
        if (mBoardManager != null) {
            mBoardManager.refresh();
        }
    }

    public void addSyncData(String data) {
        if (mBoardManager != null) {
            mBoardManager.addSyncData(data);
        }
    }

    public void setDataSyncEnable(boolean enable) {
        if (mBoardManager != null) {
            // Switches data sync on the manager. isDataSyncEnable below reports false when no
            // manager exists, so callers see sync as off before onInit.
            mBoardManager.setDataSyncEnable(enable);
        }
    }

    public boolean isDataSyncEnable() {
        return mBoardManager != null && mBoardManager.isDataSyncEnable();
    }

    public void reset() {
        if (mBoardManager != null) {
            mBoardManager.reset();
        }
    }

    public long getSyncTime() {
        // Without a manager, the sync time is reported as -1.
        return mBoardManager == null ? -1 : mBoardManager.getSyncTime();
    }

    public void syncRemoteTime(String id, long time) {
        if (mBoardManager != null) {
            mBoardManager.syncRemoteTime(id, time);
        }
    }

    public void setDrawEnable(boolean enable) {
        if (mBoardManager != null) {
            mBoardManager.setDrawEnable(enable);
        }
    }

    public boolean isDrawEnable() {
        // False is returned both when drawing is disabled and when there is no manager to ask.
        return mBoardManager != null && mBoardManager.isDrawEnable();
    }

    public void setAccessibleUsers(List<String> list) {
        if (mBoardManager != null) {
            mBoardManager.setAccessibleUsers(list);
        }
    }

    public void setGlobalBackgroundColor(TEduBoardController.TEduBoardColor color) {
        if (mBoardManager != null) {
            mBoardManager.setGlobalBackgroundColor(color);
        }
    }

    public TEduBoardController.TEduBoardColor getGlobalBackgroundColor() {
        return this.mBoardManager == null ? null : this.mBoardManager.getGlobalBackgroundColor();
    }

    public void setBackgroundColor(TEduBoardController.TEduBoardColor color) {
        if (mBoardManager != null) {
            mBoardManager.setBackgroundColor(color);
        }
    }

    public TEduBoardController.TEduBoardColor getBackgroundColor() {
        return mBoardManager == null ? null : mBoardManager.getBackgroundColor();
    }

    public void setToolType(int toolType) {
        if (mBoardManager != null) {
            mBoardManager.setToolType(toolType);
        }

    }

    public int getToolType() {
        // Without a manager the tool type reads as 0, which a caller cannot tell apart from a
        // manager that itself reports 0.
        return mBoardManager == null ? 0 : mBoardManager.getToolType();
    }

    public void setCursorIcon(int watchType, TEduBoardController.TEduBoardCursorIcon cursorIcon) {
        if (this.mBoardManager != null) {
            mBoardManager.setCursorIcon(watchType, cursorIcon);
        }

    }

    public void setBrushColor(TEduBoardController.TEduBoardColor color) {
        if (mBoardManager != null) {
            mBoardManager.setBrushColor(color);
        }
    }

    public TEduBoardController.TEduBoardColor getBrushColor() {
        return mBoardManager == null ? null : mBoardManager.getBrushColor();
    }

    public void setBrushThin(int thin) {
        if (mBoardManager != null) {
            mBoardManager.setBrushThin(thin);
        }
    }

    public int getBrushThin() {
        return mBoardManager == null ? 0 : mBoardManager.getBrushThin();
    }

    public void setTextColor(TEduBoardController.TEduBoardColor color) {
        mBoardManager.setTextColor(color);
    }

    public TEduBoardController.TEduBoardColor getTextColor() {
        return mBoardManager == null ? null : mBoardManager.getTextColor();
    }

    public void setTextSize(int textSize) {
        if (mBoardManager != null) {
            mBoardManager.setTextSize(textSize);
        }
    }

    public int getTextSize() {
        return mBoardManager == null ? 0 : mBoardManager.getTextSize();
    }

    public void setTextStyle(int style) {
        if (mBoardManager != null) {
            mBoardManager.setTextStyle(style);
        }
    }

    public int getTextStyle() {
        return mBoardManager == null ? 0 : mBoardManager.getTextStyle();
    }

    public void clear(boolean bAllPages) {
        if (mBoardManager != null) {
            mBoardManager.clear(bAllPages);
        }
    }

    public void clear(boolean bAllPages, boolean bTotal) {
        if (mBoardManager != null) {
            // The one-argument form passes only bAllPages; this form also passes bTotal, and the
            // manager decides the clearing scope from both flags.
            mBoardManager.clear(bAllPages, bTotal);
        }
    }

    public void setLineStyle(TEduBoardController.TEduBoardLineStyle lineStyle) {
        if (mBoardManager != null) {
            mBoardManager.setLineStyle(lineStyle);
        }
    }

    public TEduBoardController.TEduBoardLineStyle getLineStyle() {
        return mBoardManager == null ? null : mBoardManager.getLineStyle();
    }

    public void setOvalDrawMode(int oval) {
        if (mBoardManager != null) {
            mBoardManager.setOvalDrawMode(oval);
        }
    }

    public int getOvalDrawMode() {
        return mBoardManager == null ? 0 : mBoardManager.getOvalDrawMode();
    }

    public void setBackgroundImage(String url, int bgFitMode) {
        if (mBoardManager != null) {
            mBoardManager.setBackgroundImage(url, bgFitMode);
        }
    }

    public void setBackgroundH5(String url) {
        if (mBoardManager != null) {
            mBoardManager.setBackgroundH5(url);
        }
    }

    public void undo() {
        if (mBoardManager != null) {
            mBoardManager.undo();
        }
    }

    public void redo() {
        if (mBoardManager != null) {
            mBoardManager.redo();
        }
    }

    public void setHandwritingEnable(boolean enable) {
        if (mBoardManager != null) {
            mBoardManager.setHandwritingEnable(enable);
        }
    }

    public boolean isHandwritingEnable() {
        // Like isDrawEnable, this returns false both when handwriting is off and when no manager
        // exists.
        return mBoardManager != null && mBoardManager.isHandwritingEnable();
    }

    public String addBoard(String url) {
        // Returns the id the manager gives the new board, or null when no manager exists.
        return mBoardManager == null ? null : mBoardManager.addBoard(url);
    }

    public void deleteBoard(String id) {
        if (mBoardManager != null) {
            mBoardManager.deleteBoard(id);
        }
    }

    public void prevStep() {
        if (mBoardManager != null) {
            mBoardManager.prevStep();

        }
    }

    public void nextStep() {
        if (mBoardManager != null) {
            mBoardManager.nextStep();
        }
    }

    public void prevBoard() {
        if (mBoardManager != null) {
            // This no-argument form always passes false for forceAdd; prevBoard(boolean) below
            // lets the caller choose.
            mBoardManager.prevBoard(false);
        }
    }

    public void nextBoard(boolean forcadd) {
        if (mBoardManager != null) {
            mBoardManager.nextBoard(forcadd);
        }

    }

    public void gotoBoard(String boardID) {
        if (mBoardManager != null) {
            mBoardManager.gotoBoard(boardID);
        }
    }

    public void prevBoard(boolean forceAdd) {
        if (mBoardManager != null) {
            mBoardManager.prevBoard(forceAdd);
        }
    }

    public void gotoBoard(String boardID, boolean forceAdd) {
        if (mBoardManager != null) {
            // As with prevBoard(boolean), the forceAdd flag goes straight to the manager alongside
            // the board id.
            mBoardManager.gotoBoard(boardID, forceAdd);
        }
    }

    public String getCurrentBoard() {
        return mBoardManager == null ? null : mBoardManager.getCurrentBoard();
    }

    public List<String> getBoardList() {
        // Returns null, not an empty list, when no manager exists, so callers must check for null
        // before iterating.
        return mBoardManager == null ? null : mBoardManager.getBoardList();
    }

    public void setBoardRatio(String ratio) {
        if (mBoardManager != null) {
            mBoardManager.setBoardRatio(ratio);
        }
    }

    public String getBoardRatio() {
        return mBoardManager == null ? null : mBoardManager.getBoardRatio();
    }

    public void setBoardScale(int scale) {
        if (mBoardManager != null) {
            mBoardManager.setBoardScale(scale);
        }
    }

    public int getBoardScale() {
        return mBoardManager == null ? 0 : mBoardManager.getBoardScale();
    }

    public void setBoardContentFitMode(int mode) {
        if (mBoardManager != null) {
            mBoardManager.setBoardContentFitMode(mode);
        }
    }

    public int getBoardContentFitMode() {
        return this.mBoardManager.getBoardContentFitMode();
    }

    public String addImagesFile(List<String> images) {
        if (mBoardManager != null) {
            // Returns the manager's id for the new image file, or null when there is no manager.
            return mBoardManager.addImagesFile(images);
        }
        return null;
    }

    public void applyFileTranscode(String fileName, TEduBoardController.TEduBoardTranscodeConfig config) {
        if (mBoardManager != null) {
            mBoardManager.applyFileTranscode(fileName, config);
        }
    }

    public void getFileTranscodeProgress(String fileId) {
        if (mBoardManager != null) {
            mBoardManager.getFileTranscodeProgress(fileId);
        }

    }

    public String addTranscodeFile(TEduBoardController.TEduBoardTranscodeFileResult ret) {
        // A null result returns an empty id without touching the manager. A non-null result needs
        // onInit to have run, since the manager is not null-checked here.
        if (ret == null) {
            return "";
        }
        return mBoardManager.addTranscodeFile(ret);
    }

    public void addImageElement(String url) {
        if (mBoardManager != null) {
            mBoardManager.addImageElement(url);
        }
    }

    public void deleteFile(String fileId) {
        if (mBoardManager != null) {
            mBoardManager.deleteFile(fileId);
        }
    }

    public void switchFile(String fileId) {
        if (mBoardManager != null) {
            mBoardManager.switchFile(fileId);
        }
    }

    public void switchFile(String fileId, String boardId, int step) {
        if (mBoardManager != null) {
            // This form passes the target board id and step along with the file id; the
            // one-argument form passes the file id alone.
            mBoardManager.switchFile(fileId, boardId, step);
        }
    }

    public String getCurrentFile() {
        return mBoardManager == null ? null : mBoardManager.getCurrentFile();
    }

    public List<TEduBoardController.TEduBoardFileInfo> getFileInfoList() {
        return mBoardManager == null ? null : mBoardManager.getFileInfoList();
    }

    public TEduBoardController.TEduBoardFileInfo getFileInfo(String fileId) {
        return mBoardManager == null ? null : mBoardManager.getFileInfo(fileId);
    }

    public List<String> getFileBoardList(String fileId) {
        return mBoardManager == null ? null : mBoardManager.getFileBoardList(fileId);
    }

    public void clearFileDraws(String fileId) {
        if (mBoardManager != null) {
            mBoardManager.clearFileDraws(fileId);
        }
    }

    public List<String> getThumbnailImages(String fileId) {
        // As with getBoardList, a missing manager gives null rather than an empty list of
        // thumbnails.
        return mBoardManager == null ? null : mBoardManager.getThumbnailImages(fileId);
    }

    public String addVideoFile(String url) {
        return mBoardManager == null ? null : mBoardManager.addVideoFile(url);
    }

    public void showVideoControl(boolean show) {
        if (mBoardManager != null) {
            mBoardManager.showVideoControl(show);
        }
    }

    public void playVideo() {
        if (mBoardManager != null) {
            mBoardManager.playVideo();
        }
    }

    public void pauseVideo() {
        if (mBoardManager != null) {
            mBoardManager.pauseVideo();
        }
    }

    public void seekVideo(float timeS) {
        if (mBoardManager != null) {
            mBoardManager.seekVideo(timeS);
        }
    }

    public void setSyncVideoStatusEnable(boolean enable) {
        if (mBoardManager != null) {
            mBoardManager.setSyncVideoStatusEnable(enable);
        }
    }

    public void startSyncVideoStatus(int intervalMS) {
        if (mBoardManager != null) {
            mBoardManager.startSyncVideoStatus(intervalMS);
        }
    }

    public void stopSyncVideoStatus() {
        if (mBoardManager != null) {
            mBoardManager.stopSyncVideoStatus();
        }
    }

    public String addH5File(String url) {
        return mBoardManager == null ? null : mBoardManager.addH5File(url);
    }
    //==============================================白板Api end===========================================================

    private List<OnBoardStatusListener> getListeners(String roomId) {
        // Locks the class object, the same monitor the static synchronized register methods use,
        // so the map is never read while a registration is changing it.
        synchronized (BoardController.class) {
            List<OnBoardStatusListener> listeners = mBoardListeners.get(roomId);
            // A copy is returned so dispatch can iterate outside the lock. Null means the room has
            // no entry at all, whereas a room whose listeners were all unregistered yields an
            // empty copy.
            return listeners == null ? null : new ArrayList<>(listeners);
        }
    }
}
