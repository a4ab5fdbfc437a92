/*
 * Deprecated serializable booked-showing record: customer and broker contact, status code,
 * requested and scheduled time windows, meeting address, timestamps of broker actions and the list
 * of houses. The STATUS constants give the codes that status holds; they are not contiguous, split
 * into active states, 20 for completed and 44 to 46 for cancellation or expiry.
 */
package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class OldBookShowVo implements Serializable {

    /**
     * STATUS_AGENT_DRAFT and STATUS_BOOK_SHOW_DRAFT share the value 1, so status alone cannot tell
     * the two drafts apart.
     */
    public static final int STATUS_AGENT_DRAFT = 1;// 经纪人草稿（没加入公司）
    public static final int STATUS_WAIT_GRAB = 3;// 待抢单
    public static final int STATUS_WAIT_ACCEPT = 4;// 待联络
    public static final int STATUS_ALREADY_ARRANGED = 6;// 已安排
    public static final int STATUS_VISITING = 7;// 带看中
    public static final int STATUS_WAIT_ADD = 8;// 待录入

    public static final int STATUS_BOOK_SHOW_DRAFT = 1;// 平台草稿（加入了公司）
    public static final int STATUS_COMPLETED = 20;//已完成

    /**
     * Cancellation and expiry codes sit in the 44 to 46 range, well apart from the active-state
     * codes below 20.
     */
    public final static int STATUS_AGENT_CANCEL = 44;// 经纪人主动取消
    public final static int STATUS_USER_CANCEL = 45;// 用户主动取消
    public final static int STATUS_OUT_OF_DATE = 46;// 过期失效

    public long id;
    public String ucid;
    public String title;
    /**
     * 带看人用户名
     */
    public String callName;
    /**
     * 用户电话
     */
    public String mobile;
    public long brokerId;
    /**
     * 经纪人姓名
     */
    public String brokerName;
    public String brokerMobile;
    /**
     * 带看状态，见状态码
     */
    public int status;
    /**
     * 带看成功，历史详情页废弃
     */
    public int validFlag;
    public String lateReason;
    public String suggestTime;
    public String meetAddrStr;
    public String meetAddrApiStr;
    public int statusLabel;
    /**
     * 用户期望带看时间long
     */
    public long startTime;
    public long endTime;
    public long checkTime;
    public String cityCode;
    public long scheduleStartTime;
    public long scheduleEndTime;
    public String shareUrl;
    public long createTime;
    /**
     * 带看备注
     */
    public String userNote;
    public boolean isLj;
    /**
     * Each entry is a BookShowHouseInfo, itself deprecated, holding the house detail and its
     * parsed recommendation labels.
     */
    public List<BookShowHouseInfo> houseData;// 房源列表
    public int hasDraft;
    public long winTime;
    public long recordTime;
    public long updateTime;
    public long brokerActionTime;
    public boolean customerAdded;// 是否写入购房需求true 代表写入需求
    public long acceptTime; // 接单时间：接单时刻 带看状态=接单, 取其 0，反之取服务器时间戳
    public long cancelTime; // 取消单时刻：网页版取消单时刻,带看状态为 取消0，反之取 null
    public int brokerActionStatus;//经纪人的带卡的操作状态
    public String actionTimeType; //5-经纪人带看正常端口 6-用户端
    public int src;
    public int brokerScheduleStatus;
    public long generalDate;//其他来源数据   日期
    public int generalTime;//其他来源数据    时间段
}
