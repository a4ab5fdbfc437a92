/*
 * Builds query-parameter maps for the map endpoints and resolves which city id to send. Both
 * builders clear and refill one HashMap owned by the helper and return that same object, so a map
 * returned earlier changes on the next call. City resolution prefers the current work city, using
 * a separate preference key for delType "2" when the new rent fragment is enabled, and then falls
 * back to the stored city code.
 */
package com.cydetec.link.house.map.api;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.map.bean.LJMapBound;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 网络接口请求辅助类
 * </p>
 *
 */
public class SecdNetHelper {
    /**
     * Cleared at the start of each builder and returned directly to callers, not copied.
     */
    private HashMap<String, String> mParams = new HashMap<>();
    private static final String CHANNEL_ID = "channel";

    /**
     * 获取请求参数
     */
    public Map<String, String> getMapReqParams(LJMapBound mapBounds, String groupType,
                                               String type, String delType, Map<String, String> conditions) {
        mParams.clear();
        mParams.put(MapRequestFields.CITY_ID, getCityId(delType));
        mParams.put(MapRequestFields.GROUP_TYPE, groupType);
        mParams.put(MapRequestFields.BUBBLE_TYPE, type);
        mParams.put(MapRequestFields.DEL_TYPE, delType);
        // Bounds are optional; without them no latitude or longitude keys are sent.
        if (mapBounds != null) {
            mParams.put(MapRequestFields.MIN_LAT, String.valueOf(mapBounds.getMinLatitude()));
            mParams.put(MapRequestFields.MAX_LAT, String.valueOf(mapBounds.getMaxLatitude()));
            mParams.put(MapRequestFields.MIN_LON, String.valueOf(mapBounds.getMinLongitude()));
            mParams.put(MapRequestFields.MAX_LON, String.valueOf(mapBounds.getMaxLongitude()));
        }

        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // userId is added only when agent info is stored.
        if (agentInfoVo != null) {
            mParams.put(MapRequestFields.USERID, agentInfoVo.id);
        }
        // Conditions are put last, so a condition with the same key replaces any value set above,
        // such as cityId or delType.
        if (conditions != null) {
            mParams.putAll(conditions);
        }

        return mParams;
    }


    public Map<String, String> SecdBizCircleCenterReqParams(String typeId, LJMapBound mapBounds, String channelId
            , Map<String, String> conditions, String delType) {
        mParams.clear();
        mParams.put(MapRequestFields.CITY_ID, getCityId(delType));
        mParams.put(MapRequestFields.TYPE_ID, typeId);

        if (mapBounds != null) {
            // Each span is divided into 64 parts. For example, a longitude span of 0.64 gives
            // width 0.01, and a latitude span of 0.32 gives height 0.005.
            float xSpan = mapBounds.getMaxLongitude() - mapBounds.getMinLongitude();
            float ySpan = mapBounds.getMaxLatitude() - mapBounds.getMinLatitude();
            float xBase = xSpan / 64;
            float yBase = ySpan / 64;
            mParams.put(MapRequestFields.WIDTH, String.valueOf(xBase));
            mParams.put(MapRequestFields.HEIGHT, String.valueOf(yBase));
        }
        if (conditions != null) {
            mParams.putAll(conditions);
        }

        return mParams;

    }

    public static String getCityId(String delType) {
        String cityId;
        // TextUtils.equals is null-safe, so a null delType takes the default work-city branch.
        if (TextUtils.equals(String.valueOf(2), delType)
                && HouseRouterFunction.useNewRentFragment()) {
            cityId = ConfigSpUtils.getCurrentWorkCityCode("lease_current_work_city");
        } else {
            cityId = ConfigSpUtils.getCurrentWorkCityCode();
        }
        // An empty work city falls through to the stored CityCodeVo. If that is absent too, an
        // empty string is returned.
        if (!TextUtils.isEmpty(cityId)) return cityId;

        CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
        return cityCodeVo != null ? cityCodeVo.code : "";
    }
}
