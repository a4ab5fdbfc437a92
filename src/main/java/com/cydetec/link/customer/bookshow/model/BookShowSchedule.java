/*
 * Draft of a showing schedule for creating or editing: customer, meeting address in display and
 * submit forms, time range and the chosen houses. creatFromDetailModel prefills a draft from a
 * loaded BookShowDetailVo and reduces each house to a DraftHouseInfo.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class BookShowSchedule {
    /**
     * 带看ID 【编辑场景必填】
     */
    public String id;
    /**
     * 客户名称
     */
    public String callName;

    /**
     * 见面地址
     */
    public String meetAddrStr;
    /**
     * 提交接口用的见面地址
     */
    public String meetAddrApiStr;
    /**
     * 客户的ucid
     */
    public String ucid;
    /**
     * 客户的Id
     */
    public String customerId;
    /**
     * 带看日程开始时间 ms
     */
    public long scheduleStartTime;
    /**
     * 带看日程结束时间 ms
     */
    public long scheduleEndTime;
    /**
     * 被选取的房源信息
     */
    public List<DraftHouseInfo> houseInfo;

    /**
     * 分享邀约选为合作经纪人场景
     */
    public boolean isUpdateByShare;


    /**
     * Minimal per-house draft data, copied from a BookShowHouseVo: mapping id, house code,
     * comment, remark, labels and accompaniment type.
     */
    public static class DraftHouseInfo {
        public String id;
        public String houseCode;
        public String comment;
        public String remark;
        public List<RecommendReasonLabels> labels;
        public int isOwnerAccompany;
    }

    /**
     * Returns null for null input; otherwise copies id, name, address, schedule times, ucid and
     * customerId, while meetAddrApiStr and isUpdateByShare stay null and false.
     */
    public static BookShowSchedule creatFromDetailModel(BookShowDetailVo detailVo) {
        if (detailVo == null) {
            return null;
        }
        BookShowSchedule bookShowSchedule = new BookShowSchedule();
        bookShowSchedule.callName = detailVo.callName;
        bookShowSchedule.id = detailVo.id;
        bookShowSchedule.meetAddrStr = detailVo.meetAddrStr;
        bookShowSchedule.scheduleStartTime = detailVo.scheduleStartTime;
        bookShowSchedule.scheduleEndTime = detailVo.scheduleEndTime;
        bookShowSchedule.ucid = detailVo.ucid;
        bookShowSchedule.customerId = detailVo.customerId;
        // houseInfo is filled only for a non-empty house list; otherwise it stays null, not an
        // empty list.
        if (detailVo.houseData != null && CollectionUtil.isNotEmpty(detailVo.houseData.voList)) {
            List<DraftHouseInfo> houseInfoList = new ArrayList<>();
            for (BookShowHouseVo vo : detailVo.houseData.voList) {
                DraftHouseInfo houseInfo = new DraftHouseInfo();
                houseInfo.id = vo.id;
                houseInfo.comment = vo.comment;
                // houseCode comes from the listing's houseID, the same key the BookShowHouseVo
                // helpers match on.
                houseInfo.houseCode = vo.houseInfo.houseID;
                houseInfo.remark = vo.remark;
                // The same labels list object is shared with the detail model, so a change through
                // one shows in both.
                houseInfo.labels = vo.labels;
                houseInfo.isOwnerAccompany = vo.isOwnerAccompany;
                // Order follows voList: two houses in give two draft entries in the same order.
                houseInfoList.add(houseInfo);
            }
            bookShowSchedule.houseInfo = houseInfoList;
        }
        return bookShowSchedule;
    }
}
