package com.cydetec.alliance.common.dig;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 统一用此类调用数据埋点发送
 */

public class DigStatisticsManager {
    /**
     * Volatile so the double-checked lazy init below hands out a fully built instance.
     */
    private static volatile DigStatisticsManager sInstance;
    private volatile DigApiClient sClient;

    /**
     * This is static method, return a DigStatisticsManager global instance.
     *
     * @return a DigStatisticsManager global instance.
     */
    public static DigStatisticsManager getInstance() {
        if (sInstance == null) {
            synchronized (DigStatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new DigStatisticsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Created lazily with the header interceptor; the check inside the lock stops two threads from
     * each building a client.
     */
    private DigApiClient getClient() {
        if (sClient == null) {
            synchronized (DigStatisticsManager.class) {
                if (sClient == null) {
                    List interceptor = new ArrayList<>();
                    interceptor.add(ServiceGenerator.getHeaderInterceptor());
                    sClient = new DigHomeSendApiClient(LibConfig.getContext(), interceptor, new DigUploadConfig());
                }
            }
        }
        return sClient;
    }

    private DigStatisticsManager() {
        // do nothing
    }

    // 数据上传
    private void postData(DigPostItemData itemData) {
        // Each event is sent on its own as a one-item list; the callback ignores success and
        // failure, so a failed upload is not retried here.
        getClient().postMethod(Collections.singletonList(itemData), new DigCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void error(Throwable e) {
            }
        }, constructDigParam());
    }

    /**
     * Device and session values are read fresh for every post, so changes to the token or session
     * apply to the next upload.
     */
    private DigParams constructDigParam() {
        DigParams params = new DigParams();
        params.setUdid(NetHeaderDataUtil.getDeviceID());
        params.setUuid(NetHeaderDataUtil.getUUID());
        params.setSsid(NetHeaderDataUtil.getSSID());
        params.setToken(NetHeaderDataUtil.getToken());
        params.setUserAgent(NetHeaderDataUtil.getUserAgent());
        params.setPkgName(AppUtil.getPackageName(LibConfig.getContext()));
        return params;
    }

    /**
     * This is static method, send a log of DigPostItemData.
     *
     * @param eventID  original event ID.
     * @param action   original event action.
     * @param detailMap original detailMap.
     */
    public static void post(String eventID, String action, Map<String, Object> detailMap) {
        // A null productId here makes the factory use the channel pid or the default.
        DigPostItemData itemData = DigDataFactory.constructUploadData(eventID, action, null, detailMap);
        getInstance().postData(itemData);
    }

    /**
     * This is static method, send a log of DigPostItemData.
     *
     * @param eventID  original event ID.
     * @param action   original event action.
     * @param detailMap original detailMap.
     * @param uiCode    original uiCode.
     */
    public static void post(String eventID, String action, Map<String, Object> detailMap, String uiCode) {
        DigPostItemData itemData = DigDataFactory.constructUploadData(eventID, action, null, detailMap, uiCode);
        getInstance().postData(itemData);
    }

    /**
     * This is static method, send a log of DigPostItemData.
     *
     * @param eventID   original event ID.
     * @param action    original event action.
     * @param detailMap original detailMap.
     * @param productId original product ID,
     * @param uiCode    original uiCode.
     */
    public static void post(String eventID, String action, String productId, String uiCode, Map<String, Object> detailMap) {
        // The parameter order differs from the four-argument overload: productId and uiCode come
        // before the map.
        DigPostItemData itemData = DigDataFactory.constructUploadData(eventID, action, productId, detailMap, uiCode);
        getInstance().postData(itemData);
    }

    /**
     * This is static method, send a log of DigPostItemData.
     *
     * @param eventID   original event ID.
     * @param action    original event action.
     * @param productId original product ID,
     * @param detailMap original detailMap.
     */
    public static void post(String eventID, String action, String productId, Map<String, Object> detailMap) {
        DigPostItemData itemData = DigDataFactory.constructUploadData(eventID, action, productId, detailMap);
        getInstance().postData(itemData);
    }

    /**
     * This is static method, send a log of DigPostItemData.
     *
     * @param eventID original event ID.
     * @param detailMap original detailMap.
     */
    @Deprecated
    public static void post(String eventID, Map<String, Object> detailMap) {
        // A null action is passed on; the event is still sent without one.
        post(eventID, null, detailMap);
    }
}
