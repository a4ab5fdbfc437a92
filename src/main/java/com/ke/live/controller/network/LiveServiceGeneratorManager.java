/*
 * Singleton that holds the current user credentials and room ID and feeds them into every live API
 * request as headers. Loading the class runs init once, with the context and debug flag from
 * LiveInitializer, which installs a header interceptor in LiveServiceGenerator. setToken later
 * updates the fields that this interceptor reads. mGlobalContext is the context that the network
 * callbacks use for toasts.
 */
package com.ke.live.controller.network;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.framework.core.DigParams;

import java.util.HashMap;

public class LiveServiceGeneratorManager {
    /**
     * Guards the one-time setup; later init calls only replace the context.
     */
    private boolean isInited = false;

    private static volatile LiveServiceGeneratorManager instance;

    private String userToken;
    private String userId;
    private String appKey;
    private String roomId;

    static {
        // 初始化一次
        getInstance().init(LiveInitializer.getInstance().getGlobalContext(), LiveInitializer.getInstance().isDebug());
    }

    private LiveServiceGeneratorManager() {
    }

    /**
     * Has no initializer, so the value set by the static block above stays; adding one would
     * overwrite it after init ran.
     */
    public static Context mGlobalContext;

    public static LiveServiceGeneratorManager getInstance() {
        // Double-checked locking on the volatile field, so a single instance is created even when
        // threads race.
        if (instance == null) {
            synchronized (LiveServiceGeneratorManager.class) {
                if (instance == null) {
                    instance = new LiveServiceGeneratorManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, final boolean isDebug) {
        // The context is replaced on every call, even after setup is done.
        mGlobalContext = context;
        if (isInited) {
            return;
        }

        isInited = true;
        // Only the first call gets here, so debug flags passed to later calls are not applied to
        // the host.
        LiveServiceGenerator.init(new ILiveNetProtocolData() {
            @Override
            public LiveHeaderInterceptor getHeaders() {
                return new LiveHeaderInterceptor() {
                    @Override
                    public HashMap<String, String> headers() {
                        // Built anew from the current fields on each headers() call, so values
                        // from setToken appear without rebuilding the client; fields not yet set
                        // are put as null.
                        HashMap<String, String> commonHeader = new HashMap<>();

                        commonHeader.put("appKey", appKey);  // 用户Key值
                        commonHeader.put("userToken", userToken);  //用户登陆Token
                        commonHeader.put("userId", userId);  // 用户ID
                        commonHeader.put("traceId", roomId);
                        // These constants are compile-time values, so they are ready even though
                        // they are declared after the static block that runs init.
                        commonHeader.put(LIVE_SDK_VERSION, LIVE_SDK_VERSION_CODE);

                        return commonHeader;
                    }
                };
            }
        }, isDebug);
    }

    /**
     * Updates the header fields and also passes the app key and the debug flag to DigParams.
     */
    public void setToken(String appKey, String userToken, String userId, String roomId) {
        this.setAppKey(appKey);
        this.setUserToken(userToken);
        this.setUserId(userId);
        this.setRoomId(roomId);

        DigParams.getInstance().setAppKey(appKey);
        DigParams.getInstance().setDebug(LiveInitializer.getInstance().isDebug());
    }

    private static final String LIVE_SDK_VERSION = "live_sdk_version";
    private static final String LIVE_SDK_VERSION_CODE = "1.4.0";

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Requires a non-empty app key, user ID and token; roomId is not checked.
     */
    public boolean isTokenAvailable() {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken);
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
