package com.cydetec.link.platform.contract

/**
 * 二维码支付过程中 倒计时超时
 */
class QRCodePayTimeoutCancelEvent
