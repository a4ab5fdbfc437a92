package com.cydetec.link.platform.bus;

import com.cydetec.alliance.common.bus.MethodRouterUri;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.TemplateVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.platform.UrlSchemeUtils;
import com.cydetec.router2.Router;

import java.io.File;

/**
 * Route methods of other parts that platform pages call (login's under the keys of its table).
 */
public class PlatformMethodRouterUtil {

    /**
     * Leaves for the login screen, which clears the stored session.
     */
    public static void logout() {
        Router.create("lianjialink://login/method/logout").call();
    }

    public static void setAgentInfo(AgentInfoVo agentInfo) {
        Router.create("lianjialink://login/method/setAgentInfo")
                .with("login_agentInfo", GsonUtils.getInstance().toJson(agentInfo)).call();
    }

    /**
     * One image (e.g. "activityClose.png") of a festival template; null when it has none.
     */
    public static File getImgFile(TemplateVo templateVo, String imgType) {
        Object path = Router.create("lianjialink://login/method/getImgFile")
                .with("login_templateVo", GsonUtils.getInstance().toJson(templateVo))
                .with("login_imgType", imgType).call();
        return path instanceof String ? new File((String) path) : null;
    }

    /**
     * Customers are open to the user when the stored tabs hold the customer tab.
     */
    public static boolean hasCustomerFeature() {
        for (ConfigItemVo tab : IndexConfigSPUtil.getTab()) {
            if (UrlSchemeUtils.TAB_ACTION_URL.TAB_ACTION_CUSTOMER.equals(tab.actionUrl)) {
                return true;
            }
        }
        return false;
    }

    public static String getDuid() {
        Object duid = MethodRouterUtil.call(MethodRouterUri.Main.GET_DUID);
        return duid instanceof String ? (String) duid : "";
    }

    public static boolean isGroupConvQrcodeUrl(String url) {
        return Boolean.TRUE.equals(Router.create(MethodRouterUri.IM.URL_IS_GROUP_CONV_QRCODE).with("url", url).call());
    }

    public static void startVisualMapping() {
        MethodRouterUtil.call(MethodRouterUri.Main.OPEN_MAPPING);
    }
}
