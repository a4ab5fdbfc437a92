package com.ke.live.im.entity;

/**
 * Whiteboard sharing state, as com.ke.live.controller.im.entity.WhiteBoardStatus.
 */
public class WhiteBoardStatus extends com.ke.live.controller.im.entity.WhiteBoardStatus {
}
