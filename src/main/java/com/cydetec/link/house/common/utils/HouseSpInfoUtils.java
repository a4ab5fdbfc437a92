/*
 * Reads and writes small flags and one stored object through SPManager. The guide flags use fixed
 * keys, so every user on the device shares them. The push-feed data and the follow-dialog flags
 * add the current agent id to a key prefix, so each agent keeps separate values. When no agent
 * record is stored, the id falls back to an empty string.
 */
package com.cydetec.link.house.common.utils;

import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;

public class HouseSpInfoUtils {

    public static final String KEY_MAP_PAINT_GUILD = "KEY_MAP_PAINT_GUILD";

    /**
     * 楼盘看房，圈房新手引导入库更改，第一次进入时，以及区域圈房卡片打开，跳转到圈房页时，入库，判断第一次使用
     */
    public static void saveShowedMapPaintGuild(boolean isShowed) {
        SPManager.getInstance().save(KEY_MAP_PAINT_GUILD, true);
    }

    /**
     * Returns false until the guide flag has been stored.
     */
    public static boolean getShowedMapPainGuild() {
        return SPManager.getInstance().getBoolean(KEY_MAP_PAINT_GUILD, false);
    }


    private static final String KEY_LONG_CLICK_ADD_SHARE = "KEY_LONG_CLICK_ADD_SHARE";

    public static void saveShowAddShareGuide(boolean isShowed) {
        SPManager.getInstance().save(KEY_LONG_CLICK_ADD_SHARE, isShowed);
    }

    public static boolean getShowAddShareGuideShowed() {
        // Returns false until saveShowAddShareGuide stores a value.
        return SPManager.getInstance().getBoolean(KEY_LONG_CLICK_ADD_SHARE, false);
    }

    // pushFeed
    public static final String HOUSE_PUSHFEED_ = "house_pushFeed_";

    public static void setHousePushFeedData(MsgPushFeedBean bean) {
        String id = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            id = agentInfoVo.id;
        }
        // For agent id 1001 the key is house_pushFeed_1001; a null id field would give
        // house_pushFeed_null through string concatenation.
        String key = HOUSE_PUSHFEED_ + id;
        SPManager.getInstance().save(key, bean);
    }

    public static MsgPushFeedBean getHousePushFeedData() {
        String id = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            id = agentInfoVo.id;
        }
        String key = HOUSE_PUSHFEED_ + id;
        MsgPushFeedBean data = SPManager.getInstance().getObject(key, MsgPushFeedBean.class);
        // Never returns null: when nothing is stored under the key, the caller gets a new empty
        // bean.
        if (data == null) {
            data = new MsgPushFeedBean();
        }
        return data;
    }

    /**
     * 跟进成功后的弹窗，按用户id分别进行标识
     */
    private static final String KEY_FIRST_SHOW_FOLLOW_DIALOG_ = "KEY_FIRST_SHOW_FOLLOW_DIALOG_";
    private static final String KEY_SHOW_FOLLOW_DIALOG_ = "KEY_SHOW_FOLLOW_DIALOG_";


    /**
     * 当前用户是否第一次显示自动跟进成功弹窗
     */
    public static boolean isFirstTimeShowFollowDialog() {
        String userId = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            userId = agentInfoVo.id;
        }
        String key = KEY_FIRST_SHOW_FOLLOW_DIALOG_ + userId;
        SPManager manager = SPManager.getInstance();
        // Read-then-write: the default true answers the first call, and the false stored here
        // makes every later call for this agent return false, so the result is true only once per
        // agent id.
        boolean isFirstTime = manager.getBoolean(key, true);
        if (isFirstTime) {
            manager.save(key, false);
            return true;
        }
        return false;
    }

    /**
     * 当前用户是否显示自动跟进弹窗提示
     */
    public static boolean showFollowDialog() {
        String userId = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            userId = agentInfoVo.id;
        }
        String key = KEY_SHOW_FOLLOW_DIALOG_ + userId;
        // Defaults to true, so the dialog shows until setNotShowFollowDialog stores false.
        return SPManager.getInstance().getBoolean(key, true);
    }

    /**
     * 当前用户不显示自动跟进弹窗显提示
     */
    public static void setNotShowFollowDialog() {
        String userId = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            userId = agentInfoVo.id;
        }
        String key = KEY_SHOW_FOLLOW_DIALOG_ + userId;
        SPManager manager = SPManager.getInstance();
        manager.save(key, false);
    }

    /**
     * 当前用户显示自动跟进弹窗提示
     */
    public static void setShowFollowDialog() {
        String userId = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            userId = agentInfoVo.id;
        }
        String key = KEY_SHOW_FOLLOW_DIALOG_ + userId;
        SPManager manager = SPManager.getInstance();
        // Deleting the key instead of saving true restores the default, which showFollowDialog
        // reads as true.
        manager.delete(key);
    }
}
