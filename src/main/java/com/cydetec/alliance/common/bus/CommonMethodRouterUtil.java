/*
 * Static bridge from common code to other app modules. Most methods pack their arguments into a
 * Bundle, pass a fixed router URI to MethodRouterUtil.call or callWithContext, and turn the
 * untyped Object reply into a typed value. Each getter checks the reply with instanceof, so a null
 * or wrongly typed reply falls back to a default ("", false, -1 or null) instead of throwing. A
 * few methods instead read local storage or switch utilities directly. Navigation methods return
 * void and ignore the call's reply.
 */
package com.cydetec.alliance.common.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.TemplateVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.GsonUtils;

/**
 * 通用的方法路由工具
 */
public class CommonMethodRouterUtil {

    private static final String GET_START_CONTRACT_CAMERA_INTENT = "lianjiaatom://platform/method/getStartContractCameraActivityIntent";

    public static void startContractCameraActivityForResult(Activity context, int requestCode) {
        // The router reply is cast to Intent and launched; the result returns to the given
        // activity's onActivityResult under requestCode.
        context.startActivityForResult((Intent) MethodRouterUtil.call(GET_START_CONTRACT_CAMERA_INTENT), requestCode);
    }

    private static final String IS_LOG_ENV_METHOD = "lianjiaatom://main/method/isLogEnv";

    public static boolean isLogEnv() {
        Object result = MethodRouterUtil.call(IS_LOG_ENV_METHOD);
        // instanceof is false for null, so a missing answer reads as false; otherwise the Boolean
        // is unboxed.
        return result instanceof Boolean && (Boolean) result;
    }

    private static final String GET_GIT_VERSION_METHOD = "lianjiaatom://main/method/getGitVersion";

    public static String getGitVersion() {
        Object result = MethodRouterUtil.call(GET_GIT_VERSION_METHOD);
        return result instanceof String ? result.toString() : "";
    }

    private static final String GET_ENV_TYPE_METHOD = "lianjiaatom://main/method/getEnvType";

    public static int getEnvType() {
        Object result = MethodRouterUtil.call(GET_ENV_TYPE_METHOD);
        // Only an Integer reply counts; null or any other type, a Long included, gives -1.
        return result instanceof Integer ? (int) result : -1;
    }

    private static final String GET_PACKAGE_CHANNEL_METHOD = "lianjiaatom://main/method/getPackageChannel";

    public static String getPackageChannel() {
        Object result = MethodRouterUtil.call(GET_PACKAGE_CHANNEL_METHOD);
        return result instanceof String ? result.toString() : "";
    }

    private static final String GET_BASE_URL_METHOD = "lianjiaatom://main/method/getBaseUrl";

    public static String getBaseUrl() {
        Object result = MethodRouterUtil.call(GET_BASE_URL_METHOD);
        return result instanceof String ? (String) result : "";
    }

    private static final String GROUP_JOIN_BY_QRCODE = "lianjiaatom://im/method/groupJoinByQrcode";

    /**
     * 跳转到通过二维码加入群聊
     */
    public static void goToJoinGroupByQrCodeActivity(String qrCodeUrl) {
        // The address travels under the key "qrCodeUrl", which the receiving method must read by
        // the same name.
        Bundle bundle = new Bundle();
        bundle.putString("qrCodeUrl", qrCodeUrl);
        MethodRouterUtil.call(GROUP_JOIN_BY_QRCODE, bundle);
    }

    public static boolean isManager() {
        return CommonSwitchUtils.isManager();
    }

    private static final String GET_TOKEN_METHOD = "lianjialink://login/method/getToken";

    /**
     * 获取 token
     */
    public static String getToken() {
        Object tokenObject = MethodRouterUtil.call(GET_TOKEN_METHOD);
        if (tokenObject instanceof String) {
            return (String) tokenObject;
        }
        // Reached for null or any non-String reply: the log says "null" only for null and "empty"
        // for every other case, and the caller always gets "".
        Log.d("getToken", "token is " + (tokenObject == null ? "null" : "empty"));
        return "";
    }

