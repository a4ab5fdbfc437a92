package com.ke.live.controller.im.entity;

/**
 * Whether the current user may not speak in the room (forbiddenState 1).
 */
public class ForbiddenState {
    public int forbiddenState;
}
