package com.ke.live.video.core.entity;

/**
 * The documents of a room that can be shown on the white board, as
 * com.ke.live.controller.entity.Document (its File included).
 */
public class Document extends com.ke.live.controller.entity.Document {
}
