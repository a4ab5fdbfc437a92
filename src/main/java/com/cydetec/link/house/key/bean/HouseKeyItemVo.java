package com.cydetec.link.house.key.bean;

import java.util.List;

/**
 * View model for one key row in the list. Fields map directly to response keys, and actionType
 * selects which operation callback() runs.
 */
public class HouseKeyItemVo {

    public String houseKeyId;

    public String housedelCode;

    public String houseImage;

    public String houseResblock;

    public String houseRoom;

    public String housePrice; // 房源总价

    public String keyKeepingOrgName; // 钥匙持有部门名称

    public String keyKeepingOrgCode; // 钥匙持有部门code

    public KeyHolderVo holder;

    public String keyStatus; // 钥匙状态 1 已借出/在架 2 未借出/挂职   未借出时 actionType 和 actionName 也不返回

    public String keyType; // 钥匙标签  3 标识共享钥匙

    public String keyLabel; // 钥匙标签  提示框内容

    public int actionType; // 1 接钥匙 2 取消接钥匙 3 还钥匙 5 更换钥匙

    public String actionName;

    public List<HouseVo> mappings; // 无共享钥匙接钥匙必传 完全匹配 住宅 二手房

    public String remarks; // key_status=2  备注 共享房源 一口价

    public String borrowRemark; // 外链  记录调用接钥匙前必传

    public String givebackRemark; // 外链  还钥匙时必传

    /**
     * True only for actionType 1. 4 is not among the values this class checks, so such an item
     * matches none of the four predicates.
     */
    public boolean isReceiveType() {
        return actionType == 1;
    }

    public boolean isCancelReceiveType() {
        return actionType == 2;
    }

    public boolean isReturnType() {
        return actionType == 3;
    }

    public boolean isReplaceType() {
        return actionType == 5;
    }
}
