/*
 * Declares two Retrofit GET endpoints returning cards wrapped in Result: a second-hand house card
 * looked up by a single houseId query value, and a new-house project card whose query string is
 * built from every entry of the given map.
 */
package com.cydetec.alliance.common.api;

import com.cydetec.alliance.common.model.NewHouseCardBean;
import com.cydetec.alliance.common.newim.HouseCardBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * House cards for the links of the house wap pages.
 */
public interface HouseWapApi {

    @GET("secondhand/house/card.json")
    HttpCall<Result<HouseCardBean>> getHouseCard(@Query("houseId") String houseId);

    @GET("newhouse/project/card.json")
    HttpCall<Result<NewHouseCardBean>> getNewHouseCardInfo(@QueryMap Map<String, String> params);
}
