/*
 * Drives the trade room's whiteboard by forwarding page, undo, drawing and scale commands to the
 * inherited mBoardController. It also passes upload and share results from the base presenter on
 * to an ITradeBoardView. Each callback override runs the base behaviour first, then notifies the
 * view only while both the view and the activity are still available. Sharing a file makes its
 * first image the board background, with syncing on and drawing off.
 */
package com.ke.trade.presenter.impl;

import com.ke.base.presenter.impl.LiveBoardPresenterImpl;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.video.core.entity.Document;
import com.ke.trade.activity.TradeLiveRoomActivity;
import com.ke.trade.entity.UploadActionBean;
import com.ke.trade.presenter.ITradeBoardPresenter;
import com.ke.trade.view.ITradeBoardView;
import com.tencent.teduboard.TEduBoardController;

public class TradeBoardPresenterImpl extends LiveBoardPresenterImpl<ITradeBoardView, TradeLiveRoomActivity> implements ITradeBoardPresenter {

    public TradeBoardPresenterImpl(ITradeBoardView tradeView) {
        super(tradeView);
    }

    @Override
    public void preStep() {
        mBoardController.prevStep();
    }

    @Override
    public void nextStep() {
        mBoardController.nextStep();
    }

    public void undo() {
        mBoardController.undo();
    }

    public void redo() {
        mBoardController.redo();
    }

    public void clear(boolean isClearAll) {
        mBoardController.clear(isClearAll);
    }

    public void setDataSyncEnable(boolean enable) {
        mBoardController.setDataSyncEnable(enable);
    }

    public void setDrawEnable(boolean enable) {
        mBoardController.setDrawEnable(enable);
    }

    @Override
    public void setBoardScale(int scale) {
        mBoardController.setBoardScale(scale);
    }

    public void stopBoard() {
        ITradeBoardView view = getView();
        // Delegates to the base class's onStopBoard.
        onStopBoard();
    }

    public void setBrushColor(String color) {
        // The color string is passed unchanged to the TEduBoardColor constructor, which decides
        // which formats are accepted.
        mBoardController.setBrushColor(new TEduBoardController.TEduBoardColor(color));
    }

    @Override
    protected void onUploadFileSuccess(UploadActionBean data) {
        super.onUploadFileSuccess(data);
        TradeLiveRoomActivity activity = getActivity();
        ITradeBoardView view = getView();
        if (activity != null && view != null) {
            view.onUpLoadFileSuccess(data);
        }
    }

    @Override
    protected void onUploadFileFail() {
        super.onUploadFileFail();
        TradeLiveRoomActivity activity = getActivity();
        ITradeBoardView view = getView();
        if (activity != null && view != null) {
            view.onUpLoadFileFail();
        }
    }

    @Override
    protected void onShareBoardSuccess(Document.File info, String path) {
        super.onShareBoardSuccess(info, path);
        TradeLiveRoomActivity room = getActivity();
        ITradeBoardView view = getView();
        // The view is told in this order: sharing has started, then the board background is set,
        // then the view is asked to upload the file with its path.
        if (view != null && room != null && info != null) {
            view.onShareWhiteBoard();
            realShoreWhiteBoard(info);
            view.toUpLoadFile(info, path);
        }
    }

    @Override
    public void loadFileInfo() {

    }

    public void realShoreWhiteBoard(Document.File fileInfo) {
        // Does nothing when the file has no image URLs; otherwise only the first image is shown,
        // at scale 1, as page background index 0.
        if (fileInfo.img_urls != null && !fileInfo.img_urls.isEmpty()) {
            setBoardScale(1);
            mBoardController.setDataSyncEnable(true);
            mBoardController.setDrawEnable(false);
            mBoardController.setBackgroundImage(fileInfo.img_urls.get(0), 0);
        }
    }

    @Override
    public void setScaleSize(int width, int height) {
        super.setScaleSize(height, width);
        String widthStr = String.valueOf(width);
        String heightStr = String.valueOf(height);
        LogUtil.e("board", "======width = " + widthStr + "; height = " + heightStr);
        if (mBoardController != null) {
            // The ratio is built from width and height, so 1280 and 720 give the string
            // "1280:720"; it is skipped while the controller is null.
            mBoardController.setBoardRatio(widthStr + ":" + heightStr);
        }
    }
}
