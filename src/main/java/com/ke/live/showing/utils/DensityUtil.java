package com.ke.live.showing.utils;

/**
 * The size helpers of com.cydetec.guideroom.basiclib.util.DensityUtil (dip2px, screen size).
 */
public class DensityUtil extends com.cydetec.guideroom.basiclib.util.DensityUtil {
}
