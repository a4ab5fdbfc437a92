/*
 * Paged list result that also carries a haofang block and a recommendList of the same element
 * type.
 */
package com.cydetec.alliance.common.model.house;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;
import java.util.List;

/**
 * 好房
 */
public class HouseNiceHouseListVo<HouseSourceListVo>  extends ListVo<HouseSourceListVo>implements Serializable{

    public HouseListOtherTypeVo haofang;
    public List<HouseSourceListVo> recommendList;
}
