/*
 * Declares the Retrofit HTTP endpoints for house listings, search filter configuration and
 * suggestions, house detail cards, contacts, key records, follow-ups and credential papers. Each
 * method only describes a request: Retrofit builds the URL or form body from the annotations, a
 * call adapter supplies the HttpCall return type, and each response type is a Result. GET methods
 * pass their arguments as query parameters. The POST methods are form-encoded and send theirs as
 * body fields. No state is shared between the methods, and nothing here requires them to be called
 * in any order.
 */
package com.cydetec.link.house.fjh.common.api;

import com.cydetec.alliance.common.model.KeyVal;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.common.bean.HouseAddressVo;
import com.cydetec.link.house.common.bean.HouseBaseDetailVo;
import com.cydetec.link.house.common.bean.HouseDetailRouterInfoVo;
import com.cydetec.link.house.detail.bean.HouseContactInfoVo;
import com.cydetec.link.house.detail.bean.HouseFollowListVo;
import com.cydetec.link.house.detail.bean.HouseMoreLevelListVo;
import com.cydetec.link.house.detail.bean.RealPhoneInfoVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseKeyDetailInfoVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailBottomVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailExtData;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailVo;
import com.cydetec.link.house.detail.bean.newdetail.OutsideShowItemVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialRoleVo;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;
import com.cydetec.link.house.search.bean.HouseSearchStoreVo;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.link.house.verify.bean.HouseVerifyTaskResultVo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FjhHouseApi {

    // 房勘王房源列表
    @GET("aegean/app/aegean/list/search")
    HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getHouseSourceListNew(@Query("offset") int offset,
                                                                                    @Query("limit") int limit,
                                                                                    @QueryMap Map<String, String> params);

    // 房勘王房源列表
    @GET("aegean/app/aegean/list/count")
    HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getHouseSourceListCount(@Query("offset") int offset,
                                                                                      @Query("limit") int limit,
                                                                                      @QueryMap Map<String, String> params);

    // 房勘王房源列表页简单筛选
    @GET("aegean/app/aegean/search/config/simple")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSourceListConfigSimple(@Query("delType") int delType,
                                                                         @Query("origin") String origin);

    // 房勘王房源列表页更多筛选条件
    @GET("aegean/app/aegean/search/config/more")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSearchConfigMore(@Query("delType") int delType,
                                                                   @Query("origin") String origin);

    /**
     * Sends delType, keyword and cityCode as query parameters and returns the suggestions as a
     * ListVo of SugItem. For example, a null keyword gives a request with only delType and
     * cityCode.
     */
    @GET("aegean/app/aegean/list/resblockSug")
    HttpCall<Result<ListVo<SugItem>>> getHouseSourceSearchSug(@Query("delType") int delType,
                                                                @Query("keyword") String keyword,
                                                                @Query("cityCode") String cityCode);

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL,
     * dropping any path the base URL has. Most methods here use relative paths instead.
     */
    @GET("/aegean/common/app/router/getRouterInfo")
    HttpCall<Result<HouseDetailRouterInfoVo>> getDetailRouterInfo(@Query("housedelCode") String housedelCode);

    @GET("aegean/app/housedelModify/getHouseBasicAndOwnerInfo")
    HttpCall<Result<HouseBaseDetailVo>> getHouseBaseDetail(@Query("housedelCode") String housedelCode);

    /**
     * Sends whatever keys the caller puts in the map. getHouseNewDetailFirstPageInfo below sends
     * only housedelCode, and both parse into HouseNewDetailVo.
     */
    @GET("aegean/app/lightdel/queryDetailCards")
    HttpCall<Result<HouseNewDetailVo>> getHouseNewDetailInfo(@QueryMap Map<String, String> params);

    @GET("aegean/app/lightdel/queryFirstPageCards")
    HttpCall<Result<HouseNewDetailVo>> getHouseNewDetailFirstPageInfo(@Query("housedelCode") String housedelCode);

    @GET("aegean/app/lightdel/queryBottomBtn")
    HttpCall<Result<HouseNewDetailBottomVo>> getHouseNewDetailBottomInfo(@Query("housedelCode") String housedelCode);

    @GET("aegean/app/lightdel/queryHeadPicExtData")
    HttpCall<Result<HouseNewDetailExtData>> getExtData(@Query("housedelCode") String housedelCode);

    /**
     * This path is also rooted at the host by its leading slash. appId and appearanceStatus are
     * ints, so they are always sent, while housedelCode is omitted when null.
     */
    @GET("/aegean/app/lightdel/queryAppearance")
    HttpCall<Result<OutsideShowItemVo.OutSideShow>> getDisplayExplain(@Query("housedelCode") String housedelCode,
                                                                      @Query("appId") int appId,
                                                                      @Query("appearanceStatus") int appearanceStatus);

    /**
     * This and the next two contacts calls each send only housedelCode and differ only in path and
     * response type.
     */
    @GET("aegean/app/contacts/viewAddress")
    HttpCall<Result<HouseAddressVo>> getAddressInfo(@Query("housedelCode") String housedelCode);

    @GET("aegean/app/contacts/viewRealPhone")
    HttpCall<Result<RealPhoneInfoVo>> getRealPhoneInfo(@Query("housedelCode") String housedelCode);

    @GET("aegean/app/contacts/viewPhone")
    HttpCall<Result<HouseContactInfoVo>> getContactInfo(@Query("housedelCode") String housedelCode);

    @GET("aegean/app/lightdel/queryDetailMorePermission")
    HttpCall<Result<HouseMoreLevelListVo>> getDetailMoreLevelList(@Query("housedelCode") String housedelCode);

    /**
     * The Java parameter is named houseId but goes out under the query name housedelCode.
     */
    @GET("aegean/app/credential/info")
    HttpCall<Result<ListVo<HouseCredentialRoleVo>>> getCredentialInfo(@Query("housedelCode") String houseId);


    /**
     * Takes no arguments, so this method adds no query parameters to the request.
     */
    @GET("aegean/app/truehouse/houseListTrueHouseTips")
    HttpCall<Result<HouseVerifyTaskResultVo>> getHouseListTrueHouseTips();

    @GET("aegean/app/housekey/getKeyType")
    HttpCall<Result<ListVo<KeyVal>>> getKeyType(@Query("housedelCode") String housedelCode);

    // 房源跟进
    @GET("yongdu/app/houseFollow/getFollowByType")
    HttpCall<Result<HouseFollowListVo>> getFollowList(@Query("houseId") String houseId,
                                                      @Query("followType") int followType,
                                                      @Query("limit") int limit,
                                                      @Query("offset") int offset);

    /**
     * Reads the key record for a house. The create and update calls below send their data as a
     * caller-built form map instead of typed fields.
     */
    @GET("aegean/app/housekey/detail")
    HttpCall<Result<HouseKeyDetailInfoVo>> getHouseKeyDetailInfo(@Query("housedelCode") String housedelCode);

    /**
     * Form-encoded POST whose fields are exactly the map entries, and a null value in the map
     * makes Retrofit throw. The response is the raw Result type, so any payload has no declared
     * type, as with every POST here.
     */
    @FormUrlEncoded
    @POST("aegean/app/housekey/create")
    HttpCall<Result> createKeyInfo(@FieldMap Map<String, String> params);

    /**
     * Same field-map body as createKeyInfo, posted to the update path.
     */
    @FormUrlEncoded
    @POST("aegean/app/housekey/update")
    HttpCall<Result> updateKeyInfo(@FieldMap Map<String, String> params);

    @GET("aegean/app/housekey/sugOrg")
    HttpCall<Result<HouseSearchStoreVo>> searchHouseStore(@Query("name") String name);

    @FormUrlEncoded
    @POST("aegean/app/housedelModify/houseBasicInfoUpdate")
    HttpCall<Result> saveHouseBaseInfo(@FieldMap Map<String, String> params);

    /**
     * inputStr is sent as the form field named info.
     */
    @FormUrlEncoded
    @POST("yongdu/app/houseFollow/submitFollow")
    HttpCall<Result> submitFollow(@Field("houseId") String houseId,
                                  @Field("info") String inputStr);

    /**
     * price stays a String, so the client does no numeric parsing or formatting before sending.
     */
    @FormUrlEncoded
    @POST("aegean/app/housedelModify/housePriceInfoUpdate")
    HttpCall<Result> evaluatePrice(@Field("housedelCode") String housedelCode,
                                   @Field("price") String price);

    /**
     * Sends houseId, followId and remark as form fields, and a null remark is left out.
     */
    @FormUrlEncoded
    @POST("yongdu/app/houseFollow/remarkFollow")
    HttpCall<Result> addVoiceRemark(@Field("houseId") String houseId,
                                    @Field("followId") String followId,
                                    @Field("remark") String remark);

    /**
     * By default Retrofit converts the boolean to the text true or false and sends it under
     * publicType.
     */
    @FormUrlEncoded
    @POST("yongdu/app/houseFollow/publicFollow")
    HttpCall<Result> publicFollow(@Field("houseId") String houseId,
                                  @Field("followId") String followId,
                                  @Field("publicType") boolean isPublic);

    /**
     * Query keys are houseId, type and id, and the filled form comes back as a TemplateInputVo.
     */
    @GET("aegean/app/credential/getDetail")
    HttpCall<Result<TemplateInputVo>> getHousePapersDetail(@Query("houseId") String houseId,
                                                           @Query("type") String type,
                                                           @Query("id") String id);

    /**
     * Field names differ from parameter names: formDataStr goes out as formData and houseId as
     * houseCode.
     */
    @FormUrlEncoded
    @POST("aegean/app/credential/save")
    HttpCall<Result> saveHousePapers(@Field("formData") String formDataStr,
                                     @Field("houseCode") String houseId,
                                     @Field("type") String type,
                                     @Field("id") String id,
                                     @Field("version") String version);
}
