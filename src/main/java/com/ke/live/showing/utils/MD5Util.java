package com.ke.live.showing.utils;

/**
 * The request-signing MD5 of com.ke.live.basic.utils.MD5Util.
 */
public class MD5Util extends com.ke.live.basic.utils.MD5Util {
}
