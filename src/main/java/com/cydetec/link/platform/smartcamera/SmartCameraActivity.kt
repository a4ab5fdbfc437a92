/*
 * A landscape capture screen that frames a crop mask over the live camera view, takes one photo
 * and hands the cropped, compressed image to the caller as a Base64 string. The static
 * startActivity packs the limits and mask ratio into intent extras and parks the callback in the
 * companion object. onCreate reads the extras and sizes the mask on the first layout pass.
 * onResume starts the camera and registers the handler that crops, compresses, delivers and
 * finishes. A pausable 5-second timer is paused in onPause and resumed in onResume.
 */
package com.cydetec.link.platform.smartcamera

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.cameraview.CameraImpl
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.util.BitmapUtils
import com.cydetec.link.platform.R
import me.pqpo.smartcameralib.SmartCameraView

// 智能相机 父类BaseActivity
class SmartCameraActivity : BaseActivity() {
    /**
     * Lazy lookups resolve on first access, so none may be touched before setContentView in
     * onCreate.
     */
    private val cameraView by lazy { findViewById<SmartCameraView>(R.id.camera_view) }
    private val preView by lazy { findViewById<ImageView>(R.id.iv_preview) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val ivLight by lazy { findViewById<ImageView>(R.id.iv_light) }
    private val ivTakePhoto by lazy { findViewById<ImageView>(R.id.iv_take_photo) }
    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }

    /**
     * The setter runs on every assignment, including the reset in onDestroy, keeping the icon and
     * the flash mode passed to setFlash in step with the flag.
     */
    private var flashSwitch = false
    set(value) {
        field = value
        if (flashSwitch) {
            ivLight.setImageDrawable(resources.getDrawable(R.drawable.ic_light_open))
            cameraView.setFlash(2)
        } else {
            ivLight.setImageDrawable(resources.getDrawable(R.drawable.ic_light_close))
            cameraView.setFlash(0)
        }
    }

    // 图片的KB大小
    private var maxKB: Int = 0
    // 外部要求的最大尺寸
    private var maxSize: Int = 0

    companion object {
        /**
         * Shared by every instance: a second startActivity call replaces the callback held for an
         * earlier screen.
         */
        private var callback: ((String) -> Unit)? = null

        // 外部传入 type外部要求的最大尺寸
        @JvmStatic
        fun startActivity(context: Context, maxKB: Int = 0, maxSize: Int = 0, ratio: Float = 1.5f, callback: (String) -> Unit) {
            // The extra keys "action", "type" and "info" carry maxKB, maxSize and ratio; onCreate
            // reads them back by the same keys.
            val intent = Intent(context, SmartCameraActivity::class.java)
            intent.putExtra("action", maxKB)
            intent.putExtra("type", maxSize)
            intent.putExtra("info", ratio)
            context.startActivity(intent)

            // The callback is stored statically after the intent is sent, so it outlives this
            // call. It is cleared once a crop result arrives or the activity finishes.
            this.callback = callback
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_smart_camera)
        // A launch without these extras falls back to 0 for both limits and ratio 0f, which picks
        // the ratio == 0f branch of the mask sizing.
        maxKB = intent.getIntExtra("action", 0)
        maxSize = intent.getIntExtra("type", 0)
        initMaskView(intent.getFloatExtra("info", 0f))
        ivBack.setOnClickListener {
            finish()
        }

        ivLight.setOnClickListener {
            flashSwitch = !flashSwitch
        }

        // Disabling the button stops a second takePicture while a capture is in flight; it is not
        // re-enabled here because the crop handler finishes the activity.
        ivTakePhoto.setOnClickListener {
            ivTakePhoto.isClickable = false
            ivTakePhoto.isEnabled = false
            cameraView.takePicture()
        }
        downgradeTakePhoto()
    }


    // 扫框信息
    private fun initMaskView(ratio: Float) {
        val maskView = MyMaskView(this)
        maskView.maskLineColor = maskView.resources.getColor(R.color.main_color)
        maskView.isShowScanLine = false
        maskView.maskLineWidth = 5
        maskView.maskRadius = 0
        val viewTreeObserver = cameraView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var maskWidth: Int
                var maskHeight: Int
                // Starts from two thirds of the view's size on each axis. Example: a 1920x1080
                // view gives 1280x720 with from ≈ 1.78.
                maskHeight = (cameraView.height * 2f / 3f).toInt()
                maskWidth = (cameraView.width * 2f / 3f).toInt()
                val from = cameraView.width * 1f / cameraView.height
                // Ratio 0 gives width = 720 / 0.65 ≈ 1107; the default 1.5 ≤ 1.78 keeps height 720
                // and gives width 1080; ratio 2.0 > 1.78 keeps width 1280 and gives height 640.
                when {
                    ratio == 0f -> {
                        maskWidth = (maskHeight.toFloat() / 0.65).toInt()
                    }
                    ratio >= 0f && ratio <= from -> {
                        maskWidth = (maskHeight * ratio).toInt()
                    }
                    else -> {
                        maskHeight = (maskWidth.toFloat() / ratio).toInt()
                    }
                }
                maskView.setMaskSize(maskWidth, maskHeight)
                // Removing the listener after the first pass sizes the mask only once; if the
                // captured observer is no longer alive, the view's current observer is used
                // instead.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    cameraView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // Each time the mask lays itself out, its edges are passed on so the side buttons can be
        // repositioned against it.
        maskView.setMaskLayoutChangeListener(object : MyMaskView.OnMaskLayoutChangeListener {
            override fun OnMaskLayoutChange(maskLeft: Float, maskTop: Float, maskRight: Float, maskBottom: Float) {
                initViewLayout(maskLeft, maskTop, maskRight, maskBottom)
            }
        })

        cameraView.setMaskView(maskView)
    }


