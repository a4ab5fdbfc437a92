package com.ke.live.showing.entity;

/**
 * The guide room token of com.ke.live.basicshowing.entity.Token (appKey, userToken, userId).
 */
public class Token extends com.ke.live.basicshowing.entity.Token {
}
