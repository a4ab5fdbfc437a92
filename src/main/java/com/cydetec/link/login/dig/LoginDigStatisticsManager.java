/*
 * Posts the two login analytics events, the request and the success, each with type "AppClick" and
 * an empty property map; callers decide when each is sent.
 */
package com.cydetec.link.login.dig;

import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.HashMap;

/**
 * Analytics events of the login screen.
 */
public class LoginDigStatisticsManager {

    private static final String EVT_LOGIN_REQUEST = "login_request";

    private static final String EVT_LOGIN_SUCCESS = "login_success";

    public static void postLoginRequest() {
        DigStatisticsManager.post(EVT_LOGIN_REQUEST, "AppClick", new HashMap<>());
    }

    public static void postLoginSuccess() {
        DigStatisticsManager.post(EVT_LOGIN_SUCCESS, "AppClick", new HashMap<>());
    }
}
