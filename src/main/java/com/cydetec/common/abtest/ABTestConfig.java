/*
 * Supplies the debug switch, the cookie identifiers, the User-Agent and the optional query values
 * that ABTestApi and HeaderInteceptor read.
 */
package com.cydetec.common.abtest;

/**
 * ABTest config.
 */
public interface ABTestConfig {

    boolean isDebug();

    String getToken();

    String getSsid();

    String getUdid();

    String getUuid();

    String getUserAgent();

    String getExtend();

    String getLatitude();

    String getLongitude();

}
