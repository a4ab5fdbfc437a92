package com.cydetec.alliance.common.newim;

import com.cydetec.alliance.common.model.house.HouseShareVo;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.util.List;

/**
 * A second-hand house card as the house wap page and the share answer give it; turned into the
 * IM card model to send in a chat.
 */
public class HouseCardBean {

    public String houseCode;
    public int delType;
    public String title;
    public String coverPic;
    public int bedroomAmount;
    public int parlorAmount;
    public int cookroomAmount;
    public int toiletAmount;
    public double area;
    /**
     * Total price in ten-thousands for sale, monthly rent for rent (delType 2).
     */
    public int price;
    public String orientation;
    public String mUrl;
    public List<HouseShareVo.HouseCard.Button> buttons;

    /**
     * The IM card of this house; the price goes over as the IM card counts it (rent as is, a sale
     * price times 10000).
     */
    public SecondHandHouseCardBean transformIMHouseCardBean() {
        SecondHandHouseCardBean bean = new SecondHandHouseCardBean();
        bean.houseCode = houseCode;
        bean.houseType = delType;
        bean.houseName = title;
        bean.houseImgUrl = coverPic;
        bean.houseBedroomCount = bedroomAmount;
        bean.houseHallCount = parlorAmount;
        bean.area = area;
        bean.orientation = orientation;
        bean.schemeUrl = mUrl;
        bean.price = delType == 2 ? price : price * 10000;
        return bean;
    }
}
