package com.ke.live.controller;

/**
 * Core parameters of a room that has video (RTC or CDN); VideoController reads them as such.
 */
public class VideoCoreParams extends LiveCoreParams {
}
