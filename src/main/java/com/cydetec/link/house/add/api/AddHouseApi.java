/*
 * Retrofit interface that declares the server endpoints used to add a personal house listing, each
 * returning an HttpCall that wraps a Result around a response bean. GET methods send their
 * arguments as query parameters, while the FormUrlEncoded POST methods send them as form fields.
 * The calls cover the stages of adding a listing: an entrance permission check, loading and
 * checking house properties, a price and size check, building and unit lookup, a status check of
 * the form, creation, and fetching the details of the added listing. The formData string is sent
 * as-is, so the caller must build it in whatever format the server expects.
 */
package com.cydetec.link.house.add.api;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseAddSuccessDetailVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.add.bean.AddHouseEntranceCheckVo;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.bean.HouseAddCheckVo;
import com.cydetec.link.house.add.bean.HousePropertyCheckResult;
import com.cydetec.link.house.add.bean.HousePropertyItemVo;
import com.cydetec.link.house.add.bean.LinkerOtherRelationVo;
import com.cydetec.link.house.add.bean.PriceAndSizeCheckVo;
import com.cydetec.link.house.common.bean.BuildingInfoVo;
import com.cydetec.link.house.common.bean.UnitInfoVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Desc 个人房源添加的接口
 */
public interface AddHouseApi {


    /**
     * 检查房源添加的按钮权限
     *
     * @param addResource 添加来源
     */
    @GET("alliancehouse/api/app/housedel/checkToAdd")
    HttpCall<Result<AddHouseEntranceCheckVo>> checkAddHousePermission(@Query("addResource") String addResource);


    /**
     * 房屋属性 的 检查
     * 1.result == 1 通过
     * 2.result != 1 不通过
     * 3.result == 3 需要勾选确认
     *
     * @param standardHouseId
     * @param housePropertyValue
     * @param type
     * @param delType
     * @param addResource
     * @return HousePropertyCheckResult
     */
    @GET("alliancehouse/api/app/housedel/checkHouseProperty")
    HttpCall<Result<HousePropertyCheckResult>> checkHouseHousePropertyItem(
            @Query("standardHouseId") String standardHouseId,
            @Query("housePropertyValue") String housePropertyValue,
            @Query("type") String type,
            @Query("delType") String delType,
            @Query("addResource") String addResource);

    /**
     * Takes the same identifiers as checkHouseHousePropertyItem but no property value. It returns
     * the current property, the list of options to choose from, and a check result in a single
     * HousePropertyItemVo.
     */
    @GET("alliancehouse/api/app/housedel/getHousePropertyItem")
    HttpCall<Result<HousePropertyItemVo>> getHousePropertyItem(
            @Query("standardHouseId") String standardHouseId,
            @Query("type") String type,
            @Query("delType") String delType,
            @Query("addResource") String addResource);

    /**
     * 检查房源价格和面积
     *
     * @param sellPrice
     * @param buildSize
     * @return PriceAndSizeCheckVo
     */
    @FormUrlEncoded
    @POST("alliancehouse/api/app/housedel/checkPriceAndSize")
    HttpCall<Result<PriceAndSizeCheckVo>> checkHousePriceAndSize(@Field("sellPrice") String sellPrice,
                                                                 @Field("buildSize") String buildSize);


    /**
     * 获得房源添加详情
     *
     * @param housedelCodes 房源编码
     * @param addResource   添加来源
     * @return HouseAddSuccessDetailVo
     */
    @GET("alliancehouse/api/app/housedel/getAddDetail")
    HttpCall<Result<HouseAddSuccessDetailVo>> getAddHouseSuccessDetail(@Query("housedelCodes") String housedelCodes,
                                                                                               @Query("addResource") String addResource);

    /**
     * Takes no arguments and returns a ListVo of key/value LinkerOtherRelationVo entries, which
     * fill the owner-relationship choices.
     */
    @GET("alliancehouse/api/app/housedel/getToAddItem")
    HttpCall<Result<ListVo<LinkerOtherRelationVo>>> loadContactelationship();

    /**
     * Posts the whole form as formData plus extParam. The returned AddHouseResultVo counts as
     * successful only when its result is 1. Its addResult list carries housedelCode,
     * standardHouseId and delType for each created entry.
     */
    @FormUrlEncoded
    @POST("alliancehouse/api/app/housedel/create")
    HttpCall<Result<AddHouseResultVo>> loadHouseAdd(@Field("formData") String formData,
                                                                 @Field("extParam") String extParam);

    @GET("alliancehouse/api/app/housedel/getBuildingList")
    HttpCall<Result<ListVo<BuildingInfoVo>>> loadHouseBuildingNumber(
            @Query("resblockId") long buildId);

    /**
     * A building id is sent under the query name buildingId, even though the Java parameter is
     * named relaId. The response lists the units of that building.
     */
    @GET("alliancehouse/api/app/housedel/getHouseList")
    HttpCall<Result<ListVo<UnitInfoVo>>> loadUnitInfoByBuildingNumber(
            @Query("buildingId") long relaId);

    /**
     * Sends the same formData field name as loadHouseAdd. The HouseAddCheckVo response passes when
     * its result is 1, and it also carries the big-proprietor flag, frame info and enum lists.
     */
    @FormUrlEncoded
    @POST("alliancehouse/api/app/housedel/checkHouseStatus")
    HttpCall<Result<HouseAddCheckVo>> loadHouseCheckAdd(
            @Field("formData") String formData);

}
