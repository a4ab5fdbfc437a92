/*
 * Keeps the app key, user token and user id in a lazily created singleton and gives
 * LiveServiceGenerator a header source that reads them. init sets up the generator once. setToken
 * or the single setters may run before or after it, because the header map is built from the
 * current fields each time headers() is called.
 */
package com.ke.live.network.service;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.controller.network.ILiveNetProtocolData;
import com.ke.live.controller.network.LiveHeaderInterceptor;
import com.cydetec.common.utils.device.DeviceUtil;

import java.util.HashMap;

public class LiveServiceGeneratorManager {

    private static volatile LiveServiceGeneratorManager instance;

    private boolean isInited = false;
    private String appKey;
    private String userToken;
    private String userId;

    public static Context mGlobalContext;

    private LiveServiceGeneratorManager() {
    }

    public static LiveServiceGeneratorManager getInstance() {
        if (instance == null) {
            synchronized (LiveServiceGeneratorManager.class) {
                if (instance == null) {
                    instance = new LiveServiceGeneratorManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only the first call sets up the generator. Later calls just replace mGlobalContext and
     * ignore isDebug.
     */
    public void init(final Context context, final boolean isDebug) {
        mGlobalContext = context;
        if (isInited) {
            return;
        }
        isInited = true;
        LiveServiceGenerator.init(new ILiveNetProtocolData() {
            @Override
            public LiveHeaderInterceptor getHeaders() {
                return new LiveHeaderInterceptor() {
                    @Override
                    public HashMap<String, String> headers() {
                        // The fields are read here, not at init time, so a field that was never
                        // set puts a null value into the map.
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("appKey", appKey);
                        headers.put("userToken", userToken);
                        headers.put("userId", userId);
                        // Uses the context passed to the first init, which this anonymous class
                        // captures.
                        headers.put("deviceId", DeviceUtil.getDeviceID(context));
                        return headers;
                    }
                };
            }
        }, isDebug);
    }

    public void setToken(String appKey, String userToken, String userId) {
        setAppKey(appKey);
        setUserToken(userToken);
        setUserId(userId);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * True only when all three are non-empty; TextUtils.isEmpty treats null as empty.
     */
    public boolean isTokenAvailable() {
        return (!TextUtils.isEmpty(appKey)) && (!TextUtils.isEmpty(userId)) && (!TextUtils.isEmpty(userToken));
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserId() {
        return userId;
    }
}
