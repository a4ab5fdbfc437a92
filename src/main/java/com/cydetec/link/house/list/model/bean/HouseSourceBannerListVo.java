/*
 * Wrapper for the banner request's data, holding the banner entries.
 */
package com.cydetec.link.house.list.model.bean;

import java.util.List;

/**
 * 房源列表模块
 */
public class HouseSourceBannerListVo {

    public List<HouseSourceBannerVo> list;

}
