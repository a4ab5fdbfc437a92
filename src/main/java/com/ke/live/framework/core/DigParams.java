/*
 * Keeps one shared, process-wide set of parameters for the dig SDK: an app key, a debug flag and a
 * BizData record. The static builders assemble a BizData and its ext map, setBizData stores it,
 * and getBizDataJson serialises it to JSON through GsonUtils. changeBizDataExt swaps in a new ext
 * map and hands the whole JSON to the TRtcDigSdkManagerV2 singleton.
 */
package com.ke.live.framework.core;

import com.ke.live.framework.utils.GsonUtils;
import com.cydetec.sdk.trtc.digv2.trtcdig.TRtcDigSdkManagerV2;

import java.util.HashMap;
import java.util.Map;

public class DigParams {
    private static volatile DigParams instance;
    private String appKey;
    private BizData bizData;
    private boolean isDebug;

    private DigParams() {

    }

    /**
     * Double-checked lazy init; instance is volatile.
     */
    public static DigParams getInstance() {
        if (instance == null) {
            synchronized (DigParams.class) {
                if (instance == null) {
                    instance = new DigParams();
                }
            }
        }
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Creates an empty BizData on first use so serialisation always has an object; its fields stay
     * null until setBizData replaces it.
     */
    public String getBizDataJson() {
        if (bizData == null) {
            bizData = new BizData();
        }
        return GsonUtils.toJson(bizData);
    }

    public void setBizData(BizData bizData) {
        this.bizData = bizData;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static BizData buildBizData(String userId, String roomId, String userRole, String bizId, Map<String, String> ext) {
        BizData bizData = new DigParams.BizData();
        bizData.userId = userId;
        bizData.roomId = roomId;
        bizData.userRole = userRole;
        bizData.bizId = bizId;
        bizData.ext = ext;
        return bizData;
    }


    /**
     * Any value may be null; the keys match the ext entries shown in the BizData example.
     */
    public static Map<String, String> buildCommonLiveExt(String userType, String entityCodes, String cityCode, String anchorId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userType", userType);
        map.put("entityCodes", entityCodes);
        map.put("cityCode", cityCode);
        map.put("anchorId", anchorId);
        return map;
    }

    /**
     * Requires bizData to exist already, through setBizData or an earlier getBizDataJson call;
     * otherwise assigning ext throws NullPointerException.
     */
    public void changeBizDataExt(Map<String, String> map) {
        bizData.ext = map;
        // Sends the full serialised record, not just the new ext map, so the SDK always receives
        // every field.
        TRtcDigSdkManagerV2.getInstance().setBizData(DigParams.getInstance().getBizDataJson());
    }

    /**
     * {
     * "userId": "yyyy",
     * "roomId": "bbbb",
     * "userRole": "anchor",
     * "bizId": "tczb",
     * "ext": {
     * "userType": "anchor",
     * "entityCodes": "123",
     * "cityCode": "310000",
     * "anchorId": "111"
     * }
     * }
     */
    public static class BizData {
        public String userId;  //当前登录人id
        public String roomId; //直播间id
        public String userRole;  //角色：anchor主播/audience听众
        public String bizId; //业务id：sjb 实景VR直播；zdt智地堂；tczb 腾讯云直播
        public Map<String,String> ext; //扩展字段
    }
}
