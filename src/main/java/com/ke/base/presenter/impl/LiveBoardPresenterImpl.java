/*
 * Drives a live-room whiteboard. When the room config reports whiteBoardStatus 1, a
 * BoardController is built and its status events are wired up; applyJoinGroup then initialises it
 * with the room's whiteboard credentials. The init callback sets up drawing and hands the render
 * view to the IBoardView, and the history-sync callback makes that view visible. Share-state
 * changes are posted through shareWhiteBoard, and images are compressed and uploaded through
 * upLoadFile, with results sent to protected hooks. The flags isInitCompleted, isSharing and
 * isApplyed guard against repeated init and join, and are reset in the constructor, init and
 * onDestroy.
 */
package com.ke.base.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ke.base.activity.BaseLiveActivity;
import com.ke.base.api.LiveRoomApi;
import com.ke.base.constant.BaseConstant;
import com.ke.base.network.service.BaseNegoServiceGenerator;
import com.ke.base.presenter.ILiveBoardPresenter;
import com.ke.base.view.IBoardView;
import com.ke.live.board.BoardController;
import com.ke.live.board.BoardParam;
import com.ke.live.board.SimpleBoardStatus;
import com.ke.live.board.api.BoardApi;
import com.ke.live.board.entity.WhiteBoardRequestBody;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.entity.Document;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.R;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.trade.entity.UploadActionBean;
import com.ke.trade.utils.BitmapUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.tencent.teduboard.TEduBoardController;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class LiveBoardPresenterImpl<V extends IBoardView, A extends BaseLiveActivity>
        extends BasePresenterImpl<V, A>
        implements ILiveBoardPresenter {

    private static final String TAG = "LiveBoardPresenterImpl";
    /**
     * JSON body type for the share-state request built in shareWhiteBoard.
     */
    protected static final MediaType CONTENT_TYPE = MediaType.parse("application/json;charset=UTF-8");

    protected BoardController mBoardController;
    protected boolean isInitCompleted;
    protected boolean isSharing;
    /**
     * Set by the first applyJoinGroup; cleared by init, onDestroy and onBoardError so a later join
     * can run.
     */
    protected boolean isApplyed;


    public LiveBoardPresenterImpl(V view) {
        super(view);
        isInitCompleted = false;
        isSharing = false;
        isApplyed = false;
    }

    @Override
    public void init(Intent intent) {
        // Resets the flags so a re-launched presenter can initialise and join the board again.
        super.init(intent);
        isSharing = false;
        isInitCompleted = false;
        isApplyed = false;
    }

    @Override
    public void onFetchConfigSuccess(final VideoRoomConfigBean roomInfo) {
        super.onFetchConfigSuccess(roomInfo);
        final A act = getActivity();
        final IBoardView boardView = getView();
        // On any missing piece no controller is created, which makes applyJoinGroup and
        // onStopBoard do nothing later.
        if (roomInfo == null || roomInfo.whiteBoardInfo == null || act == null || boardView == null) {
            return;
        }

        LogUtil.d("board", "=====" + GsonUtils.toJson(roomInfo.whiteBoardInfo));
        LogUtil.d("board", "=====" + roomInfo.whiteBoardStatus);

        // Only status 1 builds a controller; any other value leaves mBoardController as it was.
        if (roomInfo.whiteBoardStatus == 1) {
            mBoardController = new BoardController(act);

            mBoardController.setBoradStatusListener(new SimpleBoardStatus() {
                @Override
                public void onBoardInit() {
                    super.onBoardInit();
                    LogUtil.d("board", "isInitCompleted = " + isInitCompleted);
                    // onBoardInit can arrive more than once; the flag lets the setup and
                    // onBoardInitCompleted run only once per init cycle.
                    if (isInitCompleted) {
                        return;
                    }
                    LogUtil.d("board", "=========onBoardInit调用==========展示白板");
                    isInitCompleted = true;
                    View renderView = mBoardController.getBoardRenderView();
                    // Stays hidden until onBoardHistroyDataSyncCompleted makes it visible.
                    renderView.setVisibility(View.GONE);
                    renderView.setBackgroundColor(act.getResources().getColor(R.color.nego_color_222222));//设置SDK没有覆盖的区域的背景

                    int shareStatus = roomInfo.whiteBoardInfo.shareStatus;
                    // A shareStatus of 1 means the board is currently shared; any other value is
                    // treated as not shared.
                    boolean isShareBoard = (shareStatus == 1);
                    setIsSharing(isShareBoard);

                    mBoardController.setDrawEnable(true);
                    mBoardController.setDataSyncEnable(false);
                    mBoardController.setBrushColor(new TEduBoardController.TEduBoardColor(BaseConstant.BRUSH_COLOR));
                    mBoardController.setGlobalBackgroundColor(new TEduBoardController.TEduBoardColor("#222222"));
                    mBoardController.setBoardRatio("9:16");
                    mBoardController.setToolType(12);

                    boardView.onBoardInitCompleted(isShareBoard, renderView, roomInfo.whiteBoardInfo.whiteBoardShareUserId);
                }

                @Override
                public void onBoardHistroyDataSyncCompleted() {
                    super.onBoardHistroyDataSyncCompleted();

                    // Applies the same drawing settings as onBoardInit again after history sync,
                    // then reveals the render view.
                    mBoardController.setDrawEnable(true);
                    mBoardController.setGlobalBackgroundColor(new TEduBoardController.TEduBoardColor("#222222"));
                    mBoardController.setBoardRatio("9:16");
                    mBoardController.setToolType(12);
                    mBoardController.getBoardRenderView().setVisibility(View.VISIBLE);
                }

                @Override
                public void onBoardAddBoard(List<String> boardIds, String curBoardId) {
                    super.onBoardAddBoard(boardIds, curBoardId);
                }

                @Override
                public void onBoardError(int errorCode, String error) {
                    super.onBoardError(errorCode, error);
                    // Clears the join flag so applyJoinGroup can initialise the board again after
                    // an error.
                    isApplyed = false;
                    act.closeLoading();
                    IBoardView view = getView();
                    if (view != null) {
                        view.setPicFail();
                    }
                    CustomerErrorUtil.simpleUpload("onBoardError", "LiveBoardPresenterImpl", error + "..code.." + errorCode, "");

                    LogUtil.e("board", "======onBoardError======= msg = " + error + "; code= " + errorCode);
                }

                @Override
                public void onBoardImageStatusChanged(String elementId, String imageUrl, int status) {
                    super.onBoardImageStatusChanged(elementId, imageUrl, status);
                    // Loading is closed for every status, including ones not handled below.
                    act.closeLoading();
                    // On status 2 the brush thickness is set inversely to the board scale. For
                    // example, a scale of 250 gives 2.50, and 100 / 2.5 = 40, so the brush is 40.
                    // A scale of 133 gives 1.33 and then 75. Any scale of 100 or less gives a
                    // result of 1 or below, so the brush stays at 100.
                    if (2 == status) {
                        int boardScale = mBoardController.getBoardScale();
                        LogUtil.e("board", "======boardScale= " + boardScale + "; brushThin= " + 100);
                        // boardScale / 100f is float division, so 250 becomes 2.5 and not 2;
                        // rounding half up to two places keeps the result stable.
                        BigDecimal b = new BigDecimal(boardScale / 100f);
                        double result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        LogUtil.e("board", "======result = " + result);
                        if (result > 1) {
                            int newResult = (int) (100 / result);
                            if (newResult > 100) {
                                mBoardController.setBrushThin(100);
                            } else {
                                mBoardController.setBrushThin(newResult);
                            }
                        } else {
                            mBoardController.setBrushThin(100);
                        }
                        LogUtil.e("board", "=====onBoardImageStatusChanged====成功===== " + status);

                    } else if (1 == status) {
                        LogUtil.e("board", "=====onBoardImageStatusChanged========= " + status);
                        // Status 1 is reported to the error uploader as an image-load error.
                        CustomerErrorUtil.simpleUpload("board_image_status_load_error", "BusinessBoardPresenterImpl", "board_image_status_load_error.." + status, "");
                    } else if (4 == status) {
                        // Status 4 shows the picture-failure state in the view.
                        IBoardView view = getView();
                        if (view != null) {
                            view.setPicFail();
                        }
                        LogUtil.e("board", "=====onBoardImageStatusChanged====error=====" + status);
                    }

                    // Whatever the status, the tool type and drawing are restored afterwards.
                    mBoardController.setToolType(12);
                    mBoardController.setDrawEnable(true);
                }

                @Override
                public void onBoardAddImageElement(String url) {
                    super.onBoardAddImageElement(url);
                }

                @Override
                public void onBoardUndoStatusChanged(boolean undoable) {
                    super.onBoardUndoStatusChanged(undoable);
                    IBoardView view = getView();
                    if (view != null) {
                        view.setUndoState(undoable);
                    }
                }

                @Override
                public void onBoardRedoStatusChanged(boolean redoable) {
                    super.onBoardRedoStatusChanged(redoable);
                    IBoardView view = getView();
                    if (view != null) {
                        view.setRedoState(redoable);
                    }
                }
            });
        }
    }

    @Override
    public void applyJoinGroup() {
        // Requires the config's whiteboard info and the controller created in
        // onFetchConfigSuccess.
        if (roomMessage == null || roomMessage.whiteBoardInfo == null || mBoardController == null) {
            return;
        }
        // Only the first call per cycle proceeds; later calls return until isApplyed is cleared.
        if (!isApplyed) {
            isApplyed = true;
        } else {
            return;
        }
        VideoRoomConfigBean.WhiteBoardInfo whiteBoardInfo = roomMessage.whiteBoardInfo;

        BoardParam boardParam = new BoardParam();
        boardParam.sdkAppId = whiteBoardInfo.sdkAppId;
        boardParam.userId = mUserId;
        boardParam.userSig = whiteBoardInfo.userSig;
        boardParam.roomId = whiteBoardInfo.roomId;
        // If assembleAuthParam leaves initParam null, a default is created so the 9:16 ratio can
        // still be set.
        boardParam.assembleAuthParam();

        if (boardParam.initParam == null) {
            boardParam.initParam = new TEduBoardController.TEduBoardInitParam();
        }
        boardParam.initParam.ratio = "9:16";

        // Starts board init; the listener's onBoardInit fires from this.
        mBoardController.init(boardParam);
        LogUtil.d("board", "userId = " + boardParam.userId + "; boardParam.roomId = " + boardParam.roomId);
    }

    @Override
    public void onStopBoard() {
        if (mBoardController != null) {
            // Clears the board, tells the server sharing stopped (operation 0, sent without
            // loading and with its response ignored), and resets the global SHARING flag.
            mBoardController.clear(true);
            shareWhiteBoard(0, null, null);
            BaseConstant.SHARING = false;
        }
    }

    @Override
    public boolean isSharing() {
        return isSharing;
    }

    @Override
    public void setIsSharing(boolean isSharing) {
        this.isSharing = isSharing;
    }

    @Override
    public void shareWhiteBoard(final int operationType, final Document.File file, final String path) {
        // With no activity, nothing is sent; this also applies to the stop call made from
        // onStopBoard during teardown.
        final A act = getActivity();
        if (act == null) {
            return;
        }

        // Only operation 1 shows loading and acts on the response; other operation types are sent
        // without waiting on the result.
        if (operationType == 1) {
            act.showLoading();
        }

        BoardApi boardApi = LiveServiceGenerator.createService(BoardApi.class);

        WhiteBoardRequestBody body = new WhiteBoardRequestBody();
        // Uses the room id from the Intent, not the whiteboard room id from the config.
        body.roomId = mRoomId + "";
        body.userId = mUserId;
        body.operationType = operationType;

        HttpCall<Result> call = boardApi.shareWhiteBoard(RequestBody.create(CONTENT_TYPE, body.toJson()));
        call.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (operationType == 1) {
                    act.closeLoading();
                    // dataCorrect, inherited from the callback adapter, chooses between the
                    // success hook and a centred toast with the server's error.
                    if (dataCorrect) {
                        LiveBoardPresenterImpl.this.onShareBoardSuccess(file, path);
                    } else {
                        if (result != null) {
                            ToastWrapperUtil.toastInCenter(LiveBoardPresenterImpl.this.getActivity(), result.error);
                        }
                    }
                }
            }
        });
        // Registered so onDestroy cancels it if it is still pending.
        addCall(call);
    }

    @Override
    public void upLoadFile(String filePath) {
        final A act = getActivity();
        if (act == null) {
            return;
        }
        act.showLoading();

        // The compressed copy's path is what gets uploaded, not the original file.
        String destFile = BitmapUtil.compressImage(filePath);
        File file = new File(destFile);
        LiveRoomApi service = BaseNegoServiceGenerator.createService(LiveRoomApi.class);

        RequestBody requestFileType = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("file", file.getName(), requestFileType);

        // The file part travels with three text parts: the room id, the token from
        // BaseConstant.getBcsource() and a fixed object name.
        RequestBody requestRoomId = RequestBody.create(MediaType.parse("text/plain"), mRoomId + "");
        RequestBody requestBDToken = RequestBody.create(MediaType.parse("text/plain"), BaseConstant.getBcsource());
        RequestBody requestObject = RequestBody.create(MediaType.parse("text/plain"), "jiaoyiOnlineSign");
        HttpCall<com.ke.negotiate.network.model.Result<UploadActionBean>> call = service.upLoadFile(requestBDToken, photoPart, requestRoomId, requestObject);
        call.enqueue(new NegoCallbackAdapter<com.ke.negotiate.network.model.Result<UploadActionBean>>(act) {

            @Override
            public void onResponse(com.ke.negotiate.network.model.Result<UploadActionBean> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                act.closeLoading();
                LogUtil.e(TAG, GsonUtils.toJson(result), throwable);
                // Success also needs non-null data; otherwise the server error is toasted when a
                // result exists, and the failure hook runs.
                if (dataCorrect && result != null && result.data != null) {
                    LiveBoardPresenterImpl.this.onUploadFileSuccess(result.data);
                } else {
                    if (result != null) {
                        ToastWrapperUtil.toast(act, result.error);
                    }
                    LiveBoardPresenterImpl.this.onUploadFileFail();
                }
            }

            @Override
            public void responseDataFail() {
                super.responseDataFail();
                act.closeLoading();
            }

            @Override
            public boolean onOtherCustomError(com.ke.negotiate.network.model.Result result) {
                return true;
            }
        });
        addCall(call);
    }

    /**
     * Empty by default; called after a successful upload.
     */
    protected void onUploadFileSuccess(UploadActionBean data) {
    }

    /**
     * Empty by default; called when the upload response is wrong or has no data.
     */
    protected void onUploadFileFail() {
    }

    /**
     * Empty by default; receives the file and the path that were passed to shareWhiteBoard as
     * operation 1.
     */
    protected void onShareBoardSuccess(Document.File fileBean, String type) {
    }

    @Override
    public void setScaleSize(int maxSize, int minSize) {
    }

    @Override
    public void setToolType(int status) {
        // Needs the controller created in onFetchConfigSuccess.
        mBoardController.setToolType(status);
    }

    /**
     * Finds the first board page whose background URL equals url and shows "page/total" in the
     * view. A match at index 2 of 5 pages shows "3/5"; with no match, "1/0" is shown.
     */
    private void ensureCurrentFile(String url) {
        if (mBoardController == null) {
            return;
        }

        List<TEduBoardController.TEduBoardFileInfo> infoList = mBoardController.getFileInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        int currentPage = 0;
        int totalPage = 0;

        for (TEduBoardController.TEduBoardFileInfo info : infoList) {
            if (info == null
                    || info.boardInfoList == null
                    || info.boardInfoList.isEmpty()) {
                // Skips null file entries and files that have no pages.
                continue;
            }
            boolean set = false;
            for (int i = 0, size = info.boardInfoList.size(); i < size; i++) {
                TEduBoardController.TEduBoardInfo boardInfo = info.boardInfoList.get(i);
                if (boardInfo == null) {
                    continue;
                }
                if (TextUtils.equals(url, boardInfo.backgroundUrl)) {
                    currentPage = i;
                    totalPage = size;
                    set = true;
                    break;
                }
            }
            // Stops at the first file that contains a match.
            if (set) {
                break;
            }
        }
        IBoardView view = getView();
        if (view != null) {
            view.setBoardPageProgress((currentPage + 1) + "/" + totalPage);
        }
    }

    @Override
    public void onDestroy() {
        // The base class cancels pending calls first, so no share or upload callback runs after
        // teardown.
        super.onDestroy();
        isSharing = false;
        isInitCompleted = false;
        isApplyed = false;
        if (mBoardController != null) {
            mBoardController.release(false);
            // If a share is still marked active, the board is cleared and a stop is reported
            // before the controller is uninitialised.
            if (roomMessage != null && BaseConstant.SHARING) {
                onStopBoard();
            }
            mBoardController.unint();
        }
    }
}
