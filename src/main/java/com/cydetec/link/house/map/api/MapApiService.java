/*
 * Declares the Retrofit endpoints used by the house map. They cover filters, bubble aggregation,
 * business-circle centres, search suggestions, the paged house list behind a bubble, and adding or
 * removing a house in the match list. Most query keys come from MapRequestFields.
 */
package com.cydetec.link.house.map.api;

import com.google.gson.JsonObject;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.common.bean.BooleanVo;
import com.cydetec.link.house.map.bean.HouseMapFilterBean;
import com.cydetec.link.house.map.bean.MapSearchResult;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.link.house.map.bean.map.MapSecondHouseListVo;
import com.cydetec.link.house.map.bean.map.MapSecondHouseVo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Both getSecdBizCircleCenter overloads call the same bizcircleSearch path, one with explicit
 * cityId, bizcircleId and userId, the other with a map such as
 * SecdNetHelper.SecdBizCircleCenterReqParams builds. The match-house POSTs are form-encoded and
 * send the whole JsonObject as one field named data. getMapSecondHouseList pages with offset and
 * limit and appends any extra conditions as query parameters.
 */
public interface MapApiService {
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL. The two
     * match-house paths start with "/" and resolve from the host root.
     */
    String MAP_BASE_PATH = "alliancehouse/api/web/fang/app/map";

    // 二手房地图 获取筛选项
    @GET(MAP_BASE_PATH + "/getFilter")
    Observable<Result<HouseMapFilterBean>> getSecdMapFilter(
            @Query(MapRequestFields.CITY_ID) String cityId,
            @Query(MapRequestFields.DEL_TYPE) String delType);

    // 二手房地图 获取楼盘聚合点
    @GET(MAP_BASE_PATH + "/bubbleSearch")
    Observable<Result<MapSearchResult>> getSecdSearch(@QueryMap Map<String, String> param);

    // 获取商圈中心点
    @GET(MAP_BASE_PATH + "/bizcircleSearch")
    Observable<Result<Coordinate>> getSecdBizCircleCenter(
            @Query(MapRequestFields.CITY_ID) String cityId,
            @Query("bizcircleId") String bizcircleId,
            @Query(MapRequestFields.USERID) String userId);

    // 获取商圈中心点
    @GET(MAP_BASE_PATH + "/bizcircleSearch")
    Observable<Result<Coordinate>> getSecdBizCircleCenter(@QueryMap Map<String, String> params);

    // 二手房地图sug 搜索
    @GET(MAP_BASE_PATH + "/suggest")
    HttpCall<Result<ListVo<MapSearchSugResultVo>>> getMapHouseSearchSug(
            @Query(MapRequestFields.CITY_ID) String cityId,
            @Query(MapRequestFields.DEL_TYPE) int delType,
            @Query("query") String query);

    // 二手房点某个泡泡 搜索出聚合了的房源信息
    @GET(MAP_BASE_PATH + "/listSearch")
    HttpCall<Result<MapSecondHouseVo<MapSecondHouseListVo>>> getMapSecondHouseList(
            @Query(MapRequestFields.CITY_ID) int cityId,
            @Query("resblockId") long resblockId,
            @Query(MapRequestFields.USERID) String userId,
            @Query(MapRequestFields.DEL_TYPE) String delType,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @QueryMap Map<String, String> conditions);

    // 添加房源到配房车
    @FormUrlEncoded
    @POST("/customer/customer/matchHouse/addHouse")
    HttpCall<Result<BooleanVo>> postAddToMatchHouse(@Field("data") JsonObject data);

    // 将房源移除配房车
    @FormUrlEncoded
    @POST("/customer/customer/matchHouse/removeHouse")
    HttpCall<Result<BooleanVo>> postRemoveFromMatchHouse(@Field("data") JsonObject data);
}
