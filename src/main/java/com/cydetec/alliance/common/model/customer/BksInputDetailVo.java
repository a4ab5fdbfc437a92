/*
 * Pairs one HouseSourceListVo entry with a house code string.
 */
package com.cydetec.alliance.common.model.customer;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class BksInputDetailVo {
    public HouseSourceListVo houseInfo;
    public String houseCode;
}
