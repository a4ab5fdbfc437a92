package com.ke.negotiate.utils;

/**
 * The main-thread handler of the live rooms, as com.ke.live.controller.utils.MainThreadHandler.
 */
public class MainThreadHandler extends com.ke.live.controller.utils.MainThreadHandler {
}
