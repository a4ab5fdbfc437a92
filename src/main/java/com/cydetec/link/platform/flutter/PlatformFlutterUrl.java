/*
 * Route strings for Flutter pages, each a slash-separated path beginning with "alliance/", which
 * launchers such as PlatformFlutterInterceptor pass to FlutterBusUtil.
 */
package com.cydetec.link.platform.flutter;

/**
 * Flutter页面url定义，所有请用相关类调用url
 */
public class PlatformFlutterUrl {

    public static final String PLATFORM_SELF_JOB_MANAGE = "alliance/user/job/manager";
    public static final String PLATFORM_SELF_MSG_SETTING = "alliance/platform/mine/msg_setting";
    public static final String PLATFORM_SELF_AUTO_REPLY = "alliance/platform/mine/auto_reply";
    public static final String PLATFORM_SELF_REFUND_LIST = "alliance/platform/refund/list";
    /**
     * 拉黑名单列表
     */
    public static final String PLATFORM_SELF_BLOCKED_LIST = "alliance/platform/shield/list";
    /**
     * Opened together with a Bundle holding "contractId".
     */
    public static final String PLATFORM_CONTRACT_DETAIL = "alliance/platform/contract/detail";//优化版合同详情
}
