package com.ke.live.framework.core.board;

import com.tencent.teduboard.TEduBoardController;

/**
 * What BoardManager.init needs to open a room's whiteboard. Set sdkAppId, userId, userSig and
 * roomId, then call assembleAuthParam.
 */
public class BoardParam {
    public int sdkAppId;
    public String userId;
    public String userSig;
    public int roomId;
    public TEduBoardController.TEduBoardAuthParam authParam;
    public TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();

    /**
     * Builds authParam from sdkAppId, userId and userSig.
     */
    public void assembleAuthParam() {
        authParam = new TEduBoardController.TEduBoardAuthParam(sdkAppId, userId, userSig);
    }
}
