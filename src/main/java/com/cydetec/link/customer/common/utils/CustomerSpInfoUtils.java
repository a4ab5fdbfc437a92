/*
 * Wraps SPManager reads and writes for customer-module flags and timestamps. Each setter writes
 * under a fixed key that its matching getter reads. The push-feed entry is the one value keyed per
 * logged-in agent.
 */
package com.cydetec.link.customer.common.utils;

import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;

public class CustomerSpInfoUtils {
    public static final String CUSTOMER_PUSHFEED_ = "customer_pushFeed_";
    public static final String BOOKSHOW_GUIDE = "bookshow_guide";
    public static final String CU_KEY_DETAIL_CONFIG_TIME = "cu_detail_config_time";
    public static final String BOOKSHOW_EVENT_DIALOG_SHOW_TIME = "bookshow_event_dialog_show_time";
    public static final String IM_INPUT_FLOAT_WINDOW = "input_float_window";

    public static final String CU_KEY_IS_FIRST_TO_CLUE_HOME = "cu_is_first_to_clue_home";

    /**
     * The key is the prefix plus the agent id. Without agent info the key is the prefix alone, so
     * all such writes share one entry.
     */
    public static void setCustomerPushFeedData(MsgPushFeedBean value){
        AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
        String userId = vo != null ? vo.id : "";
        String key = CUSTOMER_PUSHFEED_ + userId;
        SPManager.getInstance().save(key, value);
    }

    /**
     * It never returns null: a missing entry yields a fresh MsgPushFeedBean, so callers can read
     * fields directly.
     */
    public static MsgPushFeedBean getCustomerPushFeedData(){
        AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
        String userId = vo != null ? vo.id : "";
        String key = CUSTOMER_PUSHFEED_ + userId;
        MsgPushFeedBean bean = SPManager.getInstance().getObject(key, MsgPushFeedBean.class);
        return bean == null ? new MsgPushFeedBean() : bean;
    }
    /**客户详情单据指引*/
    public static void setBookShowGuide(boolean value){
        SPManager.getInstance().save(BOOKSHOW_GUIDE, value);
    }

    /**
     * It defaults to true, so the guide counts as pending until setBookShowGuide(false) is stored.
     */
    public static boolean getBookShowGuide(){
        return SPManager.getInstance().getBoolean(BOOKSHOW_GUIDE, true);
    }

    //记录详情配置时间
    public static void setNewOrOldConfigTime(){
        // It stores the current wall-clock milliseconds; getNewOrOldConfigTime returns that stored
        // value.
        SPManager.getInstance().save(CU_KEY_DETAIL_CONFIG_TIME, System.currentTimeMillis());
    }

    public static long getNewOrOldConfigTime(){
        return SPManager.getInstance().getLong(CU_KEY_DETAIL_CONFIG_TIME);
    }
    /**
     * VR带看活动弹框显示时间
     */
    public static void setVrWindowShowtime(long time){
        SPManager.getInstance().save(BOOKSHOW_EVENT_DIALOG_SHOW_TIME, time);
    }

    public static long getVrWindowShowtime(){
        return SPManager.getInstance().getLong(BOOKSHOW_EVENT_DIALOG_SHOW_TIME);
    }
    public static void setFirstOpenFloatWindow(boolean value) {
        SPManager.getInstance().save(IM_INPUT_FLOAT_WINDOW, value);
    }

    /**
     * Like the guide flag, this reads true until false has been saved.
     */
    public static boolean getFirstOpenFloatWindow() {
        return SPManager.getInstance().getBoolean(IM_INPUT_FLOAT_WINDOW, true);
    }
}
