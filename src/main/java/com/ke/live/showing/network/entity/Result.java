package com.ke.live.showing.network.entity;

/**
 * The guide-room API envelope of com.ke.live.basicshowing.network.entity.Result (errno, errmsg,
 * data).
 */
public class Result<T> extends com.ke.live.basicshowing.network.entity.Result<T> {
}
