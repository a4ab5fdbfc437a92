/*
 * Base for controllers that share the user and room identity from LiveCoreParams, the RoomConfig
 * set after entering a room, and a list of registered HTTP calls. Subclasses register calls with
 * addCall so onRelease can cancel them, and unpack replies with handleRespose, which turns each
 * Result into one onSuccess or onError.
 */
package com.ke.live.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.controller.network.Result;
import com.ke.live.controller.video.entity.RoomConfig;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public abstract class AbstractController implements IAbstractController {
    public static final MediaType CONTENT_TYPE = MediaType.parse("application/json;charset=UTF-8");
    protected Context mContext;
    protected LiveCoreParams mCoreParams;
    protected RoomConfig roomConfig;
    private List<HttpCall> calls = new ArrayList<>();

    public AbstractController(Context context, LiveCoreParams params) {
        this.mContext = context;
        this.mCoreParams = params;
        // Params are required because the identity getters read them with no null check.
        if (this.mCoreParams == null) {
            throw new NullPointerException("the core param is null");
        }
        // onInit runs inside the base constructor, before a subclass's own field initialisers, so
        // overrides must not rely on those fields.
        onInit();
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRelease() {
        // Cancels every registered call, then empties the list so a later release does not cancel
        // them again.
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /**
     * On failure the code falls back to -1 and the message to "unknow" when the Result or its
     * error text is missing; on success a null Result is also reported as (-1, "unknow"). A null
     * callback makes the call do nothing.
     */
    protected <T> void handleRespose(boolean success, Result<T> response, OnCommonCallback<T> callback) {
        String errMsg = "unknow";
        int errCode = -1;
        if (!success) {
            if (response != null) {
                errCode = response.errno;
            }
            if (response != null && !TextUtils.isEmpty(response.error)) {
                errMsg = response.error;
            }
            if (callback != null) {
                callback.onError(errCode, errMsg);
            }
        } else {
            if (response == null) {
                if (callback != null) {
                    callback.onError(-1, "unknow");
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(response.data);
            }
        }
    }

    public void onFetchRoomConfigSuccess(RoomConfig config) {
        this.roomConfig = config;
    }

    protected void addCall(HttpCall call) {
        if (call != null && !calls.add(call)) {
            calls.add(call);
        }
    }

    public RoomConfig getRoomConfig() {
        return roomConfig;
    }

    public int getRoomId() {
        return mCoreParams.roomId;
    }

    public String getAnchorId() {
        // Returns an empty string until a RoomConfig has been set.
        if (roomConfig != null) {
            return roomConfig.getAnchorId();
        }
        return "";
    }

    public String getCurrentUserId() {
        return mCoreParams.userId;
    }

    public String getNickName() {
        return mCoreParams.nickName;
    }

    public String getAvatar() {
        return mCoreParams.avatar;
    }

    public int getUserRole() {
        return mCoreParams.userRole;
    }

    public String getExtInfo() {
        return mCoreParams.extInfo;
    }
}
