package com.cydetec.link.house.event;

import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;

/**
 * 更新房源信息
 */
public class RecommendHolderEvent {

    public int delType;

    public RecommendHolderVo data;

    public RecommendHolderEvent(int type, RecommendHolderVo data) {
        this.delType = type;
        this.data = data;
    }
}
