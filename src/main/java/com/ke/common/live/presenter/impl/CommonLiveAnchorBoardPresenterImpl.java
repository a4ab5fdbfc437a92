/*
 * Anchor-side presenter for sharing documents on the whiteboard. It lists the room's files in a
 * grid dialog, starts or stops sharing an image set or a video through the view's BoardController,
 * and forwards video play, pause and seek. Each action fetches the view and its controller fresh
 * and does nothing if either is missing. A board status listener is registered per room once live
 * info loads and unregistered in onDestroy. After board history sync it reopens sync and restores
 * the image or video state, and it tracks in isVideoPlayed whether the shared video is playing.
 */
package com.ke.common.live.presenter.impl;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ke.common.live.activity.CommonLiveAnchorActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.presenter.ICommonLiveAnchorBoardPresenter;
import com.ke.common.live.utils.Utils;
import com.ke.common.live.view.ICommonLiveAnchorBoardView;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.ListDialog;
import com.ke.live.compose.model.BoardModel;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.entity.Document;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.board.OnBoardStatusListener;
import com.ke.live.framework.core.board.SimpleBoardStatus;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonLiveAnchorBoardPresenterImpl extends BaseCommonLiveBoardPresenterImpl<CommonLiveAnchorActivity, ICommonLiveAnchorBoardView> implements ICommonLiveAnchorBoardPresenter {

    /**
     * Set and cleared only by mBoardListener from board video status codes.
     */
    private boolean isVideoPlayed = false;

    public CommonLiveAnchorBoardPresenterImpl(ICommonLiveAnchorBoardView view) {
        super(view);
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveInfo) {
        super.onLoadLiveInfoSuccessed(liveInfo);
        // String room key; onDestroy unregisters with the same key.
        BoardController.registerBoardListener("" + getRoomId(), mBoardListener);
    }

    @Override
    public void loadDocuments() {
        final ICommonLiveAnchorBoardView iView = getView();
        final CommonLiveAnchorActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        RoomConfig roomConfig = boardController.getRoomConfig();
        // A missing config or a documentId of 0 or less means nothing was uploaded, so a toast is
        // shown and no load starts.
        if (roomConfig == null || roomConfig.roomInfo == null || roomConfig.roomInfo.documentId <= 0) {
            ToastWrapperUtil.toast(act, "您当前尚未上传资料");
            return;
        }
        iView.showLoading();
        // Success closes loading and opens the file picker; any failure closes loading and shows a
        // notice instead.
        boardController.loadBoardFile(new OnCommonCallback<Document>() {
            @Override
            public void onSuccess(Document data) {
                iView.closeLoading();
                loadFileSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                iView.closeLoading();
                iView.showLoadFailedDialog("共享资料", "暂时没有可以共享的资料");
            }
        });
    }

    /**
     * operationType 1 starts a share (loadFileSuccess passes it) and 0 ends one (stopBoard passes
     * it with a null file). The controller is told the media kind, 1 for video and 0 otherwise,
     * plus the first image URL for a video or an empty string in every other case, including a
     * null file.
     */
    @Override
    public void shareWhiteBoard(final int operationType, final Document.File file) {
        final ICommonLiveAnchorBoardView iView = getView();
        final CommonLiveAnchorActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        // Only a start shows loading; the callback closes loading on both success and error.
        if (operationType == 1) {
            iView.showLoading();
        }
        boolean isVideo = file != null && file.isVideoType();
        boardController.onShareWhiteBoard(operationType, isVideo ? 1 : 0, isVideo && !Utils.isEmpty(file.img_urls) ? file.img_urls.get(0) : "", new OnCommonCallback() {
            @Override
            public void onSuccess(Object data) {
                iView.closeLoading();
                // Local setup runs only for a started share of a file that has URLs; a stop, or a
                // file without URLs, just closes loading.
                if (file != null && !Utils.isEmpty(file.img_urls) && operationType == 1) {
                    iView.onStartShareBoard(true);
                    // openSync locks the canvas and starts syncing before the media is added to
                    // the board.
                    openSync();
                    iView.switchVideoWindow(true);
                    if (file.isVideoType()) {
                        iView.onStartShareVideo();
                        if (!Utils.isEmpty(file.img_urls)) {
                            // A video uses only its first URL and playback starts right away;
                            // images are added as the whole list.
                            boardController.addVideoFile(file.img_urls.get(0));
                            boardController.playVideo();
                        }
                    } else {
                        iView.onStartShareImage();
                        boardController.addImagesFile(file.img_urls);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                iView.closeLoading();
            }

        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BoardController.unregisterBoardListener("" + getRoomId(), mBoardListener);
    }

    @Override
    public void stopBoard() {
        ICommonLiveAnchorBoardView iView = getView();
        if (iView == null) {
            return;
        }
        BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        // 1.停止视频帧的传输
        boardController.stopSyncVideoStatus();
        // 2.重置图片
        boardController.reset();
        // 3.更新画画不可以编辑的状态
        boardController.setDrawEnable(false);
        // 4.更新拉流端的白板状态
        shareWhiteBoard(0, null);
        // Runs right after the stop request is sent, without waiting for its callback.
        iView.switchVideoWindow(false);
        // 6.更新UI
        iView.onStartShareBoard(false);
    }

    /**
     * Called both when a share starts and after board history sync, so in both cases the anchor's
     * board is read-only and streams its state.
     */
    @Override
    public void openSync() {
        ICommonLiveAnchorBoardView iView = getView();
        if (iView == null) {
            return;
        }
        BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        // 1.锁定画布不可以被编辑
        boardController.setDrawEnable(false);
        // 2.发送数据同步状态
        boardController.setDataSyncEnable(true);
        // 3.隐藏视频播放器控制栏
        boardController.showVideoControl(false);
        // 4.视频帧数传输设置为有效
        boardController.setSyncVideoStatusEnable(true);
        // 5.开始传输视频帧数
        boardController.startSyncVideoStatus(1);
    }

    /**
     * pauseVideo, seekVideo and playVideo only forward to the controller and do nothing while the
     * view or controller is missing.
     */
    @Override
    public void pauseVideo() {
        ICommonLiveAnchorBoardView iView = getView();
        if (iView == null) {
            return;
        }
        BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        boardController.pauseVideo();
    }

    @Override
    public void seekVideo(float progress) {
        LogUtil.e("seekVideo", "seekVideo.." + progress);
        ICommonLiveAnchorBoardView iView = getView();
        if (iView == null) {
            return;
        }
        BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        boardController.seekVideo(progress);
    }

    @Override
    public void playVideo() {
        ICommonLiveAnchorBoardView iView = getView();
        if (iView == null) {
            return;
        }
        BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        boardController.playVideo();
    }

    @Override
    public boolean isVideoPlayed() {
        return isVideoPlayed;
    }

    /**
     * Builds one BoardModel per file into a 3-column grid; null data or a null file list gives an
     * empty dialog.
     */
    private void loadFileSuccess(Document data) {
        final ICommonLiveAnchorBoardView iView = getView();
        final CommonLiveAnchorActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final BoardController boardController = iView.getBoardController();
        if (boardController == null) {
            return;
        }
        List models = new ArrayList<>();
        if (data != null && data.files != null) {
            for (Document.File file : data.files) {
                models.add(new BoardModel(file));
            }
        }
        final ListDialog dialog = new ListDialog.Builder()
                .title("共享资料")
                .needClose(true)
                .models(models)
                .layoutManager(new GridLayoutManager(act, 3))
                .build(new ListDialog.ListHandler() {
                    @Override
                    protected int getHeight() {
                        return (int) (UIUtils.getScreenHeight() * 0.5f);
                    }
                });

        dialog.setOnClickListener(new ListDialog.OnClickListener() {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // Until the controller finishes init, a tap only shows a toast and the dialog
                // stays open.
                if (!boardController.isInitCompleted()) {
                    ToastWrapperUtil.toast(act, "您暂时没有资料共享权限~");
                    return;
                }
                // Picking a file starts a share with operation 1 and closes the picker.
                if (model instanceof BoardModel) {
                    Document.File file = ((BoardModel) model).getFile();
                    shareWhiteBoard(1, file);
                    dialog.dismiss();
                }
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Registered per room in onLoadLiveInfoSuccessed; both callbacks fetch the view again each
     * time they run.
     */
    private final OnBoardStatusListener mBoardListener = new SimpleBoardStatus() {
        @Override
        public void onBoardHistroyDataSyncCompleted() {
            super.onBoardHistroyDataSyncCompleted();
            ICommonLiveAnchorBoardView iView = getView();
            if (iView == null) {
                return;
            }
            BoardController boardController = iView.getBoardController();
            if (boardController == null) {
                return;
            }
            // 1.开始同步数据
            RoomConfig roomConfig = boardController.getRoomConfig();
            // Without whiteBoardInfo nothing is restored. With it, sync reopens, and then type 0
            // restores the image view, type 1 restores the video view and starts playback, and any
            // other type gets the sync only.
            if (roomConfig != null && roomConfig.whiteBoardInfo != null) {
                openSync();

                if (roomConfig.whiteBoardInfo.whiteBoardType == 0) {
                    iView.onStartShareImage();
                } else if (roomConfig.whiteBoardInfo.whiteBoardType == 1) {
                    // 推流端开始启动视频，但是注意需要在白板数据同步之后再接收视频帧数
                    iView.onStartShareVideo();
                    boardController.playVideo();
                }
            }

        }

        @Override
        public void onBoardVideoStatusChanged(String src, int status, float currentTime, float totalTime) {
            super.onBoardVideoStatusChanged(src, status, currentTime, totalTime);
            LogUtil.e("isVideoPlayed", "isVideoPlayed.." + isVideoPlayed);
            LogUtil.e("onBoardVideoStatusChanged", "status.." + status + "..progress.." + currentTime + "..duration.." + totalTime);
            // Status 4 marks the video as played; 1, 6 and 8 clear the flag; 3 asks for playback
            // again; other codes only log.
            switch (status) {
                case 1:
                    isVideoPlayed = false;
                    break;
                case 2:
                    break;
                case 3:
                    // Goes through the presenter's playVideo, which checks the view and controller
                    // again.
                    playVideo();
                    break;
                case 4:
                    isVideoPlayed = true;
                    break;
                case 5:
                    break;
                case 6:
                    isVideoPlayed = false;
                    break;
                case 7:
                    break;
                case 8:
                    isVideoPlayed = false;
                    break;
                default:
                    break;
            }
        }
    };
}
