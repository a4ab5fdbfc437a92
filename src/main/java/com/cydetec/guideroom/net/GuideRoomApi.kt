/*
 * Declares the Retrofit service behind the guide room's HTTP calls, and get() obtains an
 * implementation of it from ShowingServiceGenerator. Every method returns HttpCall<Result<T>>. GET
 * endpoints send their arguments as query parameters, while POST endpoints are form-url-encoded
 * and send theirs as body fields. The session id goes out as daikanId, dkId or id depending on the
 * endpoint, so the key must match the one declared on each method. Retrofit leaves out a null
 * @Query or @Field value, so a nullable argument passed as null is simply absent from the request.
 */
package com.cydetec.guideroom.net

import com.ke.live.showing.entity.GuideRoomDetail
import com.ke.live.showing.entity.Token
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.bean.APIBeans
import com.cydetec.guideroom.bean.GuideRoomCommunityBean
import com.cydetec.guideroom.bean.GuideRoomFrameBean
import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoBean
import com.cydetec.guideroom.bean.GuideRoomInvitationBean
import com.cydetec.guideroom.bean.GuideRoomQuestionAndAnswerBean
import com.cydetec.guideroom.bean.NewVrRoomBean
import com.cydetec.guideroom.bean.OpeningRoomData
import com.cydetec.guideroom.bean.PreemptBean
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean
import com.cydetec.guideroom.basiclib.bean.RoomUserList
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean
import com.cydetec.guideroom.bean.SurroundRoomData
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 导览间接口
 */
interface GuideRoomApi {
  /**
   * Callers reach the API only through GuideRoomApi.get().
   */
  companion object {
    fun get(): GuideRoomApi = ShowingServiceGenerator.createService(GuideRoomApi::class.java)
  }

  /**
   *  获取带看人视频和IM的Token
   */
  @GET("/api/v1/daikan/token")
  fun getLiveToken(@Query("dkId") daikanId: String): HttpCall<Result<Token>>

  /**
   * Looks up the role info of the user identified by ucid within the given session; both values
   * are non-null and always sent.
   */
  @GET("/api/v1/daikan/getUserInfo")
  fun getUserInfo(
    @Query("ucid") ucid: String,
    @Query("daikanId") daikanId: String
  ): HttpCall<Result<GuideRoomDetail.RoleInfo>>

  /**
   * Returns the opening data for one session; the Kotlin parameter id is sent under the key
   * daikanId.
   */
  @GET("/api/v1/sop/introduce")
  fun getOpeningData(@Query("daikanId") id: String): HttpCall<Result<OpeningRoomData>>

  /**
   * This method and the sop getters after it accept a nullable daikanId; passing null sends the
   * request without that parameter.
   */
  @GET("/api/v1/sop/frame")
  fun getGuideRoomFrame(@Query("daikanId") daikanId: String?): HttpCall<Result<GuideRoomFrameBean>>

  @GET("/api/v1/sop/house")
  fun getGuideRoomIndoorPhoto(@Query("daikanId") daikanId: String?): HttpCall<Result<GuideRoomIndoorPhotoBean>>

  @GET("/api/v1/sop/invitation")
  fun getGuideRoomInvitation(@Query("daikanId") daikanId: String?): HttpCall<Result<GuideRoomInvitationBean>>

  @GET("/api/v1/sop/question")
  fun getGuideRoomQuestionAndAnswer(@Query("daikanId") daikanId: String?): HttpCall<Result<GuideRoomQuestionAndAnswerBean>>

  @GET("/api/v1/sop/around")
  fun getGuideRoomSurroundData(@Query("daikanId") daiKanId: String?): HttpCall<Result<SurroundRoomData>>

  @GET("/api/v1/sop/resblock")
  fun getGuideRoomCommunity(@Query("daikanId") daikanId: String?): HttpCall<Result<GuideRoomCommunityBean>>

