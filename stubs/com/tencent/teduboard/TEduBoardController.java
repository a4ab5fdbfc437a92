// Stand-in for the Tencent whiteboard (com.tencent.teduboard): files and boards kept in memory;
// init, board and file changes are reported to the callbacks (on the main thread). Nothing is
// drawn and nothing is synced with other machines.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TEduBoardController {
    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBSyncData(String data);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBSetBackgroundImage(String url);

        void onTEBAddImageElement(String url);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBRectSelected();

        void onTEBRefresh();

        void onTEBAddTranscodeFile(String fileId);

        void onTEBAddImagesFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg);

        void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBSnapshot(String path, int code, String msg);
    }

    public static class TEduBoardAuthParam {
        public final int sdkAppId;
        public final String userId;
        public final String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardInitParam {
        public String ratio = "16:9";
    }

    public static class TEduBoardColor {
        public final int argb;

        public TEduBoardColor(String rgba) {
            this(Color.parseColor(rgba));
        }

        public TEduBoardColor(int argb) {
            this.argb = argb;
        }

        public TEduBoardColor(int r, int g, int b, int a) {
            this(Color.argb(a, r, g, b));
        }
    }

    public static class TEduBoardCursorIcon {
    }

    public static class TEduBoardLineStyle {
    }

    public static class TEduBoardTranscodeConfig {
    }

    public static class TEduBoardTranscodeFileResult {
    }

    public static class TEduBoardInfo {
        public String boardId;
        public String backgroundUrl;
    }

    public static class TEduBoardFileInfo {
        public String fileId;
        public String title;
        public int currentPageIndex;
        public List<TEduBoardInfo> boardInfoList = new ArrayList<>();
    }

    private static final String DEFAULT_FILE = "#DEFAULT";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TEduBoardCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, TEduBoardFileInfo> files = new LinkedHashMap<>();
    private final View renderView;
    private String currentFile = DEFAULT_FILE;
    private String currentBoard;
    private int nextId;
    private boolean inited, drawEnable = true, dataSyncEnable = true, handwriting;
    private String ratio = "16:9";
    private int toolType, brushThin = 100, textSize = 320, textStyle, scale = 100, fitMode, ovalDrawMode;
    private TEduBoardColor brushColor = new TEduBoardColor(Color.RED), textColor = new TEduBoardColor(Color.RED),
            backgroundColor = new TEduBoardColor(Color.WHITE), globalBackgroundColor = new TEduBoardColor(Color.WHITE);
    private TEduBoardLineStyle lineStyle = new TEduBoardLineStyle();
    private long startTime;

    public TEduBoardController(Context context) {
        renderView = new View(context);
        renderView.setBackgroundColor(Color.WHITE);
    }

    private void emit(java.util.function.Consumer<TEduBoardCallback> event) {
        for (TEduBoardCallback c : callbacks) main.post(() -> event.accept(c));
    }

    public void addCallback(TEduBoardCallback c) { if (c != null) callbacks.add(c); }

    public void removeCallback(TEduBoardCallback c) { callbacks.remove(c); }

    /** Creates the default file with one board; reports init and the (empty) history sync. */
    public void init(TEduBoardAuthParam auth, int roomId, TEduBoardInitParam param) {
        // auth and roomId are ignored, so no login or room join happens as with the real board,
        // and init is reported even for a null auth.
        if (param != null && param.ratio != null) ratio = param.ratio;
        startTime = System.currentTimeMillis();
        files.clear();
        TEduBoardFileInfo f = newFile(DEFAULT_FILE, "default", 1);
        currentFile = DEFAULT_FILE;
        currentBoard = f.boardInfoList.get(0).boardId;
        inited = true;
        emit(TEduBoardCallback::onTEBInit);
        emit(TEduBoardCallback::onTEBHistroyDataSyncCompleted);
    }

    public void uninit() {
        inited = false;
        files.clear();
        callbacks.clear();
    }

    public void reset() {
        for (TEduBoardFileInfo f : new ArrayList<>(files.values())) if (!DEFAULT_FILE.equals(f.fileId)) files.remove(f.fileId);
        TEduBoardFileInfo d = files.get(DEFAULT_FILE);
        if (d != null) {
            d.boardInfoList.subList(1, d.boardInfoList.size()).clear();
            currentFile = DEFAULT_FILE;
            currentBoard = d.boardInfoList.get(0).boardId;
        }
    }

    private TEduBoardFileInfo newFile(String fileId, String title, int pages) {
        TEduBoardFileInfo f = new TEduBoardFileInfo();
        f.fileId = fileId;
        f.title = title;
        for (int i = 0; i < pages; i++) f.boardInfoList.add(newBoard(null));
        files.put(fileId, f);
        return f;
    }

    private TEduBoardInfo newBoard(String backgroundUrl) {
        TEduBoardInfo b = new TEduBoardInfo();
        b.boardId = "board_" + (++nextId);
        b.backgroundUrl = backgroundUrl;
        return b;
    }

    private List<String> ids(TEduBoardFileInfo f) {
        List<String> out = new ArrayList<>();
        if (f != null) for (TEduBoardInfo b : f.boardInfoList) out.add(b.boardId);
        return out;
    }

    private TEduBoardFileInfo fileOfBoard(String boardId) {
        for (TEduBoardFileInfo f : files.values()) for (TEduBoardInfo b : f.boardInfoList) if (b.boardId.equals(boardId)) return f;
        return null;
    }

    public View getBoardRenderView() { return renderView; }

    public String addBoard(String url) {
        TEduBoardFileInfo f = files.get(currentFile);
        if (f == null) return null;
        TEduBoardInfo b = newBoard(url);
        f.boardInfoList.add(b);
        List<String> added = Collections.singletonList(b.boardId);
        String file = currentFile;
        emit(c -> c.onTEBAddBoard(added, file));
        gotoBoard(b.boardId);
        return b.boardId;
    }

    public void deleteBoard(String boardId) {
        TEduBoardFileInfo f = fileOfBoard(boardId);
        if (f == null || f.boardInfoList.size() <= 1) return;
        int i = ids(f).indexOf(boardId);
        f.boardInfoList.remove(i);
        List<String> removed = Collections.singletonList(boardId);
        String file = f.fileId;
        emit(c -> c.onTEBDeleteBoard(removed, file));
        if (boardId.equals(currentBoard)) gotoBoard(f.boardInfoList.get(Math.max(0, i - 1)).boardId);
    }

    public void gotoBoard(String boardId) { gotoBoard(boardId, false); }

    /**
     * resetStep is ignored, since boards have no animation steps here.
     */
    public void gotoBoard(String boardId, boolean resetStep) {
        TEduBoardFileInfo f = fileOfBoard(boardId);
        if (f == null) return;
        currentFile = f.fileId;
        currentBoard = boardId;
        f.currentPageIndex = ids(f).indexOf(boardId);
        String file = f.fileId;
        emit(c -> c.onTEBGotoBoard(boardId, file));
    }

    public void prevBoard(boolean resetStep) { step(-1); }

    public void nextBoard(boolean resetStep) { step(1); }

    /**
     * Steps move whole boards here, the same as prevBoard and nextBoard, while the real board
     * first steps through the animations within a page.
     */
    public void prevStep() { step(-1); }

    public void nextStep() { step(1); }

    private void step(int d) {
        List<String> list = ids(files.get(currentFile));
        int i = list.indexOf(currentBoard) + d;
        if (i >= 0 && i < list.size()) gotoBoard(list.get(i));
    }

    public String getCurrentBoard() { return currentBoard; }

    public List<String> getBoardList() {
        List<String> out = new ArrayList<>();
        for (TEduBoardFileInfo f : files.values()) out.addAll(ids(f));
        return out;
    }

    public String getCurrentFile() { return currentFile; }

    public List<String> getFileBoardList(String fileId) { return ids(files.get(fileId)); }

    public TEduBoardFileInfo getFileInfo(String fileId) { return files.get(fileId); }

    public List<TEduBoardFileInfo> getFileInfoList() { return new ArrayList<>(files.values()); }

    public List<String> getThumbnailImages(String fileId) {
        List<String> out = new ArrayList<>();
        TEduBoardFileInfo f = files.get(fileId);
        if (f != null) for (TEduBoardInfo b : f.boardInfoList) out.add(b.backgroundUrl);
        return out;
    }

    private String addFile(String title, List<String> pages, java.util.function.BiConsumer<TEduBoardCallback, String> event) {
        String id = "file_" + (++nextId);
        TEduBoardFileInfo f = newFile(id, title, 0);
        for (String url : pages) f.boardInfoList.add(newBoard(url));
        if (f.boardInfoList.isEmpty()) f.boardInfoList.add(newBoard(null));
        emit(c -> event.accept(c, id));
        switchFile(id);
        return id;
    }

    public String addImagesFile(List<String> urls) {
        return addFile("images", urls == null ? Collections.emptyList() : urls, TEduBoardCallback::onTEBAddImagesFile);
    }

    public String addH5File(String url) {
        return addFile(url, Collections.singletonList(url), (c, id) -> c.onTEBH5FileStatusChanged(id, 1));
    }

    public String addVideoFile(String url) {
        return addFile(url, Collections.singletonList(url), (c, id) -> c.onTEBVideoStatusChanged(id, 1, 0, 0));
    }

    public String addTranscodeFile(TEduBoardTranscodeFileResult result) {
        return addFile("transcode", Collections.emptyList(), TEduBoardCallback::onTEBAddTranscodeFile);
    }

    /** Transcoding needs the vendor's servers: reports an error. */
    public void applyFileTranscode(String path, TEduBoardTranscodeConfig config) {
        emit(c -> c.onTEBError(-1, "transcoding is not available on this machine"));
    }

    /**
     * Always -1, since no transcode task is ever tracked.
     */
    public int getFileTranscodeProgress(String taskId) { return -1; }

    public void switchFile(String fileId) {
        TEduBoardFileInfo f = files.get(fileId);
        if (f == null) return;
        currentFile = fileId;
        currentBoard = f.boardInfoList.get(Math.min(f.currentPageIndex, f.boardInfoList.size() - 1)).boardId;
        emit(c -> c.onTEBSwitchFile(fileId));
    }

    public void switchFile(String fileId, String boardId, int stepIndex) {
        switchFile(fileId);
        if (boardId != null) gotoBoard(boardId);
    }

    public void deleteFile(String fileId) {
        if (fileId == null || DEFAULT_FILE.equals(fileId) || files.remove(fileId) == null) return;
        emit(c -> c.onTEBDeleteFile(fileId));
        if (fileId.equals(currentFile)) switchFile(DEFAULT_FILE);
    }

    /**
     * Ignored: no drawings are kept, so there is nothing to clear.
     */
    public void clearFileDraws(String fileId) { }

    public void clear(boolean clearBackground) { clear(clearBackground, false); }

    /**
     * Only the background URL of the current board is cleared, and only when clearBackground is
     * true; the real board also erases the drawings, which are not kept here.
     */
    public void clear(boolean clearBackground, boolean clearSelected) {
        if (!clearBackground) return;
        TEduBoardFileInfo f = fileOfBoard(currentBoard);
        if (f != null) for (TEduBoardInfo b : f.boardInfoList) if (b.boardId.equals(currentBoard)) b.backgroundUrl = null;
    }

    public void setBackgroundImage(String url, int mode) {
        TEduBoardFileInfo f = fileOfBoard(currentBoard);
        if (f == null) return;
        for (TEduBoardInfo b : f.boardInfoList) if (b.boardId.equals(currentBoard)) b.backgroundUrl = url;
        emit(c -> c.onTEBSetBackgroundImage(url));
    }

    /**
     * The H5 background is only reported and never stored on the board, so getThumbnailImages does
     * not show it.
     */
    public void setBackgroundH5(String url) {
        String board = currentBoard;
        emit(c -> c.onTEBBackgroundH5StatusChanged(board, url, 1));
    }

    public void addImageElement(String url) { emit(c -> c.onTEBAddImageElement(url)); }

    /** Nothing is drawn here, so there is nothing to undo or redo. */
    public void undo() { }

    public void redo() { }

    public void refresh() { emit(TEduBoardCallback::onTEBRefresh); }

    /**
     * Sync data from other machines is dropped, and onTEBSyncData is never emitted here.
     */
    public void addSyncData(String data) { }

    public void setDataSyncEnable(boolean b) { dataSyncEnable = b; }

    public boolean isDataSyncEnable() { return dataSyncEnable; }

    public void setDrawEnable(boolean b) { drawEnable = b; }

    public boolean isDrawEnable() { return drawEnable; }

    public void setHandwritingEnable(boolean b) { handwriting = b; }

    public boolean isHandwritingEnable() { return handwriting; }

    /**
     * Ignored: any user may draw here.
     */
    public void setAccessibleUsers(List<String> users) { }

    public void setToolType(int t) { toolType = t; }

    public int getToolType() { return toolType; }

    public void setBrushColor(TEduBoardColor c) { brushColor = c; }

    public TEduBoardColor getBrushColor() { return brushColor; }

    public void setBrushThin(int t) { brushThin = t; }

    public int getBrushThin() { return brushThin; }

    public void setTextColor(TEduBoardColor c) { textColor = c; }

    public TEduBoardColor getTextColor() { return textColor; }

    public void setTextSize(int s) { textSize = s; }

    public int getTextSize() { return textSize; }

    public void setTextStyle(int s) { textStyle = s; }

    public int getTextStyle() { return textStyle; }

    public void setBackgroundColor(TEduBoardColor c) { backgroundColor = c; renderView.setBackgroundColor(c.argb); }

    public TEduBoardColor getBackgroundColor() { return backgroundColor; }

    public void setGlobalBackgroundColor(TEduBoardColor c) { globalBackgroundColor = c; }

    public TEduBoardColor getGlobalBackgroundColor() { return globalBackgroundColor; }

    public void setLineStyle(TEduBoardLineStyle s) { lineStyle = s; }

    public TEduBoardLineStyle getLineStyle() { return lineStyle; }

    public void setOvalDrawMode(int m) { ovalDrawMode = m; }

    public int getOvalDrawMode() { return ovalDrawMode; }

    /**
     * Ignored: no cursor is shown.
     */
    public void setCursorIcon(int toolType, TEduBoardCursorIcon icon) { }

    public void setBoardRatio(String r) { ratio = r; }

    public String getBoardRatio() { return ratio; }

    public void setBoardScale(int s) { scale = s; }

    public int getBoardScale() { return scale; }

    public void setBoardContentFitMode(int m) { fitMode = m; }

    public int getBoardContentFitMode() { return fitMode; }

    /**
     * Video controls do nothing; a file from addVideoFile reports status 1 once and never any
     * progress.
     */
    public void playVideo() { }

    public void pauseVideo() { }

    public void seekVideo(float time) { }

    public void showVideoControl(boolean show) { }

    public void setSyncVideoStatusEnable(boolean b) { }

    public void startSyncVideoStatus(int intervalSec) { }

    public void stopSyncVideoStatus() { }

    /** Milliseconds since init. */
    public long getSyncTime() { return inited ? System.currentTimeMillis() - startTime : 0; }

    /**
     * The remote time is ignored; getSyncTime counts only from the local init.
     */
    public void syncRemoteTime(String userId, long timestamp) { }
}
