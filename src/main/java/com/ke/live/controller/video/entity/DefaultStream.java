package com.ke.live.controller.video.entity;

/**
 * Default on/off state of a stream, from the ext of a PUSH_*_STREAM operate (1: on).
 */
public class DefaultStream {
    public int defaultState;
}
