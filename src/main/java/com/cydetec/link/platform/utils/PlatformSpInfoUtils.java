/*
 * Static getters and setters that store app preferences through SPManager. Most keys live in the
 * default instance. The entry-permission flag lives in an instance chosen by the current username,
 * and the ad-display time uses a key hashed together with the agent id. Both therefore differ from
 * one user or agent to another.
 */
package com.cydetec.link.platform.utils;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.MD5;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.link.platform.sensor.model.TotalStepBean;

public class PlatformSpInfoUtils {

    private static final String ENTER_PERMISSION = "enter_permission";

    private static final String KEY_INFO_LAST_UPDATE = "info_last_update";
    private static final String KEY_INFO_SHOW_AD_TIME = "info_show_ad_time";
    private static final String KEY_TOTAL_STEPS = "total_steps";

    private static final String KEY_FEED_BACK_WINDOW_X = "feed_back_window_x";
    private static final String KEY_FEED_BACK_WINDOW_Y = "feed_back_window_y";

    private static final String DOUBLE_CLICK_TIP_SHOW = "double_click_tip_show";
    private static final String MARK_USER_TIP_SHOW = "mark_user_tip_show";

    private static final String KEY_TOTAL_STEPS_2 = "total_steps_2";

    private static final String KEY_IDENTIFY_STATE = "identify_state";

    // 保存补丁配置的文件名称
    public static final String PATCH_FILE = "patchFile";

    /**
     * 设置补丁文件名称
     *
     * @param patchFile 文件名称
     */
    public static void setPatchFile(String patchFile) {
        // Stored in the default instance; the getter below returns "" when it was never set.
        SPManager.getInstance().save(PATCH_FILE, patchFile);
    }

    /**
     * 获取补丁文件名称
     *
     * @return 文件名称
     */
    public static String getPatchFile() {
        return SPManager.getInstance().getString(PATCH_FILE, "");
    }

    // 贷款利率
    public static final String LOANRATELIST = "loanRateList";


    public static boolean isLinkAgent() {
        // True when the agent has any one of the three business lines checked.
        return ManagerPredictor.hasBuy() || ManagerPredictor.hasRent() || ManagerPredictor.hasNewHouse();
    }

    public interface IMAGE_SIZE_POSTFIX {
        String IMG_POSTFIX_HOUSECARD = ".400x200.jpg";

    }

    public static final String AUTHENTICATOR_TIMEDIFF = "authenticator_time_diff";
    public static final String AUTHENTICATOR_SECRET = "authenticator_secret";

    /**
     * 设置令牌 secret
     */
    public static void setAuthenticatorSecret(String secret) {
        SPManager.getInstance().save(AUTHENTICATOR_SECRET, secret);
    }

    /**
     * 获取令牌 secret
     */
    public static String getAuthenticatorSecret() {
        return SPManager.getInstance().getString(AUTHENTICATOR_SECRET, "");
    }

    /**
     * 设置令牌 time diff
     */
    public static void setAuthenticatorTimeDiff(long diff) {
        // Saved as a long, and read back with getLong without an explicit default.
        SPManager.getInstance().save(AUTHENTICATOR_TIMEDIFF, diff);
    }

    /**
     * 获取令牌 time diff
     */
    public static long getAuthenticatorTimeDiff() {
        return SPManager.getInstance().getLong(AUTHENTICATOR_TIMEDIFF);
    }

    public static String getUserId() {
        AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
        // Returns "" when no agent info is stored.
        return vo != null ? vo.id : "";
    }

    /**
     * 准入控制开关
     *
     * @param enterPermission 是否准入
     */
    public static void setEnterPermission(boolean enterPermission) {
        // Uses an SPManager instance named by the username, so each user keeps a separate flag;
        // the getter reads false until one is saved.
        SPManager.getInstance(ConfigSpUtils.getUsername()).save(ENTER_PERMISSION, enterPermission);
    }

