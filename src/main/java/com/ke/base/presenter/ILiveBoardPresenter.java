package com.ke.base.presenter;

import com.ke.live.video.core.entity.Document;

/**
 * The room's white board: joining its group, sharing a document, the tool and scale, uploading a
 * picture to show, and stopping.
 */
public interface ILiveBoardPresenter extends IBasePresenter {
    void applyJoinGroup();

    boolean isSharing();

    void setIsSharing(boolean isSharing);

    void shareWhiteBoard(int operationType, Document.File file, String path);

    void setToolType(int status);

    void setScaleSize(int maxSize, int minSize);

    void upLoadFile(String filePath);

    void onStopBoard();
}
