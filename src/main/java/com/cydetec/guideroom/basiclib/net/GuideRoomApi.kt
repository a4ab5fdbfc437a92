package com.cydetec.guideroom.basiclib.net

import com.ke.live.basicshowing.entity.GuideRoomDetail
import com.ke.live.basicshowing.entity.Token
import com.ke.live.basicshowing.network.entity.Result
import com.cydetec.guideroom.basiclib.bean.RoomUserList
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 导览间接口 (the calls the basic showing room makes).
 */
interface GuideRoomApi {
  /**
   *  获取带看人视频和IM的Token
   */
  @GET("/api/v1/daikan/token")
  fun getLiveToken(@Query("dkId") daikanId: String): HttpCall<Result<Token>>

  @GET("/api/v1/daikan/detail")
  fun getRoomDetail(@Query("daikanId") daikanId: String): HttpCall<Result<GuideRoomDetail>>

  @FormUrlEncoded
  @POST("/api/v1/daikan/destory")
  fun destoryRoom(@Field("daikanId") daikanId: String): HttpCall<Result<Any>>

  /**
   * 上报带看人用户时长
   */
  @FormUrlEncoded
  @POST("/api/v1/daikan/reportDuration")
  fun uploadSessionDuration(
    @Field("daikanId") daikanId: String,
    @Field("duration") duration: Long
  ): HttpCall<Result<Any>>

  @GET("/live/queryRoomUsers")
  fun getRoomOnlineUsers(
    @Query("roomId") roomId: Int,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int
  ): HttpCall<Result<RoomUserList>>
}
