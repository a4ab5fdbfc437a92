/*
 * Callback taking an identification count and a high-risk flag.
 */
package com.cydetec.link.platform.self;

public interface OnIdentifyResponse {
    void identifyResponse(int times, boolean isHighRisk);
}
