/*
 * Target user IDs with an integer switch type for a video operation.
 */
package com.ke.live.controller.im.entity;

import java.util.List;

public class OperateVideo {
    public List<String> userIds;
    public int switchType;
}
