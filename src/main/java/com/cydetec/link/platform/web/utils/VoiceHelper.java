/*
 * Records MP3 audio for a page shown in a WebView and reports each result back by running a named
 * JavaScript function on that page. startRecord asks for storage and microphone permission, then
 * starts an MP3Recorder whose callbacks post messages to MyHandler. The handler moves the shared
 * record state. Once the recorder flushes, the handler deletes the file on cancel, reports the
 * time limit, or sends the file on, either by HTTP upload or as Base64 text. stopRecord and
 * cancelRecord only set the stop parameters and stop the recorder, so their outcome arrives later
 * through the handler. One instance is shared until close() clears it.
 */
package com.cydetec.link.platform.web.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.webkit.WebView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.template.task.TemplateThreadPoolManager;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.soundlib.MP3Recorder;
import com.cydetec.soundlib.MP3RecorderSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class VoiceHelper {

    private static final String TAG = VoiceHelper.class.getSimpleName();

    /**
     * Message codes posted from recorder callbacks and the Base64 worker to MyHandler, which
     * switches on them.
     */
    private static final int ACTION_START = 1;
    private static final int ACTION_STOP = 2;
    private static final int ACTION_UPDATE_VOLUME = 3;
    private static final int ACTION_TOO_SHORT = 4;
    private static final int ACTION_DESTROY = 5;
    private static final int ACTION_TIMEOUT = 6;
    private static final int ACTION_NO_PERMISSION = 7;
    private static final int ACTION_CANCEL = 8;
    private static final int ACTION_RECORD_FAILED = 9;
    private static final int ACTION_DURATION_REACHED = 10;
    private static final int ACTION_UPLOAD_SUCCESS = 11;
    private static final int ACTION_UPLOAD_FAIL = 12;

    /**
     * Codes sent to the page as errorno; each maps to a user-facing message in mErrors, and 0
     * means success.
     */
    private static final int SUCC_CODE = 0;        // 成功
    private static final int ERROR_UNKNOW = 1;     // 未知错误
    private static final int ERROR_NO_PERMISSION = 2;// 语音权限不足
    private static final int ERROR_INVALID_URL = 3;    // 文件上传路径为空
    private static final int ERROR_UPLOAD_FAIL = 4;    // 上传失败
    private static final int ERROR_INVALID_START = 5;       // 无效调用
    private static final int ERROR_INVALID_DURATION = 6;       // 无效时长
    private static final int ERROR_REACH_DURATION = 7;       // 达到上限
    private static final int ERROR_NO_NETWORK = 8;          //无网络

    /**
     * Cap applied to the requested max duration before it reaches the recorder.
     */
    private static final int LIMIT_DURATION = 300;      // 最大录音时长

    /**
     * Values of mRecordState; a new recording is accepted only from INITED or STOPED, PREPARED is
     * set as soon as a start is accepted, and STARTED is set when the recorder reports it has
     * begun.
     */
    public static final int RECORD_STATE_INITED = 0;
    public static final int RECORD_STATE_PREPARED = 1;
    public static final int RECORD_STATE_STARTED = 2;
    public static final int RECORD_STATE_STOPING = 3;
    public static final int RECORD_STATE_STOPED = 4;


    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile VoiceHelper sInstance;
    private WebView mWebView;
    private Activity mActivity;
    private MP3Recorder mMp3Recorder;
    private File mAudioFile;
    private MyHandler mUIHandler;
    private int mRecordState = RECORD_STATE_INITED;
    /**
     * Both flags are read when the STOP message arrives to choose between discard, limit error and
     * upload, and both are cleared at each new start.
     */
    private boolean mDurationReached = false;
    private boolean mRecordCancel = false;
    /**
     * Each public call overwrites this, so start, stop and cancel results go to the function named
     * by the latest call.
     */
    private String mFunctionName;
    private String mUploadUrl;
    /**
     * Volume updates are sent only while this is non-empty.
     */
    private String mVolumeFunctionName;
    /**
     * "1" means send the recording back as Base64 instead of uploading it; uploadFile resets it,
     * so it applies to one stop only.
     */
    private String needCallback = ""; //是否需要返回录音内容

    private ArrayMap<Integer, String> mErrors;

    @Retention(RetentionPolicy.SOURCE)
    private @interface InnerError {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordState {
    }

    /**
     * The handler is built here, so it binds to the Looper of the thread that calls getInstance
     * first, and all message handling and WebView calls run on that thread.
     */
    private VoiceHelper(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mUIHandler = new MyHandler(mActivity);
        initError();
    }

    /**
     * Later calls return the existing instance and ignore their arguments until close() sets
     * sInstance back to null.
     */
    public static VoiceHelper getInstance(Activity activity, WebView webView) {
        if (sInstance == null) {
            synchronized (VoiceHelper.class) {
                if (sInstance == null) {
                    sInstance = new VoiceHelper(activity, webView);
                }
            }
        }
        return sInstance;
    }

    /**
     * Parses the duration before any permission prompt, so a null or non-numeric value reports
     * ERROR_INVALID_DURATION at once. If starting throws after permission is granted, the error is
     * reported and the state is set to STOPED so a later start is still accepted.
     */
    public void startRecord(final String functionName, final String duration) {
        final int maxDuration;
        try {
            maxDuration = Integer.valueOf(duration);
        } catch (NumberFormatException e) {
            notifyError2Web(ERROR_INVALID_DURATION);
            return;
        }

        checkPermisson(null, new IPermissionResultListener() {
            @Override
            public void onResult(boolean hasPermission) {
                if (hasPermission) {
                    try {
                        innerStartRecord(functionName, maxDuration);
                    } catch (Exception e) {
                        CustomerErrorUtil.simpleUpload("startRecord", "AlliancePlugin/m_platform/VoiceHelper", "开始录音出现异常", "", e);
                        mRecordState = RECORD_STATE_STOPED;
                        notifyError2Web(ERROR_UNKNOW);
                    }
                } else {
                    notifyError2Web(ERROR_NO_PERMISSION);
                }
            }
        });
    }

    /**
     * Rejects a non-positive duration, and a start while a recording is under way. Otherwise it
     * marks PREPARED before starting, so a second call that arrives before onStart is refused with
     * ERROR_INVALID_START.
     */
    private void innerStartRecord(final String functionName, final int maxDuration) {
        LogUtil.d(TAG, "-- startRecord: mRecordState=" + mRecordState);
        this.mFunctionName = functionName;
        if (maxDuration <= 0) {
            notifyError2Web(ERROR_INVALID_DURATION);
            return;
        }
        if (mRecordState != RECORD_STATE_STOPED && mRecordState != RECORD_STATE_INITED) {
            notifyError2Web(ERROR_INVALID_START);
            return;
        }

        this.mRecordState = RECORD_STATE_PREPARED;
        // Clears the outcome flags left by the previous recording so its cancel or limit does not
        // leak into this one.
        this.mRecordCancel = false;
        this.mDurationReached = false;

        MP3RecorderSDK.init(mActivity.getApplicationContext(), UriUtil.isDebug());
        mMp3Recorder = new MP3Recorder(false);

        // Each start empties the web_voice cache folder, or creates it, so only the newest
        // recording stays there; the file is named by the current time in milliseconds.
        final File path = StorageUtil.getCacheDirectory(mActivity, "web_voice");
        LogUtil.d(TAG, "startRecord: path=" + path.getAbsolutePath());

        if (path.exists()) {
            deleteFile(path);
        } else {
            path.mkdirs();
        }

        mAudioFile = new File(path, System.currentTimeMillis() + ".mp3");

        if (mAudioFile != null && mAudioFile.exists()) {
            mAudioFile.delete();
        }

        mMp3Recorder.setOutputFile(mAudioFile.getAbsolutePath());
        // Requests above LIMIT_DURATION are cut, so 600 becomes 300 while 120 stays 120.
        mMp3Recorder.setMaxDuration(maxDuration < LIMIT_DURATION ? maxDuration : LIMIT_DURATION);

        // The callbacks only post messages; every state change and page call happens in MyHandler.
        mMp3Recorder.setCallback(new MP3Recorder.Callback() {
            protected double mDuration = 0;

            @Override
            public void onStart() {
                LogUtil.d(TAG, "Callback -- onStart");
                mUIHandler.sendEmptyMessage(ACTION_START);
            }

            @Override
            public void onPause() {
                LogUtil.d(TAG, "Callback -- onPause");
            }

            @Override
            public void onResume() {
                LogUtil.d(TAG, "Callback -- onResume");
            }

            @Override
            public void onStop(int reason) {
                LogUtil.d(TAG, "Callback -- onStop");
            }

            @Override
            public void onReset() {
                LogUtil.d(TAG, "Callback -- onReset");
            }

            @Override
            public void onRecording(double duration, double volume) {
                mDuration = duration;
                Message message = Message.obtain();
                message.what = ACTION_UPDATE_VOLUME;
                // Volume is truncated to an int here and scaled later by onAudioDBChanged.
                message.arg1 = (int) volume;
                mUIHandler.sendMessage(message);
            }

            @Override
            public void onMaxDurationReached() {
                LogUtil.d(TAG, "Callback -- onMaxDurationReached");
                mUIHandler.sendEmptyMessage(ACTION_DURATION_REACHED);
            }

            @Override
            public void onFlushed() {
                // The outcome of a stop or cancel is decided when the recorder reports it has
                // flushed, not when stop() is called.
                LogUtil.d(TAG, "Callback -- onFlushed");
                mUIHandler.sendEmptyMessage(ACTION_STOP);
            }

            @Override
            public void onNoAudioPermission() {
                LogUtil.d(TAG, "Callback -- onNoAudioPermission");
                mUIHandler.sendEmptyMessage(ACTION_NO_PERMISSION);
            }
        });
        mMp3Recorder.start();
    }


    /**
     * Only records where and how to deliver the result, then stops the recorder; the page's
     * callback fires later from the STOP message. Dropping the recorder reference makes a repeated
     * stop do nothing.
     */
    public void stopRecord(final String functionName, final String uploadUrl, final String needCallback) {
        try {
            LogUtil.d(TAG, "-- stopRecordord: uploadUrl=" + uploadUrl);
            this.mFunctionName = functionName;
            this.mUploadUrl = uploadUrl;
            this.needCallback = needCallback;

            if (mMp3Recorder != null) {
                mMp3Recorder.stop(3);
                mMp3Recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before stopping, so the STOP message discards the file and reports success
     * instead of uploading it.
     */
    public void cancelRecord(final String functionName) {
        try {
            LogUtil.d(TAG, "-- cancelRecord:");
            this.mFunctionName = functionName;
            this.mRecordCancel = true;
            if (mMp3Recorder != null) {
                mMp3Recorder.stop(3);
                mMp3Recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void observeVolume(final String functionName) {
        LogUtil.d(TAG, "-- observeVolume:");
        mVolumeFunctionName = functionName;
    }

    /**
     * Clearing mWebView turns every later page notification into a no-op. Clearing sInstance makes
     * the next getInstance build a fresh helper with the new Activity and WebView.
     */
    public void close() {
        LogUtil.d(TAG, "-- uploadclose");
        try {
            this.mWebView = null;
            sInstance = null;
            if (mMp3Recorder != null) {
                mMp3Recorder.stop(3);
                mMp3Recorder = null;
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "**** close方法异常：" + e.getMessage());
            CustomerErrorUtil.simpleUpload("close", "AlliancePlugin/m_platform/VoiceHelper", "关闭方法出现异常", "", e);
        }
    }

    /**
     * Holds the Activity weakly and drops every message once the Activity has been collected.
     */
    class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.get() == null) {//Activity已经被回收了。
                return;
            }

            switch (msg.what) {
                case ACTION_START:
                    mRecordState = RECORD_STATE_STARTED;
                    notifyError2Web(SUCC_CODE);
                    break;
                // Cancel wins over the duration limit, and the limit wins over upload, so a
                // recording that hit the limit is reported as ERROR_REACH_DURATION and never sent.
                // The limit flag only counts if its DURATION_REACHED message was queued before
                // this one.
                case ACTION_STOP:
                    mRecordState = RECORD_STATE_STOPED;
                    if (mRecordCancel) {
                        notifyError2Web(SUCC_CODE);
                        deleteFile(mAudioFile);
                    } else if (mDurationReached) {
                        notifyError2Web(ERROR_REACH_DURATION);
                    } else {
                        //检查网络情况
                        if (!NetworkUtil.isConnected(LibConfig.getContext())) {
                            notifyError2Web(ERROR_NO_NETWORK);
                        } else {
                            uploadFile(mActivity.get(), mAudioFile, mUploadUrl);
                        }
                    }
                    break;
                case ACTION_UPDATE_VOLUME:
                    onAudioDBChanged(msg.arg1);
                    break;
                case ACTION_CANCEL:
                    mRecordState = RECORD_STATE_STOPED;
                    break;
                case ACTION_NO_PERMISSION:
                    mRecordState = RECORD_STATE_STOPED;
                    notifyError2Web(ERROR_NO_PERMISSION);
                    break;
                case ACTION_DESTROY:
                    break;
                // Only marks the flag; the result is reported when the flush message follows.
                case ACTION_DURATION_REACHED:
                    mDurationReached = true;
                    break;
                // Carries the Base64 text from the worker thread to the page as audioFile with
                // code 0.
                case ACTION_UPLOAD_SUCCESS:
                    String base64Str = String.valueOf(msg.obj);
                    notifyError2WithBase64Web(SUCC_CODE, base64Str);
                    break;
                case ACTION_UPLOAD_FAIL:
                    notifyError2Web(ERROR_UPLOAD_FAIL);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * User-facing text for each code; several failure codes share the same generic message.
     */
    private void initError() {
        mErrors = new ArrayMap<>();
        mErrors.put(SUCC_CODE, "操作成功");
        mErrors.put(ERROR_UNKNOW, "录音发送失败请稍后重试");
        mErrors.put(ERROR_NO_PERMISSION, "录音权限受限，请先开启手机录音功能");
        mErrors.put(ERROR_INVALID_URL, "录音失败，请稍后重试");
        mErrors.put(ERROR_UPLOAD_FAIL, "录音失败，请稍后重试");
        mErrors.put(ERROR_INVALID_START, "录音失败，请稍后重试");
        mErrors.put(ERROR_INVALID_DURATION, "录音失败，请稍后重试");
        mErrors.put(ERROR_REACH_DURATION, "本次录音超过最大时长");
        mErrors.put(ERROR_NO_NETWORK, "消息发送失败，请检查网络连接");
    }


    /**
     * A code missing from the map sends an empty errormsg.
     */
    private void notifyError2Web(@InnerError int errno) {
        ArrayMap<Integer, String> errors = mErrors;
        notifyError2Web(errno, errors != null ? errors.get(errno) : null, "");
    }

    private void notifyError2WithBase64Web(@InnerError int errno, String base64Str) {
        ArrayMap<Integer, String> errors = mErrors;
        notifyError2Web(errno, errors != null ? errors.get(errno) : null, base64Str);
    }

    /**
     * Calls mFunctionName with a JSON string such as {"errorno":8,"errormsg":"..."} wrapped in
     * single quotes, adding audioFile only when it is non-empty. Nothing is sent after close() has
     * cleared the WebView or while no function name is set.
     */
    private void notifyError2Web(@InnerError int errno, String error, String audioFile) {
        LogUtil.d(TAG, "notifyError2Web, error=" + errno + ", msg=" + error);
        if (mWebView != null && !TextUtils.isEmpty(mFunctionName)) {
            if (error == null) {
                error = "";
            }
            JSONObject object = new JSONObject();

            try {
                object.put("errorno", errno);
                object.put("errormsg", error);
                if (!TextUtils.isEmpty(audioFile)) {
                    object.put("audioFile", audioFile);
                }
                final String url = "javascript:" + mFunctionName + "('" + object.toString() + "')";
                mWebView.loadUrl(url);
                LogUtil.d(TAG, "notifyError2Web, json=" + object.toString());
            } catch (JSONException e) {
                LogUtil.d("notifyError2Web, e=" + e.getMessage());
            }
        }
    }

    private void notifyVolume2Web(int vol) {
        LogUtil.i(TAG, "notifyVolume2Web, volume=" + vol);

        if (mWebView != null && !TextUtils.isEmpty(mVolumeFunctionName)) {

            final String url = "javascript:" + mVolumeFunctionName + "('" + vol + "')";
            mWebView.loadUrl(url);
        }
    }

    /**
     * Scales the raw level as (db - 30) * 2.5, clamps it at 0, then divides by 20. For example, 70
     * gives 100 and then 5, 50 gives 50 and then 2, and 20 gives -25, which clamps to 0.
     */
    private void onAudioDBChanged(int db) {
        db = (int) ((db - 30) * 2.5f);
        db = db < 0 ? 0 : db;
        notifyVolume2Web(db / (100 / 5));
    }

    /**
     * Deletes a single file, or the direct entries of a folder while the folder itself stays.
     */
    private void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                for (File tFile : files) {
                    tFile.delete();
                }
            }
        }
    }

    /**
     * Reports ERROR_INVALID_URL for a missing or non-file recording, and for a missing URL unless
     * Base64 mode is on. In Base64 mode the file is encoded on a pool thread and the result is
     * posted back to the handler. Otherwise the file is posted as audio/mp3 to the URL and the
     * result is reported from the network callback.
     */
    private void uploadFile(Context context, final File file, String url) {
        LogUtil.d(TAG, "uploadFile, url=" + url);
        if (context == null || file == null || !file.exists() || !file.isFile() || (TextUtils.isEmpty(url) && !TextUtils.equals(needCallback, "1"))) {
            notifyError2Web(ERROR_INVALID_URL);
            return;
        }

        if (TextUtils.equals(needCallback, "1")) {//回调录音内容
            // Reset before the work starts so the mode applies to this stop only.
            needCallback = "";
            TemplateThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String base64Str = fileToBase64(file);
                    if (!TextUtils.isEmpty(base64Str)) {
                        LogUtil.d(TAG, "uploadFile, 上传成功");
                        if (mUIHandler != null) {
                            mUIHandler.obtainMessage(ACTION_UPLOAD_SUCCESS, base64Str).sendToTarget();
                        }
                    } else {
                        LogUtil.d(TAG, "uploadFile, 上传失败");
                        if (mUIHandler != null) {
                            mUIHandler.sendEmptyMessage(ACTION_UPLOAD_FAIL);
                        }
                    }
                }
            });

        } else {

            RequestBody body = RequestBody.create(MediaType.parse("audio/mp3"), file);
            final BasicApi basicApi = ServiceGenerator.createService(BasicApi.class);

            basicApi.uploadFile(url, body).enqueue(new LinkCallbackAdapter<Void>(context) {
                @Override
                public void onResponse(Void data, Response<?> response, Throwable t) {

                    // A non-successful response, or a null response on failure, reports
                    // ERROR_UPLOAD_FAIL.
                    if (response != null && response.isSuccessful()) {
                        LogUtil.d(TAG, "uploadFile, 上传成功");
                        notifyError2Web(SUCC_CODE);
                    } else {
                        LogUtil.d(TAG, "uploadFile, 上传失败");
                        notifyError2Web(ERROR_UPLOAD_FAIL);
                    }
                }
            });
        }
    }

    /**
     * Reads the file in one read sized by available() and encodes it with NO_WRAP, so there are no
     * line breaks. Returns null if opening or reading throws.
     */
    public String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    private interface IPermissionResultListener {
        void onResult(boolean hasPermission);
    }

    /**
     * Asks for write storage, then read storage, then audio recording, each only after the
     * previous one is granted. The listener gets true only when all three are granted, and false
     * at the first denial.
     */
    private void checkPermisson(Context context, IPermissionResultListener listener) {
        checkStoragePermission(context, listener);
    }

    private void checkStoragePermission(final Context context, final IPermissionResultListener listener) {
        PermissionHelper.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, "语音消息", new PermissionHelper.OnRequestResultListener2() {
            @Override
            public void onGranted() {
                checkStoragePermission2(context, listener);
            }

            @Override
            public void onDenied() {
                listener.onResult(false);
            }
        });
    }

    private void checkStoragePermission2(final Context context, final IPermissionResultListener listener) {
        PermissionHelper.requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, "语音消息", new PermissionHelper.OnRequestResultListener2() {
            @Override
            public void onGranted() {
                checkVoicePermission(context, listener);
            }

            @Override
            public void onDenied() {
                listener.onResult(false);
            }
        });
    }

    private void checkVoicePermission(Context context, final IPermissionResultListener listener) {
        PermissionHelper.requestPermission(context, Manifest.permission.RECORD_AUDIO, "语音消息", new PermissionHelper.OnRequestResultListener2() {
            @Override
            public void onGranted() {
                listener.onResult(true);
            }

            @Override
            public void onDenied() {
                listener.onResult(false);
            }
        });
    }
}
