/*
 * Makes login-module state available to other modules as static methods addressed by route URL.
 * Most getters read from the stored preferences or config singletons and return Gson JSON strings,
 * so callers get plain text instead of this module's types. Setters take JSON strings under @Param
 * keys, parse them with the same Gson instance and pass the objects to the matching store. A few
 * routes pass booleans, ints or raw strings through unchanged.
 */
package com.cydetec.link.login.bus;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.model.login.TemplateVo;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.login.activity.SplashScreenActivity;
import com.cydetec.link.login.utils.FestivalTemplateUtils;
import com.cydetec.link.login.utils.IndexConfigSPUtil;
import com.cydetec.link.login.utils.MainPageConfigSPUtil;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.login.utils.UIConfig;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.annotation.Route;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class LoginRouterFunction {

    @Route("lianjialink://login/method/isLogin")
    public static boolean isLogin() {
        return SpInfoUtils.isLogin();
    }

    @Route("lianjialink://login/method/isManager")
    public static boolean isManager() {
        return CommonSwitchUtils.isManager();
    }

    @Route("lianjialink://login/method/getUserCode")
    public static String getUserCode() {
        return SpInfoUtils.getUsername();
    }

    @Route("lianjialink://login/method/getAgentInfo")
    public static String getAgentInfo() {
        // Gson writes a null agent as the text "null" instead of returning null; the other toJson
        // getters here behave the same way.
        return GsonUtils.getInstance().toJson(SpInfoUtils.getAgentInfo());
    }

    @Route("lianjialink://login/method/setAgentInfo")
    public static void setAgentInfo(@Param("login_agentInfo") String agentInfoStr) {
        // Gson returns null for a null string, and that null goes to the store unchanged.
        AgentInfoVo agentInfoVo = GsonUtils.getInstance().fromJson(agentInfoStr, AgentInfoVo.class);
        SpInfoUtils.setAgentInfoVo(LibConfig.getContext(), agentInfoVo);
    }

    @Route("lianjialink://login/method/getSplashScreenActivityClass")
    public static String getSplashScreenActivityClass() {
        // Only the class name crosses the router, so callers can refer to the splash screen
        // without its class.
        return SplashScreenActivity.class.getName();
    }

    @Route("lianjialink://login/method/getToken")
    public static String getToken() {
        return SpInfoUtils.getToken();
    }

    @Route("lianjialink://login/method/getTgt")
    public static String getTge() {
        return SpInfoUtils.getTgt();
    }

    @Route("lianjialink://login/method/hasNewhouseHouseDynamic")
    public static String hasNewhouseHouseDynamic() {
        // This value is returned as stored, without the JSON encoding the neighbouring getters
        // apply.
        return IndexConfigSPUtil.getInstance().hasNewhouseHouseDynamic();
    }

    @Route("lianjialink://login/method/getConfigInfoVo")
    public static String getConfigInfoVo() {
        return GsonUtils.getInstance().toJson(UIConfig.getInstance().getConfigInfoV2());
    }

    /**
     * Saves the UI config under its own route, separate from setIndexConfigVo below.
     */
    @Route("lianjialink://login/method/setConfigInfoVo")
    public static boolean setConfigInfoVo(@Param("login_configInfoVo") String configInfoV2Str) {
        ConfigInfoV2 configInfoV2 = GsonUtils.getInstance().fromJson(configInfoV2Str, ConfigInfoV2.class);
        // The route's result is whatever saveUIConfig returns, and a null parse result is passed
        // to it as is.
        return UIConfig.getInstance().saveUIConfig(configInfoV2);
    }

    @Route("lianjialink://login/method/getMainPageConfigVo")
    public static String getMainPageConfigVo() {
        return GsonUtils.getInstance().toJson(MainPageConfigSPUtil.getInstance().getConfigInfoVo());
    }

    @Route("lianjialink://login/method/setMainPageConfigVo")
    public static boolean setMainPageConfigVo(@Param("main_page_resource_vo") String mainVoStr) {
        MainpageConfigVo mainpageConfigVo = GsonUtils.getInstance().fromJson(mainVoStr, MainpageConfigVo.class);
        return MainPageConfigSPUtil.getInstance().saveMainPageConfig(mainpageConfigVo);
    }

    @Route("lianjialink://login/method/getIndexConfigVo")
    public static String getIndexConfigVo() {
        return GsonUtils.getInstance().toJson(IndexConfigSPUtil.getInstance().getConfigInfoVo());
    }

    @Route("lianjialink://login/method/setIndexConfigVo")
    public static boolean setIndexConfigVo(@Param("login_configInfoVo") String indexVoStr) {
        // This reads the same "login_configInfoVo" key as setConfigInfoVo but parses it as
        // IndexConfigVo, so the JSON must match that class.
        IndexConfigVo indexConfigVo = GsonUtils.getInstance().fromJson(indexVoStr, IndexConfigVo.class);
        return IndexConfigSPUtil.getInstance().saveIndexConfig(indexConfigVo);
    }

    @Route("lianjialink://login/method/getCurrentFestivalTemplate")
    public static String getCurrentFestivalTemplate() {
        return GsonUtils.getInstance().toJson(FestivalTemplateUtils.getCurrentFestivalTemplate());
    }

    @Route("lianjialink://login/method/getCityCode")
    public static String getCityCode() {
        return GsonUtils.getInstance().toJson(SpInfoUtils.getCityCode());
    }

    @Route("lianjialink://login/method/getLocatedCityCode")
    public static String getLocatedCityCode() {
        // The name is fully qualified because this SpInfoUtils is the common storage class, not
        // the login module's SpInfoUtils imported above.
        return GsonUtils.getInstance().toJson(com.cydetec.alliance.common.storage.SpInfoUtils.getLocatedCityCode());
    }

    @Route("lianjialink://login/method/getTab")
    public static String getTab() {
        return GsonUtils.getInstance().toJson(IndexConfigSPUtil.getInstance().getTab());
    }

    @Route("lianjialink://login/method/getFestivalListConfig")
    public static String getFestivalListConfig() {
        return GsonUtils.getInstance().toJson(SpInfoUtils.getFestivalListConfig());
    }

    @Route("lianjialink://login/method/setUserAvator")
    public static void setUserAvator(@Param("login_imageUrl") String url) {
        // The stored agent is changed in place and saved again; with no agent info nothing is
        // saved.
        AgentInfoVo agentInfoVo = SpInfoUtils.getAgentInfo();
        if (agentInfoVo == null) {
            return;
        }
        agentInfoVo.avatar = url;
        SpInfoUtils.setAgentInfoVo(LibConfig.getContext(), agentInfoVo);
    }

    @Route("lianjialink://login/method/logout")
    public static void logout() {
        // This only opens the login screen in a cleared task; it does not clear any stored token
        // or agent data itself.
        LoginBusUtil.startLoginActivityWithFlag(LibConfig.getContext(),
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Route("lianjialink://login/method/setFestivalListConfig")
    public static void setFestivalListConfig(@Param("login_templateList") String list) {
        // TypeToken keeps the element type that erasure drops; parsing with List.class would give
        // Gson maps instead of TemplateVo objects.
        Type type = new TypeToken<List<TemplateVo>>() {}.getType();
        List<TemplateVo> templateVoList = GsonUtils.getInstance().fromJson(list, type);
        SpInfoUtils.setFestivalListConfig(templateVoList);
    }

    @Route("lianjialink://login/method/getImgFile")
    public static String getImgFile(@Param("login_templateVo") String templateVo,
                                    @Param("login_imgType") String imgType) {
        TemplateVo vo = GsonUtils.getInstance().fromJson(templateVo, TemplateVo.class);
        // A template with a blank unzip path has no files to look in, so null is returned before
        // FestivalTemplateUtils is called; null also comes back when no file is found.
        if (vo == null || StringUtil.isBlanks(vo.unZipFilePath)) {
            return null;
        }
        File file = FestivalTemplateUtils.getImgFile(vo, imgType);
        return file == null ? null : file.getPath();
    }

    @Route("lianjialink://login/method/getSwitchValue")
    public static boolean getSwitchValue(@Param("login_key") String key) {
        ConfigInfoV2 configInfoV2 = UIConfig.getInstance().getConfigInfoV2();
        // With no config or no switch list, every switch reads as off.
        if (configInfoV2 == null || configInfoV2.switchVoList == null) {
            return false;
        }
        // A switch is on when the list holds an element equal to key: with switchVoList ["a","b"],
        // key "b" gives true and key "c" gives false.
        return configInfoV2.switchVoList.contains(key);
    }

    @Route("lianjialink://login/method/getUpgradeType")
    public static int getUpgradeType() {
        return SpInfoUtils.getUpgradeType();
    }

    @Route("lianjialink://login/method/setUpgradeType")
    public static void setUpgradeType(@Param("login_upgrade_type") int type) {
        SpInfoUtils.setUpgradeType(type);
    }
}
