package com.cydetec.link.platform.identity.idcard.event;

/**
 * 身份认证取消的回调事件
 */
public class IdentityCancelEvent {
}
