/*
 * One house inside a showing: the listing, broker relationship, showing time, accept or refuse
 * state, willingness code, accompaniment type, companions and UI selection flags. The static
 * helpers work on lists of these. hasHouse finds one by house id, the two getBookShowListWith
 * methods attach separately fetched time and holder records by matching house id to houseCode, and
 * getHouseSourceList strips the wrapper back to plain listings. Every match goes through
 * houseInfo.houseID, so houseInfo must be set for a house to be found or enriched.
 */
package com.cydetec.link.customer.bookshow.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookShowHouseVo implements Serializable {

    private static final long serialVersionUID = -4101040244809435580L;

    /**
     * 映射id
     */
    public String id;
    /**
     * 房源信息
     */
    public HouseSourceListVo houseInfo;
    /**
     * 评价
     */
    public String comment;
    /**
     * 备注
     */
    public String remark;
    /**
     * 合作经纪人信息
     */
    public CooperateHolderInfoList.CooperateHolderInfo cooperateHolderInfo;
    /**
     * 标签
     */
    public List<RecommendReasonLabels> labels;
    /**
     * 经纪人与房源关系
     */
    public HouseHolderInfo houseHolderInfo;
    /**
     * 带看时间
     */
    public HouseShowTimeInfoVo houseShowTime;
    /**
     * 带看状态 0-未处理 1-明确带看 2-拒绝带看
     *
     * @see com.cydetec.link.customer.bookshow.model.BookShowHouseVo.STATUS_TYPE
     */
    public int houseStatus;
    /**
     * 带看状态描述
     */
    public String statusDesc;
    /**
     * 是否选中
     */
    public boolean isChecked;
    /**
     * 是否可选择
     */

    public boolean isEnableSelect;
    /**
     * 复选框的状态
     * */
    public boolean bookShowCode;

    /**
     * 拒绝原因
     */
    public String refuseReason;
    /**
     * 陪看意愿描述
     */
    public String inspectHouseWillingDesc;
    /**
     * code码 1 有意愿 2 没意愿 0 待确认
     *
     * @see BookShowHouseVo.WILLING_TYPE
     */
    public int inspectHouseWillingType;

    /**
     * 带看房源陪同类型 0-无陪同 1-经纪人陪同
     * {@link #IS_OWNER_ACCOMPANY}
     * {@link #NO_OWNER_ACCOMPANY}
     */
    public int isOwnerAccompany = 1;

    public List<IdNameOptions> daikanAccompanierInfoDTOList;

    public List<CustomerOptions> companion;

    /**
     * VR信息
     */
    public VrInfo vrInfo;

    /**
     * 楼栋等级信息
     */
    public LevelInfo levelInfo;

    // 直接跳转链接
    public String openUrl;

    /**
     * No-arg constructor for callers that fill fields afterwards.
     */
    public BookShowHouseVo() {
    }

    /**
     * Wraps a plain listing; every other field keeps its default, including houseStatus 0
     * (STATUS_DEFAULT) and isOwnerAccompany 1.
     */
    public BookShowHouseVo(HouseSourceListVo houseSourceListVo) {
        this.houseInfo = houseSourceListVo;
    }

    /**
     * 陪同类型：无陪同
     */
    public static final int NO_OWNER_ACCOMPANY = 0;
    /**
     * 陪同类型：经纪人陪同
     */
    public static final int IS_OWNER_ACCOMPANY = 1;

    /**
     * Non-static inner class bound to an enclosing BookShowHouseVo, holding building level text
     * and two descriptions.
     */
    public class LevelInfo implements Serializable {
        // 楼栋等级
        public String level;
        // 楼栋等级描述
        public String levelDesc;
        // 楼栋等级拓展描述
        public String extraDesc;
    }

    public interface STATUS_TYPE {
        // 0-未处理
        int STATUS_DEFAULT = 0;
        // 1-明确带看
        int STATUS_ACCEPT = 1;
        // 2-拒绝带看
        int STATUS_REFUSE = 2;
    }

    /**
     * code码 1 有意愿 2 没意愿 0 待确认
     */
    public interface WILLING_TYPE {
        // 没意愿
        int UNWILLINGNESS = 2;
        // 有意愿
        int WILLING = 1;
        // 待确认
        int NO_CHOICE = 0;
    }

    /**
     * Linear scan that returns the first element whose houseInfo.houseID equals houseId. It
     * returns null when the list is null or empty, houseId is null or empty, or nothing matches;
     * with ids ["A","B","A"] and "A" it returns index 0.
     */
    public static BookShowHouseVo hasHouse(List<BookShowHouseVo> models, String houseId) {
        if (!CollectionUtil.isEmpty(models) && !TextUtils.isEmpty(houseId)) {
            for (BookShowHouseVo data : models) {
                if (TextUtils.equals(data.houseInfo.houseID, houseId)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * 给同编码的带看添加带看时间
     *
     * @param showInfos 带看房源列表
     * @param houses    带看时间列表
     * @return 带看房源列表
     */
    public static List<BookShowHouseVo> getBookShowListWithTime(List<BookShowHouseVo> showInfos,
                                                                List<HouseShowTimeInfoVo> houses) {
        // Both lists must be non-empty, otherwise showInfos comes back untouched, even when it is
        // null.
        if (CollectionUtil.isNotEmpty(showInfos) && CollectionUtil.isNotEmpty(houses)) {
            for (BookShowHouseVo info : showInfos) {
                // Entries without a house id are skipped and keep their current houseShowTime.
                if (info != null && info.houseInfo != null && !TextUtils.isEmpty(info.houseInfo.houseID)) {
                    for (HouseShowTimeInfoVo houseInfo : houses) {
                        // The inner loop does not stop at a match, so the last matching time
                        // record wins: for codes ["A","A"] the second is assigned.
                        if (houseInfo != null && info.houseInfo.houseID.equals(houseInfo.houseCode)) {
                            // Mutates the element in place; the returned list is the same object
                            // passed in.
                            info.houseShowTime = houseInfo;
                        }
                    }
                }
            }
        }
        return showInfos;
    }

    /**
     * 给同编码的带看添加经纪人与房源关系
     *
     * @param showInfos 带看房源列表
     * @param houses    经纪人与房源关系列表
     * @return 带看房源列表
     */
    public static List<BookShowHouseVo> getBookShowListWithHolderInfo(List<BookShowHouseVo> showInfos,
                                                                      List<HouseHolderInfo> houses) {
        // Same matching as getBookShowListWithTime but assigns houseHolderInfo; again the last
        // matching record wins and showInfos is changed in place.
        if (CollectionUtil.isNotEmpty(showInfos) && CollectionUtil.isNotEmpty(houses)) {
            for (BookShowHouseVo info : showInfos) {
                if (info != null && info.houseInfo != null && !TextUtils.isEmpty(info.houseInfo.houseID)) {
                    for (HouseHolderInfo houseInfo : houses) {
                        if (houseInfo != null && info.houseInfo.houseID.equals(houseInfo.houseCode)) {
                            info.houseHolderInfo = houseInfo;
                        }
                    }
                }
            }
        }
        return showInfos;
    }

    /**
     * Returns a new list, empty for null or empty input. Null elements are skipped, but a non-null
     * element without houseInfo adds a null entry.
     */
    public static List<HouseSourceListVo> getHouseSourceList(List<BookShowHouseVo> items) {
        List<HouseSourceListVo> houses = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(items)) {
            for (BookShowHouseVo vo : items) {
                if (vo != null) {
                    houses.add(vo.houseInfo);
                }
            }
        }
        return houses;
    }
}