    /**
     * The logged-in agent, as the login module hands it over (JSON); null when there is none.
     */
    public static AgentInfoVo getAgentInfo() {
        Object result = MethodRouterUtil.call(MethodRouterUri.Login.GET_AGENT_INFO);
        // Only a String reply is parsed, via GsonUtils.getData into AgentInfoVo; what a malformed
        // string yields depends on that helper.
        return result instanceof String ? GsonUtils.getData((String) result, AgentInfoVo.class) : null;
    }

    /**
     * The logged-in agent's user code; "" when there is none.
     */
    public static String getUserCode() {
        Object result = MethodRouterUtil.call(MethodRouterUri.Login.GET_USER_CODE);
        return result instanceof String ? (String) result : "";
    }

    /**
     * The agent's city, as the login module hands it over (JSON); null when there is none.
     */
    public static CityCodeVo getCityCode() {
        Object result = MethodRouterUtil.call(MethodRouterUri.Login.GET_CITY_CODE);
        // Same parsing path as getAgentInfo, with CityCodeVo as the target type.
        return result instanceof String ? GsonUtils.getData((String) result, CityCodeVo.class) : null;
    }

    /**
     * 跳转到聊天页面-选择用户
     * type: 不同情况下传递的不同的type
     * content: 转发、发送日志等情况下传递的内容
     */
    private static final String GO_TO_CHOOSE_CHAT_USER_METHOD = "lianjiaatom://main/method/goToChooseChatUserActivity";

    public static void goToChooseChatUserActivity(int type, String content) {
        // type and content go in under keys of the same names.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        MethodRouterUtil.call(GO_TO_CHOOSE_CHAT_USER_METHOD, bundle);
    }

    private static final String GO_TO_CHAT_METHOD = "lianjiaatom://main/method/goToChat";

    /**
     * 通过 ucid 打开聊天页面
     */
    public static void goToChat(String ucid, Bundle bundle) {
        // ucid and the caller's extras travel in one wrapper Bundle under "ucid" and "bundle";
        // these keys are the contract with the receiving method, so renaming either breaks the
        // call.
        Bundle parameter = new Bundle();
        parameter.putString("ucid", ucid);
        parameter.putBundle("bundle", bundle);
        MethodRouterUtil.call(GO_TO_CHAT_METHOD, parameter);
    }

    public static void goToChat(String ucid) {
        // Passes a null extras Bundle, which is stored under "bundle" as null.
        goToChat(ucid, null);
    }

    private static final String GO_TO_CHAT_WITH_TEXT_METHOD = "lianjiaatom://main/method/goToChatWithText";

    public static void goToChatWithText(String ucid, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        bundle.putString("message", message);
        MethodRouterUtil.call(GO_TO_CHAT_WITH_TEXT_METHOD, bundle);
    }

    private static final String GO_TO_CHAT_WITH_UCID_METHOD = "lianjiaatom://main/method/goToChatWithUcid";

