/*
 * Deprecated serializable record pairing one house's detail with a recommendation-reason string
 * and a label list, which starts empty rather than null so callers can add to it directly.
 */
package com.cydetec.link.customer.bookshow.model.old;

import com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class BookShowHouseInfo implements Serializable {
    private static final long serialVersionUID = 3310462654570823032L;

    public HouseDetailInfoVo info;
    /**
     * 推荐理由字符串
     */
    public String comment;

    /**
     * 推荐理由字符串解析之后对应的list，用于判断；
     * 每个字符串长度为2 分别为类型ID:选中状态。
     */
    public ArrayList<RecommendReasonLabels> recommendLabels = new ArrayList<>();

}
