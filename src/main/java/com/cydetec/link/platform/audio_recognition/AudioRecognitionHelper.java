/*
 * Handles voice-recognition scheme URLs by collecting their query parameters, decoding an
 * encrypted secret key through a router call, and forwarding the request to the
 * AudioRecognitionManager singleton. A start URL first requests microphone and storage permission.
 * On grant it initializes and starts recognition, and in both outcomes it reports an init result
 * to the listener as JSON. Stop, cancel and upload URLs go straight to the manager, and
 * releaseAudioRecogniton releases it.
 */
package com.cydetec.link.platform.audio_recognition;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.audio_recognition.audio_recognition.AudioRecognitionListener;
import com.cydetec.audio_recognition.audio_recognition.AudioRecognitionManager;
import com.cydetec.audio_recognition.audio_recognition.clients.tencent.TencentError;
import com.cydetec.link.platform.R;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AudioRecognitionHelper {

    public static void handleAudioRecognitonScheme(final Activity activity, String url, final AudioRecognitionListener listener) {
        final Uri uri = Uri.parse(url);
        uri.getLastPathSegment();

        Set<String> queryNames = uri.getQueryParameterNames();
        // Copies each query parameter into a map; for a repeated name only the first value is
        // kept.
        final Map<String, String> params = new HashMap<>();
        for (String name : queryNames) {
            params.put(name, uri.getQueryParameter(name));
        }

        final String businessId = params.get("businessId");
        final String sessionId = params.get("sessionId");
        String cipher = params.get("encSecretKey");
        Bundle b = new Bundle();
        b.putBoolean("isDebug", false);
        b.putString("platform_cipher", cipher);
        // The decoded key is added as secretKey so the manager receives it with the other query
        // parameters; this decoding runs for every URL, including stop and cancel.
        String secretKey = (String) Router.create("lianjiaatom://platform/method/decodeCipher").with(b).call();
        params.put("secretKey", secretKey);

        LogUtil.e("Audio Recogn", "Audio Recogn param url: " + url);

        // Dispatch compares the raw URL by prefix, so query parameters after the path do not
        // affect which branch runs; a URL matching none of the four does nothing beyond the
        // decoding above.
        if (url.startsWith("lianjiaatom://platform/voiceRecognition/start")) {
            PermissionHelper.requestPermission(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, UIUtils.getString(R.string.permission_hint2, UIUtils.getString(R.string.microphone)), false, new PermissionHelper.OnRequestResultListener2() {
                @Override
                public void onDenied() {
                    // Denial is reported as errorType "00" with errorCode 1, and nothing is
                    // initialized.
                    TencentError error = new TencentError();
                    error.errorType = "00";
                    error.errorCode = 1;
                    error.errorMsg = "No microphone and storage permissions";
                    // The callback JSON has label "init", businessId, sessionId and the error
                    // object; the grant branch sends the same shape with errorCode 0.
                    Map<String, Object> callbackParams = new HashMap<>();
                    callbackParams.put("label", "init");
                    callbackParams.put("businessId", businessId);
                    callbackParams.put("sessionId", sessionId);
                    callbackParams.put("error", error);
                    String json = GsonUtils.toJson(callbackParams);
                    if (null != listener) {
                        listener.onAudioRecognize(json);
                    }
                }

                @Override
                public void onGranted() {
                    TencentError error = new TencentError();
                    error.errorType = "00";
                    error.errorCode = 0;
                    error.errorMsg = "ok";
                    // init receives the activity, parameters and listener before startRecognition
                    // is called with the same parameters.
                    AudioRecognitionManager.getInstance().init(activity, params, listener);
                    AudioRecognitionManager.getInstance().startRecognition(params);

                    Map<String, Object> callbackParams = new HashMap<>();
                    callbackParams.put("label", "init");
                    callbackParams.put("businessId", businessId);
                    callbackParams.put("sessionId", sessionId);
                    callbackParams.put("error", error);
                    String json = GsonUtils.toJson(callbackParams);
                    if (null != listener) {
                        listener.onAudioRecognize(json);
                    }
                }
            });
        } else if (url.startsWith("lianjiaatom://platform/voiceRecognition/stop")) {
            // Stop and upload pass the parameters, including secretKey; cancel takes none.
            AudioRecognitionManager.getInstance().stopRecognition(params);
        } else if (url.startsWith("lianjiaatom://platform/voiceRecognition/cancel")) {
            AudioRecognitionManager.getInstance().cancelRecognition();
        } else if (url.startsWith("lianjiaatom://platform/voiceRecognition/upload")) {
            AudioRecognitionManager.getInstance().uploadAudioFile(params);
        }
    }

    /**
     * Releases the shared manager instance.
     */
    public static void releaseAudioRecogniton() {
        AudioRecognitionManager.getInstance().release();
    }

}
