package com.ke.live.basicshowing.utils;

/**
 * The app's main-thread handler (com.cydetec.alliance.common.handler.MainThreadHandler).
 */
public class MainThreadHandler extends com.cydetec.alliance.common.handler.MainThreadHandler {
}
