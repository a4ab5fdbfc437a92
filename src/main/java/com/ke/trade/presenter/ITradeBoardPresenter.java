package com.ke.trade.presenter;

import com.ke.base.presenter.ILiveBoardPresenter;

/**
 * The trade room's white board: on top of the live board it pages, scales, undoes and redoes,
 * switches syncing and drawing, sets the brush colour and stops.
 */
public interface ITradeBoardPresenter extends ILiveBoardPresenter {
    void preStep();

    void nextStep();

    void undo();

    void redo();

    void setBoardScale(int scale);

    void setDataSyncEnable(boolean enable);

    void setDrawEnable(boolean enable);

    void setBrushColor(String color);

    void stopBoard();

    void loadFileInfo();
}
