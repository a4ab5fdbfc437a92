/*
 * Whiteboard view contract adding callbacks for sharing the board and for file upload success or
 * failure.
 */
package com.ke.trade.view;

import com.ke.base.view.IBoardView;
import com.ke.trade.entity.UploadActionBean;

public interface ITradeBoardView extends IBoardView {

    void onShareWhiteBoard();

    void onUpLoadFileSuccess(UploadActionBean uploadActionBean);

    void onUpLoadFileFail();
}
