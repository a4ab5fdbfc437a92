/*
 * Serializable detail of one showing record: customer, broker, time, status, SMS texts, follow-up
 * tab lists, VR entry and popup settings, a WeChat mini-program message and the paged list of
 * houses. Nested classes group the VR, share and tab parts, and status holds one of the
 * STATUS_TYPE codes. BookShowSchedule.creatFromDetailModel reads this object to prefill an edit
 * draft.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;
import java.util.List;

public class BookShowDetailVo implements Serializable {

    /**
     * Fixed serialized-form version; changing it stops earlier serialized copies from
     * deserializing.
     */
    private static final long serialVersionUID = -7679869637433920931L;
    /**
     * 带看记录id
     */
    public String id;
    /**
     * 带看状态
     */
    public int status;
    // 客户电话
    public String customerPhone;
    // 带看时间
    public String bookShowTime;
    // 见面地址
    public String meetAddrStr;
    // 带看状态描述
    public String statusDesc;
    /**
     * 新增带看短信文案
     */
    public String messageAddSms;
    /**
     * 更新带看短信文案
     */
    public String messageUpdateSms;
    /**
     * 带看跟进tab列表
     */
    public List<Tab> tabList;
    /**
     * VR跟进列表tab
     */
    public List<Tab> vrTabList;
    /**
     * 经纪人id
     */
    public String brokerId;
    /**
     * 经纪人姓名
     */
    public String brokerName;
    /**
     * 客户名称
     */
    public String callName;
    /**
     * 客户ucid
     */
    public String customerId;
    /**
     * 分享地址
     */
    public String shareUrl;

    /**
     * 是否展示录客入库按钮
     */
    @Deprecated
    public boolean addCustomerFlag;

    /**
     * 录客入库按钮跳转链接
     */
    public String insertCustomerButtonSchema;
    /**
     * 入库按钮文案类型
     */
    public int insertCustomerButtonType;
    /**
     * 陪看步骤
     */
    public String step;

    /**
     * vr带看跟进页带看时间
     */
    public String vrShowingTime;

    /**
     * vr带看跟进页带看连接时间
     */
    public String vrConnectionTime;
    /**
     * 客户ucid
     */
    public String ucid;
    /**
     * 带看日程开始时间 ms 时间戳
     */
    public long scheduleStartTime;
    /**
     * 带看日程结束时间 ms 时间戳
     */
    public long scheduleEndTime;

    /**
     * 待带看状态-带看时间开始时间时间戳 ms
     */
    public long startTime;
    /**
     * 待带看状态-带看时间结束时间时间戳 ms
     */
    public long endTime;
    /**
     * 微信分享总开关 （false不展示）
     */
    public boolean wechatShareSwitch;
    /**
     * 扫码地址
     */
    public String scanCodeUrl;
    /**
     * VR-邀约-VR带看标签位 按钮 是否是置灰状态
     */
    public boolean vrInvalidSwitch;
    /**
     * VR-邀约-VR带看标签位 弹出文本
     */
    public VrInvalidPop vrInvalidPop;
    /**
     * 房源报告跳转链接
     */
    public String houseReportSchema;
    /**
     * VR-邀约-VR发起带看入口
     */
    public VrStartEntry vrStartEntry;
    /**
     * 是否录入客户
     */
    public boolean vrIsInputCustomer;

    /**
     * Nested types implement Serializable because serializing the outer object also writes these
     * fields, and a non-serializable one would throw NotSerializableException. startSwitch is
     * boolean here, unlike the int in BookShowNewVRDetailVo.VrStartEntry.
     */
    public static class VrStartEntry implements Serializable {
        /**
         * VR-邀约-VR发起带看按钮 跳转链接
         */
        public String startSchema;
        /**
         * VR-邀约-VR发起带看按钮 启用开关
         */
        public boolean startSwitch;
    }
    /**
     * Title and body of the popup tied to the grayed VR tag, see vrInvalidSwitch.
     */
    public static class VrInvalidPop implements Serializable {
        public String title;
        public String content;
    }

    /**
     * 微信添加提醒小程序信息
     */
    public WeChatMiniProgramMessage daikanMiniVO;
    /**
     * Mini-program message data: id and path, a url, a background image, and separate titles for
     * adding and for updating a showing.
     */
    public static class WeChatMiniProgramMessage implements Serializable {
        /**
         * 小程序用户名
         */
        public String miniProgramId;
        /**
         * 小程序path
         */
        public String miniProgramPath;
        /**
         * 跳转url
         */
        public String miniProgramUrl;
        /**
         * url背景图
         */
        public String miniBackgroundImgUrl;
        /**
         * 添加小程序标题
         */
        public String miniAddTitle;
        /**
         * 更新小程序标题
         */
        public String miniUpdateTitle;
    }

    /**
     * 房源信息
     */
    public ListVo<BookShowHouseVo>  houseData;

    /**
     * One entry of tabList or vrTabList: an id and a display name.
     */
    public static class Tab implements Serializable {
        /**
         * 子项id
         */
        public String id;
        /**
         * 子项文案
         */
        public String name;
    }


    /**
     * Codes for the status field. They are sparse (4, 6 to 8, 20, 43 to 48, 51, 53), so compare
     * against a named constant, never a range or index; 44, 45, 47 and 48 are the cancel variants.
     */
    public interface STATUS_TYPE {
        // 待抢单
        int STATUS_WAITING_RECEIVE = 4;
        // 待带看
        int STATUS_ARRANGED_NOT_INPUT = 6;
        // 到场
        int STATUS_STATUS_VISITING = 7;
        // 待入库
        int STATUS_WAITING_INPUT = 8;
        // 已录入
        int STATUS_INPUTTED = 20;
        // 已过期
        int STATUS_PAST_DUE = 46;
        // 已接收待安排
        int STATUS_RECEIVE_AND_WAITING_ARRANGE = 51;
        // 待安排
        int STATUS_WAITING_ARRANGED = 53;

        // 取消；用户已取消
        int STATUS_USER_CANCEL = 45;
        // 取消；经纪人取消
        int STATUS_BROKER_CANCEL = 44;
        // 取消；经纪人接收前客户取消
        int STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE = 47;
        // 取消；经纪人接收后客户取消
        int STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE = 48;
        // 经纪人未接收
        int STATUS_BROKER_NO_RECEIVE = 43;
    }

}
