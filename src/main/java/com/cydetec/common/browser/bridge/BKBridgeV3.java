/*
 * Exposes native features to pages shown in a BridgeWebView through @JavascriptInterface methods.
 * These cover screenshots, file download and blob saving, gyroscope and orientation streams,
 * back-gesture interception, key-value storage, navigation bar changes, dialing, media picking
 * with upload, and proxied HTTP requests. Entry points parse a JSON argument and often move work
 * to the main thread through runOnUiThread. They answer by naming a page function that h5CallBack
 * invokes with a string built by warpBackResult in the shape {errorCode, msg, extraParam}. Work
 * that needs the host is handed to BKBridgeV3CallBack or ImmersiveCallback, and the host's
 * onResume, onStop and onDestory calls drive the listener fields.
 */
package com.cydetec.common.browser.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEvent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ke.downloader.ok.OkDownloadItem;
import com.ke.downloader.ok.OkDownloadManager;
import com.ke.downloader.ok.listener.SimpleOkDownloadListener;
import com.cydetec.common.browser.AbBaseJsBridgeCallBack;
import com.cydetec.common.browser.BridgeWebView;
import com.cydetec.common.browser.capture.CaptureManager;
import com.cydetec.common.browser.capture.ViewCapture;
import com.cydetec.common.browser.filepreview.utils.FileUtils;
import com.cydetec.common.browser.model.AppStorgeBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.model.BridgeDownloadBean;
import com.cydetec.common.browser.model.NavItemBean;
import com.cydetec.common.browser.model.PhotoBrowserBean;
import com.cydetec.common.browser.model.PhotoPickerBean;
import com.cydetec.common.browser.model.PhotoTakeBean;
import com.cydetec.common.browser.model.ScreenshotBean;
import com.cydetec.common.browser.model.TitleBarNewBean;
import com.cydetec.common.browser.model.UploadResultVo;
import com.cydetec.common.browser.model.WebBackType;
import com.cydetec.common.browser.service.AuthorityApi;
import com.cydetec.common.browser.service.AuthorityCallbackAdapter;
import com.cydetec.common.browser.service.UploadFileTask;
import com.cydetec.common.browser.service.WebServiceGenerator;
import com.cydetec.common.browser.util.ContextUtil;
import com.cydetec.common.browser.util.DataParseUtil;
import com.cydetec.common.browser.util.DeviceOrientationListener;
import com.cydetec.common.browser.util.DomainCheckUtil;
import com.cydetec.common.browser.util.GyroscopeListener;
import com.cydetec.common.browser.util.MMKVUtil;
import com.cydetec.common.browser.util.NetworkUtils;
import com.cydetec.common.browser.util.ToolsUtils;
import com.cydetec.common.browser.util.WebBackListener;
import com.cydetec.common.browser.util.WebLogUtil;
import com.cydetec.common.browser.util.WebViewUtil;
import com.cydetec.common.browser.view.ImmersiveCallback;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageselector.activity.MediaActivity;
import com.cydetec.imageselector.bean.MediaBean;
import com.cydetec.imageselector.builder.MediaBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * web接口实现
 *
 * BKBridgeV3以弱引用持有BridgeWebview
 */
public class BKBridgeV3 {

    public static final String TAG = "BKBridgeV3";
    /**
     * 初始化的时候持有弱引用BridgeWebView
     */
    private WeakReference<BridgeWebView> weakReference;

    /**
     * Process-wide map behind appStorge entries whose storeType is not 1. Because it is static,
     * values saved from one page are visible to every bridge instance until the process ends. All
     * shown reads and writes happen inside appStorge's runOnUiThread task.
     */
    private static Map<String, String> shareWebData = new HashMap<>();

    /**
     * Host-side handler for work this class can't finish alone: photo browser, scanning, openUrl
     * and closeTo. When it is null, those entry points reply with errorCode 1 and "not implement".
     */
    private BKBridgeV3CallBack bkBridgeV3CallBack;

    /**
     * Receives navigation bar changes and is also handed to WebBackListener. While it is null,
     * changeNaviBarItems, setNavItems and setNavStyle reply with errorCode 1.
     */
    private ImmersiveCallback mInnerJsCallback;


    /**
     * Must run before the nav-bar entry points or startListenExit to take effect. A
     * WebBackListener that already exists keeps the callback it was built with.
     */
    public void setInnerCallback(ImmersiveCallback callback) {
        this.mInnerJsCallback = callback;
    }



    /**
     * Bound to the main looper so runOnUiThread can move work off the JavaScript bridge thread
     * onto the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The view is held only weakly, so the bridge never keeps a destroyed page alive. Every later
     * access has to cope with get() returning null.
     */
    public BKBridgeV3(BridgeWebView bridgeWebView, BKBridgeV3CallBack bkWebBridgeV3CallBack) {
        this.weakReference = new WeakReference<>(bridgeWebView);
        this.bkBridgeV3CallBack = bkWebBridgeV3CallBack;
    }

    /**
     * Built lazily by the first startListenGyroscope and reused after that. stopListenGyroscope
     * unregisters it but keeps the instance; only onDestory clears the field.
     */
    public GyroscopeListener gyroscopeListener = null;

    /**
     * Built lazily by the first startListenDeviceMotion and reused after that.
     * stopListenDeviceMotion unregisters it but keeps the instance; only onDestory clears the
     * field.
     */
    public DeviceOrientationListener deviceOrientationListener = null;

    // 事件拦截
    public WebBackListener webBackListener = null;


    // 销毁所有
    public void onDestory() {
        // Unregisters and drops every listener so callbacks stop reaching a page that is going
        // away. The next start call then builds fresh instances with fresh arguments.
        if(gyroscopeListener != null) {
            gyroscopeListener.unregister();
            gyroscopeListener = null;
        }
        if(deviceOrientationListener != null) {
            deviceOrientationListener.unregister();
            deviceOrientationListener = null;
        }
        if(webBackListener != null) {
            webBackListener.stopInterceptBack();
            webBackListener = null;
        }
    }

    // 所有的监听recovery
    public void onResume() {
        // Only the two sensor listeners are resumed; the back listener is left as it is. The null
        // checks make this a no-op when the page never started listening.
        if(gyroscopeListener != null) {
            gyroscopeListener.resume();
        }
        if(deviceOrientationListener != null) {
            deviceOrientationListener.resume();
        }
    }

    // 所有的监听pause
    public void onStop() {
        // Pauses the sensor listeners without unregistering them, so onResume can restart them
        // with their existing page functions and intervals.
        if(gyroscopeListener != null) {
            gyroscopeListener.pause();
        }
        if(deviceOrientationListener != null) {
            deviceOrientationListener.pause();
        }
    }


