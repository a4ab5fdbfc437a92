package com.ke.live.showing.entity.im;

/**
 * The house card of a showing message, as com.ke.live.basicshowing.entity.im.VRHouseInfo.
 */
public class VRHouseInfo extends com.ke.live.basicshowing.entity.im.VRHouseInfo {
}
