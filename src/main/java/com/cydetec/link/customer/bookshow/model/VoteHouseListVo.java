/*
 * Wrapper holding one house source list entry for a vote list.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class VoteHouseListVo {

    public HouseSourceListVo houseInfo;// 房源基本信息
}
