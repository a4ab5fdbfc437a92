package com.ke.live.board.entity;

/**
 * Request body of BoardApi.shareWhiteBoard, as com.ke.live.controller.entity.WhiteBoardRequestBody.
 */
public class WhiteBoardRequestBody extends com.ke.live.controller.entity.WhiteBoardRequestBody {
}