  /**
   * The response payload is typed Any, so callers can rely only on the Result wrapper and not on
   * its data.
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/destory")
  fun destoryRoom(@Field("daikanId") daikanId: String): HttpCall<Result<Any>>

  /**
   * Sends the session id and the ucid of the invitee who was removed.
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/reportKickInvitee")
  fun reportKickInvitee(
    @Field("daikanId") daikanId: String,
    @Field("inviteeUcid") inviteeUcid: String
  ): HttpCall<Result<Any>>

  /**
   * round is nullable; with null the round field is omitted and only daikanId is posted, and the
   * reply is read as PreemptBean.
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/preempt")
  fun notifyPreempt(
    @Field("daikanId") daikanId: String,
    @Field("round") round: Int?
  ): HttpCall<Result<PreemptBean>>

  /**
   * The houseType argument is sent under the key houseSourceType, and the session key here is
   * dkId; all three fields are omitted when null.
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/reportSwitchHouse")
  fun reportSwitchHouse(
    @Field("dkId") dkId: String?,
    @Field("houseCode") houseCode: String?,
    @Field("houseSourceType") houseType: String?
  ): HttpCall<Result<Any>>

  /**
   * sendRemindPush and remindWithIM post the same dkId and eventType form to two different remind
   * paths.
   */
  @FormUrlEncoded
  @POST("/api/v1/remind/push")
  fun sendRemindPush(
    @Field("dkId") daikanId: String,
    @Field("eventType") eventType: Int
  ): HttpCall<Result<Any>>

  @FormUrlEncoded
  @POST("/api/v1/remind/sendim")
  fun remindWithIM(
    @Field("dkId") daikanId: String,
    @Field("eventType") eventType: Int
  ): HttpCall<Result<Any>>

  /**
   * The module list is keyed by the query name id rather than daikanId.
   */
  @GET("/api/v1/sop/list")
  fun getSOPModules(@Query("id") id: String): HttpCall<Result<SOPModuleBean>>

  /**
   * Both daiKanId and type are nullable and are dropped from the query when null.
   */
  @GET("/api/v1/around/list")
  fun getCommunityAroundData(
    @Query("daikanId") daiKanId: String?,
    @Query("type") type: String?
  ): HttpCall<Result<CommunityAroundInfo>>

  /**
   * Loads the full GuideRoomDetail for a session; daikanId is required.
   */
  @GET("/api/v1/daikan/detail")
  fun getRoomDetail(@Query("daikanId") daikanId: String): HttpCall<Result<GuideRoomDetail>>

  /**
   * 新上报留痕接口，用于上报带看人用户时长
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/reportDuration")
  fun uploadSessionDuration(
    @Field("daikanId") daikanId: String,
    @Field("duration") duration: Long
  ): HttpCall<Result<Any>>

  /**
   * 新上报留痕接口，用于上报带看房源时长
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/entity/reportDuration")
  fun reportHouseDuration(
    @Field("daikanId") daikanId: String, @Field("entityId") entityId: String,
    @Field("duration") duration: Long
  ): HttpCall<Result<Any>>

  /**
   * The invite check sends the session under dkId and may send it without one when null.
   */
  @GET("/api/v1/plugin/phone/invite")
  fun checkPhonePermission(@Query("dkId") daikanId: String?): HttpCall<Result<RequestPhoneResultBean>>

  /**
   * The agreement argument is posted as the integer field auth.
   */
  @FormUrlEncoded
  @POST("/api/v1/plugin/phone/authorize")
  fun submitPhoneAuthorize(
    @Field("dkId") daikanId: String,
    @Field("auth") agreement: Int
  ): HttpCall<Result<Any>>

  /**
   * @param daikanId      带看Id
   * @param entityId      房源id
   * @param ucid          导览人的ucid
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/entity/reportAccompanyRole")
  fun reportAccompanyRole(
    @Field("daikanId") daikanId: String, @Field("entityId") entityId: String,
    @Field("ucid") ucid: String
  ): HttpCall<Result<Any>>

  /**
   * The entityId argument is sent under the query key houseCode.
   */
  @GET("/api/v1/plugin/getnewvrroom")
  fun getNewVrRoom(
    @Query("daikanId") daikanId: String?, @Query("houseCode") entityId: String?
  ): HttpCall<Result<NewVrRoomBean>>

  /**
   * Paged lookup by numeric roomId under /live rather than /api/v1; pageNum and pageSize are
   * always sent.
   */
  @GET("/live/queryRoomUsers")
  fun getRoomOnlineUsers(
    @Query("roomId") roomId: Int,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int
  ): HttpCall<Result<RoomUserList>>

  /**
   *       获取离线讲解配置
   */
  @GET("/api/v1/offline/schema")
  fun getOfflineGuideSchema(@Query("daikanId") daikanId: String): HttpCall<Result<APIBeans.OfflineGuideSchema>>

  /**
   * A successful response may still carry no InvitationBean (Result.data is null then).
   */
  @GET("/api/v1/plugin/isShowInvitation")
  fun canShowInvitation(@Query("daikanId") daikanId: String?): HttpCall<Result<APIBeans.InvitationBean>>
}
