/*
 * Wraps one TEduBoardController whiteboard and exposes its drawing, page, file, video and sync
 * operations as methods that mostly forward one to one, guarding most calls against a null
 * controller. The constructor creates the controller, registers an inner callback and sets two
 * background colours. init must then be called with a BoardParam before the board is used. Board
 * events flow from the controller into BoardCallback, which passes each one on to an
 * OnBoardStatusListener held only through a weak reference. release detaches that callback, and a
 * later init attaches a new one, so the two can alternate on the same instance.
 */
package com.ke.live.framework.core.board;

import android.content.Context;
import android.view.View;

import com.tencent.teduboard.TEduBoardController;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 对TEduBoard的管理，包含监听回调
 */
public class BoardManager {

    /**
     * Created once in the constructor and never reassigned or cleared anywhere in this class, so
     * every mBoard == null branch below falls back to its default value only if that changes.
     */
    private TEduBoardController mBoard;
    /**
     * The single callback registered on mBoard. It is null only between release and the next init,
     * and init uses that null to decide whether a new callback must be added.
     */
    private BoardCallback mBoardCallback;
    /**
     * Held weakly, so this class never keeps the listener alive. If the caller drops its own
     * reference, the listener can be garbage collected and events are then silently dropped.
     */
    private WeakReference<OnBoardStatusListener> mBoradStatusListener;

    /**
     * Registers the callback before init is ever called, so events raised during initialization
     * already reach BoardCallback. The two colour calls go through the null-guarded wrappers below
     * and run before init.
     */
    public BoardManager(Context context) {
        mBoard = new TEduBoardController(context);
        mBoardCallback = new BoardCallback();
        mBoard.addCallback(mBoardCallback);
        setBackgroundColor(new TEduBoardController.TEduBoardColor(0));
        setGlobalBackgroundColor(new TEduBoardController.TEduBoardColor(0, 0, 0, 0));
    }

    /**
     * Throws NullPointerException for a null param rather than passing nulls into the controller.
     * After a release, it re-registers a fresh callback so events flow again, and then initializes
     * the board with the param's auth data, room id and init options.
     */
    public void init(BoardParam param) {
        if(param==null){
            throw new NullPointerException("the param is null");
        }
        // mBoardCallback is null here only after release, because the constructor always sets it.
        // A non-null value means the callback is still registered, so adding it again is skipped.
        if (mBoardCallback == null) {
            mBoardCallback = new BoardCallback();
            mBoard.addCallback(mBoardCallback);
        }
        mBoard.init(param.authParam,param.roomId,param.initParam);
    }

    /**
     * 删除当前白板页并反初始化
     */
    public void unint() {
        // Deletes the current page before uninit, while getCurrentBoard can still return an id.
        // Unlike release, the callback stays registered.
        if (mBoard != null) {
            mBoard.deleteBoard(mBoard.getCurrentBoard());
            mBoard.uninit();
        }
    }

    /**
     * 释放
     */
    public void release(boolean reset) {
        // Detaches and forgets the callback, so listener events stop until init is called again.
        // With reset set to true, the board is also reset, but it is not uninitialized; use unint
        // for that.
        if (mBoard != null) {
            // Guarding on null makes a second release harmless: the first call has already removed
            // and cleared the callback.
            if (mBoardCallback != null) {
                mBoard.removeCallback(mBoardCallback);
                mBoardCallback = null;
            }
            if (reset) {
                mBoard.reset();
            }
        }
    }

    /**
    *  获取底层board工具类
    */
    public TEduBoardController getBoard() {
        // Gives direct access to the controller for anything this class does not wrap. Callbacks
        // or state changed through it bypass the guards here.
        return mBoard;
    }

    /**
    * 监听白板各状态
    */
    public void setBoradStatusListener(OnBoardStatusListener listener) {
        // Replaces any earlier listener, since only one listener is kept. Passing null yields a
        // reference whose get() returns null, which turns forwarding off.
        mBoradStatusListener =  new WeakReference<>(listener);
    }

