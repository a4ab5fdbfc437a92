/*
 * Target user IDs with an integer switch type for an audio operation.
 */
package com.ke.live.controller.im.entity;

import java.util.List;

public class OperateAudio {
    public List<String> userIds;
    public int switchType;
}
