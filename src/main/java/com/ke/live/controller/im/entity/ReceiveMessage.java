/*
 * Incoming message type; adds nothing to Message, only gives it a distinct class.
 */
package com.ke.live.controller.im.entity;

public class ReceiveMessage extends Message {

}
