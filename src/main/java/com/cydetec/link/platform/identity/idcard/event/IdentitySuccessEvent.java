package com.cydetec.link.platform.identity.idcard.event;

/**
 * 身份认证成功的回调事件
 */
public class IdentitySuccessEvent {
}
