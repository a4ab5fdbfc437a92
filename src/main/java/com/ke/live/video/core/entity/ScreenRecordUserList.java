package com.ke.live.video.core.entity;

import java.util.List;

/**
 * The users of a room who are recording their screen.
 */
public class ScreenRecordUserList {
    public List<String> userIds;
}
