/*
 * Reads and changes device settings for a web page that plays video, and reports them back to that
 * page as JSON. The static methods read volume and brightness from a URL's query string and apply
 * them. An instance works on the Context it is given. It builds the volume, brightness and
 * network-type JSON, and it can watch connectivity broadcasts. Call register() to start watching
 * and destroy() to stop. Between the two calls, each change of network type sends fresh JSON to
 * the listener set through setNetWorkChangeListener.
 */
package com.cydetec.link.platform.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.NetworkUtil;

import org.json.JSONObject;

public class CommonWebViewHelper {

    /**
     * Query-parameter names read by handlerUrlAction, and also the JSON keys written by
     * collectVideoInfo; the network key appears only in the JSON.
     */
    public static final String KEY_VOLUME = "volume";
    public static final String KEY_BRIGHTNESS = "brightness";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_IS_FULL_SCREEN = "isFullScreen";

    /**
     * Used to register and unregister the receiver, to read brightness and to get the connection
     * type, so it must stay valid until destroy() runs.
     */
    private Context mContext;
    private AudioManager mAudioManager;
    private NetWorkChangeListener mListener;
    /**
     * Non-null exactly while a receiver is registered; register() and destroy() depend on this to
     * avoid registering twice or unregistering something never registered.
     */
    private NetworkConnectChangedReceiver mReceiver = null;

