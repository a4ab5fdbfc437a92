package com.ke.live.showing.utils;

/**
 * The guide-room constants and app parameters of com.cydetec.guideroom.basiclib.util.ShowingConstant.
 */
public class ShowingConstant extends com.cydetec.guideroom.basiclib.util.ShowingConstant {
}