    /**
     * 获取白板view
     */
    public View getBoardRenderView() {
        // Returns null only when no controller exists; the view itself comes from the controller.
        return mBoard == null ? null : mBoard.getBoardRenderView();
    }

    /**
     * 重绘
     */
    public void refresh() {
        if (mBoard != null) {
            mBoard.refresh();
        }
    }

    /**
     * 添加同步数据
     * @param json 同步数据
     */
    public void addSyncData(String json) {
        if (mBoard != null) {
            mBoard.addSyncData(json);
        }
    }

    /**
     * 设置是否开启同步
     * @param enable true支持同步 false 不支持同步
     */
    public void setDataSyncEnable(boolean enable) {
        if (mBoard != null) {
            mBoard.setDataSyncEnable(enable);
        }
    }

    /**
     * 当前是否支持同步
     */
    public boolean isDataSyncEnable() {
        // Reports false both when sync is disabled and when there is no controller.
        return mBoard != null && mBoard.isDataSyncEnable();
    }

    /**
     * 重置白板
     */
    public void reset() {
        if (mBoard != null) {
            mBoard.reset();
        }
    }

    /**
     * 获取同步时间，白板不存在时返回-1
     */
    public long getSyncTime() {
        // The -1 sentinel separates a missing board from a real sync time reported by the
        // controller.
        return mBoard == null ? -1 : mBoard.getSyncTime();
    }

    /**
     * 设置远程时间戳
     * @param userId 同步时间所属的用户id
     * @param timeStamp 同步时间
     */
    public void syncRemoteTime(String userId, long timeStamp) {
        if (mBoard != null) {
            mBoard.syncRemoteTime(userId, timeStamp);
        }
    }

    /**
     * 设置是否允许画图
     * @param enable true允许画图 false禁止画图
     */
    public void setDrawEnable(boolean enable) {
        if (mBoard != null) {
            mBoard.setDrawEnable(enable);
        }
    }

    /**
     * 当前是否允许画图
     * @return true允许画图 false禁止画图
     */
    public boolean isDrawEnable() {
        return mBoard != null && mBoard.isDrawEnable();
    }

    /**
     * 设置可操作白板的用户列表
     * @param users 用户id列表
     */
    public void setAccessibleUsers(List<String> users) {
        if (mBoard != null) {
            mBoard.setAccessibleUsers(users);
        }
    }

    /**
     * 设置白板全局背景颜色
     * @param color TEduBoardColor对象
     */
    public void setGlobalBackgroundColor(TEduBoardController.TEduBoardColor color) {
        if (mBoard != null) {
            mBoard.setGlobalBackgroundColor(color);
        }
    }
    /**
     * Reads back the colour set through setGlobalBackgroundColor, including the one applied in the
     * constructor. Returns null without a controller.
     */
    public TEduBoardController.TEduBoardColor getGlobalBackgroundColor() {
        return mBoard == null ? null : mBoard.getGlobalBackgroundColor();
    }

    /**
     * 设置白板当前页的背景颜色
     * @param color TEduBoardColor对象
     */
    public void setBackgroundColor(TEduBoardController.TEduBoardColor color) {
        if (mBoard != null) {
            mBoard.setBackgroundColor(color);
        }
    }

    /**
     * Counterpart of setBackgroundColor, which applies to the current page only. Returns null
     * without a controller.
     */
    public TEduBoardController.TEduBoardColor getBackgroundColor() {
        return mBoard == null ? null : mBoard.getBackgroundColor();
    }

    /**
     * 设置工具类型
     * @param type 工具类型
     */
    public void setToolType(int type) {
        if (mBoard != null) {
            mBoard.setToolType(type);
        }
    }

    /**
     * Returns 0 when there is no controller, so callers cannot tell that case apart from a tool
     * type whose value is 0.
     */
    public int getToolType() {
        return mBoard == null ? 0 : mBoard.getToolType();
    }

