/*
 * Receives every whiteboard status callback of OnBoardStatusListener and only writes an
 * error-level log line tagged "SimpleBoardStatus" for each one. It keeps no state and never calls
 * back into the board, so every event is recorded and otherwise ignored. Being a public, non-final
 * class, it can be subclassed to override only the callbacks that need real handling.
 */
package com.ke.live.framework.core.board;

import com.ke.live.basic.utils.LogUtil;
import com.tencent.teduboard.TEduBoardController;

import java.util.List;

public class SimpleBoardStatus implements OnBoardStatusListener {
  /**
   * The error code and message are not written to the log, so only the fact that an error happened
   * is recorded.
   */
  @Override
  public void onBoardError(int error, String message) {
    // 发生内部错误
    LogUtil.e("SimpleBoardStatus","onBoardError...");
  }

  /**
   * As with errors, the warning code and message are dropped from the log line.
   */
  @Override
  public void onBoardWarning(int code, String message) {
    // 发生警告信息
    LogUtil.e("SimpleBoardStatus","onBoardWarning...");

  }

  @Override
  public void onBoardInit() {
    // 白板结束初始化
    LogUtil.e("SimpleBoardStatus","onBoardInit...");
  }

  @Override
  public void onBoardHistroyDataSyncCompleted() {
    // 历史数据同步完成
    LogUtil.e("SimpleBoardStatus","onBoardHistroyDataSyncCompleted...");

  }

  /**
   * The whole jsonData payload is appended to the log, so the line grows with the size of each
   * synced chunk.
   */
  @Override
  public void onBoardSyncData(String jsonData) {
    // 收到白板数据
    LogUtil.e("SimpleBoardStatus","onBoardSyncData..."+jsonData);

  }

  @Override
  public void onBoardUndoStatusChanged(boolean undoable) {
    // 白板的可撤销状态发生变化
    LogUtil.e("SimpleBoardStatus","onBoardUndoStatusChanged...");

  }

  @Override
  public void onBoardRedoStatusChanged(boolean redoable) {
    // 白板的可重做状态发生变化
    LogUtil.e("SimpleBoardStatus","onBoardRedoStatusChanged...");

  }

  /**
   * Logs in two separate lines: first the error text, then the load percent; fileId is not logged.
   */
  @Override
  public void onBoardImageStatusChanged(String fileId, String error, int percent) {
    // 图片加载状态回调
    LogUtil.e("SimpleBoardStatus","onBoardImageStatusChanged..."+error);
    LogUtil.e("SimpleBoardStatus","onBoardImageStatusChanged.....status.."+percent);

  }

  @Override
  public void onBoardSetBackgroundImage(String imageUrl) {
    // 设置白板背景图片
    LogUtil.e("SimpleBoardStatus","onBoardSetBackgroundImage...");

  }

  @Override
  public void onBoardAddImageElement(String imageUrl) {
    //给当前的页面创建一个图片白板元素
    LogUtil.e("SimpleBoardStatus","onBoardAddImageElement...");

  }

  @Override
  public void onBoardBackgroundH5StatusChanged(String fileId, String error, int percent) {
    //HTML文档背景加载状态回调
    LogUtil.e("SimpleBoardStatus","onBoardBackgroundH5StatusChanged...");

  }

  /**
   * Only currentFile is logged; the contents of boardIdList are not.
   */
  @Override
  public void onBoardAddBoard(List<String> boardIdList, String currentFile) {
    //添加白板页面
    LogUtil.e("SimpleBoardStatus","onBoardAddBoard..."+currentFile);

  }

  @Override
  public void onBoardDeleBoard(List<String> boardIdList, String currentFile) {
    //删除白板页面
    LogUtil.e("SimpleBoardStatus","onBoardDeleBoard...");

  }

  /**
   * Only removeBoardId is logged; addBoardId is not.
   */
  @Override
  public void onBoardGotoBoard(String addBoardId, String removeBoardId) {
    //切换白板页面
    LogUtil.e("SimpleBoardStatus","onBoardGotoBoard..."+removeBoardId);

  }

  /**
   * Both values are logged, e.g. step 2 of 5 gives "onBoardGotoStep...2..totalStep..5".
   */
  @Override
  public void onBoardGotoStep(int stepIndex, int totalStep) {
    //跳转到某一白板步骤
    LogUtil.e("SimpleBoardStatus","onBoardGotoStep..."+stepIndex+"..totalStep.."+totalStep);

  }

  @Override
  public void onBoardRectSelected() {
    //白板选框变化事件
    LogUtil.e("SimpleBoardStatus","onBoardRectSelected...");

  }

  @Override
  public void onBoardRefresh() {
    //白板刷新
    LogUtil.e("SimpleBoardStatus","onBoardRefresh...");

  }

  @Override
  public void onBoardAddTranscodeFile(String fileId) {
    //白板添加转码后的文件
    LogUtil.e("SimpleBoardStatus","onBoardAddTranscodeFile...");

  }

  @Override
  public void onBoardDeleteFile(String fileId) {
    //白板删除文件
    LogUtil.e("SimpleBoardStatus","onBoardDeleteFile...");

  }

  @Override
  public void onBoardSwitchFile(String fileId) {
    //白板切换文件
    LogUtil.e("SimpleBoardStatus","onBoardHistroyonBoardSwitchFileDataSyncCompleted...");

  }

  /**
   * None of the byte counts, speed or progress values are logged.
   */
  @Override
  public void onBoardFileUploadProgress(String file, int totalBytes, int uploadBytes,
    int uploadSpeed, float progress) {
    //白板文件上传进度
    LogUtil.e("SimpleBoardStatus","onBoardFileUploadProgress...");

  }

  @Override
  public void onBoardFileUploadStatus(String file, int status, int errorCode, String errorDesc) {
    //白板文件上传状态
    LogUtil.e("SimpleBoardStatus","onBoardFileUploadStatus...");

  }

  /**
   * The transcode result object is received but neither inspected nor logged.
   */
  @Override
  public void onBoardFileTranscodeProgress(String file, String status, String message, TEduBoardController.TEduBoardTranscodeFileResult result) {
    //白板文件转码进度
    LogUtil.e("SimpleBoardStatus","onBoardFileTranscodeProgress...");

  }

  @Override
  public void onBoardH5FileStatusChanged(String fileId, int status) {
    LogUtil.e("SimpleBoardStatus","onBoardH5FileStatusChanged...");

  }

  /**
   * Unlike most callbacks here, the fileId is appended to the log line.
   */
  @Override
  public void onTEBAddImagesFile(String fileId) {
    LogUtil.e("SimpleBoardStatus","onTEBAddImagesFile..."+fileId);

  }

  /**
   * The status, percent and play time are not logged.
   */
  @Override
  public void onBoardVideoStatusChanged(String fileId, int status, float percent,
    float totalPlayTime) {
    LogUtil.e("SimpleBoardStatus","onBoardVideoStatusChanged...");

  }
}