    public static boolean getEnterPermission() {
        return SPManager.getInstance(ConfigSpUtils.getUsername()).getBoolean(ENTER_PERMISSION, false);
    }

    public static void setUpdateAgentInfoTime(long time) {
        SPManager.getInstance().save(KEY_INFO_LAST_UPDATE, time);
    }

    public static long getUpdateAgentInfoTime() {
        return SPManager.getInstance().getLong(KEY_INFO_LAST_UPDATE);
    }

    /**
     * 只记录时间就好了
     *
     * @param time
     */
    public static void setAdShowtime(long time) {
        // The key is the MD5 hex of the agent id followed by the key name, so each agent has its
        // own entry. Agent info must be stored before this is called, since its id is read
        // directly.
        SPManager.getInstance().save(MD5.hexdigest(ConfigSpUtils.getAgentInfoVo().id + KEY_INFO_SHOW_AD_TIME), time);
    }

    public static long getAdInfoShowTime() {
        // Must build the same hashed key as setAdShowtime, so the same agent info must be present
        // when reading.
        return SPManager.getInstance().getLong(MD5.hexdigest(ConfigSpUtils.getAgentInfoVo().id + KEY_INFO_SHOW_AD_TIME));
    }

    public static void setTotalSteps(TotalStepBean stepBean) {
        // Stored as JSON under KEY_TOTAL_STEPS_2, the key that getTotalSteps reads.
        SPManager.getInstance().save(KEY_TOTAL_STEPS_2, GsonUtils.toJson(stepBean));
    }

    public static TotalStepBean getTotalSteps() {
        String data = SPManager.getInstance().getString(KEY_TOTAL_STEPS_2, null);
        // With nothing saved, data is null and Gson returns null, so a fresh TotalStepBean is
        // returned instead of null.
        TotalStepBean bean = GsonUtils.getInstance().fromJson(data, TotalStepBean.class);
        if (bean == null) {
            return new TotalStepBean();
        }
        return bean;
    }

    /**
     * 设置供房问题反馈入口坐标
     */
    public static void setFeedBackWindowX(int valueX) {
       SPManager.getInstance().save(KEY_FEED_BACK_WINDOW_X, valueX);
    }

    /**
     * 设置供房问题反馈入口坐标
     */
    public static void setFeedBackWindowY(int valueY) {
        SPManager.getInstance().save(KEY_FEED_BACK_WINDOW_Y, valueY);
    }

    /**
     * 获取供房问题反馈入口x坐标
     */
    public static int getFeedBackWindowX() {
        // Both coordinates default to 0 until a position has been saved.
        return SPManager.getInstance().getInt(KEY_FEED_BACK_WINDOW_X, 0);
    }

    /**
     * 获取供房问题反馈入口y坐标
     */
    public static int getFeedBackWindowY() {
        return SPManager.getInstance().getInt(KEY_FEED_BACK_WINDOW_Y, 0);
    }

    /**
     * 已展示供房双击tip
     */
    public static void setDoubleClickTipShowed() {
        // These tip flags are only ever set to true here; no method in this class clears them.
        SPManager.getInstance().save(DOUBLE_CLICK_TIP_SHOW, true);
    }

    /**
     * 供房双击tip是否展示
     */
    public static boolean isShowedDoubleClickTip() {
        return SPManager.getInstance().getBoolean(DOUBLE_CLICK_TIP_SHOW, false);
    }

    /**
     * 展示房源客户标记提示展示
     */
    public static void setUserMarkShowed() {
        SPManager.getInstance().save(MARK_USER_TIP_SHOW, true);
    }

    /**
     * 房源客户标记提示有无展示
     */
    public static boolean isShowedUserMarkTip() {
        return SPManager.getInstance().getBoolean(MARK_USER_TIP_SHOW, false);
    }

    /**
     * Whether the user's identity is verified (set when the identity check answers).
     */
    public static void setIdentifyState(boolean identified) {
        SPManager.getInstance().save(KEY_IDENTIFY_STATE, identified);
    }
}
