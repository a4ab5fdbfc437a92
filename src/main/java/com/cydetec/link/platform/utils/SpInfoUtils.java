/*
 * Static accessors for values kept in shared preferences through SPManager, each getter paired
 * with a setter on one key. Most use the default store. The enter permission flag uses a store
 * chosen by the current user code. The ad show time uses a key hashed from the logged-in id, so
 * each user keeps separate values. String and boolean getters fall back to empty strings or false.
 */
package com.cydetec.link.platform.utils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.link.platform.sensor.model.TotalStepBean;
import com.sina.weibo.sdk.utils.MD5;

public class SpInfoUtils {
    private static final String ENTER_PERMISSION = "enter_permission";

    public static final String PATCH_FILE = "patchFile";
    public static void setPatchFile(String val) {
        SPManager.getInstance().save(PATCH_FILE, val);
    }

    public static String getPatchFile() {
        return SPManager.getInstance().getString(PATCH_FILE, "");
    }

    private static final String KEY_IS_IDENTIFIED = "is_identified";

    public static final String LOANRATELIST = "loanRateList";

    /**
     * True when any one of ManagerPredictor's hasBuy, hasRent or hasNewHouse checks holds.
     */
    public static boolean isLinkAgent() {
        return ManagerPredictor.hasBuy() || ManagerPredictor.hasRent() ||
                ManagerPredictor.hasNewHouse();
    }

    public static final String AUTHENTICATOR_SECRET = "authenticator_secret";
    public static void setAuthenticatorSecret(String secret) {
        SPManager.getInstance().save(AUTHENTICATOR_SECRET, secret);
    }

    /**
     * Returns an empty string when nothing was saved.
     */
    public static String getAuthenticatorSecret() {
        return SPManager.getInstance().getString(AUTHENTICATOR_SECRET, "");
    }

    public static final String AUTHENTICATOR_TIMEDIFF = "authenticator_time_diff";
    public static void setAuthenticatorTimeDiff(long timeDiff) {
        SPManager.getInstance().save(AUTHENTICATOR_TIMEDIFF, timeDiff);
    }

    public static long getAuthenticatorTimeDiff() {
        return SPManager.getInstance().getLong(AUTHENTICATOR_TIMEDIFF);
    }

    /**
     * Returns an empty string, not null, when no login info is stored.
     */
    public static String getUserId() {
        AgentInfoVo cydetecInfoVo = BaseSharedPreferences.getLoginResultInfo();
        if (cydetecInfoVo != null) {
            return cydetecInfoVo.id;
        }
        return "";
    }

    /**
     * Stored per user code, so each user reads their own flag, defaulting to false.
     */
    public static void setEnterPermission(boolean hasPermission) {
        SPManager.getInstance(CommonMethodRouterUtil.getUserCode()).save(ENTER_PERMISSION, hasPermission);
    }

    public static boolean getEnterPermission() {
        return SPManager.getInstance(CommonMethodRouterUtil.getUserCode()).getBoolean(ENTER_PERMISSION, false);
    }

    private static final String KEY_INFO_LAST_UPDATE = "info_last_update";

    public static void setUpdateAgentInfoTime(long time) {
        SPManager.getInstance().save(KEY_INFO_LAST_UPDATE, time);
    }

    public static long getUpdateAgentInfoTime() {
        return SPManager.getInstance().getLong(KEY_INFO_LAST_UPDATE);
    }

    private static final String KEY_INFO_SHOW_AD_TIME = "info_show_ad_time";

    // 按用户 id 区分的广告展示时间
    public static void setAdShowtime(long time) {
        // Requires stored login info, since its id is read without a null check. The key is the
        // MD5 hex of id plus the suffix, so the same id always maps to the same key.
        SPManager.getInstance()
                .save(MD5.hexdigest(BaseSharedPreferences.getLoginResultInfo().id + KEY_INFO_SHOW_AD_TIME), time);
    }

    /**
     * Reads the same hashed per-user key that setAdShowtime writes, so both must build it
     * identically.
     */
    public static long getAdInfoShowTime() {
        return SPManager.getInstance()
                .getLong(MD5.hexdigest(BaseSharedPreferences.getLoginResultInfo().id + KEY_INFO_SHOW_AD_TIME));
    }

    public static void setIdentifyState(boolean identified) {
        SPManager.getInstance().save(KEY_IS_IDENTIFIED, identified);
    }

    public static boolean getIdentifyState() {
        return SPManager.getInstance().getBoolean(KEY_IS_IDENTIFIED, false);
    }

    private static final String KEY_TOTAL_STEPS = "total_steps";
    private static final String KEY_TOTAL_STEPS_2 = "total_steps_2";

    /**
     * The bean is serialised to JSON with Gson under KEY_TOTAL_STEPS_2, the key that getTotalSteps
     * reads.
     */
    public static void setTotalSteps(TotalStepBean bean) {
        SPManager.getInstance().save(KEY_TOTAL_STEPS_2, GsonUtils.toJson(bean));
    }

    public static TotalStepBean getTotalSteps() {
        String json = SPManager.getInstance().getString(KEY_TOTAL_STEPS_2, null);
        TotalStepBean bean = GsonUtils.getInstance().fromJson(json, TotalStepBean.class);
        // When parsing yields null, for example with nothing stored, a new default bean is
        // returned instead.
        return bean == null ? new TotalStepBean() : bean;
    }

    /**
     * Constants-only interface; its field is implicitly public static final.
     */
    public interface IMAGE_SIZE_POSTFIX {
        String IMG_POSTFIX_HOUSECARD    = ".400x200.jpg";
    }
}
