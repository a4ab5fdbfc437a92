/*
 * A Retrofit interface for the new-house guide room. Each method maps to one endpoint path and
 * returns an HttpCall of the shared Result wrapper for the caller to enqueue. Every call except
 * createNHRoom is keyed by the same daikanId value: it is sent as daikanId on the detail, sop and
 * around reads, and as dkId on the phone and remind calls. createNHRoom takes the house, the two
 * users and the conversation instead.
 */
package com.cydetec.nhguideroom.net

import com.ke.live.basicshowing.entity.GuideRoomDetail
import com.ke.live.basicshowing.network.entity.Result
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.nhguideroom.bean.FrameRoomBean
import com.cydetec.nhguideroom.bean.NHRoomCreateBean
import com.cydetec.nhguideroom.bean.SandTableRoomBean
import com.cydetec.nhguideroom.bean.SurroundRoomData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 新房导览间接口
 */
interface NHGuideRoomApi {

  /**
   * Loaded by the redirect activity before it decides which room screen to open.
   */
  @GET("/api/v1/daikan/detail")
  fun getRoomDetail(@Query("daikanId") daikanId: String?): HttpCall<Result<GuideRoomDetail>>

  /**
   * Creates a new-house guide room for the house between the host (broker) and the participant
   * (customer) of an IM conversation.
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/create")
  fun createNHRoom(
    @Field("houseCode") houseCode: String?,
    @Field("hostUcid") hostUcid: String?,
    @Field("participantUcid") participantUcid: String?,
    @Field("convId") convId: String?,
    @Field("source") source: String?
  ): HttpCall<Result<NHRoomCreateBean>>

  @GET("/api/v1/sop/around")
  fun getGuideRoomSurroundData(@Query("daikanId") daikanId: String?): HttpCall<Result<SurroundRoomData>>

  @GET("/api/v1/around/list")
  fun getCommunityAroundData(
    @Query("daikanId") daikanId: String?,
    @Query("type") type: String?
  ): HttpCall<Result<CommunityAroundInfo>>

  /**
   * The data type is nullable here, unlike the other reads, so callers must handle a Result
   * without data.
   */
  @GET("/api/v1/sop/frame")
  fun getFrameInfo(@Query("daikanId") daikanId: String?): HttpCall<Result<FrameRoomBean?>>

  @GET("/api/v1/sop/sandtable")
  fun getBuildSandInfo(@Query("daikanId") daikanId: String?): HttpCall<Result<SandTableRoomBean>>

  @GET("/api/v1/plugin/phone/invite")
  fun checkPhonePermission(@Query("dkId") daikanId: String?): HttpCall<Result<RequestPhoneResultBean>>

  /**
   * A form-encoded POST: the fields travel in the request body, not the URL.
   */
  @FormUrlEncoded
  @POST("/api/v1/plugin/phone/authorize")
  fun submitPhoneAuthorize(
    @Field("dkId") daikanId: String?,
    @Field("auth") agreement: Int
  ): HttpCall<Result<RequestPhoneResultBean>>

  /**
   * The data is typed Any, so only the Result wrapper itself is read in a typed way.
   */
  @FormUrlEncoded
  @POST("/api/v1/remind/push")
  fun sendRemindPush(
    @Field("dkId") daikanId: String?,
    @Field("eventType") eventType: Int
  ): HttpCall<Result<Any>>

  @FormUrlEncoded
  @POST("/api/v1/remind/sendim")
  fun remindWithIM(
    @Field("dkId") daikanId: String?,
    @Field("eventType") eventType: Int
  ): HttpCall<Result<Any>>
}
