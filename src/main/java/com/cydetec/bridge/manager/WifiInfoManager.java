/*
 * Turns Wi-Fi on or off when a web page asks. The public changeWifiStatus parses the JSON "open"
 * flag and replies SUCCESS or INVALID_PARAM to the page callback. The private overload compares
 * the request with the current state. Up to Android 9 it switches Wi-Fi through WifiManager; on
 * later versions it shows a dialog that sends the user to the system Wi-Fi settings.
 */
package com.cydetec.bridge.manager;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.util.WebUtils;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

public class WifiInfoManager {
    private final Context context;
    private final WifiManager wifiManager;

    public WifiInfoManager(Context context) {
        this.context = context;
        // The application context is used to get the system service. The given context is kept for
        // showing the dialog and starting the settings screen.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void changeWifiStatus(WebView view, String params) {
        ResultEnum resultEnum;
        if (TextUtils.isEmpty(params)) {
            resultEnum = ResultEnum.INVALID_PARAM;
        } else {
            Map map = JsonTools.fromJsonToMap(params);
            if (map != null) {
                CharSequence open = (CharSequence) map.get("open");
                // Only the exact string "true" turns Wi-Fi on; a missing value or any other value,
                // such as "1", means off. SUCCESS follows whether or not the state actually
                // changes.
                changeWifiStatus(TextUtils.equals(open, "true"));
                resultEnum = ResultEnum.SUCCESS;
            } else {
                resultEnum = ResultEnum.INVALID_PARAM;
            }
        }
        String callback = CommonHybridBridge.getCallbackName(params);
        if (!TextUtils.isEmpty(callback)) {
            WebUtils.notifyWeb(view, callback, ResultModel.getResultModel(resultEnum));
        }
    }

    private void changeWifiStatus(boolean isEnable) {
        boolean wifiEnabled = wifiManager.isWifiEnabled();

        // If Wi-Fi is already in the requested state, nothing happens and no dialog is shown.
        if (wifiEnabled == isEnable) {
            return;
        }

        //高于Android 9时不直接开关WiFi，改为跳转系统设置页
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // setWifiEnabled is called directly only on API 28 and below. On newer versions the
            // dialog path leaves the actual change to the user.
            wifiManager.setWifiEnabled(isEnable);
        } else {
            String message = isEnable ? "即将跳转设置-打开WIFI开关" : "即将跳转设置-关闭WIFI开关";
            MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setSubTitle("权限申请")
                    .setMessage(message)
                    .setNegativeButton("去设置", (di, which) -> {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        di.dismiss();
                    })
                    .show();
        }
    }
}
