package com.ke.live.board;

/**
 * What BoardController.init needs to open a room's whiteboard, as
 * com.ke.live.framework.core.board.BoardParam.
 */
public class BoardParam extends com.ke.live.framework.core.board.BoardParam {
}
