/*
 * Forwards a message from the web page to native code. The JSON parameters are parsed into a map,
 * wrapped in a BridgeCommonEvent and posted on the default EventBus, and then the result code is
 * sent to the page's callback.
 */
package com.cydetec.bridge.util;

import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.BridgeCommonEvent;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NotifyUtils {

    public static void notifyNativeMessage(WebView webView, String paramJson) {
        ResultEnum re;
        // do-while(false) is a block that break can leave, so each failure reaches the single
        // reply below.
        do {
            if (TextUtils.isEmpty(paramJson)) {
                re = ResultEnum.INVALID_PARAM;
                break;
            }

            Map map = JsonTools.fromJsonToMap(paramJson);
            if (map == null) {
                re = ResultEnum.INVALID_PARAM;
                break;
            }
            BridgeCommonEvent event = new BridgeCommonEvent(map);
            EventBus.getDefault().post(event);

            re = ResultEnum.SUCCESS;

        } while (false);
        // The callback name is read even after a failed parse; if it is empty, no reply is sent.
        String callBackName = CommonHybridBridge.getCallbackName(paramJson);

        if (!TextUtils.isEmpty(callBackName)) {
            WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(re));
        }
    }

}
