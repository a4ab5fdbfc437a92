/*
 * Whiteboard type and sharing status, with checks for start and stop.
 */
package com.ke.live.controller.im.entity;

public class WhiteBoardStatus {
    public int whiteBoardType;//白板类型
    public int whiteBoardStatus;//白板状态（0-结束共享白板、1-开始共享白板）

    public static final int START_SHARING_BOARD = 1;//开始共享
    public static final int STOP_SHARING_BOARD = 0;//停止共享

    /**
     * An absent status reads as 0, so isStop is true; values other than 0 and 1 make both checks
     * false.
     */
    public boolean isStart() {
        return whiteBoardStatus == START_SHARING_BOARD;
    }

    public boolean isStop() {
        return whiteBoardStatus == STOP_SHARING_BOARD;
    }
}
