/*
 * Holds one business-opportunity detail record as public, mutable fields with no logic or checks,
 * so whatever fills or reads it works on the fields directly.
 */
package com.cydetec.alliance.business.bean;

import com.cydetec.alliance.common.model.HouseOrientation;

import java.util.List;

/**
 * 商机详情bean
 */

public class BusinessDetailBean {
    public String shangjiId;

    /**
     * Primitive booleans start as false, so an unset flag reads as not allowed.
     */
    public boolean isAbleToContact;    //可联系状态

    public boolean isAbleToTransfer;   //可转录状态

    /**
     * A plain int, so an unset value stays 0, which the comment maps to sale.
     */
    public int shangjiTypeCode;//类型0出售，1出租，2求购，3求租

    public String checkTime;       //发布时间

    public String updateTime;       //更新时间

    public String postTitle;    //标题

    public String floorDesc;

    public List<String> imgUrlList;            //图片

    public String webSourceDesc;   // 来源

    public String locationDetail;       //地址

    public String businessDistrictName;

    public String priceRangeValue;      //期望价格

    public String priceValue;   //期望价格

    public String priceOrRange;

    public String floorSpaceValue;      //期望面积

    public String floorSpaceRangeValue;     //期望面积范围

    public String floorSpaceOrRange;
    public String valuation;    //估价

    public String communityName;  //小区

    public String propertyRightAge;        //产权年限

    public List<HouseOrientation> towards;  //房源朝向

    /**
     * Room counts are boxed Integer and can be null, unlike the int fields; check before unboxing.
     */
    public Integer livingroomNum;   //厅

    public Integer bedroomNum;      //室

    public Integer restroomNum;     //卫

    public String houseType;        //房型

    public String decoration;      //装修

    public String houseModel;       //户型

    public String politicsDistrictName;        //行政区

    public String otherInfo;        //描述信息

    public String descriptionDetail;

    public String dealRightBelong;      //交易权属

    public String rentPayType;      //付租方式

    public String rentRequire;      //租房要求

    public String houseFurniture;   //家私

    public String houseHighlight;       //房源亮点

    public String contactsName;

    public String contactsPhone;

    public List<String> imgStoragePathList;

    /**
     * Counts are kept as strings, so any arithmetic on them needs parsing first.
     */
    public String browseCount;

    public String contactCount;
}
