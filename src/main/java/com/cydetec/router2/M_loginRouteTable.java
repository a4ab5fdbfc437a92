/*
 * Registers login routes in two ways. Six URI-to-class entries cover login screens and dialogs. By
 * reflecting over LoginRouterFunction, it also adds URI-to-Method entries for session, account,
 * configuration, festival, city and upgrade accessors. Method URIs follow login/method/<name>,
 * with one exception where the path and method name differ. Callers resolving these URIs depend on
 * the exact method names declared in LoginRouterFunction.
 */
package com.cydetec.router2;

import com.cydetec.link.login.activity.MultiAccountManageActivity;
import com.cydetec.link.login.activity.SplashScreenActivity;
import com.cydetec.link.login.activity.UpdatePasswordActivity;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.login.bus.LoginRouterFunction;
import com.cydetec.link.login.update.InstallDialog;
import com.cydetec.link.login.update.UpdateDialogActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_loginRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        map.put("lianjialink://login/splash", SplashScreenActivity.class);
        map.put("lianjialink://login/login", UserLoginActivity.class);
        // The install prompt and the update prompt are separate classes under separate URIs.
        map.put("lianjialink://login/installDialog", InstallDialog.class);
        map.put("lianjialink://login/modifyPassword", UpdatePasswordActivity.class);
        map.put("lianjialink://login/updateDialog", UpdateDialogActivity.class);
        map.put("lianjialink://login/multiAccount", MultiAccountManageActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {

        // Only methods declared directly on LoginRouterFunction are seen, whatever their
        // visibility; inherited methods are not scanned, so moving one into a superclass drops its
        // route.
        Class<?> cls = LoginRouterFunction.class;

        Method[] methods = cls.getDeclaredMethods();
        // Each name is compared exactly and case-sensitively, and a method whose name matches none
        // is ignored. An overloaded name is put once per overload, and the map keeps whichever
        // comes last in the unordered array.
        for (Method method : methods) {
            // The first three entries expose login state, manager role and user code, and each URI
            // reuses its method's name.
            if (method.getName().equals("isLogin")) {
                map.put("lianjialink://login/method/isLogin", method);
            }
            if (method.getName().equals("isManager")) {
                map.put("lianjialink://login/method/isManager", method);
            }
            if (method.getName().equals("getUserCode")) {
                map.put("lianjialink://login/method/getUserCode", method);
            }
            if (method.getName().equals("getAgentInfo")) {
                map.put("lianjialink://login/method/getAgentInfo", method);
            }
            // Getters and setters for the same data are registered under separate URIs, so a
            // caller needing both must look up each.
            if (method.getName().equals("setAgentInfo")) {
                map.put("lianjialink://login/method/setAgentInfo", method);
            }
            if (method.getName().equals("getSplashScreenActivityClass")) {
                map.put("lianjialink://login/method/getSplashScreenActivityClass", method);
            }
            if (method.getName().equals("getToken")) {
                map.put("lianjialink://login/method/getToken", method);
            }
            // The method named getTge is published under the getTgt path, so callers use getTgt
            // while the declared method must stay named getTge.
            if (method.getName().equals("getTge")) {
                map.put("lianjialink://login/method/getTgt", method);
            }
            if (method.getName().equals("hasNewhouseHouseDynamic")) {
                map.put("lianjialink://login/method/hasNewhouseHouseDynamic", method);
            }
            if (method.getName().equals("getConfigInfoVo")) {
                map.put("lianjialink://login/method/getConfigInfoVo", method);
            }
            if (method.getName().equals("setConfigInfoVo")) {
                map.put("lianjialink://login/method/setConfigInfoVo", method);
            }
            if (method.getName().equals("getMainPageConfigVo")) {
                map.put("lianjialink://login/method/getMainPageConfigVo", method);
            }
            if (method.getName().equals("setMainPageConfigVo")) {
                map.put("lianjialink://login/method/setMainPageConfigVo", method);
            }
            if (method.getName().equals("getIndexConfigVo")) {
                map.put("lianjialink://login/method/getIndexConfigVo", method);
            }
            if (method.getName().equals("setIndexConfigVo")) {
                map.put("lianjialink://login/method/setIndexConfigVo", method);
            }
            if (method.getName().equals("getCurrentFestivalTemplate")) {
                map.put("lianjialink://login/method/getCurrentFestivalTemplate", method);
            }
            if(method.getName().equals("getCityCode")){
                map.put("lianjialink://login/method/getCityCode", method);
            }
            if(method.getName().equals("getLocatedCityCode")){
                map.put("lianjialink://login/method/getLocatedCityCode", method);
            }
            if(method.getName().equals("getTab")) {
                map.put("lianjialink://login/method/getTab", method);
            }
            if(method.getName().equals("getFestivalListConfig")){
                map.put("lianjialink://login/method/getFestivalListConfig", method);
            }
            if(method.getName().equals("setUserAvator")) {
                map.put("lianjialink://login/method/setUserAvator", method);
            }
            if(method.getName().equals("logout")){
                map.put("lianjialink://login/method/logout", method);
            }
            if(method.getName().equals("setFestivalListConfig")){
                map.put("lianjialink://login/method/setFestivalListConfig", method);
            }
            if(method.getName().equals("getImgFile")){
                map.put("lianjialink://login/method/getImgFile", method);
            }
            // getSwitchValue is looked up by name only. The map stores the Method object and no
            // signature, so its parameters are whatever LoginRouterFunction declares.
            if(method.getName().equals("getSwitchValue")){
                map.put("lianjialink://login/method/getSwitchValue", method);
            }
            if(method.getName().equals("getUpgradeType")) {
                map.put("lianjialink://login/method/getUpgradeType", method);
            }
            if (method.getName().equals("setUpgradeType")) {
                map.put("lianjialink://login/method/setUpgradeType", method);
            }
        }
    }
}
