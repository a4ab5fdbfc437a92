/*
 * Handles several web bridge calls: copying text, opening the app's settings page, requesting or
 * checking camera and location permissions, and reading the device location. Each call parses its
 * JSON parameters, does the work, and answers through WebUtils.notifyWeb with ResultModel JSON
 * addressed to the callback name taken from the same parameters; when that name is empty, no
 * answer is sent. Permission requests and fresh location fixes answer later from listener
 * callbacks, so those paths return before the common reply code.
 */
package com.cydetec.bridge.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.permission.PermissionHelper;
import com.cydetec.common.utils.json.JsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolsUtils {

    /**
     * Copies text as plain clip data labelled "text", replacing the current primary clip, and then
     * shows a short toast.
     */
    public static void copyString(final Context context, final String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(mClipData);
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's details screen in system settings and replies SUCCESS right after
     * launching, not after the user returns.
     */
    public static void jumpNativeSetting(WebView webView, String paramJson) {

        Context context = webView.getContext();
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);

        // FLAG_ACTIVITY_NEW_TASK is needed because the WebView's context need not be an Activity,
        // and starting an activity from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        String callBackName = CommonHybridBridge.getCallbackName(paramJson);

        if (!TextUtils.isEmpty(callBackName)) {
            WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(ResultEnum.SUCCESS));
        }
    }

    public static void getNativeAuthority(final WebView webView, final String paramJson) {
        ResultEnum re;

        // Invalid input leaves the block by break and falls through to the INVALID_PARAM reply at
        // the end; valid authorities return from inside the switch and answer from the permission
        // listener instead.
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

            // authority must be a JSON string; any other value type makes the cast throw
            // ClassCastException.
            String authority = (String) map.get("authority");
            if (authority == null) {
                re = ResultEnum.INVALID_PARAM;
                break;
            }

            // The null check above is required because switching on a null String throws
            // NullPointerException.
            switch (authority) {
                case "camera":
                    // Camera uses the single-permission request, so onDenied can report a refusal
                    // as hasAuthority "0".
                    PermissionHelper.requestCamera(webView.getContext(), "相应",
                            new PermissionHelper.OnRequestResultListener2() {
                        @Override
                        public void onDenied() {
                            // A new map and result that belong to this listener method, separate
                            // from the outer map and re. The reply code is SUCCESS either way, and
                            // the grant state travels only in hasAuthority.
                            Map<String, String> map = new HashMap<>();
                            map.put("hasAuthority", "0");

                            ResultEnum re = ResultEnum.SUCCESS;

                            String callBackName = CommonHybridBridge.getCallbackName(paramJson);
                            if (!TextUtils.isEmpty(callBackName)) {
                                WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(re, map));
                            }
                        }

                        @Override
                        public void onGranted() {
                            Map<String, String> map = new HashMap<>();
                            map.put("hasAuthority", "1");

                            ResultEnum re = ResultEnum.SUCCESS;

                            String callBackName = CommonHybridBridge.getCallbackName(paramJson);
                            if (!TextUtils.isEmpty(callBackName)) {
                                WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(re, map));
                            }
                        }
                    });
                    // Returning skips the shared reply below, so the page hears only from the
                    // listener.
                    return;
                case "location":
                    // Location passes finish as false through requestLocation, so the activity
                    // stays open after any denial dialog.
                    PermissionHelper.requestLocation(webView.getContext(), "相应",
                            new PermissionHelper.OnRequestResultListener2() {
                        @Override
                        public void onDenied() {
                            Map<String, String> map = new HashMap<>();
                            map.put("hasAuthority", "0");

                            ResultEnum re = ResultEnum.SUCCESS;

                            String callBackName = CommonHybridBridge.getCallbackName(paramJson);
                            if (!TextUtils.isEmpty(callBackName)) {
                                WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(re, map));
                            }
                        }

                        @Override
                        public void onGranted() {
                            Map<String, String> map = new HashMap<>();
                            map.put("hasAuthority", "1");

                            ResultEnum re = ResultEnum.SUCCESS;

                            String callBackName = CommonHybridBridge.getCallbackName(paramJson);
                            if (!TextUtils.isEmpty(callBackName)) {
                                WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(re, map));
                            }
                        }
                    });
                    return;
                default:
                    // Any other authority value falls out of the loop to the INVALID_PARAM reply.
                    re = ResultEnum.INVALID_PARAM;
            }

        } while (false);

        String callBackName = CommonHybridBridge.getCallbackName(paramJson);
        if (!TextUtils.isEmpty(callBackName)) {
            WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(re));
        }
    }

    /**
     * Answers synchronously from the current grant state without prompting; the reply always
     * carries map, which is empty on INVALID_PARAM.
     */
    public static void checkNativeAuthority(WebView webView, String paramJson) {

        Map<String, String> map = new HashMap<>();

        ResultEnum re;

        do {
            if (TextUtils.isEmpty(paramJson)) {
                re = ResultEnum.INVALID_PARAM;
                break;
            }

            Map dataMap = JsonTools.fromJsonToMap(paramJson);
            if (dataMap == null) {
                re = ResultEnum.INVALID_PARAM;
                break;
            }

            final String authority = (String) dataMap.get("authority");
            if (authority == null) {
                re = ResultEnum.INVALID_PARAM;
                break;
            }

            switch (authority) {
                case "camera":
                    map.put("hasAuthority", String.valueOf(PermissionHelper.checkCamera(webView.getContext()) ? 1 : 0));
                    re = ResultEnum.SUCCESS;
                    break;
                case "location":
                    map.put("hasAuthority", String.valueOf(PermissionHelper.checkLocation(webView.getContext()) ? 1 : 0));
                    re = ResultEnum.SUCCESS;
                    break;
                default:
                    re = ResultEnum.INVALID_PARAM;
            }

        } while (false);

        String callBackName = CommonHybridBridge.getCallbackName(paramJson);

        if (!TextUtils.isEmpty(callBackName)) {
            WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(re, map));
        }
    }

    /**
     * Static, so each getLocationData call replaces the previous listener here; the catch below
     * uses it to withdraw the GPS request registered in the same call.
     */
    private static LocationListener locationListener;

    /**
     * When isfast is "1" and a cached fix exists, answers at once from the last known location.
     * Otherwise it registers one listener for both GPS and network updates and answers with the
     * first fix that arrives. Any exception along the way, including a null parse result, a
     * non-string isfast or a missing permission, becomes one UNKNOWN_ERROR reply.
     */
    public static void getLocationData(final WebView webView, final Context context, final String paramJson) {

        Map map = new HashMap<>();

        try {

            // The listener clears this flag so that only the first fix is answered, even if
            // another update is delivered after it.
            final boolean needCallBack[] = new boolean[1];
            needCallBack[0] = true;

            Map dataMap = JsonTools.fromJsonToMap(paramJson);
            String isfast = (String) dataMap.get("isfast");
            // Only the exact string "1" selects the fast path; a missing or different value waits
            // for a new fix.
            final boolean isFast = TextUtils.equals("1", isfast);
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            List<String> providers = locationManager.getProviders(true);
            Location location = null;
            // GPS is preferred; the network provider's last fix is used only when GPS gives none,
            // and getProviders(true) limits both to enabled providers.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }

            // Example: isfast "1" with a cached GPS fix replies at once with its longitude and
            // latitude, while isfast "0" ignores the cached fix and waits for a fresh one.
            if (isFast && location != null) {

                map.put("longitude", String.valueOf(location.getLongitude()));
                map.put("latitude", String.valueOf(location.getLatitude()));
                map.put("coordinate", "WGS84");

                String callBackName = CommonHybridBridge.getCallbackName(paramJson);

                if (!TextUtils.isEmpty(callBackName)) {
                    WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(ResultEnum.SUCCESS, map));
                }

                return;
            }

            // A minimum time and distance of zero request every update, and the assignment also
            // stores the listener in the static field. Without a Looper argument, the calling
            // thread must have a Looper; otherwise this throws and the catch reports
            // UNKNOWN_ERROR.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        if (needCallBack[0]) {
                            needCallBack[0] = false;

                            if (locationManager != null) {
                                // Removing this one listener stops both the GPS and network
                                // registrations, since both use it.
                                locationManager.removeUpdates(this);
                            }

                            map.put("longitude", String.valueOf(location.getLongitude()));
                            map.put("latitude", String.valueOf(location.getLatitude()));
                            map.put("coordinate", "WGS84");

                            String callBackName = CommonHybridBridge.getCallbackName(paramJson);

                            if (!TextUtils.isEmpty(callBackName)) {
                                WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(ResultEnum.SUCCESS, map));
                            }
                        }
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            });

            // Throws when the network provider is missing or permission is absent; the GPS request
            // is then withdrawn, and this path reports UNKNOWN_ERROR.
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } catch (Exception e) {
                // Clearing the flag first means a fix delivered after this point sends no success
                // reply on top of the error.
                needCallBack[0] = false;
                locationManager.removeUpdates(locationListener);
                throw e;
            }

        } catch (Exception e) {

            String callBackName = CommonHybridBridge.getCallbackName(paramJson);

            if (!TextUtils.isEmpty(callBackName)) {
                WebUtils.notifyWeb(webView, callBackName, ResultModel.getResultModel(ResultEnum.UNKNOWN_ERROR));
            }
        }
    }
}
