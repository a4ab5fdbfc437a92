/*
 * Sorts the follow-input "more" entries into three lists, P0, P1 and no-auth, plus the listing's
 * extra data.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;

import java.util.List;

/**
 * Description:房源跟进输入框更多联动数据结构
 */

public class HouseMoreLevelListVo {
    public List<CommonDetailMoreAuthVo> listOfP0;
    public List<CommonDetailMoreAuthVo> listOfP1;
    public List<CommonDetailMoreAuthVo> listOfNoAuth;
    /**
     * ExtData is an inner class of HouseMoreListVo, so building one in code needs an outer
     * instance.
     */
    public HouseMoreListVo.ExtData extData;
}
