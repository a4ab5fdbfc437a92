/*
 * Extends the shared list model with a risk-control block, a recommended list and a second house
 * section. HouseSourceListVo here is a type parameter, so recommendList holds whatever element
 * type the caller binds.
 */
package com.cydetec.link.house.search.bean;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.link.house.detail.bean.RiskInfoVoNew;

import java.io.Serializable;
import java.util.List;

public class HouseNiceHouseListVo<HouseSourceListVo> extends ListVo<HouseSourceListVo> implements Serializable {
    public RiskInfoVoNew ristControl;
    public List<HouseSourceListVo> recommendList;
    public HouseListOtherTypeVo haofang;  // 好房推荐
}