    public CommonWebViewHelper(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 设置网络变化监听
     *
     * @param listener NetWorkChangeListener
     * @return this
     */
    public CommonWebViewHelper setNetWorkChangeListener(NetWorkChangeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Sets hardware acceleration on the hosting window only when the URL starts with one of the
     * two prefixes; a null URL or a detached fragment changes nothing.
     */
    public static void isNeedStartHardware(String url, Fragment mFragment) {
        Activity activity = mFragment.getActivity();
        if (url != null && (url.startsWith("http://video-host.example")
                || url.startsWith("https://video-host.example"))) {
            if (activity != null) {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
    }

    /**
     * loadUrl调用前，处理url中对系统的设置
     */
    public static void handlerUrlAction(String url) {
        try {
            // The Intent only wraps the parsed Uri, and getData() returns that same Uri.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Uri uri = intent.getData();
            if (uri != null) {
                String voice = uri.getQueryParameter(KEY_VOLUME);
                String brightness = uri.getQueryParameter(KEY_BRIGHTNESS);
                // For a URL ending in "?volume=0.5&brightness=0.8", both setters run with
                // fractions in 0 to 1; a missing or empty parameter leaves that setting alone.
                if (!TextUtils.isEmpty(voice)) {
                    setStreamVolume(Float.valueOf(voice));
                }
                if (!TextUtils.isEmpty(brightness)) {
                    setScreenBrightness(Float.valueOf(brightness));
                }
            }
        } catch (Exception e) {
            // A non-numeric value (NumberFormatException), a null URL, or a SecurityException from
            // writing system settings all end here and are reported instead of being thrown to the
            // caller.
            CustomerErrorUtil.simpleUpload("handlerUrlAction",
                    "AlliancePlugin/m_platform/CommonWebViewHelper", "url=" + url, e);
        }
    }

    /**
     * 设置音量
     *
     * @param voice 0-1
     */
    public static void setStreamVolume(float voice) {
        AudioManager audioManager = (AudioManager) UIUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The result is truncated toward zero: with a maximum of 15 and voice 0.5, 7.5 becomes
            // 7.
            int streamVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * voice);
            // Skipping an unchanged level avoids the feedback sound that FLAG_PLAY_SOUND would
            // play.
            if (currentVolume != streamVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    private static void setScreenBrightness(float brightness) {
        // Scales the fraction to the 0 to 255 system range and clamps it: 0.8 gives 204, 1.5 gives
        // 255, -0.2 gives 0.
        int sys_value = (int) (brightness * 255);
        sys_value = sys_value > 255 ? 255 : sys_value;
        sys_value = sys_value < 0 ? 0 : sys_value;
        try {
            ContentResolver contentResolver = UIUtils.getContext().getContentResolver();
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Automatic mode is switched to manual first, so the value written next is the one in
            // force.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            Settings.System.putInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, sys_value);
        } catch (Settings.SettingNotFoundException ex) {
            CustomerErrorUtil.simpleUpload("setScreenBrightness",
                    "AlliancePlugin/m_platform/CommonWebViewHelper", ex.getMessage(), ex);
        }
    }

    /**
     * 获取系统亮度 0-255
     */
    private int getSystemBrightness() {
        // Stays 0 if the setting cannot be read.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            CustomerErrorUtil.simpleUpload("getSystemBrightness",
                    "AlliancePlugin/m_platform/CommonWebViewHelper", e.getMessage(), e);
        }
        return systemBrightness;
    }

    /**
     * 收集视频页关心的客户端讯息 ，当前：音量、亮度、网络类型
     *
     * @return 音量、亮度、网络类型 json
     */
    public String collectVideoInfo() {
        String netType = getNetworkState();
        try {
            // Reads STREAM_MUSIC, the same stream that setStreamVolume writes.
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The integer division truncates before scaling: current 7 of max 15 gives 700/15 =
            // 46, then 0.46. A maxVolume of 0 throws ArithmeticException, which the catch turns
            // into an empty-string result.
            float voice = (float) (currentVolume * 100 / maxVolume * 0.01);
            // Same truncation on the 0 to 255 scale: 128 gives 12800/255 = 50, so 0.5.
            float brightness = (float) (getSystemBrightness() * 100 / 255 * 0.01);

            JSONObject jsonObject = new JSONObject();
            // Values are stored as strings, such as "0.46", not as JSON numbers.
            jsonObject.put(KEY_VOLUME, voice + "");
            jsonObject.put(KEY_BRIGHTNESS, brightness + "");
            jsonObject.put(KEY_NETWORK, netType);
            return jsonObject.toString();
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("collectVideoInfo",
                    "AlliancePlugin/m_platform/CommonWebViewHelper", e.getMessage(), e);
        }
        return "";
    }

    /**
     * 0 无网
     * 1 数据流量
     * 2 WIFI
     */
    private String getNetworkState() {
        String currentState = "0";
        byte connectionType = NetworkUtil.getConnectionType(mContext);
        // Maps connection codes to the documented states: 0 and 99 become "0", 1 becomes "2", and
        // any other code becomes "1".
        switch (connectionType) {
            case 0:
            case 99:
                currentState = "0";
                break;
            case 1:
                currentState = "2";
                break;
            default:
                currentState = "1";
                break;
        }
        return currentState;
    }

    /**
     * 注册网络变化
     */
    public CommonWebViewHelper register() {
        // Calling register() again while registered does nothing, so at most one receiver exists
        // per helper.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mReceiver = new NetworkConnectChangedReceiver();
            mContext.registerReceiver(mReceiver, filter);
        }
        return this;
    }

    /**
     * 取消网络变化监听
     */
    public void destroy() {
        if (mListener != null) {
            mListener = null;
        }
        // Unregisters only when register() ran, so calling destroy() twice, or without register(),
        // does not throw.
        if (mReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 网络变化状态回调监听
     */
    public interface NetWorkChangeListener {
        void onNetWorkChange(String json);
    }

    /**
     * An inner class, so it reads the helper's listener and calls getNetworkState and
     * collectVideoInfo on that same helper.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        /**
         * The last network state that was reported, used to drop broadcasts that do not change the
         * type.
         */
        private String mNetworkState;

        public NetworkConnectChangedReceiver() {
            // Taking the state at construction means a broadcast that arrives right after
            // registration, with no change of type, causes no callback.
            mNetworkState = getNetworkState();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // NETWORK_STATE_CHANGED_ACTION and CONNECTIVITY_ACTION are handled;
            // WIFI_STATE_CHANGED_ACTION is ignored.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                    || ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                String current = getNetworkState();
                // The stored state moves forward only when a listener received the change; with no
                // listener set, mNetworkState keeps its old value.
                if (mListener != null && !TextUtils.equals(current, mNetworkState)) {
                    mListener.onNetWorkChange(collectVideoInfo());
                    mNetworkState = current;
                }
            }
        }
    }
}
