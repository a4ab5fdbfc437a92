package com.cydetec.link.house.focus;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.common.kepage.commonpage.CommonCardInfo;

/**
 * Card model for one focus-list row used by FocusHouseCard, with HouseSelectListVo as its content
 * type.
 */
public class FocusHouseCardInfo extends CommonCardInfo<HouseSelectListVo> {
    // 房源显示数据概括在 CommonCardInfo的 T cardContent里面
}