    /**
     * 设置光标
     * @param toolType 工具类型
     * @param icon 光标图标
     */
    public void setCursorIcon(int toolType, TEduBoardController.TEduBoardCursorIcon icon) {
        if (mBoard != null) {
            mBoard.setCursorIcon(toolType, icon);
        }
    }

    /**
     * 设置画笔颜色
     * @param color TEduBoardColor对象
     */
    public void setBrushColor(TEduBoardController.TEduBoardColor color) {
        if (mBoard != null) {
            mBoard.setBrushColor(color);
        }
    }

    /**
     * Returns null without a controller; otherwise returns the colour used for new strokes.
     */
    public TEduBoardController.TEduBoardColor getBrushColor() {
        return mBoard == null ? null : mBoard.getBrushColor();
    }

    /**
     * 设置画笔粗细
     * @param thin 画笔粗细
     */
    public void setBrushThin(int thin) {
        if (mBoard != null) {
            mBoard.setBrushThin(thin);
        }
    }

    /**
     * Like the other int getters here, it falls back to 0 without a controller.
     */
    public int getBrushThin() {
        return mBoard == null ? 0 : mBoard.getBrushThin();
    }

    /**
     * 设置字体颜色
     * @param color TEduBoardColor对象
     */
    public void setTextColor(TEduBoardController.TEduBoardColor color) {
        mBoard.setTextColor(color);
    }

    public TEduBoardController.TEduBoardColor getTextColor() {
        return mBoard == null ? null : mBoard.getTextColor();
    }

    /**
     * 设置字体大小
     * @param size 字体大小
     */
    public void setTextSize(int size) {
        if (mBoard != null) {
            mBoard.setTextSize(size);
        }
    }

    public int getTextSize() {
        // Returns 0 when no controller exists.
        return mBoard == null ? 0 : mBoard.getTextSize();
    }

    /**
     * 设置文本样式
     * @param style 文本样式
     */
    public void setTextStyle(int style) {
        if (mBoard != null) {
            mBoard.setTextStyle(style);
        }
    }

    public int getTextStyle() {
        return mBoard == null ? 0 : mBoard.getTextStyle();
    }

    /**
     * 清屏
     * @param broadcast   true同步到其它成员 false只是本地生效
     */
    public void clear(boolean broadcast) {
        // Single-argument form that leaves the background image choice to the controller's own
        // overload. Use the two-argument form to choose it explicitly.
        if (mBoard != null) {
            mBoard.clear(broadcast);
        }
    }

    /**
     * 清屏
     * @param broadcast   true同步到其它成员 false只是本地生效
     * @param clearPhoto  true连背景图片一起清除 false只清除手绘信息
     */
    public void clear(boolean broadcast, boolean clearPhoto) {
        // broadcast controls whether the clear is synced to other members; clearPhoto controls
        // whether background images go too.
        if (mBoard != null) {
            mBoard.clear(broadcast, clearPhoto);
        }
    }

    /**
     * 设置线条样式
     * @param style 线条样式
     */
    public void setLineStyle(TEduBoardController.TEduBoardLineStyle style) {
        if (mBoard != null) {
            mBoard.setLineStyle(style);
        }
    }

    public TEduBoardController.TEduBoardLineStyle getLineStyle() {
        // Returns null without a controller, matching the other object-valued getters.
        return mBoard == null ? null : mBoard.getLineStyle();
    }

    /**
     * 设置椭圆绘制模式
     * @param mode  绘制模式
     */
    public void setOvalDrawMode(int mode) {
        if (mBoard != null) {
            mBoard.setOvalDrawMode(mode);
        }
    }

    public int getOvalDrawMode() {
        // Returns 0 without a controller.
        return mBoard == null ? 0 : mBoard.getOvalDrawMode();
    }

