/*
 * Static launchers that open Flutter pages. Each one passes a route constant from
 * PlatformFlutterUrl and the context from LibConfig.getContext() to
 * FlutterBusUtil.startFlutterActivity. No state is kept between calls.
 */
package com.cydetec.link.platform.flutter;

import android.os.Bundle;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.router2.annotation.Param;

/**
 * 负责管理Android->Flutter的拦截功能
 */
public class PlatformFlutterInterceptor {
    /**
     * 跳转到任务管理页面
     */
    public static void startJobManageFlutterPage(){
        // A null bundle means the page opens with no arguments.
        FlutterBusUtil.startFlutterActivity(LibConfig.getContext(), PlatformFlutterUrl.PLATFORM_SELF_JOB_MANAGE, null);
    }
    /**
     * 启动自动回复flutter页面
     */
    public static void startAutoReplyPage(){
        FlutterBusUtil.startFlutterActivity(LibConfig.getContext(), PlatformFlutterUrl.PLATFORM_SELF_AUTO_REPLY, null);
    }
    /**
     * 屏蔽的人
     */
    public static void startBlockedListPage(){
        FlutterBusUtil.startFlutterActivity(LibConfig.getContext(), PlatformFlutterUrl.PLATFORM_SELF_BLOCKED_LIST, null);
    }
    /**
     * 优化版合同详情界面
     */
    public static void startContractDetailActivity(@Param(value = "contract_id/contractId",desc = "启动其它页面时作入参") String claimId) {
        Bundle bundle = new Bundle();
        // The id is stored under the key "contractId" whatever the parameter is named, and
        // Bundle.putString also accepts a null value.
        bundle.putString("contractId", claimId);
        FlutterBusUtil.startFlutterActivity(LibConfig.getContext(), PlatformFlutterUrl.PLATFORM_CONTRACT_DETAIL,bundle);
    }
}
