/*
 * Supplies the A/B test client with device and session identifiers read from the shared network
 * header utilities, the coordinates fixed when the object is built, and a URL-encoded JSON
 * extension carrying the agent's city code.
 */
package com.cydetec.alliance.common.abtest;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.abtest.ABTestConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyABTestConfig implements ABTestConfig {

    private double latitude;
    private double longitude;

    public MyABTestConfig(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getUserAgent() {
        return NetHeaderDataUtil.getUserAgent();
    }

    @Override
    public boolean isDebug() {
        return UriUtil.isDebug();
    }

    @Override
    public String getUdid() {
        return NetHeaderDataUtil.getDeviceID();
    }

    @Override
    public String getUuid() {
        return NetHeaderDataUtil.getUUID();
    }

    @Override
    public String getSsid() {
        return NetHeaderDataUtil.getSSID();
    }

    @Override
    public String getToken() {
        return NetHeaderDataUtil.getToken();
    }

    /**
     * Coordinates are formatted with String.valueOf, so a latitude of 39.9 is reported as "39.9".
     */
    @Override
    public String getLatitude() {
        return String.valueOf(latitude);
    }

    @Override
    public String getLongitude() {
        return String.valueOf(longitude);
    }

    @Override
    public String getExtend() {
        JSONObject extend = new JSONObject();
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        // Without agent info there is no extension at all: null is returned rather than an encoded
        // empty object.
        if (agentInfo == null) {
            return null;
        }

        try {
            // If put fails, the error is only logged and the empty object "{}" is still encoded
            // below.
            extend.put("city_id", agentInfo.cityCode);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }

        String result = null;
        try {
            // The JSON text is URL-encoded as UTF-8, so a string city code "110" yields
            // %7B%22city_id%22%3A%22110%22%7D; if encoding fails the method returns null.
            result = URLEncoder.encode(extend.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
        }

        return result;
    }
}
