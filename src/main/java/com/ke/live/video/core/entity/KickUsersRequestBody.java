package com.ke.live.video.core.entity;

/**
 * Request body of LiveVideoAPI.kickUsers, as com.ke.live.controller.video.entity.KickUsersRequestBody.
 */
public class KickUsersRequestBody extends com.ke.live.controller.video.entity.KickUsersRequestBody {
}
