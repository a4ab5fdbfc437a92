package com.ke.live.compose.utils;

/**
 * The live SDK's main-thread handler (com.ke.live.controller.utils.MainThreadHandler).
 */
public class MainThreadHandler extends com.ke.live.controller.utils.MainThreadHandler {
}
