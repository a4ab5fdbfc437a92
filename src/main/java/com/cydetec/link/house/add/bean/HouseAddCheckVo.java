/*
 * Status-check response that reuses the entrance check's result and dialog and adds form-related
 * data.
 */
package com.cydetec.link.house.add.bean;

import com.cydetec.link.house.common.bean.FrameInfoVo;

/**
 * 房源状态检查的返回
 */
public class HouseAddCheckVo extends AddHouseEntranceCheckVo {

    public boolean needBigProprietor;
    public FrameInfoVo frameInfoVo;

    public HouseApiEnumListVo houseApiEnumListVo;


    /**
     * Always gives the opposite of the inherited isPermitDeny, since both test result against 1.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
