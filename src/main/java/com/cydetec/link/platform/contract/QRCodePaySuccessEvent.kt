package com.cydetec.link.platform.contract

/**
 * 用户点击返回按钮
 */
class QRCodePaySuccessEvent
