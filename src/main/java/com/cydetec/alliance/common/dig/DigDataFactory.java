/*
 * Builds one analytics record from an event id, an action, an optional product id, an optional
 * page code and a detail map. It adds the stored agent id and city, the session id, the current
 * time in milliseconds, the app version, and the top page's id and refer. The four-argument
 * overload passes a null page code to the five-argument one, which does all the work.
 */
package com.cydetec.alliance.common.dig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.system.AppUtil;

import java.util.Map;

public final class DigDataFactory {

    /**
     * Used when the product id is null or empty, including after the channel override below.
     */
    private static final String DEFAULT_PRODUCT_ID = "a_app";

    public interface DigParamKey {
        String DIG_UICODE_KEY = "key";
        String DIG_REFERER_KEY = "f";
        String DIG_PRODUCT_ID_KEY = "product_id";
    }

    public interface EventId {
        String EVT_10596 = "10596";
        String EVENT_11561 = "11561";
        String EVT_10597 = "10597";
        String EVT_10598 = "10598";
        String EVT_10599 = "10599";
        String EVT_11849 = "11849";
        String EVT_10601 = "10601";
    }

    /**
     * 构建通用数据
     */
    static DigPostItemData constructUploadData(String eventId, String action, String productId, Map<String, Object> map) {
        // A null uiCode makes the record take the top activity's page id.
        return constructUploadData(eventId, action, productId, map, null);
    }

    /**
     * 构建通用数据
     */
    static DigPostItemData constructUploadData(String eventId, String action, String productId, Map<String, Object> map, String uiCode) {
        DigPostItemData itemData = new DigPostItemData();
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // Without stored agent info, the user id and city stay unset; the city is also skipped
        // when its code is empty.
        if (agentInfoVo != null) {
            itemData.setUcid(agentInfoVo.id);
        }
        itemData.setSsid(SessionLifeCallback.INSTANCE.getSSID());
        if (agentInfoVo != null && !TextUtils.isEmpty(agentInfoVo.cityCode)) {
            itemData.setCityId(agentInfoVo.cityCode);
        }

        itemData.setTime(String.valueOf(System.currentTimeMillis()));
        itemData.setAppVersion(AppUtil.getVersionName(LibConfig.getContext()));

        // 这几个事件的ProductId使用渠道pid
        if ("21896".equals(eventId) || "19141".equals(eventId)
                || "19142".equals(eventId) || "19222".equals(eventId)) {
            productId = NetHeaderDataUtil.getChannlePid();
        }
        itemData.setProductId(TextUtils.isEmpty(productId) ? DEFAULT_PRODUCT_ID : productId);
        itemData.setUiCode(TextUtils.isEmpty(uiCode) ? PageIdUtil.getTopPageId() : uiCode);
        itemData.setRefer(PageIdUtil.getTopRefer());
        itemData.setEventId(eventId);
        itemData.event = action;

        // Gson turns the detail map into a JSON tree. A null or empty map, a tree that is not an
        // object, or any exception leaves the action unset, and the record is still returned.
        if (map != null && map.size() != 0) {
            try {
                Gson gson = new Gson();
                JsonElement element = gson.toJsonTree(map);
                if (element != null && element instanceof JsonObject) {
                    itemData.setAction((JsonObject) element);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return itemData;
    }
}
