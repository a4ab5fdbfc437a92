/*
 * Copies a string sent as JSON from a web page into the system clipboard and reports the outcome
 * back to the page. The static entry point parses the params, requires a non-empty "value" field,
 * copies it through ToolsUtils, then sends SUCCESS or INVALID_PARAM to the JavaScript callback
 * named in the same params.
 */
package com.cydetec.bridge.api;

import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.util.ToolsUtils;
import com.cydetec.bridge.util.WebUtils;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

public class CopyStringBridgeImpl {

    public static void copyString2Clipboard(String params, WebView view) {
        ResultEnum resultEnum;
        if (TextUtils.isEmpty(params)) {
            resultEnum = ResultEnum.INVALID_PARAM;
        } else {
            Map map = JsonTools.fromJsonToMap(params);
            if (map != null) {
                String text = (String) map.get("value");
                if (!TextUtils.isEmpty(text)) {
                    ToolsUtils.copyString(view.getContext(), text);
                    resultEnum = ResultEnum.SUCCESS;
                } else {
                    resultEnum = ResultEnum.INVALID_PARAM;
                }
            } else {
                resultEnum = ResultEnum.INVALID_PARAM;
            }
        }
        // The callback is looked up even when params were empty or could not be parsed. If no name
        // comes back, the page is not notified.
        String callback = CommonHybridBridge.getCallbackName(params);
        if (!TextUtils.isEmpty(callback)) {
            WebUtils.notifyWeb(view, callback, ResultModel.getResultModel(resultEnum));
        }
    }
}
