/*
 * Wraps LjSpeechRecognition for speech-to-text. startVoiceRecognise asks for microphone and
 * storage permissions, then builds a recognizer with an Application-Id header, a signing
 * interceptor and a WAV encoder, and starts recording. Recorder and recognition events become
 * RecogniseBean objects with a status, an errno and text, delivered through a wrapper that posts
 * each one to the main thread. The speechRecognition field holds one recognizer: each start
 * replaces it, and stopVoiceRecognise stops the current one. Errno values here: -1 permission
 * denied, -3 recognition error, 0 normal, any other value comes from the recorder.
 */
package com.cydetec.alliance.common.util

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.ke.infrastructure.app.signature.Credential
import com.ke.infrastructure.app.signature.addon.OkHttpSignInterceptor
import com.cydetec.alliance.common.R
import com.cydetec.alliance.common.model.RecogniseBean
import com.cydetec.alliance.common.permission.PermissionHelper
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.router2.Router
import com.cydetec.sdk.audio_engine.encoder.AudioEncoderFactory
import com.cydetec.sdk.ljasr.AsrResult
import com.cydetec.sdk.ljasr.LjAsrConfig
import com.cydetec.sdk.ljasr.LjAsrRecoderListener
import com.cydetec.sdk.ljasr.LjAsrRecognitionListener
import com.cydetec.sdk.ljasr.LjSpeechRecognition
import com.cydetec.sdk.ljasr.http.AsrRespError

import okhttp3.Interceptor

class AudioRecogniseHelperV2 {

    val TAG = "AudioRecogniseHelperV2"

    /**
     * These status strings fill RecogniseBean: start for recorder start or permission denial,
     * recording for partial results, stop for final results and errors.
     */
    val RECO_START = "start"
    val RECO_RECORDING = "recording"
    val RECO_STOP = "stop"

    private var speechRecognition: LjSpeechRecognition? = null

    internal val mHandler: Handler = Handler(Looper.getMainLooper())

    interface AudioRecognitionCallback{
        fun onAudioRecognize(bean: RecogniseBean)
    }

