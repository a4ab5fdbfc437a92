package com.ke.live.im.entity;

/**
 * Who was put out of the room, as com.ke.live.controller.im.entity.KickPeople.
 */
public class KickPeople extends com.ke.live.controller.im.entity.KickPeople {
}