    /**
     * 设置背景图片
     * @param url       图片的地址
     * @param mode      模式
     */
    public void setBackgroundImage(String url, int mode) {
        if (mBoard != null) {
            mBoard.setBackgroundImage(url, mode);
        }
    }

    /**
     * 设置H5背景
     * @param url H5页面地址
     */
    public void setBackgroundH5(String url){
        if (mBoard != null) {
            mBoard.setBackgroundH5(url);
        }
    }

    /**
     * Undo availability changes arrive later through onBoardUndoStatusChanged on the listener, not
     * as a return value here.
     */
    public void undo() {
        if (mBoard != null) {
            mBoard.undo();
        }
    }

    /**
     * Redo availability is reported through onBoardRedoStatusChanged on the listener.
     */
    public void redo() {
        if (mBoard != null) {
            mBoard.redo();
        }
    }

    public void setHandwritingEnable(boolean enable) {
        if (mBoard != null) {
            mBoard.setHandwritingEnable(enable);
        }
    }

    /**
     * Returns false both when handwriting is off and when there is no controller.
     */
    public boolean isHandwritingEnable() {
        return mBoard != null && mBoard.isHandwritingEnable();
    }

    /**
     * 创建一页空白页
     * @return  创建成功的空白页的id
     */
    public String addBoard(String boardId) {
        // Passes the caller's id through and returns the id the controller reports. The result is
        // null only when no controller exists, and the page list is also delivered through
        // onBoardAddBoard.
        return mBoard == null ? null : mBoard.addBoard(boardId);
    }

    /**
     * 删除一个空白页
     * @param boardId 需要删除的空白页id
     */
    public void deleteBoard(String boardId) {
        if (mBoard != null) {
            mBoard.deleteBoard(boardId);
        }
    }

    /**
     *切换到当前页的上一步（回退）
     */
    public void prevStep() {
        if (mBoard != null) {
            mBoard.prevStep();
        }
    }

    /**
     *切换到当前页的下一步（前进）
     */
    public void nextStep() {
        if (mBoard != null) {
            mBoard.nextStep();
        }
    }

    /**
     *切换到上一个空白页
     */
    public void prevBoard() {
        // This no-argument form always passes false for the animation flag; prevBoard(boolean)
        // lets the caller choose.
        if (mBoard != null) {
            mBoard.prevBoard(false);
        }
    }

    /**
     *切换到下一个空白页
     * @param anim 是否启用转场动画
     */
    public void nextBoard(boolean anim) {
        // Page changes are reported through onBoardGotoBoard on the listener.
        if (mBoard != null) {
            mBoard.nextBoard(anim);
        }
    }

    /**
     * 切换到指定空白页
     * @param boardId 空白页id
     */
    public void gotoBoard(String boardId) {
        // Uses the controller's single-argument overload, leaving the animation choice to the
        // controller.
        if (mBoard != null) {
            mBoard.gotoBoard(boardId);
        }
    }

    /**
     *切换到上一个空白页
     * @param anim 是否启用转场动画
     */
    public void prevBoard(boolean anim) {
        if (mBoard != null) {
            mBoard.prevBoard(anim);
        }
    }

    /**
     * 切换到指定空白页
     * @param boardId 空白页id
     * @param anim 是否启用转场动画
     */
    public void gotoBoard(String boardId, boolean anim) {
        if (mBoard != null) {
            mBoard.gotoBoard(boardId, anim);
        }
    }

    /**
     * 获取当前空白页的id
     */
    public String getCurrentBoard() {
        // Returns null without a controller. unint reads the same value to pick the page it
        // deletes.
        return mBoard == null ? null : mBoard.getCurrentBoard();
    }

    /**
     * 获取空白页列表
     */
    public List<String> getBoardList() {
        // Returns null rather than an empty list when no controller exists, so callers must check
        // for both.
        return mBoard == null ? null : mBoard.getBoardList();
    }

    /** 设置白板比例
     * @param ratio 宽高比
     */
    public void setBoardRatio(String ratio) {
        if (mBoard != null) {
            mBoard.setBoardRatio(ratio);
        }
    }