    fun startVoiceRecognise(activity : Activity, applicationId : String, maxDuration : Int, listener : AudioRecognitionCallback?){
        // run makes the main-thread wrapper the receiver, so onDenied's onAudioRecognize call and
        // this@run both use the wrapper, not the raw listener.
        getMainThreadListener(listener).run {
            LogUtil.d(TAG, "startRecognise $applicationId $maxDuration")
            val deniedMsg = UIUtils.getString(R.string.permission_hint2, UIUtils.getString(R.string.microphone))
            PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), deniedMsg, false, object : PermissionHelper.OnRequestResultListener2{
                override fun onDenied() {
                    // A denial is reported as errno -1 with status start.
                    onAudioRecognize(RecogniseBean.Builder().setErrorMsg("没有开通权限").setErroNo(-1).setStatus(RECO_START).build())
                }
                override fun onGranted() {
                    // Each grant stops any previous recognizer, then builds a new one and replaces
                    // the previous reference.
                    speechRecognition?.stopRecorder()
                    speechRecognition = getSpeechRecognition(activity, applicationId, maxDuration, this@run)
                    speechRecognition?.startRecorder(true)
                }
            })
        }
    }

    private fun getMainThreadListener(listener : AudioRecognitionCallback?) : AudioRecognitionCallback {
        return object : AudioRecognitionCallback{
            override fun onAudioRecognize(bean: RecogniseBean) {
                // With a null listener the wrapper drops every bean; otherwise beans reach the
                // listener on the main thread in post order, whatever thread the SDK calls from.
                listener?.run { mHandler.post { this.onAudioRecognize(bean) } }
            }
        }
    }


    /**
     * Stops only the latest recognizer; the field is not cleared, so a repeated call stops the
     * same object again.
     */
    fun stopVoiceRecognise() {
        LogUtil.d(TAG, "stopRecognise")
        speechRecognition?.run {
            stopRecorder()
        }
    }


    private fun getSpeechRecognition(activity : Activity, applicationId : String, maxDuration : Int, listener : AudioRecognitionCallback) : LjSpeechRecognition {
        LogUtil.d(TAG, "getSpeechRecognition $applicationId $maxDuration")
        return LjSpeechRecognition
                .Builder()
                .asrApplicationContext(activity)
                .asrConfig(getAsrConfig(applicationId))
                .asrRecognitionListener(getAsrRecognitionListener(listener))
                .asrApplicationId(applicationId)
                .asrRecoderListener(getAsrRecoderListener(listener))
                .asrStoreAudioMode(1)
                .asrEnv(0)
                .asrUserId(ConfigSpUtils.getAgentInfoVo().id)
                .maxDuration(maxDuration * 1000)
                .addInterceptorBean(getHttpInterceptor())
                .addEncoder(AudioEncoderFactory.createWavEncoder())
                .build()
    }

    private fun getHttpInterceptor(): Interceptor {
        // The access key is fetched through the router on every build, and the interceptor built
        // from it is added to the recognizer's HTTP calls.
        val accessKey = Router.create("lianjiaatom://platform/method/getAccessKey").call().toString()
        val credential = Credential(accessKey)
        return OkHttpSignInterceptor(credential)
    }

    private fun getAsrConfig(applicationId : String) : LjAsrConfig{
        LogUtil.d(TAG, "getAsrConfig $applicationId")
        return object : LjAsrConfig {
            // Only the Application-Id header carries data; the URL, query params and body extras
            // all return null.
            override fun getServerUrl(): String? {
                return null
            }

            override fun apiHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Application-Id"] = applicationId
                return params
            }

            override fun apiParams(): Map<String, String>? {
                return null
            }

            override fun apiBodyExtendParams(): Map<String, String>? {
                return null
            }
        }
    }

    private fun getAsrRecognitionListener(listener : AudioRecognitionCallback?) : LjAsrRecognitionListener {
        LogUtil.d(TAG, "getAsrRecognitionListener")
        return object : LjAsrRecognitionListener {
            //识别的响应回调
            override fun onAsrRecognitionResponse(asrResult: AsrResult) {
                LogUtil.d(TAG, "onAsrRecognitionResponse" + GsonUtils.toJson(asrResult))
                listener?.apply {
                    // A partial result becomes recording with the text so far; the last result
                    // becomes stop with the audio key as file URL. Both use errno 0 and pass
                    // asrResult.error on as the message.
                    val recogniseBean: RecogniseBean = when {
                        !asrResult.isLastResult -> {
                            RecogniseBean.Builder().setErrorMsg(asrResult.error).setErroNo(0)
                                    .setStatus(RECO_RECORDING).setResult(asrResult.sessionText).build()
                        }
                        asrResult.isLastResult -> {
                            RecogniseBean.Builder().setErrorMsg(asrResult.error).setErroNo(0)
                                    .setStatus(RECO_STOP).setFileUrl(asrResult.audioKey).setResult(asrResult.sessionText).build()
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    onAudioRecognize(recogniseBean)
                }
            }

            //识别的出错回调
            override fun onAsrRecognitionError(error: AsrRespError) {
                LogUtil.d(TAG, "onAsrRecognitionError ${GsonUtils.toJson(error)}")
                listener?.run {
                    // Every recognition error becomes errno -3 with status stop; the details go
                    // only to the log.
                    onAudioRecognize(RecogniseBean.Builder().setErrorMsg("其他错误").setErroNo(-3).setStatus(RECO_STOP).build())
                }
            }
        }
    }

    private fun getAsrRecoderListener(listener : AudioRecognitionCallback?) : LjAsrRecoderListener {
        LogUtil.d(TAG, "getAsrRecoderListener")
        return object : LjAsrRecoderListener {
            //录音启动
            override fun onAsrRecoderStart() {
                // Recorder start is reported as errno 0 with status start.
                listener?.run { onAudioRecognize(RecogniseBean.Builder().setErrorMsg("成功").setErroNo(0).setStatus(RECO_START).build()) }
                LogUtil.d(TAG, "onAsrRecoderStart")
            }

            //录音停止
            override fun onAsrRecoderStop(errno: Int, errmsg: String?) {
                // A normal stop (errno 0) sends nothing here; the stop status then comes only from
                // the last recognition result.
                if (0 != errno) {
                    listener?.run {
                        onAudioRecognize(RecogniseBean.Builder().setErrorMsg(errmsg).setErroNo(errno).setStatus(RECO_STOP).build())
                    }

                }
                LogUtil.d(TAG, "onAsrRecoderStop")
            }

            //录音录制中
            override fun onAsrRecoderRecording(duration: Double, volume: Double) {
                // Duration and volume are only logged, never forwarded to the listener.
                LogUtil.d(TAG, "onAsrRecoderRecording")
            }
        }
    }

}
