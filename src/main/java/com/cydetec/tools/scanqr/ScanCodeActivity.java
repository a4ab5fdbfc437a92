/*
 * Scans a code with a camera view, reads the "ucid" query parameter from the decoded text, and
 * posts it with device details as JSON to a server API. onCreate sets the result callback on the
 * scan view and starts it with this activity. A decoded result reaches requestScanQR only when a
 * ucid value is present. The request runs asynchronously through Retrofit's enqueue, and the
 * activity closes only after a successful, non-empty response.
 */
package com.cydetec.tools.scanqr;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.common.dig.DigUtils;
import com.cydetec.common.qrcode.core.view.style.CusScanView;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.tools.digvisualwindow.R;
import com.cydetec.tools.digvisualwindow.ServerApiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanCodeActivity extends PluginFragmentActivity {
    CusScanView view;
    private final String TAG = ScanCodeActivity.class.getSimpleName();
    private final static int OPEN_ALBUM_CODE = 100;//打开相册
    public final static int PICTURE_CROPPING_CODE = 200;//图片剪切

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
        // The callback field is set by its initializer during construction, so it is already
        // non-null when passed to setCallback below.
        view = (CusScanView) findViewById(R.id.zxingview);

        view.setCallback(callback);
        view.synchLifeStart(this);
    }

    private void initView() {
        findViewById(R.id.vLeftImage).setOnClickListener(view -> finish());
    }

    /**
     * Below Android M, permissions are granted at install time, so this returns true. From M on,
     * both read and write storage must be granted.
     */
    private Boolean checkPermissionRW() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Does nothing below M. It reuses PICTURE_CROPPING_CODE as the permission request code.
     */
    private void requstPermissionRW() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, ScanCodeActivity.PICTURE_CROPPING_CODE);
        }
    }

    CusScanView.ResultCallback callback = new CusScanView.ResultCallback() {
        @Override
        public void onSuccess(String result, byte[] rawResult, int barcodeType, int angel) {
            // For text such as "a?ucid=abc&ucid=def", "abc" is sent. Text without a query, or
            // without ucid, sends nothing. Opaque URIs make getQueryParameterNames throw, and the
            // empty catch ignores that.
            Uri uri = Uri.parse(result);
            try {
                Set<String> parameterNames = uri.getQueryParameterNames();
                if (parameterNames != null && parameterNames.size() != 0) {
                    if (parameterNames.contains("ucid")) {
                        List<String> params = uri.getQueryParameters("ucid");
                        //获得uuid
                        if (params != null && params.size() > 0) {
                            String uuid = params.get(0);
                            if (uuid != null) {
                                requestScanQR(uuid);
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }

        }
    };

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public void showResult(String result) {
        Toast.makeText(ScanCodeActivity.this, "result:" + result, Toast.LENGTH_SHORT).show();
    }

    /**
     * Apart from ucid, the device ID and duid, every value comes from build properties or fixed
     * strings: deviceType "1", deviceOs "android" and IsScan "1".
     */
    public void requestScanQR(String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", uuid);
        params.put("deviceType", "1");
        params.put("deviceId", DeviceUtil.getDeviceID(this));
        params.put("duid", DigUtils.getDuId());
        params.put("deviceModel", getSystemModel());
        params.put("deviceOs", "android");
        params.put("deviceOsVersion", getSystemVersion());
        params.put("IsScan", "1");
        // The map becomes a flat JSON object, and it is sent with the application/json media type.
        String json = JsonTools.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), json);

        ServerApiManager.getInstance().getBigDataApi()
                .scanQR(requestBody)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The activity closes only on a 2xx status with a non-null body. The toast
                        // shows the HTTP reason phrase from message(), not the body. Any other
                        // response leaves the activity open with nothing shown.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            if (!TextUtils.isEmpty(response.message())) {
                                showResult(response.message());
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // A network failure is only logged; the activity stays open and the user
                        // sees no message.
                        Log.e("=====", requestBody.toString() + "--" + t.toString());
                    }
                });
    }

}
