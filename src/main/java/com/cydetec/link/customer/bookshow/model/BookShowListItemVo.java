/*
 * One row of the showing list: id, title, status, tags, time, customer and broker ids, schedule
 * times kept as strings, and the insert-customer button state. ACTIONN_STATUS names the task
 * kinds, and isAccompany decides from page source, tab and task kind whether a row belongs to the
 * accompanying flow.
 */
package com.cydetec.link.customer.bookshow.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class BookShowListItemVo {

    /**
     * 陪看ID
     */
    public String id;

    /**
     * 标题
     */
    public String title;

    /**
     * 邀约陪看状态
     */
    public int statusCode;

    /**
     * 邀约陪看状态描述
     */
    public String statusDesc;

    /**
     * 标签
     */
    public List<TagItemVo> inviteTags;

    /**
     * 带看时间
     */
    public String bookShowTime;

    /**
     * 是否可查看详情
     */
    public boolean checkDetailFlag;


    /**
     * 经济人id
     */
    public String brokerId;

    /**
     * 客户名称
     */
    public String callName;

    /**
     * 客户ucid
     */
    public String customerId;

    /**
     * 客户ucid
     */
    public String ucid;

    /**
     * 带看日程开始时间 ms
     */
    public String scheduleStartTime;

    /**
     * 带看日程结束时间 ms
     */
    public String scheduleEndTime;

    /**
     * 1 - 录入按钮可操作；
     * 2 - 录入按钮灰色；
     * 3 - 入库成功；
     */
    public int insertCustomerButtonType;

    /**
     * 新版录入按钮跳转链接
     */
    public String insertCustomerButtonSchema;

    /**
     * 是否展示录客入库按钮
     */
    @Deprecated
    public boolean addCustomerFlag;


    /**
     * 1. 待处理任务
     * 2. 已完成任务
     * 3. 待陪同任务
     * 4. vr任务
     */
    public interface ACTIONN_STATUS {
        //待确认、待带看、待打卡
        int ACTION_WAITING = 1;

        //已完成 任务
        int ACTION_DONE = 2;

        //待陪同任务(实勘任务：待确认、待带看、待打卡)
        int ACTION_ACCOMPANY = 3;
        // vr任务
        int ACTION_VR = 4;
    }

    /**
     * True in two cases only. The first is pageSource "BookShowTabList" with tabType
     * "readyToAccompany", the same text as BookShowRealTimeTabVo.TabType.READY_TO_ACCOMPANY. The
     * second is pageSource "BookShowRealList" with actionStatus 3 (ACTION_ACCOMPANY). So
     * ("BookShowRealList", any tab, 3) gives true, while ("BookShowTabList", "readyToDaikan", 3)
     * gives false. TextUtils.equals accepts nulls, so null strings simply give false.
     */
    public static boolean isAccompany(String pageSource,String tabType, int actionStatus){
        if(TextUtils.equals(pageSource,"BookShowTabList")
            && TextUtils.equals(tabType,"readyToAccompany")){
            return true;
        }
        return TextUtils.equals(pageSource,"BookShowRealList")
                && actionStatus == ACTIONN_STATUS.ACTION_ACCOMPANY;
    }
}
