/*
 * Stores one logged-in agent's personal settings (message and auto-reply switches, guide and tip
 * flags, saved house search filters and a cached share list) in a preference file named after the
 * agent's id. A lazy singleton opens that file through SPManager when ConfigSpUtils yields agent
 * info. Without agent info the instance holds no file and is not cached, so each getInstance call
 * tries again. Every accessor first checks for the file: setters then do nothing and getters
 * return a fixed default. clear() drops the cached instance so the next getInstance reads the
 * current agent again.
 */
package com.cydetec.alliance.common.storage;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.house.FocusHouseListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * description：个人登录配置信息
 */
public class PersonalConfigSP {

    private static final String TAG = PersonalConfigSP.class.getSimpleName();

    /**
     * Null when no agent info existed at construction; every accessor below checks it before
     * touching storage.
     */
    private SPManager mPersonalConfigSPM;

    /**
     * getInstance reads this to decide whether an instance may be cached.
     */
    public SPManager getPersonalConfigSPM() {
        return mPersonalConfigSPM;
    }

    /**
     * Holds only an instance that has a file; clear() resets it to null.
     */
    private static volatile PersonalConfigSP _INSTANCE;

    /**
     * Double-checked lazy singleton. The field is volatile, so a thread outside the lock sees a
     * fully constructed instance.
     */
    public static PersonalConfigSP getInstance() {
        if (_INSTANCE == null) {
            synchronized (PersonalConfigSP.class){
                if (_INSTANCE == null) {
                    PersonalConfigSP personalConfigSP = new PersonalConfigSP();
                    // With no agent file the fresh instance is handed back without caching, so
                    // once agent info exists a later call builds a real one instead of keeping
                    // this empty instance.
                    if(personalConfigSP.getPersonalConfigSPM() == null) {
                        return personalConfigSP;
                    }
                    _INSTANCE = personalConfigSP;
                }
            }
        }

        return _INSTANCE;
    }

    public static void clear() {
        // Only forgets the reference; the file's SPManager stays cached in SPManager and is reused
        // if the same agent id comes back.
        _INSTANCE = null;
    }

    private PersonalConfigSP() {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if(agentInfoVo == null) {
            return;
        }
        // One file per agent: an agent with id 42 reads and writes "personal_info_42", so settings
        // of different accounts on one device are kept apart.
        mPersonalConfigSPM = SPManager.getInstance("personal_info_" + agentInfoVo.id);
    }

