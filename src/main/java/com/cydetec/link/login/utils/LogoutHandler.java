/*
 * Clears login state when the user logs out. It sends a server logout with the device id and TGT,
 * and closes IM and personal config for the last agent. It then unsubscribes push, resets the UI,
 * index and main-page config singletons and posts a plugin reset. Finally it wipes the stored
 * token, agent, TGT, work city and upgrade fields.
 */
package com.cydetec.link.login.utils;

import android.content.Context;

import com.torneza.model.event.PluginResetEvent;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.plugin.linkim.event.IMCloseEvent;
import com.cydetec.router2.Router;
import com.cydetec.sdk.push.PushManager;

import retrofit2.Response;

/**
 * 登出清数据相关处理帮助类
 */
public class LogoutHandler {

    private static final String TAG = LogoutHandler.class.getSimpleName();

    private LogoutHandler() {
        throw new AssertionError("no instance");
    }

    public static void doLogout(final Context context) {
        // Returns early when not logged in; because setLogin(false) runs below, a second call does
        // nothing.
        if (!SpInfoUtils.isLogin()) return;

        // 清除后台登录状态
        ServiceGenerator.createService(LoginApi.class).logout(
                AppLoginRequest.getLoginDevId(context),
                SpInfoUtils.getTgt())
                .enqueue(new LinkCallbackAdapter<Result>(context) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        if(t != null){
                            t.printStackTrace();
                        }
                    }
                });

        AgentInfoVo lastAgentInfo = SpInfoUtils.getAgentInfo();
        // IM close and personal config clearing run only when an agent record still exists.
        if (lastAgentInfo != null) {
            Router.create("lianjialink://im/close_im").with("data", GsonUtils.toJson(new IMCloseEvent(lastAgentInfo.id))).call();

            PersonalConfigSP.getInstance().clearHouseSearchConfig();
            PersonalConfigSP.getInstance().clearHouseFocusSearchConfig();
            PersonalConfigSP.clear();
        }
        PushManager.getInstance().unSubscribePush();

        UIConfig.getInstance().clear();
        IndexConfigSPUtil.getInstance().clear();
        MainPageConfigSPUtil.getInstance().clear();

        PluginEventBusUtil.post(new PluginResetEvent(1));

        LoginMethodRouterUtil.clearCache();

        // remove SP
        SpInfoUtils.setToken(null);
        SpInfoUtils.setAgentInfoVo(context, null);
        SpInfoUtils.setLogin(false);
        SpInfoUtils.setTgt(null);
        //清除同城联盟工作地城市代码、经纬度
        com.cydetec.alliance.common.storage.SpInfoUtils.setCurrentWorkCityCode(null);
        com.cydetec.alliance.common.storage.SpInfoUtils.clearWorkCityCoordinate();
        LoginMethodRouterUtil.clearAnalyticsData();
        // Resets upgrade type to 2 and the APK url to empty; 2 is the same type the update check
        // writes when it finds nothing.
        SpInfoUtils.setUpgradeType(2);
        SpInfoUtils.setUpgradeApkUrl("");
        LogUtil.d(TAG, "doLogout.");
    }


}