    /**
     * Only maskTop is used: it becomes the top margin of both the flash and back icons, so they
     * line up with the mask's upper edge.
     */
    private fun initViewLayout(maskLeft: Float, maskTop: Float, maskRight: Float, maskBottom: Float) {
        fun layout(target: View, action: ConstraintLayout.LayoutParams.(view: View, maskLeft: Float, maskTop: Float, maskRight: Float, maskBottom: Float) -> Unit) {
            // The cast throws if the target's parent is not a ConstraintLayout; requestLayout is
            // needed for the changed margin to take effect.
            val params = target.layoutParams as ConstraintLayout.LayoutParams
            action(params, target, maskLeft, maskTop, maskRight, maskBottom)
            target.requestLayout()
        }

        // 按钮与扫框顶部对齐
        layout(ivLight) { _, _, maskTop, _, _ ->
            topMargin = maskTop.toInt()
        }

        layout(ivBack) { _, _, maskTop, _, _ ->
            topMargin = maskTop.toInt()

        }


    }

    private fun downgradeTakePhoto() {
        ivTakePhoto.isVisible = true
    }

    // 预览扫描结果
    private fun startPreview() {
        cameraView.smartScanner.setPreview(true)
        cameraView.setOnScanResultListener { view, result, _ ->
            Log.e("*****", result.toString())
            val previewBitmap = view.previewBitmap
            if (previewBitmap != null) {
                preView.setImageBitmap(previewBitmap)
            }
            false
        }
    }


    override fun onResume() {
        super.onResume()
        cameraView.start()
        cameraView.startScan()
        cameraView.addCallback(object : CameraImpl.Callback() {
            override fun onPictureTaken(camera: CameraImpl?, data: ByteArray?) {
                super.onPictureTaken(camera, data)

                cameraView.cropJpegImage(data, object : SmartCameraView.CropCallback {
                    override fun onCropped(bitmap: Bitmap) {
                        // A result arriving after the activity has started finishing is dropped
                        // rather than delivered.
                        if (!isFinishing) {
                            // The image is compressed against maxKB and maxSize, then encoded at
                            // quality 100; temp is recycled only after encoding, because it is
                            // still read until then.
                            val temp = bitmap.compressBitmap(maxKB, maxSize)
                            callback?.invoke(temp.toBase64(100))

                            BitmapUtils.recycleBitmap(temp)
                            finish()
                        }
                        // Cleared on both paths, so at most one result ever reaches a given
                        // callback.
                        callback = null
                    }
                })
            }
        })

        // Resumes only when the timer reports it is not running.
        if (!pauseCountDownTimer.isRunning) {
            pauseCountDownTimer.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        cameraView.stop()
        cameraView.stopScan()
        // Pausing cancels the underlying timer; millisInFuture keeps the time left at the last
        // tick for resume.
        if (pauseCountDownTimer.isRunning) {
            pauseCountDownTimer.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Going through the setter also switches the flash mode back to 0 and restores the closed
        // icon.
        flashSwitch = false
        // The callback is cleared only when the activity is really going away, not when it is
        // destroyed for recreation.
        if (isFinishing) {
            callback = null
        }
    }

    /**
     * When the 5000 ms run out, downgradeTakePhoto shows the take-photo button.
     */
    private var pauseCountDownTimer = object : PauseCountDownTimer(5000) {
        override fun onFinish() {
            super.onFinish()
            downgradeTakePhoto()
        }
    }

    // 可暂停的CountDownTimer
    private abstract class PauseCountDownTimer(var millisInFuture: Long, val countDownInterval: Long = 1000) {
        /**
         * A CountDownTimer cannot be resumed, so resume builds a fresh one from the remaining
         * time.
         */
        private lateinit var countDownTimer: CountDownTimer
        var isRunning = true

        init {
            initCountDownTimer(millisInFuture, countDownInterval)
        }

        private fun initCountDownTimer(millisInFuture: Long, countDownInterval: Long) {
            countDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
                override fun onFinish() {
                    this@PauseCountDownTimer.onFinish()
                }

                override fun onTick(millisUntilFinished: Long) {
                    this@PauseCountDownTimer.onTick(millisUntilFinished)
                }
            }
        }

        fun cancel() {
            countDownTimer.cancel()
            isRunning = false
        }

        fun start() {
            countDownTimer.start()
            isRunning = true
        }

        open fun onTick(millisUntilFinished: Long) {
            // Recording each tick's remaining time makes resume continue from it. Example: pausing
            // after a tick that reported 3000 of 5000 ms restarts with 3000 ms.
            this.millisInFuture = millisUntilFinished
        }

        open fun onFinish() {
            isRunning = false
        }

        fun pause() {
            cancel()
        }

        /**
         * Cancelling first stops any old timer, so two instances never count at once.
         */
        fun resume() {
            cancel()
            initCountDownTimer(millisInFuture, countDownInterval)
            start()
        }
    }
}