    /*****************************   消息设置相关sp数据     *****************************/
    /**设置流动消息通知开关*/
    public void setFlowMsgSwitcher(boolean isOpenFlowMsg){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.flowMsgSwitcher, isOpenFlowMsg);
    }

    /**获取流动消息通知开关*/
    public boolean getFlowMsgSwitcher(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            // Without a file the switch reports on, matching the stored default for a value never
            // saved.
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.flowMsgSwitcher, true);
    }

    /**设置震动开关*/
    public void setVibrateSwitcher(boolean isOpenVibrate){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.vibrateSwitcher, isOpenVibrate);
    }

    /**获取震动开关*/
    public boolean getVibrateSwitcher(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.vibrateSwitcher,true);
    }

    /**设置声音开关*/
    public void setSoundSwitcher(boolean isOpenSound){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.soundSwitcher, isOpenSound);
    }

    /**获取声音开关*/
    public boolean getSoundSwitcher(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.soundSwitcher, true);
    }
    /*****************************   消息设置相关sp数据     *****************************/

    /*****************************   自动回复相关sp数据     *****************************/
    /**获取自动回复开关*/
    public boolean getAutoReplySwitcher(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            // Without a file this reports off, while with a file a value never saved reads as on.
            return false;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.autoReplySwitcher,true);
    }

    /**设置自动回复开关*/
    public void setAutoReplySwitcher(boolean isAutoReply){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.autoReplySwitcher, isAutoReply);
    }

    /**获取自动回复回复时间*/
    public int getAutoReplyTime(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            // The same default of 2 applies with or without a file.
            return 2;
        }
        return mPersonalConfigSPM.getInt(IPersonalConfigKey.autoReplyTime, 2);
    }

    /**设置自动回复回复时间*/
    public void setAutoReplyTime(int replyTime){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.autoReplyTime, replyTime);
    }

    /**获取自动回复回复内容*/
    public String getAutoReplyContent(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            // The default text is read from resources on each call, both here and as the fallback
            // when the key is unset.
            return LibConfig.getResources().getString(R.string.chat_reply_content_default);
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.autoReplyContent,
                LibConfig.getResources().getString(R.string.chat_reply_content_default));
    }

    /**设置自动回复回复内容*/
    public void setAutoReplyContent(String autoReplyContent){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        // Passing null makes putString remove the key, so the next read returns the resource
        // default.
        mPersonalConfigSPM.save(IPersonalConfigKey.autoReplyContent, autoReplyContent);
    }
    /*****************************   自动回复相关sp数据     *****************************/

    /*****************************   聊天界面的加号引导     *****************************/
    public void setChatMenuGuide(boolean isShow){
        if (mPersonalConfigSPM != null) {
            mPersonalConfigSPM.save(IPersonalConfigKey.chatMenuGuide,isShow);
        }
    }
    public boolean isNeedChatMenuGuide(){
        if(mPersonalConfigSPM == null) {
            // A guide never marked reads as needed, so it keeps showing until false is saved
            // through setChatMenuGuide.
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.chatMenuGuide,true);
    }
    /*****************************   聊天界面的加号引导     *****************************/

    /**
     * 设置房源搜索记忆
     */
    public void setHouseSearchConfigByDealType(String dealType, String searchHouseJson){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        // The deal type is appended straight onto the key with no separator: dealType "1" gives
        // key "houseSearchConfig1".
        mPersonalConfigSPM.save(IPersonalConfigKey.houseSearchConfig + dealType, searchHouseJson);
    }

    /**
     * 获取房源搜索记忆
     */
    public String getHouseSearchConfigByType(String dealType){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            // Null means no saved filter, whether or not a file exists.
            return null;
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.houseSearchConfig + dealType, null);
    }

    /**
     * 设置出租渠道搜索记忆
     */
    public void setRentChannelCentralConfig(String searchHouseJson){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.rentChannelSearchCentralConfig, searchHouseJson);
    }

    /**
     * 获取出租搜索记忆
     */
    public String getRentChannelCentralConfig(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            return null;
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.rentChannelSearchCentralConfig, null);
    }

    /**
     * 设置出租渠道搜索记忆
     */
    public void setRentChannelFlowingConfig(String searchHouseJson){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.rentChannelSearchFlowingConfig, searchHouseJson);
    }

    /**
     * 获取出租搜索记忆
     */
    public String getRentChannelFlowingConfig(){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            return null;
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.rentChannelSearchFlowingConfig, null);
    }

    /**
     * 移除房源搜索记忆
     */
    public void clearHouseSearchConfig(){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        // Removes only the keys for deal types 1 and 2 (UserIdentity.ORDINARY and MANAGER), i.e.
        // houseSearchConfig1 and houseSearchConfig2; filters saved under any other dealType stay.
        mPersonalConfigSPM.delete(IPersonalConfigKey.houseSearchConfig + UserIdentity.ORDINARY);
        mPersonalConfigSPM.delete(IPersonalConfigKey.houseSearchConfig + UserIdentity.MANAGER);
        // Both rent channel filters are wiped together with the house filters.
        mPersonalConfigSPM.delete(IPersonalConfigKey.rentChannelSearchCentralConfig);
        mPersonalConfigSPM.delete(IPersonalConfigKey.rentChannelSearchFlowingConfig);
    }

    /**
     * 设置关注房源搜索记忆
     */
    public void setHouseFocusSearchConfigByDealType(String dealType, String searchHouseJson){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        // This prefix already ends in an underscore, so dealType "focus" gives
        // "houseFocusSearchConfig_focus".
        mPersonalConfigSPM.save(IPersonalConfigKey.houseFocusSearchConfig + dealType, searchHouseJson);
    }

    /**
     * 获取关注房源搜索记忆
     */
    public String getHouseFocusSearchConfigByType(String dealType){
        // 如果对象未得到初始化  返回默认值
        if(mPersonalConfigSPM == null) {
            return null;
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.houseFocusSearchConfig + dealType, null);
    }

    /**
     * 移除房源关注搜索记忆
     */
    public void clearHouseFocusSearchConfig(){
        // 如果对象未得到初始化  则不再进行赋值
        if(mPersonalConfigSPM == null) {
            return;
        }
        // Clears only the "focus" and "inventory" suffixes; other dealType values saved above
        // remain.
        mPersonalConfigSPM.delete(IPersonalConfigKey.houseFocusSearchConfig + "focus");
        mPersonalConfigSPM.delete(IPersonalConfigKey.houseFocusSearchConfig + "inventory");
    }

    /**
     * 首次进入 编辑页面是否有气泡tip
     * */
    public void setHouseFocusShareEditorTip(boolean isNeedTip){
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.houseFocusShareEditorTip, isNeedTip);
    }

    /**
     * 获取编辑页是否需要显示tip
     * */
    public boolean getHouseFocusShareEditorTip(){
        if(mPersonalConfigSPM == null) {
            // Tip flags default to false both with and without a file.
            return false;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.houseFocusShareEditorTip,false);
    }
    /**
     * 首次进入 添加分享tip
     * */
    public boolean setHouseFocusAddShareTip(boolean value){
        if(mPersonalConfigSPM != null) {
            // Returns the commit result, so the caller learns whether the flag reached disk; also
            // false when no file exists.
            return mPersonalConfigSPM.save(IPersonalConfigKey.houseFocusAddShareTip, value);
        }
        return false;
    }

    /**
     * 获取添加分享tip
     * */
    public boolean getHouseFocusAddShareTip(){
        if(mPersonalConfigSPM != null) {
            return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.houseFocusAddShareTip,false);
        }
        return false;
    }

    /**
     * 获取房源关注分享动态列表
     */
    public List<FocusHouseListVo> getHouseFocusShareList() {
        if(mPersonalConfigSPM == null) {
            // Null only when there is no file; with a file a missing entry gives an empty list,
            // and a parse failure gives whatever elements getList read before it.
            return null;
        }
        return mPersonalConfigSPM.getList(IPersonalConfigKey.houseFocusShareList, FocusHouseListVo.class);
    }

    /**
     * 保存房源关注的分享列表
     */
    public void saveHouseFocusShareList(ArrayList<FocusHouseListVo> list) {
        if(mPersonalConfigSPM != null) {
            // The list is written as one JSON array string through SPManager's list overload, the
            // form getList reads back element by element.
            mPersonalConfigSPM.save(IPersonalConfigKey.houseFocusShareList, (List)list);
        }
    }

    /**设置摇一摇反馈*/
    public void setShakeFeedback(boolean value){
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.shakeFeedback, value);
    }

    /**获取摇一摇反馈*/
    public boolean getShakeFeedback(){
        if(mPersonalConfigSPM == null) {
            // The feedback and share switches default to on when nothing is saved or no file
            // exists.
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.shakeFeedback, true);
    }

    /**设置屏幕弹窗反馈*/
    public void setFloatingFeedback(boolean value){
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.floatingFeedback, value);
    }

    /**获取屏幕弹窗反馈*/
    public boolean getFloatingFeedback(){
        if(mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.floatingFeedback, true);
    }

    /**设置截屏分享房源*/
    public void setScreenShotSharedHouse(boolean value){
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.screenShotSharedHouse, value);
    }

    /**获取截屏分享房源*/
    public boolean getScreenShotSharedHouse(){
        if(mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.screenShotSharedHouse, true);
    }

    /**设置我的资产是否可见*/
    public void setPersonalFundEnable(boolean value){
        if(mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.personalFundEnable, value);
    }

    /**获取我的资产是否可见*/
    public boolean getPersonalFundEnable(){
        if(mPersonalConfigSPM == null) {
            // Assets default to visible when nothing is saved or no file exists.
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.personalFundEnable, true);
    }

    /**
     * ORDINARY and MANAGER double as the deal type suffixes that clearHouseSearchConfig removes.
     */
    public interface UserIdentity {
        /**无身份*/
        int NO_IDENTITY = 0;
        /**普通角色*/
        int ORDINARY = 1;
        /**管理角色*/
        int MANAGER = 2;
    }

    /**
     * Key names inside a per-agent file; houseSearchConfig and houseFocusSearchConfig are prefixes
     * that get a dealType appended, the rest are used as is.
     */
    public interface IPersonalConfigKey {
        /**是否初次使用*/
        String firstInit = "firstInit";
        /**历史搜索记录*/
        String searchHistory = "searchHistory";
        /**最近查看小区*/
        String resblockHistory = "resblockHistory";
        /**消息推送通知开关*/
        String notiSwitcher = "notiSwitcher";
        /**声音通知开关*/
        String soundSwitcher = "soundSwitcher";
        /**震动通知开关*/
        String vibrateSwitcher = "vibrateSwitcher";
        /**流动消息通知开关*/
        String flowMsgSwitcher = "flowMsgSwitcher";
        /**自动回复开关*/
        String autoReplySwitcher = "autoReplySwitcher";
        /**经纪人自动回复内容*/
        String autoReplyContent = "autoReplyContent";
        /**自动回复回复时长*/
        String autoReplyTime = "autoReplyTime";
        /**聊天界面的加号引导*/
        String chatMenuGuide = "chatMenuGuide";
        /**客户列表标签*/
        String customerListTag = "customListTag";
        /**房源搜索条件设置*/
        String houseSearchConfig = "houseSearchConfig";
        /** 加盟店店长的门店选择*/
        String franchiseeStoreSelectConfig = "franchiseeStoreSelectConfig";
        /**
         * The trailing underscore is the separator before the dealType suffix.
         */
        String houseFocusSearchConfig = "houseFocusSearchConfig_";

        String houseFocusShareEditorTip = "houseFocusShareEditorTip";
        String houseFocusAddShareTip = "houseFocusAddShareTip";

        /** 房源关注分享list列表*/
        String houseFocusShareList = "houseFocusShareList";

        /** 出租渠道搜索条件设置*/
        String rentChannelSearchCentralConfig = "rentChannelSearchCentralConfig";
        /**
         * Central and flowing rent filters are stored under separate keys and cleared together by
         * clearHouseSearchConfig.
         */
        String rentChannelSearchFlowingConfig = "rentChannelSearchFlowingConfig";

        /** 摇一摇反馈开关*/
        String shakeFeedback = "shakeFeedback";
        /** 屏幕弹窗反馈开关*/
        String floatingFeedback = "floatingFeedback";
        /** 截屏分享房源开关*/
        String screenShotSharedHouse = "screenShotSharedHouse";
        /** 我的资产是否可见*/
        String personalFundEnable = "personalFundEnable";

    }
}
