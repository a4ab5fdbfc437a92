/*
 * Shared constants for the live room: numeric user-role codes, room schemes, Bundle extra keys,
 * icon-type and icon-action codes, exclusive-service status codes, and keys for the
 * exclusive-service guide dialogs. Nothing here has behaviour. Callers compare incoming ints or
 * strings against these values, so changing a value changes which input it matches. The icon-type
 * codes are not declared in numeric order and skip 19, so check the whole list for a collision
 * before adding a code.
 */
package com.ke.common.live.utils;

/**
 * As an interface, every field is implicitly public static final. The nested interfaces act as
 * separate namespaces, so equal numbers do not clash: 11, 20 and 21 appear both as user roles and
 * as icon types.
 */
public interface LiveConstant {

    /**
     * 用户角色
     */
    interface USER_ROLE {
        /**
         * 白名单一看账户用户
         */
        int ROLE_WHITE_AGENT_USER = 11;
        /**
         * 专属服务主播
         */
        int ROLE_EXCLUSIVE_USER = 20;
        /**
         * 白名单二看账户用户
         */
        int ROLE_WHITE_USER = 21;
    }

    /**
     * 直播间地址scheme
     */
    interface Scheme {
        /**
         * This scheme and the next differ only in the letter case of the path, so a case-sensitive
         * comparison against one will not match the other.
         */
        String COMMON_LIVE_AUDIENCE_LOWER = "lianjialive://salehouse/liveroom/audience";
        String COMMON_LIVE_AUDIENCE_URL = "lianjialive://saleHouse/liveRoom/audience";
        String COMMON_LIVE_ANCHOR_URL = "lianjialive://saleHouse/liveRoom/anchor";
    }

    /**
     * bundle key
     */
    String ROOM_ID = "roomId";
    String LIVE_ID = "liveId";
    String SECRET_KEY = "secretKey";
    String BUSINESS_TYPE = "businessType"; //类型
    /**
     * 列表页跳转详情页参数,主要是埋点用
     **/
    String DIG_PID = "digPid";
    String BCSOURCE = "bcsource";
    /***播放页面状态eg:使用vp滑动，新增播放状态**/
    String LIVE_PLAY_STATUS = "livePlayStatus";
    /**
     * 分享短视频到cps主键
     */
    String SHARED_AGENT_UCID = "sharedAgentUcid";

    /**
     * icon type
     */
    interface IconType {
        /**
         * 输入框
         */
        int TYPE_INPUT = 1;
        /**
         * 问答
         */
        int TYPE_QUESTION = 2;
        /**
         * 分享
         */
        int TYPE_SHARE = 3;
        /**
         * 连麦
         */
        int TYPE_CONNECT_MIC = 4;
        /**
         * 点赞
         */
        int TYPE_LIKE = 5;
        /**
         * 礼物
         */
        int TYPE_GIFT = 6;
        /**
         * 抽奖
         */
        int TYPE_LOTTERY = 7;
        /**
         * 优惠
         */
        int TYPE_COUPON = 8;
        /**
         * 专属客服- 观众
         */
        int TYPE_INQUIRE = 9;
        /**
         * 视频连麦
         */
        int TYPE_LINK_MIC_VERIFY = 16;
        /**
         * 专属客服- 主播
         */
        int TYPE_EXCLUSIVE_SERVICE_ANCHOR = 22;
        /**
         * 专属客服- 房源观众
         */
        int TYPE_AUDIENCE_HOUSE = 10;
        /**
         * 沙盘
         */
        int TYPE_WHITE_BOARD = 12;
        /**
         * 会议
         */
        int TYPE_METTING = 11;
        /**
         * 翻转镜头
         */
        int TYPE_SWITCH_CAMERA = 13;
        /**
         * 开启关闭麦克风
         */
        int TYPE_MUTE = 14;
        /**
         * 开启关闭闪光灯
         */
        int TYPE_TORCH = 15;
        /**
         * 主播房源
         */
        int TYPE_ANCHOR_HOUSE = 20;
        /**
         * 专属客服 - 观众
         */
        int TYPE_EXCLUSIVE_SERVICE_AUDIENCE = 21;

        /**
         * 更多按钮
         **/
        int TYPE_OPERATE_MORE = 17;
        /**
         * 美颜按钮
         **/
        int TYPE_BEAUTY = 18;
        /**
         * 音频连麦
         */
        int TYPE_MIC_AUDIO = 23;
        /**
         * 主播侧视频连麦
         */
        int TYPE_MIC_VIDEO = 24;
        /**
         * 视频开关
         */
        int TYPE_SWITCH_VIDEO = 25;
    }

    /**
     * 专属客服状态
     */
    interface EXCLUSIVE_SERVICE_STATUS {
        /**
         * 未报名
         */
        int TYPE_NO_SIGNUP = 1;
        /**
         * 待分配（非工作时间报名）
         */
        int TYPE_WAIT_DISTRIBUTION = 2;
        /**
         * 已分配
         */
        int TYPE_HAS_DISTRIBUTION = 3;
        /**
         * 已开通
         */
        int TYPE_ALREADY_STARTED = 4;
        /**
         * 已结束
         */
        int TYPE_HAS_END = 5;
    }

    /**
     * icon操作类型
     */
    interface IconActionType {
        /**
         * 半屏H5
         */
        int ACTION_TYPE_HALF_H5 = 1;

        /**
         * 直接使用原生方法处理
         */
        int ACTION_TYPE_NATIVE = 2;
        /**
         * 跳转到指定H5
         */
        int ACTION_TYPE_GOTO_H5 = 3;
        /**
         * 全屏居中H5
         */
        int ACTION_TYPE_CENTER_H5 = 4;

        /**
         * 原生scheme跳转
         */
        int ACTION_TYPE_NATIVE_SCHEME = 5;
    }

    /**
     * 专属客服引导弹框
     */
    interface EXCLUSIVE_SERVICE_DIALOG {
        /**
         * 专属客服 主播引导弹框
         */
        String EXCLUSIVE_POPUP_LIVE_START_FOR_USER = "exclusive_popup_live_start_for_user";
        /**
         * 专属客服 经纪人引导弹框
         */
        String EXCLUSIVE_POPUP_LIVE_START_FOR_AGENT = "exclusive_popup_live_start_for_agent";
        /**
         * 专属客服直播结束弹框
         */
        String EXCLUSIVE_POPUP_LIVE_END = "exclusive_popup_live_end";
    }
}
