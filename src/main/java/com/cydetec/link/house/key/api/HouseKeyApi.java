/*
 * Declares the Retrofit endpoints for house keys. They cover search tabs, suggestions and filter
 * config, the store, holder, creator and per-house key lists, borrowing and returning keys, an
 * organization lookup and a validation task count. Every method is a GET whose relative path
 * resolves against the base URL of the Retrofit instance that builds this interface, and each
 * returns an HttpCall wrapping a Result. Borrowing, returning, and returning for someone else each
 * have a check endpoint that returns a DialogVo. Each also has a confirm endpoint that takes the
 * same key identifiers and returns a KeyReceiveResultVo.
 */
package com.cydetec.link.house.key.api;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.ConfigListVo;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.HouseKeyValidationTaskCntVo;
import com.cydetec.link.house.key.bean.KeyListVo;
import com.cydetec.link.house.key.bean.KeyReceiveResultVo;
import com.cydetec.link.house.key.bean.KeySugItem;
import com.cydetec.link.house.key.bean.OrgUseIsNewVo;
import com.cydetec.link.house.key.bean.SugTypeVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HouseKeyApi {

    /**
     * 获取钥匙搜索的tab
     */
    @GET("alliancehouse/api/app/housekey/sug/items.json")
    HttpCall<Result<ListVo<SugTypeVo>>> getKeySearchTypeList();

    /**
     * 获取门店钥匙列表
     */
    @GET("alliancehouse/api/app/housekey/v2/org/keylist.json")
    HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getStoreKeyList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap HashMap<String,String> params);

    /**
     * 获取我保管的钥匙列表
     */
    @GET("alliancehouse/api/app/housekey/holder/keylist.json")
    HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getHouseKeyList(@QueryMap Map<String,String> params,@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取钥匙搜索联想结果
     */
    @GET("alliancehouse/api/app/housekey/sug/results.json")
    HttpCall<Result<ListVo<KeySugItem>>> getHouseKeySugList(@Query("orgCode") String orgCode,@Query("sugType") String sugType, @Query("keyWord") String keyWord);

    /**
     * 获取我录入的钥匙列表
     */
    @GET("alliancehouse/api/app/housekey/creator/keylist.json")
    HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getMyKeyList(@Query("keyCreatorId") String keyCreatorId, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * 获取房源的钥匙信息
     */
    @GET("alliancehouse/api/app/housekey/main/keys.json")
    HttpCall<Result<ListVo<HouseKeyItemVo>>> getHouseDetailKeyList(@Query("housedelCode") String houseDelCode, @Query("source") String source);

    /**
     * 钥匙搜索页面筛选配置
     */
    @GET("alliancehouse/api/app/housekey/filter/items.json")
    HttpCall<Result<ConfigListVo>> getSearchKeyConfig();

    /**
     * 领取钥匙校验
     */
    @GET("alliancehouse/api/app/housekey/borrow/check.json")
    HttpCall<Result<DialogVo>> checkReceiveKey(@Query("houseKeyId") String houseKeyId, @Query("housedelCode") String housedelCode, @Query("borrowType") String borrowType);

    /**
     * 领取钥匙确认
     */
    @GET("alliancehouse/api/app/housekey/borrow/confirm.json")
    HttpCall<Result<KeyReceiveResultVo>> receiveHouseKey(@Query("housedelCode") String housedelCode, @Query("houseKeyId") String houseKeyId, @Query("borrowType") String borrowType);

    /**
     * 归还钥匙预检
     */
    @GET("alliancehouse/api/app/housekey/giveback/check.json")
    HttpCall<Result<DialogVo>> checkReturnKey(@Query("housedelCode") String housedelCode, @Query("houseKeyId") String houseKeyId, @Query("confirmUserId") String confirmUserId, @Query("confirmOrgCode") String confirmOrgCode);

    /**
     * 归还钥匙
     */
    @GET("alliancehouse/api/app/housekey/giveback/confirm.json")
    HttpCall<Result<KeyReceiveResultVo>> returnHouseKey(@Query("housedelCode") String housedelCode, @Query("houseKeyId") String houseKeyId, @Query("confirmUserId") String confirmUserId, @Query("confirmOrgCode") String confirmOrgCode);

    /**
     * 代还钥匙预检
     */
    @GET("alliancehouse/api/app/housekey/giveback/instead/check.json")
    HttpCall<Result<DialogVo>> checkReplaceKey(@Query("housedelCode") String housedelCode, @Query("houseKeyId") String houseKeyId, @Query("confirmUserId") String confirmUserId);

    /**
     * 代还钥匙
     */
    @GET("alliancehouse/api/app/housekey/giveback/instead/confirm.json")
    HttpCall<Result<KeyReceiveResultVo>> replaceHouseKey(@Query("housedelCode") String housedelCode, @Query("houseKeyId") String houseKeyId, @Query("confirmUserId") String confirmUserId);

    /**
     * Looks up one organization by its code and returns an OrgUseIsNewVo.
     */
    @GET("alliancehouse/api/app/housekey/orgUse/isNew.json")
    HttpCall<Result<OrgUseIsNewVo>> getOrgUseIsNew(@Query("orgCode") String orgCode);

    /**
     * 钥匙核验任务数量（我的钥匙页“核验任务”角标）
     */
    @GET("alliancehouse/api/app/housekey/validation/task/count.json")
    HttpCall<Result<HouseKeyValidationTaskCntVo>> getHouseKeyValidationTaskCnt();
}