    /**
     * Returns the ratio string as stored by the controller, or null without a controller.
     */
    public String getBoardRatio() {
        return mBoard == null ? null : mBoard.getBoardRatio();
    }

    /**
     * 设置缩放比例
     * @param scale 缩放比例
     */
    public void setBoardScale(int scale) {
        if (mBoard != null) {
            mBoard.setBoardScale(scale);
        }
    }

    public int getBoardScale() {
        // Returns 0 when no controller exists.
        return mBoard == null ? 0 : mBoard.getBoardScale();
    }

    /**
     *  设置内容适配模式
     */
    public void setBoardContentFitMode(int mode) {
        if (mBoard != null) {
            mBoard.setBoardContentFitMode(mode);
        }
    }

    public int getBoardContentFitMode() {
        return mBoard.getBoardContentFitMode();
    }

    /**
     * 添加图片文件
     * @param urls  图片地址列表
     */
    public String addImagesFile(List<String> urls) {
        // Returns the id the controller reports for the new image file, or null without a
        // controller. Completion is also forwarded as onTEBAddImagesFile.
        return mBoard == null ? null : mBoard.addImagesFile(urls);
    }

    /**
     * 文件转码
     */
    public void applyFileTranscode(String fileId, TEduBoardController.TEduBoardTranscodeConfig config) {
        // Returns nothing. This class only forwards transcode progress events, as
        // onBoardFileTranscodeProgress, to the listener.
        if (mBoard != null) {
            mBoard.applyFileTranscode(fileId, config);
        }
    }

    /**
     * 获取指定转码文件进度
     */
    public void getFileTranscodeProgress(String src) {
        // Unlike the other get methods, this returns nothing. Any progress data reaching this
        // class arrives through the onTEBFileTranscodeProgress callback.
        if (mBoard != null) {
            mBoard.getFileTranscodeProgress(src);
        }
    }

    /**
     * 添加转码文件，结果为空时返回空字符串
     */
    public String addTranscodeFile(TEduBoardController.TEduBoardTranscodeFileResult info) {
        // A null result yields the empty string, not null as in the other add methods, so callers
        // checking for failure must compare against "".
        return info == null ? "" :  mBoard.addTranscodeFile(info);
    }

    /**
     * 添加图片
     * @param url 图片地址
     */
    public void addImageElement(String url) {
        if (mBoard != null) {
            mBoard.addImageElement(url);
        }
    }

    /**
     *删除一个文件
     * @param id 文件id
     */
    public void deleteFile(String id) {
        if (mBoard != null) {
            mBoard.deleteFile(id);
        }
    }

    /**
     *切换到指定文件
     * @param id 文件id
     */
    public void switchFile(String id) {
        if (mBoard != null) {
            mBoard.switchFile(id);
        }
    }

    /**
     *切换到指定文件
     * @param id 文件id
     * @param url 文件地址
     * @param type 文件类型
     */
    public void switchFile(String id, String url, int type) {
        // Overload that passes an explicit url and type along with the id; the single-argument
        // form passes only the id.
        if (mBoard != null) {
            mBoard.switchFile(id, url,  type);
        }
    }

    /**
     * 获取当前文件id
     */
    public String getCurrentFile() {
        return mBoard == null ? null : mBoard.getCurrentFile();
    }

    /**
     * 获取文件列表
     */
    public List<TEduBoardController.TEduBoardFileInfo> getFileInfoList() {
        // Returns null without a controller, not an empty list.
        return mBoard == null ? null : mBoard.getFileInfoList();
    }

    /**
     * 获取某文件信息
     * @param id 文件id
     */
    public TEduBoardController.TEduBoardFileInfo getFileInfo(String id) {
        return mBoard == null ? null : mBoard.getFileInfo(id);
    }

