/*
 * Holds one showing order as a Serializable object: common fields for ids, broker, customer,
 * status, address, times and share text, then houseData with the customer's house list and tabList
 * with the broker's tabs. STATUS_TYPE names the numeric values of status. For Java serialization
 * to succeed, ListVo and BookShowHouseListVo must also be serializable, as the nested
 * WeChatMiniProgramMessage and Tab are.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;
import java.util.List;

public class NewBookShowDetailVo implements Serializable {
    /**
     * Kept fixed so that instances serialized earlier still deserialize; changing it makes reading
     * them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7679869637433920931L;

    /*****公共字段******/
    // 带看单id
    public String id;
    // 带看时间
    public String bookShowTime;
    // 经纪人id
    public String brokerId;
    // 经纪人姓名
    public String brokerName;
    // 对应UC号
    public String ucid;
    // 客户电话
    public String customerPhone;
    // 客户id
    public String customerId;
    // 添加客户跳转标识“true”(有)、“false”(没有)
    public boolean addCustomerFlag;
    // 带看单状态
    public int status;
    // 带看单状态描述
    public String statusDesc;
    // 状态为“等待确认”时的步骤：”1,2,3“中的一个
    public String step;
    // 状态为“8.已安排等待录入”时的微信分享文案
    public String messageAddSms;
    // 状态为“8.已安排等待录入”时的微信分享文案
    public String messageUpdateSms;
    // 带看地址
    public String meetAddrStr;
    // 状态为“等待确认”时是否可以分享看房单
    public boolean wechatShareSwitch;
    /**
     * Share data for a WeChat mini program: add and update titles, program id, path, URL and
     * background image URL.
     */
    public WeChatMiniProgramMessage daikanMiniVO;
    // 分享地址
    public String shareUrl;
    public String callName;
    // 开始时间
    public long startTime;
    // 结束时间
    public long endTime;

    /*****以下是与客户的看房单的字段******/
    public long scheduleStartTime;
    public long scheduleEndTime;

    // 带看客户看房单
    public ListVo<BookShowHouseListVo> houseData;

    /*****以下是经纪人的看房单的字段******/
    public List<Tab> tabList;

    public static class WeChatMiniProgramMessage implements Serializable {
        public String miniUpdateTitle;
        public String miniAddTitle;
        public String miniProgramId;
        public String miniProgramPath;
        public String miniProgramUrl;
        public String miniBackgroundImgUrl;
    }

    /**
     * One entry of the broker's tabList, an id with its display name.
     */
    public static class Tab implements Serializable {
        public String id;
        public String name;
    }

    /**
     * Status values fall in bands: in progress 4, 6, 7 and 8; completed 20; cancelled 43 to 48;
     * and 51, which sits outside these bands.
     */
    public interface STATUS_TYPE {
        /**************************** 进行中状态 *******************************/
        //等待用户接单
        int STATUS_WAITING_RECEIVE = 4;
        //已安排等待录入
        int STATUS_ARRANGED_NOT_INPUT = 6;
        //带看中
        int STATUS_STATUS_VISITING = 7;
        //等待您录入
        int STATUS_WAITING_INPUT = 8;

        /**************************** 已完成状态 *******************************/
        //已录入
        int STATUS_INPUTTED = 20;

        /**************************** 已取消状态 *******************************/
        //经纪人取消
        int STATUS_BROKER_CANCEL = 44;
        //超时未接单
        int STATUS_BROKER_NO_RECEIVE = 43;
        //用户取消
        int STATUS_USER_CANCEL = 45;
        // 超时未安排
        int STATUS_PAST_DUE = 46;
        //经纪人接单之前，用户取消
        int STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE = 47;
        //经纪人接单之后，用户取消
        int STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE = 48;

        //已接单，等待Link录入，app端需要将此状态归到`已安排等待录入中`
        int STATUS_RECEIVE_AND_WAITING_ARRANGE = 51;
    }
}
