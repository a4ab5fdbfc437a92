package com.ke.live.im.entity;

/**
 * Who may or may not speak, as com.ke.live.controller.im.entity.ForbiddenWords.
 */
public class ForbiddenWords extends com.ke.live.controller.im.entity.ForbiddenWords {
}
