/*
 * Data for one recommended-house card: the house, its recommendation reason and strategy, and its
 * favorite and book-show flags.
 */
package com.cydetec.link.customer.matchhouse.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class MatchHouseInfo {
    /**
     * 房源信息
     */
    public HouseSourceListVo houseInfo;
    /**
     * 推荐理由
     */
	public String recommendReason;
    /**
     * 策略
     */
	public String strategyInfo;
    /**是否已收藏*/
    public boolean isFavorite;
    /**
     * 是否已添加到书展
     */
	public boolean isBookshow;
}
