/*
 * Holds the share record list returned under dataList.
 */
package com.cydetec.link.house.quantityshare.model;

import java.util.List;

public class HouseQuantityShareListVo {

    public List<HouseQuantityShareRecordListVo> dataList;
}
