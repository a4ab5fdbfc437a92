package com.ke.live.controller.im.entity;

/**
 * The new stream of a switchVideo / cdnCut message.
 */
public class SwitchVideoCdnMap {
    public CdnMap cdnMap;
}
