/*
 * Opens the system SMS composer with a recipient and body already filled in, either from native
 * code or from a web page request. sendMessage parses the JSON params, requires "phoneNumber" and
 * passes "message" on even when it is absent. It then reports SUCCESS or INVALID_PARAM to the page
 * callback. gotoSendMessage builds an smsto: ACTION_SENDTO intent and starts it only when some
 * activity can resolve it.
 */
package com.cydetec.bridge.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.util.WebUtils;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

public class MsgManager {

    /**
     * 跳转短信发送
     */
    public static void gotoSendMessage(Context context, String content, String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without a resolving activity, startActivity would throw ActivityNotFoundException. Here
        // the request is dropped without telling the caller.
        if (verifyIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    private static boolean verifyIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }


    public static void sendMessage(WebView view, String params) {
        ResultEnum resultEnum;
        if (TextUtils.isEmpty(params)) {
            resultEnum = ResultEnum.INVALID_PARAM;
        } else {
            Map map = JsonTools.fromJsonToMap(params);
            if (map != null) {
                String phoneNumber = (String) map.get("phoneNumber");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    gotoSendMessage(view.getContext(), message, phoneNumber);
                    // SUCCESS is reported once the composer has been requested, even if no SMS app
                    // resolved the intent.
                    resultEnum = ResultEnum.SUCCESS;
                } else {
                    resultEnum = ResultEnum.INVALID_PARAM;
                }
            } else {
                resultEnum = ResultEnum.INVALID_PARAM;
            }
        }
        String callback = CommonHybridBridge.getCallbackName(params);
        if (!TextUtils.isEmpty(callback)) {
            WebUtils.notifyWeb(view, callback, ResultModel.getResultModel(resultEnum));
        }
    }
}