    /**
     * 根据ucid打开聊天
     */
    public static void gotoChatWithUcid(String ucid) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        MethodRouterUtil.call(GO_TO_CHAT_WITH_UCID_METHOD, bundle);
    }

    private static final String SEND_MSG_DIRECTLY_METHOD = "lianjiaatom://main/method/sendMsgDirectly";

    public static void sendMsgDirectly(String ucid, String shareModel, boolean forward) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        bundle.putString("shareModel", shareModel);
        bundle.putBoolean("forward", forward);
        MethodRouterUtil.call(SEND_MSG_DIRECTLY_METHOD, bundle);
    }

    private static final String CONTACTS_LIST_METHOD = "lianjiaatom://im/method/contactList";

    public static void goToContactsListActivity(Context context) {
        // The context is handed to the router under the parameter name "context" rather than
        // inside a Bundle.
        MethodRouterUtil.callWithContext(CONTACTS_LIST_METHOD, "context", context);
    }

    /**
     * 判断是否登录成功并获取到了基本配置
     */
    public static boolean isLogin() {
        // Logged in means all four are present: stored agent info and non-empty UI, index and
        // main-page configs. && stops at the first missing one, so later stores are not queried.
        return (ConfigSpUtils.getAgentInfoVo() != null
                && !UIConfigSPUtil.getInstance().isConfigInfoEmpty()
                && !IndexConfigSPUtil.getInstance().isConfigInfoEmpty()
                && !MainPageConfigSPUtil.getInstance().isConfigInfoEmpty());
    }

    /**
     * 检查更新: opens the update dialog page, which asks for the latest version and offers it.
     */
    public static void checkAppVersion() {
        NewCommonBusUtil.startAppUpdateDialog(LibConfig.getContext(), false, true);
    }

    private static final String IS_IGNORE_SCHEME_URL_METHOD = "lianjiaatom://main/method/isIgnoreSchemeUrl";

    /**
     * Whether a scanned url is one the app opens itself; false when the main module does not
     * answer.
     */
    public static boolean isIgnoreSchemeUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Object result = MethodRouterUtil.call(IS_IGNORE_SCHEME_URL_METHOD, bundle);
        return result instanceof Boolean && (Boolean) result;
    }

    private static final String GET_SWITCH_VALUE_METHOD = "lianjialink://login/method/getSwitchValue";

    public static boolean getSwitchValue(String loginKey) {
        Bundle bundle = new Bundle();
        // The key goes in under "login_key"; as with isLogEnv, anything but a Boolean true reply
        // gives false.
        bundle.putString("login_key", loginKey);
        Object result = MethodRouterUtil.call(GET_SWITCH_VALUE_METHOD, bundle);
        return result instanceof Boolean && (Boolean) result;
    }

    private static final String GET_CURRENT_FESTIVAL_TEMPLATE = "lianjialink://login/method/getCurrentFestivalTemplate";

    public static TemplateVo getCurrentFestivalTemplate() {
        Object object = MethodRouterUtil.call(GET_CURRENT_FESTIVAL_TEMPLATE);
        if (object instanceof String) {
            // Unlike getAgentInfo, this parses with the shared Gson instance's fromJson directly;
            // a non-String reply returns null.
            return GsonUtils.getInstance().fromJson((String) object, TemplateVo.class);
        }
        return null;
    }

    private static final String HOUSE_DETAIL_ACTIVITY_METHOD = "lianjiaatom://house/detail";

    /**
     * 跳转到房源详情页
     */
    public static void goToHouseDetailActivity(Context context, String houseId) {
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);

        // houseId goes in a Bundle under "house_id", while the context is passed separately under
        // "context".
        MethodRouterUtil.callWithContext(HOUSE_DETAIL_ACTIVITY_METHOD, "context", context, bundle);
    }

    private static final String NEW_HOUSE_PLUGIN_VERSION = "lianjiaatom://newhouse/method/pluginVersion";

    public static String getNewHousePluginVersion() {
        // Starts at "" so a null or non-String reply yields an empty version string.
        String version = "";
        Object object = MethodRouterUtil.call(NEW_HOUSE_PLUGIN_VERSION);
        if (object instanceof String) {
            version = (String) object;
        }
        return version;
    }

    // band
    private static final String ENABLE_BAND_METHOD = "lianjiaatom://band/method/enableBand";

    /**
     * Fire-and-forget: the router's reply is not read.
     */
    public static void enableBandWhenLoginSuccess() {
        MethodRouterUtil.call(ENABLE_BAND_METHOD);
    }

    private static final String DISABLE_BAND_METHOD = "lianjiaatom://band/method/disableBand";

    /**
     * Counterpart of enableBandWhenLoginSuccess, with its reply likewise not read.
     */
    public static void disableBandWhenLogout() {
        MethodRouterUtil.call(DISABLE_BAND_METHOD);
    }
}
