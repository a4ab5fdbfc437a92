package com.cydetec.link.customer.detail.model;

/**
 * One demand row on the detail page; the values are display text that the server has already
 * formatted.
 */
public class CuDetailDemandListVo {

    /**
     * title : 求购需求
     * type : 7
     * cityName : 北京
     * areaDesc : 不限
     * decorationTypeDesc : null
     * checkinTimeDesc : 1年内入住
     * businessAreaNameDesc : 不限
     * priceDesc : 9000万以下
     * expectDecorateTime : null
     * bedRoomDesc : 不限
     * roomDesc : 不限
     * districtDetailDesc : 不限
     * shopUseTypeDesc : null
     * showingStep :
     * paymentTypeDesc : 不限
     * apartment : null
     * areaForDecorationDesc : 以内
     * tenancyDesc :
     * buildingDetailDesc : 不限
     * shopTypeDesc : null
     * address : 北京 不限 不限
     * rentType : null
     */

    public String title;
    /**
     * A demand type code; the sample shows 7 for a purchase demand.
     */
    public int type;
    public String cityName;
    public String areaDesc;
    public String decorationTypeDesc;
    public String checkinTimeDesc;
    public String businessAreaNameDesc;
    public String priceDesc;
    public String expectDecorateTime;
    public String bedRoomDesc;
    public String roomDesc;
    public String districtDetailDesc;
    public String shopUseTypeDesc;
    /**
     * The sample shows showingStep and tenancyDesc as empty strings, so blank values must be
     * handled as well as null.
     */
    public String showingStep;
    public String paymentTypeDesc;
    public String apartment;
    public String areaForDecorationDesc;
    public String tenancyDesc;
    public String buildingDetailDesc;
    public String shopTypeDesc;
    public String address;
    public String rentType;
}
