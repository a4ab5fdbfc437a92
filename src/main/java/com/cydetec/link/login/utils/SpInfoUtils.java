/*
 * Static accessors store login state and per-user settings in the shared SPManager store, each
 * under a fixed key. Lists of open-screen ads and festival templates are keyed by the stored
 * agent's id appended to a prefix, so they read and write nothing while no agent info is saved.
 * Token and password pass through VsckManager on the way in and out, while the sign and ticket
 * values only turn empty strings into null. isLogin combines the stored agent info with the
 * UIConfig, IndexConfigSPUtil and MainPageConfigSPUtil configuration singletons.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.TemplateVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.link.login.model.OfficialAccountConfigVo;
import com.lib.security.VsckManager;

import java.util.List;

public class SpInfoUtils {

    private static final String HAS_HOUSE_TAB = "hasHouseTab";
    private static final String CITYCODE = "cityCode";
    private static final String UPGRADE_TYPE = "upgradeType";
    private static final String APK_DOWNLOAD_URL = "apkUrl";
    private static final String PASSWORD = "encPassword";
    private static final String LOGIN_SIGN = "login_sign";
    private static final String USERNAME = "username";
    private static final String TOKEN = "encToken";
    private static final String LOGIN_TGT = "login_tgt";
    private static final String OFFICIAL_ACCOUNT_VO = "officialAccountVo";
    public static final String MULTI_ACCOUNT_PREFIX = "account_";
    private static final String MULTI_ACCOUNT = "multi_account";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String FESTIVAL_TEMPLATE = "festival_template";
    /**
     * Prefix of the earlier ad-list entry; it is used only by removeOldAdListConfig to delete that
     * entry.
     */
    private static final String OPEN_AD_OLD_VERSION = "open_ad2";
    private static final String OPEN_AD_NEW_VERSION = "open_ad3";
    private static final String PLUGIN_UPDATE_TIME = "plugin_update_time";

    public static void removeOldAdListConfig() {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (agentInfoVo != null) {
            // The key is the prefix plus the agent id, so an id of 42 gives open_ad242. Without
            // stored agent info, nothing is deleted.
            String key = OPEN_AD_OLD_VERSION + agentInfoVo.id;
            SPManager.getInstance().delete(key);
        }
    }

    public static void setOpenAdListConfig(List<AdvertisementVo> list) {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (agentInfoVo != null) {
            // Same scheme with the newer prefix: id 42 gives open_ad342, so lists saved under
            // different agents never share a key.
            String key = OPEN_AD_NEW_VERSION + agentInfoVo.id;
            SPManager.getInstance().save(key, list);
        }
    }

    public static List<AdvertisementVo> getOpenAdListConfig() {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (agentInfoVo != null) {
            String key = OPEN_AD_NEW_VERSION + agentInfoVo.id;
            return SPManager.getInstance().getList(key, AdvertisementVo.class);
        }
        // Returns null, not an empty list, when no agent info is stored, so callers must check for
        // it.
        return null;
    }


    public static AgentInfoVo getAgentInfo() {
        // Agent info lives under this literal key, which setAgentInfoVo also writes; both must
        // change together.
        return SPManager.getInstance().getObject("com.torneza.config.LINK_LOGIN_INFO_KEY_212", AgentInfoVo.class);
    }

    public static boolean isLogin() {
        // True only when agent info exists, the raw V2 UI config string is non-empty and the
        // listed getters return non-null. UIConfig.getConfigInfoV2 also deletes its deprecated key
        // as a side effect. The flag saved by setLogin is not consulted here.
        return getAgentInfo() != null
                && !UIConfig.getInstance().isConfigInfoEmpty()
                && UIConfig.getInstance().getConfigInfoV2() != null
                && IndexConfigSPUtil.getInstance().getConfigInfoVo() != null
                && MainPageConfigSPUtil.getInstance().getConfigInfoVo() != null;
    }

    public static void setLogin(boolean isLogin) {
        SPManager.getInstance().save(KEY_IS_LOGIN, isLogin);
    }

    public static void setFestivalListConfig(List<TemplateVo> list) {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (agentInfoVo != null) {
            // Keyed like the ad list: festival_template followed by the agent id. Nothing is saved
            // while no agent info is stored.
            String key = FESTIVAL_TEMPLATE + agentInfoVo.id;
            SPManager.getInstance().save(key, list);
        }
    }

    public static List<TemplateVo> getFestivalListConfig() {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (agentInfoVo != null) {
            String key = FESTIVAL_TEMPLATE + agentInfoVo.id;
            return SPManager.getInstance().getList(key, TemplateVo.class);
        }
        // Null rather than an empty list when no agent info is stored.
        return null;

    }

    public static void setOfficialAccountConfig(OfficialAccountConfigVo officialAccountConfigVo) {
        SPManager.getInstance().save(OFFICIAL_ACCOUNT_VO, officialAccountConfigVo);
    }

    public static OfficialAccountConfigVo getOfficialAccountConfig() {
        return SPManager.getInstance().getObject(OFFICIAL_ACCOUNT_VO, OfficialAccountConfigVo.class);
    }

    public static void setUsername(String username) {
        SPManager.getInstance().save(USERNAME, username);
    }

    public static String getUsername() {
        return SPManager.getInstance().getString(USERNAME, null);
    }

    public static void setToken(String token) {
        // An empty or null token is stored as null, which getToken treats as absent. Any other
        // value is stored only in its encP2local form.
        if (TextUtils.isEmpty(token)) {
            token = null;
        } else {
            token = VsckManager.encP2local(token);
        }
        SPManager.getInstance().save(TOKEN, token);
    }

    public static String getToken() {
        String token = SPManager.getInstance().getString(TOKEN, null);
        // Only non-empty stored values go through decLocal2P; a missing or empty entry returns
        // null.
        if (!TextUtils.isEmpty(token)) {
            token = VsckManager.decLocal2P(token);
        } else {
            token = null;
        }
        return token;
    }

    public static void setLoginSign(String loginSign) {
        // Empty strings become null, so getLoginSign returns null for both unset and blank values;
        // the getter repeats the check on read.
        if (TextUtils.isEmpty(loginSign)) {
            loginSign = null;
        }
        SPManager.getInstance().save(LOGIN_SIGN, loginSign);
    }

    public static String getLoginSign() {
        String loginSign = SPManager.getInstance().getString(LOGIN_SIGN, null);
        if (TextUtils.isEmpty(loginSign)) {
            loginSign = null;
        }
        return loginSign;
    }

    public static void setTgt(String tgt) {
        // Same blank-to-null rule as the login sign, applied on both save and read.
        if (TextUtils.isEmpty(tgt)) {
            tgt = null;
        }
        SPManager.getInstance().save(LOGIN_TGT, tgt);
    }

    public static String getTgt() {
        String tgt = SPManager.getInstance().getString(LOGIN_TGT, null);
        if (TextUtils.isEmpty(tgt)) {
            tgt = null;
        }
        return tgt;
    }

    public static void setPassword(String password) {
        // Unlike the token, an empty password is stored as an empty string, and getPassword
        // returns an empty string instead of null.
        if (TextUtils.isEmpty(password)) {
            password = "";
        } else {
            password = VsckManager.encP2local(password);
        }
        SPManager.getInstance().save(PASSWORD, password);
    }

    public static String getPassword() {
        // The default "" means a missing entry also yields an empty string without calling
        // decLocal2P.
        String password = SPManager.getInstance().getString(PASSWORD, "");
        if (TextUtils.isEmpty(password)) {
            password = "";
        } else {
            password = VsckManager.decLocal2P(password);
        }
        return password;
    }

    public static void setMultiAccountSuffix(List<String> multiAccountSuffixList) {
        SPManager.getInstance().save(MULTI_ACCOUNT, multiAccountSuffixList);
    }

    public static List<String> getMultiAccountSuffix() {
        return SPManager.getInstance().getList(MULTI_ACCOUNT, String.class);
    }
    public static void setCityCode(CityCodeVo versionInfoVo) {
        SPManager.getInstance().save(CITYCODE, versionInfoVo);
    }

    public static CityCodeVo getCityCode() {
        return SPManager.getInstance().getObject(CITYCODE, CityCodeVo.class);
    }

    public static void setAgentInfoVo(Context context, AgentInfoVo agentInfoVo) {
        // The intent carries no extras and is sent before the save below runs.
        Intent intent = new Intent();
        intent.setAction("com.torneza.link.login");
        context.sendBroadcast(intent);
        SPManager.getInstance().save("com.torneza.config.LINK_LOGIN_INFO_KEY_212", agentInfoVo);
    }

    public static void setHasHouseTab(boolean hasHouseTab) {
        SPManager.getInstance().save(HAS_HOUSE_TAB, hasHouseTab);
    }

    public static void setUpgradeType(int upgradeType) {
        SPManager.getInstance().save(UPGRADE_TYPE, upgradeType);
    }

    public static int getUpgradeType() {
        // Returns 0 when no upgrade type has been saved.
        return SPManager.getInstance().getInt(UPGRADE_TYPE, 0);
    }

    public static void setUpgradeApkUrl(String apkUrl) {
        SPManager.getInstance().save(APK_DOWNLOAD_URL, apkUrl);
    }

    public static String getUpgradeApkUrl() {
        // Returns an empty string, not null, when no URL has been saved.
        return SPManager.getInstance().getString(APK_DOWNLOAD_URL, "");
    }

    public static void setPluginUpdateTime(long updateTime) {
        SPManager.getInstance().save(PLUGIN_UPDATE_TIME, updateTime);
    }

    public static long getPluginUpdateTime() {
        return SPManager.getInstance().getLong(PLUGIN_UPDATE_TIME);
    }
}
