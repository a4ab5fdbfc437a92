package com.ke.live.im.core;

/**
 * Joins and leaves the IM group of a room, as com.ke.live.framework.core.im.ImRoomImpl.
 */
public class ImRoomImpl extends com.ke.live.framework.core.im.ImRoomImpl {
}