    /**
     * callback -> {errorCode: 0,msg: 正常,extraParam: {image: 截图base64} or {reason: 错误原因}}
     */
    @JavascriptInterface
    public void screenshot(String json, final String callback) {
        // A null bean or a collected view means no capture and no reply. The dig at the end is
        // still posted in that case.
        ScreenshotBean screenshotBean = DataParseUtil.fromJson(json, ScreenshotBean.class);
        if (screenshotBean != null && weakReference.get() != null) {
            // A start offset selects a cropped capture configured by the bean; otherwise the whole
            // view is captured and the bean is not passed on.
            if (screenshotBean.getStartOffset() != null) {//裁剪
                ViewCapture.with(weakReference.get()).asPNG().setOnSaveResultListener(new CaptureManager.OnSaveResultListener() {
                    @Override
                    public void onSaveResult(String result) {
                        // A non-null result goes back under extraParam.image with errorCode 0. A
                        // null result means the capture failed, and errorCode 3 carries a reason.
                        // The reply is sent through the weak reference, so it is dropped if the
                        // view was collected meanwhile.
                        if (result != null) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("image", result);
                            h5CallBack(weakReference.get(), callback, warpBackResult(0, "正常", jsonObject));
                        } else {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("reason", "截图失败");
                            h5CallBack(weakReference.get(), callback, warpBackResult(3, "正常", jsonObject));
                        }
                    }
                }).setScreenshotBean(screenshotBean).save();
            } else {
                // The full-view branch mirrors the cropped one and differs only in not applying
                // the bean's crop settings.
                ViewCapture.with(weakReference.get()).asPNG().setOnSaveResultListener(new CaptureManager.OnSaveResultListener() {
                    @Override
                    public void onSaveResult(String result) {
                        if (result != null) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("image", result);
                            h5CallBack(weakReference.get(), callback, warpBackResult(0, "正常", jsonObject));
                        } else {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("reason", "截图失败");
                            h5CallBack(weakReference.get(), callback, warpBackResult(3, "正常", jsonObject));
                        }
                    }
                }).save();

            }
        }
        // Posted whether or not a capture was started, passing the method name and the view
        // reference to BridgeDig.
        BridgeDig.postDig("screenshot", weakReference);
    }


    /******************************************各种回调接口提供*****************************************************************************/

    /**
     * 截长图时发起页面的回调
     */
    private static String mCallback;

    /***
     * 真实截长图接口
     * @param json
     */
    @JavascriptInterface
    public void signalStartScreenshot(final String json, final String callback) {
        // Runs on the UI thread because it adds a view to the hierarchy. It stores this page's
        // callback in the static mCallback, then adds a full-size BridgeWebView beside the current
        // view. signalRealScreenshot later reads mCallback to report the image to the first
        // WebView left in that parent. A second start before the real capture overwrites the
        // stored callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback = callback;
                // The new view shares the calling view's parent so it gets the same layout area.
                ViewGroup viewGroup = (ViewGroup) weakReference.get().getParent();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                BridgeWebView view = new BridgeWebView(weakReference.get().getContext());
                viewGroup.addView(view, layoutParams);
                // Parsed as a HashMap. Without a url key, the added view stays empty and visible,
                // because it is hidden only inside the url branch.
                Map<String, Object> params = DataParseUtil.fromJson(json, HashMap.class);
                //不可见地加载
                if (params.containsKey("url")) {
                    // INVISIBLE, unlike GONE, keeps the view laid out at full size while the user
                    // keeps seeing the original page.
                    view.setVisibility(View.INVISIBLE);
                    // Every callback is a no-op, so shares, link actions, close requests and
                    // static-data requests from the hidden page do nothing.
                    view.initCommonAbJsCallback(new AbBaseJsBridgeCallBack() {
                        @Override
                        protected void actionShareInNative(BaseShareEntity baseShareEntity) {

                        }

                        @Override
                        protected void actionWithUrlInNative(String url) {

                        }

                        @Override
                        protected void callAndBackInNative(String jsonStr, String callBackStr) {

                        }

                        @Override
                        protected String getStaticData() {
                            return null;
                        }

                        @Override
                        protected void closeWebInNative(String closeStr) {

                        }
                    });
                    // The url is turned into text with String.valueOf, so a non-string JSON value
                    // is passed as its text form.
                    view.startWebView(String.valueOf(params.get("url")));
                }
            }
        }, 0);
        BridgeDig.postDig("signalStartScreenshot", weakReference);
    }

    @JavascriptInterface
    public void signalRealScreenshot(final String json, final String callback) {
        // Runs on the bridge of the view being captured. After capture it tells its own page only
        // the status, removes its own view from the parent, and sends the image or failure reason
        // to mCallback on the first remaining WebView child through notifyWebStringified.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScreenshotBean screenshotBean = DataParseUtil.fromJson(json, ScreenshotBean.class);
                if (screenshotBean != null) {
                    if (screenshotBean.getStartOffset() != null) {//裁剪
                        ViewCapture.with(weakReference.get()).asPNG().setOnSaveResultListener(new CaptureManager.OnSaveResultListener() {
                            @Override
                            public void onSaveResult(final String result) {
                                // The capturing page learns only success or failure; the image
                                // itself goes to the page that stored mCallback.
                                if (callback != null) {
                                    if (result != null) {
                                        h5CallBack(callback, warpBackResult(0, "正常"));
                                    } else {
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("reason", "截图失败");
                                        h5CallBack(callback, warpBackResult(3, "正常", jsonObject));
                                    }
                                }
                                // Removal happens before the search, so the loop cannot pick the
                                // capturing view itself. The break stops at the first WebView
                                // found, and a parent with no other WebView sends nothing.
                                ViewGroup viewGroup = (ViewGroup) weakReference.get().getParent();
                                viewGroup.removeView(weakReference.get());
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    View view = viewGroup.getChildAt(i);
                                    if (view instanceof WebView) {
                                        if (result != null) {
                                            JsonObject jsonObject = new JsonObject();
                                            jsonObject.addProperty("image", result);
                                            h5CallBack(view, mCallback, warpBackResult(0, "正常", jsonObject));
                                        } else {
                                            JsonObject jsonObject = new JsonObject();
                                            jsonObject.addProperty("reason", "截图失败");
                                            h5CallBack(view, mCallback, warpBackResult(3, "正常", jsonObject));
                                        }
                                        break;
                                    }
                                }
                            }
                        }).setScreenshotBean(screenshotBean).save();
                    } else {
                        // Same flow as the cropped branch, except that the whole view is captured.
                        ViewCapture.with(weakReference.get()).asPNG().setOnSaveResultListener(new CaptureManager.OnSaveResultListener() {
                            @Override
                            public void onSaveResult(final String result) {
                                if (callback != null) {
                                    if (result != null) {
                                        h5CallBack(callback, warpBackResult(0, "正常"));
                                    } else {
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("reason", "截图失败");
                                        h5CallBack(callback, warpBackResult(3, "正常", jsonObject));
                                    }
                                }
                                ViewGroup viewGroup = (ViewGroup) weakReference.get().getParent();
                                viewGroup.removeView(weakReference.get());
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    View view = viewGroup.getChildAt(i);
                                    if (view instanceof WebView) {
                                        if (result != null) {
                                            JsonObject jsonObject = new JsonObject();
                                            jsonObject.addProperty("image", result);
                                            h5CallBack(view, mCallback, warpBackResult(0, "正常", jsonObject));
                                        } else {
                                            JsonObject jsonObject = new JsonObject();
                                            jsonObject.addProperty("reason", "截图失败");
                                            h5CallBack(view, mCallback, warpBackResult(3, "正常", jsonObject));
                                        }
                                        break;
                                    }
                                }
                            }
                        }).save();

                    }

                }
            }
        }, 0);
        BridgeDig.postDig("signalRealScreenshot", weakReference);
    }

    /**
     * @param file mime.data
     * @param type mime.type
     * @param name 默认命名规则，可能会被指定文件名覆盖
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String file, String type, String name) {
        // Sends no reply to the page. Completion is signalled in convertAndSave through the view's
        // downloadComplete, when that is set.
        convertAndSave(file, type, name);
        BridgeDig.postDig("getBase64FromBlobData", weakReference);
    }



    /**
     * @param json
     */
    @JavascriptInterface
    public String downloadFile(final String json, final String callback) {
        // Always returns null; the page learns the outcome only through callback. A collected view
        // skips everything except the dig. An exception while setting up returns early, so no dig
        // is posted for that call.
        if(weakReference.get() != null) {
            final Context context = weakReference.get().getContext();
            try {
                //解析json
                final BridgeDownloadBean bridgeDownloadBean = DataParseUtil.fromJson(json, BridgeDownloadBean.class);
                // A missing bean or url does nothing and sends no reply.
                if (bridgeDownloadBean != null
                        && bridgeDownloadBean.getUrl() != null) {
                    String savaPath = null;
                    // A blank save name falls back to a name that FileUtils.getFileName derives
                    // from the URL.
                    if (bridgeDownloadBean.getSavaName() == null || bridgeDownloadBean.getSavaName().trim().isEmpty()) {
                        savaPath = FileUtils.getFileName(bridgeDownloadBean.getUrl(), null);
                    } else {
                        savaPath = bridgeDownloadBean.getSavaName();
                    }
                    // The target folder comes from FileUtils.createDir keyed by md5 when md5 is
                    // non-blank, and otherwise from createDirFromURL keyed by the URL.
                    final File file = bridgeDownloadBean.getMd5() == null || bridgeDownloadBean.getMd5().trim().isEmpty() ? FileUtils.createDirFromURL(context.getApplicationContext(), bridgeDownloadBean.getUrl()) : FileUtils.createDir(context.getApplicationContext(), bridgeDownloadBean.getMd5());
                    final File downFile = new File(file, savaPath);
                    // Rejects names that resolve outside the folder; for example, a saveName of
                    // "../x" canonicalizes elsewhere. That reply has errorCode 0 with complete 0,
                    // so the page has to read complete, not errorCode, to see the failure.
                    if (!isInsideDir(file, downFile)) {
                        if (callback != null) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("complete", 0);
                            h5CallBack(callback, warpBackResult(0, "失败", jsonObject));
                        }
                    } else if (downFile.exists()) {
                        if (callback != null) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("complete", 1);
                            h5CallBack(callback, warpBackResult(0, "正常", jsonObject), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if ("1".equals(bridgeDownloadBean.getIsShowShare())) {
                                        showShareDialog(downFile);
                                    }
                                }
                            });
                        }
                    } else {
                        // Starts the transfer into the chosen folder under savaPath. Every later
                        // outcome arrives through the listener methods below.
                        OkDownloadManager.Companion.getInstance().startDownload(bridgeDownloadBean.getUrl(), file, savaPath, new SimpleOkDownloadListener() {
                            @Override
                            public void onError(OkDownloadItem okDownLoadItem, int errorCode, String errorMsg) {
                                // A failure is reported with errorCode 0 and complete 0, the same
                                // shape as the rejected-path case.
                                Log.e("DownloadFragment", errorMsg);
                                if (callback != null) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("complete", 0);
                                    h5CallBack(callback, warpBackResult(0, "失败", jsonObject));
                                }
                            }

                            @Override
                            public void onProgressChanged(OkDownloadItem okDownLoadItem, String filename, String fileNameObj, int progress) {
                                // Progress reaches the page only when progressCallBack is set. The
                                // integer percent becomes a two-decimal fraction: 45 gives "0.45",
                                // 5 gives "0.05" and 100 gives "1.00".
                                if (bridgeDownloadBean.getProgressCallBack() != null) {
                                    DecimalFormat decimalformat = new DecimalFormat("#0.00");
                                    double fraction = progress / (double) 100;
                                    String result = decimalformat.format(fraction);
                                    String[] args = {result};
                                    WebViewUtil.notifyWeb(weakReference.get(), bridgeDownloadBean.getProgressCallBack(), args);
                                }
                            }

                            @Override
                            public void onCompleted(OkDownloadItem okDownloadItem) {
                                if (callback != null) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("complete", 1);
                                    h5CallBack(callback, warpBackResult(0, "正常", jsonObject), new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            // Shares the file built from the item's reported
                                            // folder and file name rather than downFile.
                                            if (context != null && "1".equals(bridgeDownloadBean.getIsShowShare())) {
                                                File downloadedFile = new File(okDownloadItem.getPathFile(), okDownloadItem.getFileName());
                                                showShareDialog(downloadedFile);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }catch (Exception error) {
                return null;
            }
        }
        BridgeDig.postDig("downloadFile", weakReference);
        return null;
    }


    /**
     * 陀螺仪开启
     * 开启陀螺仪
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void startListenGyroscope(String json, final String callback) {
        // The listener is created only once. Later calls replace its shake listener and register
        // again with the new interval. When no listener exists and the view is gone, nothing is
        // registered and no reply is sent.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :startListenGyroscope");
        //安全性校验预留
        final Map<String, Object> params = DataParseUtil.fromJson(json, HashMap.class);
        if (null == gyroscopeListener && weakReference.get() != null) {
            gyroscopeListener = new GyroscopeListener(weakReference.get().getContext());
        }
        // listenerFun names the page function that receives each sample.
        final String functionName = params.get("listenerFun").toString();
        if (null != gyroscopeListener && StringUtil.isNotEmpty(functionName)) {
            gyroscopeListener.setShakeListener(new GyroscopeListener.OnShakeListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if(weakReference.get() != null) {
                        // The sample is built by hand as {"x":..,"y":..,"z":..} from the raw
                        // sensor values, with no scaling.
                        String params = "{\"x\":" + event.values[0] + ",\"y\":" + event.values[1] + ",\"z\":" + event.values[2] + "}";
                        String[] args = {params};
                        WebViewUtil.notifyWeb(weakReference.get(), functionName, args);
                    }

                }
            });
            // Parsed through Double so that both "20" and "20.0" are accepted, then truncated to
            // 20. register's boolean maps to errorCode 0 or 1.
            int intervalTime = (int) Double.parseDouble(params.get("interval").toString());
            boolean result = gyroscopeListener.register(intervalTime);
            h5CallBack(callback, warpBackResult(result ? 0 : 1, result ? "success" : "register fail"));
        }
        BridgeDig.postDig("startListenGyroscope", weakReference);
    }

    /**
     * 陀螺仪停止
     * 停止陀螺仪
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void stopListenGyroscope(String json, String callback) {
        // Unregisters but keeps the listener, so a later start reuses it. When nothing was started
        // it still replies success, but it returns before posting the dig.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :stopListenGyroscope");
        if (gyroscopeListener == null) {
            h5CallBack(callback, warpBackResult(0, "success"));
            return;
        }
        gyroscopeListener.unregister();
        h5CallBack(callback, warpBackResult(0, "success"));
        BridgeDig.postDig("stopListenGyroscope", weakReference);
    }

    /**
     * 开启重力感应
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void startListenDeviceMotion(String json, String callback) {
        // Same structure as startListenGyroscope, except that samples are orientation angles
        // converted below.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :startListenDeviceMotion");
        final Map<String, Object> params = DataParseUtil.fromJson(json, HashMap.class);
        if (null == deviceOrientationListener && weakReference.get() != null) {
            deviceOrientationListener = new DeviceOrientationListener(weakReference.get().getContext());
        }
        final String functionName = params.get("listenerFun").toString();
        if (null != deviceOrientationListener && StringUtil.isNotEmpty(functionName)) {
            deviceOrientationListener.setShakeListener(new DeviceOrientationListener.OnShakeListener() {
                @Override
                public void onSensorChanged(float[] values) {
                    if(weakReference.get() != null) {
                        // Converts radians to degrees for the page. alpha is wrapped into 0..360
                        // and then rotated by 270: -90° becomes 270, which becomes 180. beta is
                        // negated and doubled: 0.1 rad is about 5.73°, giving -11.46.
                        double alpha = Math.toDegrees(values[0]);
                        alpha = alpha < 0 ? alpha + 360 : alpha;
                        alpha = (alpha + 270) % 360;
                        double beta = -Math.toDegrees(values[1]) * 2;
                        double gamma = Math.toDegrees(values[2]);
                        // gamma is folded into -90..90: 100 becomes -80, and -120 becomes 60.
                        if (gamma > 90) {
                            gamma = gamma - 180;
                        } else if (gamma < -90) {
                            gamma = gamma + 180;
                        }
                        String params = "{\"alpha\":" + alpha + ",\"beta\":" + beta + ",\"gamma\":" + gamma + "}";
                        String[] args = {params};
                        WebViewUtil.notifyWeb(weakReference.get(), functionName, args);
                    }

                }
            });
            // Same interval handling as the gyroscope: parsed through Double, truncated to int,
            // and register's result mapped to errorCode 0 or 1.
            int intervalTime = (int) Double.parseDouble(params.get("interval").toString());
            boolean result = deviceOrientationListener.register(intervalTime);
            h5CallBack(callback, warpBackResult(result ? 0 : 1, result ? "success" : "register fail"));
        }
        BridgeDig.postDig("startListenDeviceMotion", weakReference);
    }

    /**
     * 停止重力感应
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void stopListenDeviceMotion(String json, String callback) {
        WebLogUtil.d("BKBridgeV3" + "web call bridge :stopListenDeviceMotion");
        // Unregisters but keeps the instance for reuse. When nothing was started it replies
        // success and returns before posting the dig.
        if (deviceOrientationListener == null) {
            h5CallBack(callback, warpBackResult(0, "success"));
            return;
        }
        deviceOrientationListener.unregister();
        h5CallBack(callback, warpBackResult(0, "success"));
        BridgeDig.postDig("stopListenDeviceMotion", weakReference);
    }

    /**
     * android系统手势左滑退出监听
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void startListenExit(String json, final String callback) {
        WebLogUtil.d("BKBridgeV3" + "web call bridge :startListenExit");
        final Map<String, Object> params = DataParseUtil.fromJson(json, HashMap.class);
        final String functionName = params.get("listenerFun").toString();
        // type is a comma-separated list, so "a,b" gives [a, b]. h5Exit has to be a JSON boolean
        // for the cast to succeed.
        final List<String> interceptTypeList = Arrays.asList(params.get("type").toString().split(","));
        // The listener is built once from this call's type list, h5Exit, view, function name and
        // inner callback. Later calls keep its function name and callback and pass only the new
        // types and h5Exit to startInterceptBack.
        if (null == webBackListener && weakReference.get() != null) {
            webBackListener = new WebBackListener(interceptTypeList, (Boolean) params.get("h5Exit"), weakReference.get(), functionName, mInnerJsCallback);
        }
        if (null == webBackListener) {
            h5CallBack(callback, warpBackResult(1, "bad use"));
            return;
        }
        // Interception always starts as the swipeBack type, whatever the type list contains.
        webBackListener.startInterceptBack(WebBackType.swipeBack.name(), interceptTypeList, (Boolean) params.get("h5Exit"));
        h5CallBack(callback, warpBackResult(0, "success"));
        BridgeDig.postDig("startListenExit", weakReference);
    }

    /**
     * 停止退出监听
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void stopListenExit(String json, String callback) {
        WebLogUtil.d("BKBridgeV3" + "web call bridge :stopListenExit");
        if (null == webBackListener) {
            h5CallBack(callback, warpBackResult(0, "success"));
            return;
        }
        // Unlike the sensor stops, this discards the listener, so the next startListenExit
        // rebuilds it with fresh arguments.
        webBackListener.stopInterceptBack();
        webBackListener = null;
        h5CallBack(callback, warpBackResult(0, "success"));
        BridgeDig.postDig("stopListenExit", weakReference);
    }

    /**
     * 打开图片浏览器
     *
     * @param json
     * @param funcOnSwipe
     */
    @JavascriptInterface
    public void photoBrowser(String json, final String funcOnSwipe) {
        // The success reply is sent right after the bean is handed to the host, not when browsing
        // ends. The same function name is also passed to the host as its swipe callback.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :photoBrowser");
        if (bkBridgeV3CallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoBrowserBean photoBrowserBean = DataParseUtil.fromJson(json, PhotoBrowserBean.class);
                    // A non-empty animation string is replaced by the literal "placeHolder" before
                    // the bean reaches the host.
                    if(!TextUtils.isEmpty(photoBrowserBean.getAnmationBase64())) {
                        photoBrowserBean.setAnmationBase64("placeHolder");
                    }
                    bkBridgeV3CallBack.photoBrowser(photoBrowserBean, funcOnSwipe);
                    h5CallBack(funcOnSwipe, warpBackResult(0, "success"));
                }
            }, 0);
        } else {
            h5CallBack(funcOnSwipe, warpBackResult(1, "not implement"));
        }
        BridgeDig.postDig("photoBrowser", weakReference);

    }

    /**
     * 获取一下接口状态
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void getNetworkState(String json, final String callback) {
        // Replies synchronously on the calling thread and posts no dig.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :getNetworkState");
        if (weakReference != null && weakReference.get() != null) {
            h5CallBack(callback, warpBackResult(0, "success", NetworkUtils.getNetworkState(weakReference.get().getContext())));
        } else {
            h5CallBack(callback, warpBackResult(2, "bad context"));
        }
    }

    /**
     * 此接口中key-value需要由h5指定，h5可根据需求针对不同管控当前不同用户持久或当次生命周期
     * 需要进行一定的，隐私上的隔离
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void appStorge(String json, final String callback) {
        // A missing key is rejected at once with errorCode 2; everything else runs on the UI
        // thread.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :appStorge" + json);
        final AppStorgeBean appStorgeBean = DataParseUtil.fromJson(json, AppStorgeBean.class);
        if (TextUtils.isEmpty(appStorgeBean.key)) {
            h5CallBack(callback, warpBackResult(2, "bad key"));
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty type or a collected view produces no reply at all, and so does an
                    // unknown type through the default branch.
                    if (!TextUtils.isEmpty(appStorgeBean.type) && weakReference.get() != null) {
                        String realKey = appStorgeBean.key;
                        // With secureType 1, the key is stored under the page's host: host h and
                        // key k are kept as h_private_k.
                        if (appStorgeBean.secureType == 1) {
                            realKey = DomainCheckUtil.getHost(weakReference.get().getUrl()) + "_private_" + realKey;
                        }
                        switch (appStorgeBean.type) {
                            case "save":
                                // storeType 1 persists through MMKV's web data store. Any other
                                // value uses the in-memory shareWebData, which is lost when the
                                // process ends.
                                if (appStorgeBean.storeType == 1) {
                                    MMKVUtil.getInstance(weakReference.get().getContext()).getWebDataKV().encode(realKey, appStorgeBean.value);
                                } else {
                                    shareWebData.put(realKey, appStorgeBean.value);
                                }
                                h5CallBack(callback, warpBackResult(0, "success"));
                                break;
                            case "get":
                                // When no entry exists, the null result is passed straight into
                                // the reply's value property.
                                String result = null;
                                if (appStorgeBean.storeType == 1) {
                                    result = MMKVUtil.getInstance(weakReference.get().getContext()).getWebDataKV().decodeString(realKey);
                                } else {
                                    result = shareWebData.get(realKey);
                                }
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("value", result);
                                h5CallBack(callback, warpBackResult(0, "success", jsonObject));
                                break;
                            case "remove":
                                //根据key移除
                                if (appStorgeBean.storeType == 1) {
                                    MMKVUtil.getInstance(weakReference.get().getContext()).getWebDataKV().remove(realKey);
                                } else {
                                    shareWebData.remove(realKey);
                                }
                                h5CallBack(callback, warpBackResult(0, "success"));
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception error) {
                    // Any exception from storage or host lookup becomes errorCode 2 with "error".
                    h5CallBack(callback, warpBackResult(2, "error"));
                }
            }
        }, 0);
        BridgeDig.postDig("appStorge", weakReference);
    }


    @JavascriptInterface
    public void changeNaviBarItems(String json, final String callback) {
        // Replies success as soon as the inner callback returns, whatever it did. The callback
        // name is handed to it as well.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :changeNaviBarItems");
        if (mInnerJsCallback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TitleBarNewBean titleBarNewBean = DataParseUtil.fromJson(json, TitleBarNewBean.class);
                    mInnerJsCallback.changeNaviBarItems(titleBarNewBean, callback);
                    h5CallBack(callback, warpBackResult(0, "success"));
                }
            }, 0);

        } else {
            h5CallBack(callback, warpBackResult(1, "not implement"));
        }
        BridgeDig.postDig("changeNaviBarItems", weakReference);
    }

    @JavascriptInterface
    public void setNavItems(String json, final String callback) {
        // Logs and posts its dig under the name setNavStyle. The inner callback's boolean maps to
        // errorCode 0 or 2.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :setNavStyle" + json);
        if (mInnerJsCallback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavItemBean navItemBean = DataParseUtil.fromJson(json, NavItemBean.class);
                    boolean result = mInnerJsCallback.setNavItems(navItemBean, callback);
                    h5CallBack(callback, warpBackResult(result ? 0 : 2, result ? "success" : "bad params"));
                }
            }, 0);

        } else {
            h5CallBack(callback, warpBackResult(1, "not implement"));
        }
        BridgeDig.postDig("setNavStyle", weakReference);
    }

    /**
     * 二维码扫描
     *
     * @param json
     * @param callBack
     */
    @JavascriptInterface
    public void scanCode(String json, final String callBack) {
        // Calls the host synchronously on the calling thread rather than through runOnUiThread.
        // When onlyScanCode is true, whether as a string or a boolean, no reply is sent here and
        // answering is left to the host. Otherwise success is sent at once, before any scan
        // result.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :scanCode");
        if (bkBridgeV3CallBack != null) {
            Map params = DataParseUtil.fromJson(json, HashMap.class);
            bkBridgeV3CallBack.scanCode(params, callBack);
            if (params != null && params.get("onlyScanCode") != null && "true".equals(params.get("onlyScanCode").toString())) {
            } else {
                h5CallBack(callBack, warpBackResult(0, "success"));
            }
        } else {
            h5CallBack(callBack, warpBackResult(1, "not implement"));
        }
        BridgeDig.postDig("scanCode", weakReference);
    }

    /**
     * 打电话
     *
     * @param phone
     * @param callback
     */
    @JavascriptInterface
    public void launchPhoneCall(final String phone, final String callback) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call. The
        // "tel:" prefix is added only when the raw input lacks it, so "tel:123" keeps only what
        // fomatTele returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StringUtil.isNotEmpty(phone)) {
                        String fallowPhone = ToolsUtils.fomatTele(phone);
                        if (!phone.startsWith("tel:")) {
                            fallowPhone = "tel:" + fallowPhone;
                        }
                        if (weakReference.get() != null && weakReference.get().getContext() != null) {
                            Activity activity = ContextUtil.getActivity(weakReference.get().getContext());
                            if (activity != null) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse(fallowPhone));
                                activity.startActivity(intent);
                                h5CallBack(callback, warpBackResult(0, "success"));
                                return;
                            }
                        }
                    }
                    // Reached for an empty number, a collected view or a context without an
                    // Activity. Any thrown exception becomes errorCode 3 instead.
                    h5CallBack(callback, warpBackResult(2, "bad params"));
                } catch (Exception error) {
                    h5CallBack(callback, warpBackResult(3, "uncheck error"));
                }
            }
        }, 0);
        BridgeDig.postDig("launchPhoneCall", weakReference);
    }

    /**
     * 打开链接
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void openUrl(String json, final String callback) {
        // Both url and isReplace are required, or the reply is errorCode 2. isReplace goes through
        // Double and then int, so a parsed 1.0 reaches the host as "1". No success reply is sent
        // here; the host gets callback and answers itself.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :scanCode");
        if (bkBridgeV3CallBack != null) {
            final Map<String, Object> params = DataParseUtil.fromJson(json, HashMap.class);
            if (params.containsKey("url") && params.containsKey("isReplace")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bkBridgeV3CallBack.openUrl(params.get("url").toString(), String.valueOf((int) Double.parseDouble(params.get("isReplace").toString())), callback);
                    }
                }, 0);
            } else {
                h5CallBack(callback, warpBackResult(2, "bad params"));
            }
        } else {
            h5CallBack(callback, warpBackResult(1, "not implement"));
        }
        BridgeDig.postDig("openUrl", weakReference);
    }

    /**
     * 关闭栈页面到指定vc之上
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void closeTo(String json, final String callback) {
        // Both topTo and secondTo are required, or the reply is errorCode 2. Each is parsed
        // through Double and truncated, so 2.0 becomes 2. The host receives callback and replies
        // itself.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :scanCode");
        if (bkBridgeV3CallBack != null) {
            final Map<String, Object> params = DataParseUtil.fromJson(json, HashMap.class);
            if (params.containsKey("topTo") && params.containsKey("secondTo")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bkBridgeV3CallBack.closeTo((int) Double.parseDouble(params.get("topTo").toString()), (int) Double.parseDouble(params.get("secondTo").toString()), callback);
                    }
                }, 0);
            } else {
                h5CallBack(callback, warpBackResult(2, "bad params"));
            }
        } else {
            h5CallBack(callback, warpBackResult(1, "not implement"));
        }
        BridgeDig.postDig("closeTo", weakReference);
    }

    /**
     * 修改Native端界面样式
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void setNavStyle(String json, final String callback) {
        // The whole parsed map goes to the inner callback. Its boolean maps to errorCode 0, or to
        // 2 with "bad params".
        WebLogUtil.d("BKBridgeV3" + "web call bridge :setNavStyle" + json);
        if (mInnerJsCallback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = DataParseUtil.fromJson(json, HashMap.class);
                    boolean result = mInnerJsCallback.setNavStyle(params, callback);
                    h5CallBack(callback, warpBackResult(result ? 0 : 2, result ? "success" : "bad params"));
                }
            }, 0);

        } else {
            h5CallBack(callback, warpBackResult(1, "not implement"));
        }
        BridgeDig.postDig("setNavStyle", weakReference);
    }

    /**
     * 图片选择器界面，选择后直接进行上传
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void photoPicker(String json, final String callback) {
        // Replies only once the upload finishes: success with every result object when completed
        // reaches total, errorCode 3 with the objects gathered so far on failure, and errorCode 1
        // when nothing was picked. A null bean or a collected view sends nothing.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :photoPicker");
        final PhotoPickerBean photoPickerBean = DataParseUtil.fromJson(json, PhotoPickerBean.class);
        if (null != weakReference.get() && photoPickerBean != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaBuilder mediaBuilder = MediaBuilder.with(weakReference.get().getContext());
                    // An accept value containing "video" switches the picker to videos. count caps
                    // the selection, and allowOriginPhoto lets the user keep originals, which
                    // setOriginalPic later passes to the upload.
                    if (photoPickerBean.accept.contains("video")) {
                        mediaBuilder.video();
                    } else {
                        mediaBuilder.image();
                    }
                    mediaBuilder.maxSize(photoPickerBean.count).confirmText(photoPickerBean.confirmText).crop().allowOriginPhoto(photoPickerBean.allowOriginPhoto).subscribe(new MediaActivity.OnDataBack() {
                        @Override
                        public void onDataBack(List<MediaBean> entityList, boolean isOriginal) {
                            if (entityList != null && entityList.size() > 0) {
                                Toast.makeText(weakReference.get().getContext(), "正在上传图片...", Toast.LENGTH_SHORT).show();
                                //通知界面进行展现
                                UploadFileTask uploadFileTask = new UploadFileTask(weakReference.get().getContext(), photoPickerBean.headers,
                                        photoPickerBean.action, entityList, new UploadFileTask.UpdateListener() {
                                    @Override
                                    public boolean canContinue(UploadFileTask uploadFileTask) {
                                        // Returning true lets the task upload every picked item
                                        // without stopping early.
                                        return true;
                                    }

                                    @Override
                                    public void onStart(int total, int completed) {
                                    }

                                    @Override
                                    public void onUpdate(MediaBean entity, JsonObject jsonObject, int total, int completed, final List<JsonObject> jsonObjects) {
                                        // Intermediate updates are ignored; the page gets a single
                                        // reply with the full list once total equals completed.
                                        if (total == completed) {
                                            //全部上传完成
                                            h5CallBack(callback, warpBackResult(0, "success", jsonObjects));
                                        }
                                    }

                                    @Override
                                    public void onFailed(UploadFileTask uploadFileTask, MediaBean error, JsonObject errorObject, List<JsonObject> jsonObjects, Throwable errorMsg) {
                                        //回调
                                        h5CallBack(callback, warpBackResult(3, "upload fail", jsonObjects));
                                    }
                                });
                                uploadFileTask.setOriginalPic(isOriginal);
                                uploadFileTask.start();
                            } else {
                                h5CallBack(callback, warpBackResult(1, "no choose photo"));
                            }
                        }
                    }).openGallery();

                }
            }, 0);
        }
        BridgeDig.postDig("photoPicker", weakReference);
    }

    /**
     * 拍照照片后并自动上传，然后直接回调
     *
     * @param json
     * @param callback
     */
    @JavascriptInterface
    public void takePhoto(String json, final String callback) {
        // Takes one camera shot, crops it and uploads it the same way photoPicker does. The reply
        // is sent before the optional album save.
        WebLogUtil.d("BKBridgeV3" + "web call bridge :photoPicker");
        final PhotoTakeBean photoTakeBean = DataParseUtil.fromJson(json, PhotoTakeBean.class);
        if (null != weakReference.get() && photoTakeBean != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaBuilder mediaBuilder = MediaBuilder.with(weakReference.get().getContext());
                    mediaBuilder.camera().maxSize(1).crop().subscribe(new MediaActivity.OnDataBack() {
                        @Override
                        public void onDataBack(final List<MediaBean> entityList, boolean isOriginal) {
                            if (entityList != null && entityList.size() > 0) {
                                new UploadFileTask(weakReference.get().getContext(), photoTakeBean.headers, photoTakeBean.action,
                                        entityList, new UploadFileTask.UpdateListener() {
                                    @Override
                                    public boolean canContinue(UploadFileTask uploadFileTask) {
                                        return true;
                                    }

                                    @Override
                                    public void onStart(int total, int completed) {

                                    }

                                    @Override
                                    public void onUpdate(MediaBean entity, JsonObject jsonObject, int total, int completed, final List<JsonObject> jsonObjects) {
                                        if (total == completed) {
                                            //全部上传完成
                                            h5CallBack(callback, warpBackResult(0, "success", jsonObjects));
                                            // With saveAlbum 1, the first item's original file is
                                            // inserted into MediaStore, using its path also as
                                            // title and description, and the media scanner is
                                            // asked to index it. Insertion errors are swallowed,
                                            // and the toast is shown before the attempt.
                                            if (photoTakeBean.saveAlbum == 1 && null != weakReference.get() && weakReference.get().getContext() != null) {
                                                final Activity activity = ContextUtil.getActivity(weakReference.get().getContext());
                                                if (activity != null) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (activity == null) {
                                                                return;
                                                            }
                                                            Toast.makeText(activity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                                                            try {
                                                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), entityList.get(0).getOriginalPath(), entityList.get(0).getOriginalPath(), entityList.get(0).getOriginalPath());
                                                            } catch (Exception e) {
                                                            }
                                                            MediaScannerConnection.scanFile(activity, new String[]{entityList.get(0).getOriginalPath()}, null, null);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(UploadFileTask uploadFileTask, MediaBean error, JsonObject errorObject, List<JsonObject> jsonObjects, Throwable errorMsg) {
                                        //回调
                                        h5CallBack(callback, warpBackResult(3, "upload fail", jsonObjects));
                                    }
                                }).start();
                            } else {
                                h5CallBack(callback, warpBackResult(1, "no choose photo"));
                            }
                        }
                    }).openGallery();

                }
            }, 0);
        }
        BridgeDig.postDig("takePhoto", weakReference);
    }


    /**
     * Finds the first MediaBean whose original path equals file and sets its compress path to the
     * uploaded URL, returning true. An empty file or no match returns false and changes nothing.
     */
    private boolean updateFile2Url(String file, UploadResultVo result, List<MediaBean> mediaBeanList) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        for (MediaBean mediaBean : mediaBeanList) {
            if (file.equals(mediaBean.getOriginalPath())) {
                mediaBean.setCompressPath(result.url);
                return true;
            }
        }
        return false;
    }

    /**
     * 使用App级别对web进行请求加强
     */
    @JavascriptInterface
    public void requestData(String json, final String callback) {
        WebLogUtil.d("BKBridgeV3" + "web call bridge :photoBrowser");
        // Parsed with fastjson. A null result means no request is made and no reply is sent,
        // though the dig is still posted.
        final JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null) {
            agentH5Request(callback, jsonObject);
        }
        BridgeDig.postDig("requestData", weakReference);
    }

    /**
     * agentH5Request h5代理请求
     *
     * @param callback
     * @param jsonObject
     */
    private void agentH5Request(final String callback, JSONObject jsonObject) {
        try {
            // url, params and headers are all URL-decoded before use. Any exception while building
            // the request, including a decode failure, replies with errorCode 3.
            String url = URLDecoder.decode(jsonObject.getString("url"), "UTF-8");
            String realJsonStr = null;
            if (jsonObject.containsKey("params")) {
                realJsonStr = URLDecoder.decode(jsonObject.getJSONObject("params").toJSONString(), "UTF-8");
            } else {
                realJsonStr = "";
            }
            String method = jsonObject.getString("method");
            String headerStr = null;
            if (jsonObject.containsKey("headers")) {
                headerStr = URLDecoder.decode(jsonObject.getJSONObject("headers").toJSONString(), "UTF-8");
            } else {
                headerStr = "";
            }
            boolean isOdyssey = !TextUtils.isEmpty(url) && url.contains("/odyssey/") ? true : false;
            // trans2Map returns the header map together with the Content-Type value, matched
            // without regard to case.
            Object[] headerResult = trans2Map(headerStr, "Content-Type");
            Map<String, String> headersMap = (Map<String, String>) headerResult[0];
            String header_content_type = (String) headerResult[1];
            // The url check comes after header parsing, so a missing url still replies errorCode 2
            // and sends no request.
            if (TextUtils.isEmpty(url)) {
                h5CallBack(callback, warpBackResult(2, "no url"));
                return;
            }
            if ("POST".equalsIgnoreCase(method)) {
                Map<String, String> requestMap = new HashMap<>();
                if (jsonObject.containsKey("params")) {
                    requestMap = JSONObject.toJavaObject(jsonObject.getJSONObject("params"), Map.class);
                }
                // Form encoding is the default. Only a Content-Type containing application/json
                // turns it off; for example, "Application/JSON; charset=utf-8" is lower-cased and
                // matches.
                boolean isFormUrlEncoded = true;
                //兼容各种form的情况
                if (!TextUtils.isEmpty(header_content_type)) {
                    isFormUrlEncoded = header_content_type.toLowerCase().contains("application/json") ? false : true;
                }
                // A raw JSON body built from the decoded params string is sent only when the type
                // is JSON and isOdyssey holds. A JSON type on any other URL still goes through
                // sendPostRequestBody with the params map.
                boolean isJsonBody = !isFormUrlEncoded && isOdyssey;
                //根据Content-Type选择请求体形式
                Call<JsonObject> call = isFormUrlEncoded ? WebServiceGenerator.createService(AuthorityApi.class).sendPostRequestBody(url, headersMap, requestMap)
                        : (isJsonBody ? WebServiceGenerator.createService(AuthorityApi.class).sendPostRequestBodyV2(url, headersMap, RequestBody.create(MediaType.parse("application/json"), realJsonStr)) : WebServiceGenerator.createService(AuthorityApi.class).sendPostRequestBody(url, headersMap, requestMap));
                // Success needs no error and a 2xx response, and the body is returned as
                // extraParam. Anything else is errorCode 3. An exception while replying falls back
                // to errorCode 0 with no body.
                call.enqueue(new AuthorityCallbackAdapter<JsonObject>(ContextHolder.appContext()) {
                    @Override
                    public void onResponse(JsonObject responseBody, Response<?> response, Throwable error) {
                        try {
                            h5CallBack(callback, error == null && response.isSuccessful() ? warpBackResult(0, "success", responseBody) : warpBackResult(3, "request fail"));
                        } catch (Exception eror) {
                            h5CallBack(callback, warpBackResult(0, "success"));
                        }
                    }
                });
            } else {
                // The GET branch ignores Content-Type and passes the params map and headers to
                // sendGetRequest.
                Map<String, String> paramsMap = JSONObject.toJavaObject(jsonObject.getJSONObject("params"), Map.class);
                Call<JsonObject> call = WebServiceGenerator.createService(AuthorityApi.class).sendGetRequest(url, paramsMap, headersMap);
                call.enqueue(new AuthorityCallbackAdapter<JsonObject>(ContextHolder.appContext()) {
                    @Override
                    public void onResponse(JsonObject responseBody, Response<?> response, Throwable error) {
                        try {
                            h5CallBack(callback, error == null && response.isSuccessful() ? warpBackResult(0, "success", responseBody) : warpBackResult(3, "request fail"));
                        } catch (Exception eror) {
                            h5CallBack(callback, warpBackResult(0, "success"));
                        }

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            h5CallBack(callback, warpBackResult(3, "uncheck error"));
        }
    }

    /**
     * Like the two-argument form, but also passes callback to WebViewUtil.notifyWeb. downloadFile
     * uses this to open sharing from that callback.
     */
    private void h5CallBack(String funName, String params, ValueCallback<String> callback) {
        if(weakReference.get() != null) {
            WebViewUtil.notifyWeb(weakReference.get(), funName, new String[]{params}, callback);
        }
    }

    /**
     * Drops the reply silently when the view is gone, so callers need no null check of their own.
     */
    private void h5CallBack(String funName, String params) {
        if(weakReference.get() != null) {
            WebViewUtil.notifyWeb(weakReference.get(), funName, new String[]{params});
        }
    }

    /**
     * Targets a given view instead of this bridge's own, which lets signalRealScreenshot answer
     * another page. The view must be a WebView for the cast. notifyWebStringified is used here
     * instead of notifyWeb.
     */
    private void h5CallBack(View view, String funName, String params) {
        WeakReference<WebView> webViewReference = new WeakReference<WebView>((WebView)view);
        if(webViewReference.get() != null) {
            WebViewUtil.notifyWebStringified(webViewReference.get(), funName, new String[]{params});
        }
    }

    /**
     * Parses header JSON with org.json into a string map, and also returns the value of the header
     * whose name equals target without regard to case; when several match, the last one iterated
     * wins. Empty input, or input that fails to parse, returns an empty map and "". Callers unpack
     * the result as {map, value}.
     */
    private Object[] trans2Map(String header_json, String target) {

        Map<String, String> headersMap = new HashMap<>();
        String header_content_type = "";
        if (TextUtils.isEmpty(header_json)) {
            return new Object[]{headersMap, ""};
        }
        try {
            org.json.JSONObject headerJsonObject = new org.json.JSONObject(header_json);
            Iterator<String> iterator = headerJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Empty header names are skipped and never sent.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // optString turns non-string values into text, so 5 becomes "5".
                String value = String.valueOf(headerJsonObject.optString(key));
                headersMap.put(key, value);
                //兼容下大小写的情况
                if (!TextUtils.isEmpty(target)) {
                    if (key.equalsIgnoreCase(target)) {
                        header_content_type = value;
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return new Object[]{headersMap, header_content_type};
    }

    /**
     * Posts to the main handler when called off the main thread, and otherwise runs the task at
     * once. The delay applies only in the posted case, so a caller already on the main thread sees
     * the task finish before this returns.
     */
    private void runOnUiThread(Runnable task, long delayTime) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.postDelayed(task, delayTime);
        } else {
            task.run();
        }
    }

    /**
     * 封装返回
     *
     * @return
     */
    private String warpBackResult(int code, String originInfo, List<JsonObject> extraParams) {
        // extraParam is an array of the non-null entries, so [a, null, b] gives [a, b]. When
        // CollectionUtil.isNotEmpty rejects the list, the key is left out; a list of only nulls
        // gives an empty array.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errorCode", code);
        jsonObject.addProperty("msg", originInfo);
        JsonArray jsonArray = new JsonArray();
        if (CollectionUtil.isNotEmpty(extraParams)) {
            for (JsonObject jsonObject1 : extraParams) {
                if (jsonObject1 != null) {
                    jsonArray.add(jsonObject1);
                }
            }
            jsonObject.add("extraParam", jsonArray);
        }
        return jsonObject.toString();
    }

    /**
     * Public so other code can build the same reply shape. A null extraPrams leaves the extraParam
     * key out.
     */
    public static String warpBackResult(int code, String originInfo, JsonObject extraPrams) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errorCode", code);
        jsonObject.addProperty("msg", originInfo);
        if (extraPrams != null) {
            jsonObject.add("extraParam", extraPrams);
        }
        return jsonObject.toString();
    }

    /**
     * Adds extra as a JSON string without parsing it, so an object passed as text arrives quoted
     * in the reply.
     */
    public static String warpBackResult(int code, String originInfo, String extra) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errorCode", code);
        jsonObject.addProperty("msg", originInfo);
        jsonObject.addProperty("extraParam", extra);
        return jsonObject.toString();
    }

    /**
     * The smallest reply shape, with only errorCode and msg.
     */
    public static String warpBackResult(int code, String originInfo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errorCode", code);
        jsonObject.addProperty("msg", originInfo);
        return jsonObject.toString();
    }


    /**
     * 分享到第三方应用
     *
     * @param file
     */
    private void showShareDialog(File file) {
        if(weakReference.get() != null) {
            Context context = weakReference.get().getContext();
            boolean isImage = false;
            if (file.getAbsolutePath().endsWith(".png") || file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".jpeg")) {
                isImage = true;
            }
            if (context != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
                if (isImage) {
                    shareIntent.setType("image/*");
                } else {
                    shareIntent.setType("*/*");
                }
                // The grants let the chosen app open the content URI without holding storage
                // permission itself.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, "分享到"));
            }
        }
    }


    private void convertAndSave(String blobData, String mime, String fileName) {
        if(weakReference.get() != null) {
            final Context context = weakReference.get().getContext();
            if (context != null) {
                // mime serves both as the folder key for createDirFromURL and, together with
                // fileName, to build the file name.
                File dir = FileUtils.createDirFromURL(context.getApplicationContext(), mime);
                File file = new File(dir, FileUtils.getFileName(mime, fileName));
                // A name that resolves outside the folder is dropped silently: nothing is saved
                // and downloadComplete is not called.
                if (!isInsideDir(dir, file)) {
                    return;
                }
                saveToPath(context, blobData, file);
                // downloadComplete is told true on the UI thread once the save has been started.
                if (weakReference.get().downloadComplete != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weakReference.get().downloadComplete.result(true);
                        }
                    }, 0);
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks, and requires a trailing separator
     * on the base. For dir /d/x, the file /d/x/f is inside, while /d/xy/f and /d/x itself are not.
     * A null argument or an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        if (dir == null || target == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Hands the target file to saveImageTask and starts it with the blob as its only argument.
     */
    private void saveToPath(Context context, String blob, File file) {
        saveImageTask saveTask = new saveImageTask(context, file);
        saveTask.execute(new String[]{blob});
    }
}
