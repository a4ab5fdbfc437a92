/*
 * A type with no fields, passed to onMsgLeaveForWhile with nothing to read.
 */
package com.ke.live.controller.im.entity;

public class LeaveForWhile {
}