    /**
     * 获取某文件的白板列表
     * @param id 文件id
     */
    public List<String> getFileBoardList(String id) {
        return mBoard == null ? null : mBoard.getFileBoardList(id);
    }

    /**
     * 清除指定文件的画笔数据
     * @param id 文件id
     */
    public void clearFileDraws(String id) {
        if (mBoard != null) {
            mBoard.clearFileDraws(id);
        }
    }

    /**
     * 文件缩略图列表
     * @param id 文件id
     */
    public List<String> getThumbnailImages(String id) {
        // Returns null when no controller exists.
        return mBoard == null ? null : mBoard.getThumbnailImages(id);
    }

    /**
     * 添加视频文件
     * @param url 视频地址
     */
    public String addVideoFile(String url) {
        // Returns the controller's id for the new video file, or null without a controller.
        return mBoard == null ? null :mBoard.addVideoFile(url);
    }

    /**
     * 设置是否展示视频控制条
     * @param enable true展示 false不展示
     */
    public void showVideoControl(boolean enable) {
        if (mBoard != null) {
            mBoard.showVideoControl(enable);
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        if (mBoard != null) {
            mBoard.playVideo();
        }
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        if (mBoard != null) {
            mBoard.pauseVideo();
        }
    }

    /**
     * 跳转视频进度
     * @param time 播放位置
     */
    public void seekVideo(float time) {
        if (mBoard != null) {
            mBoard.seekVideo(time);
        }
    }

    /**
     * 是否允许同步视频播放状态
     * @param enable true支持 false不支持
     */
    public void setSyncVideoStatusEnable(boolean enable) {
        if (mBoard != null) {
            mBoard.setSyncVideoStatusEnable(enable);
        }
    }

    /**
     * 开启视频播放状态同步
     * @param interval 同步间隔
     */
    public void startSyncVideoStatus(int interval) {
        // interval is passed through unchanged; this class does not validate it.
        if (mBoard != null) {
            mBoard.startSyncVideoStatus(interval);
        }
    }

    /**
     * 禁用视频播放状态同步
     */
    public void stopSyncVideoStatus() {
        if (mBoard != null) {
            mBoard.stopSyncVideoStatus();
        }
    }

    /**
     * 添加h5文件
     * @param url H5文件地址
     */
    public String addH5File(String url) {
        // Returns the controller's id for the new H5 file, or null without a controller. Its load
        // state is forwarded as onBoardH5FileStatusChanged.
        return mBoard == null ? null : mBoard.addH5File(url);
    }

    /**
     * Adapter registered on the controller. Every forwarding method reads the weak listener once
     * into a local, checks it for null and then calls it. Reading it once means a reference that
     * is cleared between the check and the call cannot cause a null call.
     */
    private final class BoardCallback implements TEduBoardController.TEduBoardCallback {

        /**
         * Errors are passed on with the controller's code and message unchanged.
         */
        @Override
        public void onTEBError(int code, String msg) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardError(code,msg);
            }
        }

