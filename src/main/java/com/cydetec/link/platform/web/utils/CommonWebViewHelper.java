/*
 * Applies device settings that a web page asks for. handlerUrlAction reads the volume and
 * brightness query parameters as fractions and passes each one to a setter. One setter scales its
 * value to the music stream's range and applies it through AudioManager; the other scales to 0–255
 * and writes it to the system settings. A separate method turns on hardware acceleration for the
 * window when the page URL starts with a fixed portal prefix.
 */
package com.cydetec.link.platform.web.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.util.CustomerErrorUtil;

public class CommonWebViewHelper {

    public static final String KEY_VOLUME = "volume";
    public static final String KEY_BRIGHTNESS = "brightness";
    /**
     * 指定页面开启硬件加速
     * @param url
     */
    public static void isNeedStartHardware(String url, Fragment fragment){
        // A null fragment throws here; a fragment with no activity leaves the window unchanged.
        Activity activity = fragment.getActivity();
        if (url != null && (url.startsWith("http://hardware.portal.example") ||
                url.startsWith("https://hardware.portal.example")) && activity != null) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    public static void handlerUrlAction(String url) {
        try {
            // A null URL or a non-numeric value such as volume=abc throws inside this try and is
            // reported instead of propagating.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Uri uri = intent.getData();
            if (uri != null) {
                String volume = uri.getQueryParameter(KEY_VOLUME);
                String brightNess = uri.getQueryParameter(KEY_BRIGHTNESS);
                if (!TextUtils.isEmpty(volume)) {
                    // Values are fractions of the maximum, so 0.5 means half and 1 means full.
                    setStreamVolume(Float.valueOf(volume));
                }
                if (!TextUtils.isEmpty(brightNess)) {
                    setScreenBrightness(Float.valueOf(brightNess));
                }
            }
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("handlerUrlAction", "AlliancePlugin/m_platform/CommonWebViewHelper", "url=" + url, e);
        }
    }

    public static void setStreamVolume(float volume) {
        AudioManager audioManager = (AudioManager) UIUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int nowValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The cast truncates and no clamp is applied; for example, a maximum of 15 with volume
            // 0.5 gives 7.
            int value = (int) (maxValue * volume);
            // An unchanged level is not written again, so the feedback sound from FLAG_PLAY_SOUND
            // plays only on a real change.
            if (nowValue != value) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    private static void setScreenBrightness(float floatValue) {
        // For example, 0.5 gives 127; results outside 0–255 are clamped below.
        int value = (int) (floatValue * 255);
        if (value > 255) {
            value = 255;
        }
        if (value < 0) {
            value = 0;
        }
        try {
            ContentResolver resolver = UIUtils.getContext().getContentResolver();
            // Automatic mode is switched to manual first, because the level written next applies
            // to manual brightness.
            if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Settings.SettingNotFoundException e) {
            CustomerErrorUtil.simpleUpload("setScreenBrightness", "AlliancePlugin/m_platform/CommonWebViewHelper", e.getMessage(), e);
        }
    }
}
