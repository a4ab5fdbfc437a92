package com.ke.live.controller.im.entity;

/**
 * The answer to a mic request: submitResult 1 means it was taken.
 */
public class SubmitMicInfo {
    public int submitResult;
}
