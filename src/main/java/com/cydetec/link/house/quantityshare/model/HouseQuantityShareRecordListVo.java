/*
 * Holds one house id with its recommendation text; the constructor sets both public fields.
 */
package com.cydetec.link.house.quantityshare.model;

import java.io.Serializable;

/**
 * 批量分享里的一套房源：房源 id 及推荐理由，以 JSON 列表提交。
 */
public class HouseQuantityShareRecordListVo implements Serializable {

    public String houseId;
    public String recommendation;

    public HouseQuantityShareRecordListVo(String houseId, String recommendation) {
        this.houseId = houseId;
        this.recommendation = recommendation;
    }
}
