package com.cydetec.alliance.business.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel in a Bundle or Intent; changing serialVersionUID breaks reading
 * instances written with the old value.
 */
public class CustomerAddPostBean implements Serializable {

    private static final long serialVersionUID = 1425640577513159129L;

    //discoveryService
    public String businessOpportunityId;   //商机ID
    public String phone;                   //手机号

//    businessOpportunity
//    名字
//    手机号
//    商机类型
//    房源ID
//    输入的小区
    public String name;

    public String businessOpportunityType;  //商机类型
    /**
     * Ids and names are parallel comma-separated lists, so the nth id should match the nth name.
     */
    public String resblockIds;  //小区ID，多个以逗号隔开
    public String resblockNames;  //小区名，多个以逗号隔开

//    delegateInfo
//    委托方式
//    委托目的
//    委托来源
//    备注
    public String delegateType;  //委托方式
    public String delegatePurpose;  //委托目的
    public String delegateSource;  //委托来源
    public String remark;  // 备注

//    sellInfo
//    房产年限
//    装修情况
//    物业类型
//    户型
//    朝向
//    楼层
//    期望售价
//    套内面积
//    卖房意向
    public String buildingAges;   //房产年限，多个以逗号隔开
    public String decorations;   //装修情况，多个以逗号隔开
    public String useType;     //物业类型，多个以逗号隔开
    public String bedroomLow;  //几居室（低）
    public String bedroomHigh;  //几居室（高）

    public String orientations;   //朝向，多个以逗号隔开
    public String floors;         //楼层，多个以逗号隔开
    /**
     * Prices are strings in yuan; an empty low or high bound leaves that side of the range open.
     */
    public String expectedPriceLow; //期望售价（低），单位：元
    public String expectedPriceHigh; //期望售价（高），单位：元
    public String houseAreaLow;   //房屋面积（低）
    public String houseAreaHigh;  //房屋面积(高)
    public String willing;        //卖房意向，0：意向强，1：意向一般

//    rentInfo
//    起租日期
//    租赁方式
//    月租售价
//    支付方式
    public String checkinTime;    //起租日期, yyyyMMdd
    public String monthSupplyLow;    //月租售价（低），单位：元
    public String monthSupplyHigh;    //月租售价（高），单位：元
    public String paymentType;        //支付方式，多个以逗号隔开
    public String tenancy;            //租赁方式，1长租2短租

//    buyInfo
    public String buyHouseType;       //1.首套 2.二套
    public String downpaymentLow;       //首付（低）
    public String downpaymentHigh;       //首付（高）
}