        /**
         * Warnings are forwarded through onBoardError, the same listener method used for errors. A
         * listener that must tell them apart cannot do so from the method alone.
         */
        @Override
        public void onTEBWarning(int code, String msg) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardError(code,msg);
            }
        }

        /**
         * Forwarded so the listener learns when initialization, started by init, has completed.
         */
        @Override
        public void onTEBInit() {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardInit();
            }
        }

        /**
         * Passed on with the listener's method name spelled exactly as the callback spells it.
         */
        @Override
        public void onTEBHistroyDataSyncCompleted() {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardHistroyDataSyncCompleted();
            }
        }

        /**
         * The data string is handed to the listener as received. addSyncData is this class's entry
         * point for passing sync strings into the board.
         */
        @Override
        public void onTEBSyncData(String data) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardSyncData(data);
            }
        }

        @Override
        public void onTEBUndoStatusChanged(boolean undo) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardUndoStatusChanged(undo);
            }
        }

        @Override
        public void onTEBRedoStatusChanged(boolean redo) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardRedoStatusChanged(redo);
            }
        }

        @Override
        public void onTEBImageStatusChanged(String id, String url, int status) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardImageStatusChanged(id,url,status);
            }
        }

        @Override
        public void onTEBSetBackgroundImage(String url) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardSetBackgroundImage(url);
            }
        }

        @Override
        public void onTEBAddImageElement(String url) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardAddImageElement(url);
            }
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String id, String url, int status) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardBackgroundH5StatusChanged(id,url,status);
            }
        }

        /**
         * Passes both the list of boards and the single board id from the controller to the
         * listener without copying or filtering them.
         */
        @Override
        public void onTEBAddBoard(List<String> boards, String board) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardAddBoard(boards,board);
            }
        }

        /**
         * Forwarded to the listener's onBoardDeleBoard, whose name differs from the pattern used
         * by the other methods.
         */
        @Override
        public void onTEBDeleteBoard(List<String> boards, String board) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardDeleBoard(boards,board);
            }
        }

        @Override
        public void onTEBGotoBoard(String fromBoard, String toBoard) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardGotoBoard(fromBoard,toBoard);
            }
        }

        /**
         * Step changes, such as those caused by prevStep and nextStep, reach the listener here as
         * from and to step numbers.
         */
        @Override
        public void onTEBGotoStep(int fromStep, int toStep) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardGotoStep(fromStep,toStep);
            }
        }

        @Override
        public void onTEBSnapshot(String path, int code, String desc) {
        }

        @Override
        public void onTEBRectSelected() {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardRectSelected();
            }
        }

        @Override
        public void onTEBRefresh() {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardRefresh();
            }
        }

        @Override
        public void onTEBAddTranscodeFile(String fileId) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardAddTranscodeFile(fileId);
            }
        }

        @Override
        public void onTEBDeleteFile(String fileId) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardDeleteFile(fileId);
            }
        }

        @Override
        public void onTEBSwitchFile(String fileId) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardSwitchFile(fileId);
            }
        }

        /**
         * All five upload progress values are passed through unchanged; no percentage is computed
         * here.
         */
        @Override
        public void onTEBFileUploadProgress(String path, int current, int total, int result, float elapsed) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardFileUploadProgress(path,current,total,result,elapsed);
            }
        }

        @Override
        public void onTEBFileUploadStatus(String path, int status, int code, String desc) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardFileUploadStatus(path,status,code,desc);
            }
        }

        /**
         * The transcode result object is handed on as is. The listener can pass it to
         * addTranscodeFile, which accepts the same result type.
         */
        @Override
        public void onTEBFileTranscodeProgress(String srcPath, String dstPath, String url, TEduBoardController.TEduBoardTranscodeFileResult info) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardFileTranscodeProgress(srcPath,dstPath,url,info);
            }
        }

        @Override
        public void onTEBH5FileStatusChanged(String id, int status) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardH5FileStatusChanged(id,status);
            }
        }

        /**
         * Unlike its neighbours, this uses the listener method named onTEBAddImagesFile, keeping
         * the controller's prefix.
         */
        @Override
        public void onTEBAddImagesFile(String fileId) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
             listener.onTEBAddImagesFile(fileId);
            }
        }

        /**
         * Status, playback time and speed are forwarded unchanged for the file id given.
         */
        @Override
        public void onTEBVideoStatusChanged(String fileId, int status, float time, float speed) {
            OnBoardStatusListener listener = getListener();
            if(listener!=null){
                listener.onBoardVideoStatusChanged(fileId,status,time,speed);
            }
        }
    }

    /**
     * Returns null both when no listener was ever set and when the weakly held listener has been
     * garbage collected. Each callback method handles either case by skipping the call.
     */
    private OnBoardStatusListener getListener(){
        return mBoradStatusListener==null?null:mBoradStatusListener.get();
    }
}
