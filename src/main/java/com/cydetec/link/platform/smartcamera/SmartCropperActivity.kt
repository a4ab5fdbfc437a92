/*
 * Shows an image loaded from a file path in a crop view. On confirm, it crops, compresses and
 * Base64-encodes the image off the main thread. Callers start it through the companion
 * startActivityForResult overloads with a path and optional limits. The result string is kept in a
 * companion field, and the activity finishes with RESULT_OK and no intent data, so the caller must
 * read the result with getBase64Result. Re-choice opens the gallery, and the picked image replaces
 * the current one.
 */
package com.cydetec.link.platform.smartcamera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.gallery.GalleryActivity
import com.cydetec.alliance.common.model.ImageItem
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.link.platform.R

import me.pqpo.smartcropperlib.view.CropImageView

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SmartCropperActivity : BaseActivity() {
    private var imgPath: String? = null
    val cropView: CropImageView by lazy { findViewById<CropImageView>(R.id.iv_crop) }
    private val tvConfirm : TextView by lazy { findViewById<TextView>(R.id.tv_confirm) }
    private val tvReChoice : TextView by lazy { findViewById<TextView>(R.id.tv_re_choice) }
    val progressBar by lazy { MyProgressBar(this) }
    /**
     * Both limits default to 0 when the extras are absent, which sends compressBitmap down its
     * size-only path.
     */
    var maxKB = 0
    var maxSize = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_cropper)
        // The keys "action" and "type" must match the ones written in startActivityForResult.
        maxKB = intent.getIntExtra("action",0)
        maxSize = intent.getIntExtra("type",0)
        initCropperView()
        tvConfirm.setOnClickListener {
            // When the crop area is not valid, nothing is processed and only a toast is shown.
            if (cropView.canRightCrop()) {
                progressBar.show()
                // With subscribeOn, the crop and compression run on the io scheduler, and
                // observeOn delivers the string on the main thread for UI work.
                Observable.just(cropView).
                        map {
                            cropView.crop()
                        }
                        .map { //裁剪后压缩
                            // Base64 quality 80 overrides the default of 30 in toBase64.
                            it.compressBitmap(maxKB, maxSize)
                                    .toBase64(80)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { s ->
                            if(progressBar.isShowing){
                                progressBar.dismiss()
                            }
                            // The result is stored before finish, so it is already set when the
                            // caller's onActivityResult runs.
                            setBase64Result(s)
                            setResult(Activity.RESULT_OK,null)
                            finish()
                        }
            } else {
                ToastUtilWrapper.toast("无法裁剪，请尝试调整裁剪区域")
            }
        }
        tvReChoice.setOnClickListener { GalleryActivity.startActivityForResult(this, 1,
                REQUEST_CODE_SMART_CROPPER_STEP_ONE) }
        // A missing "data" extra falls back to an empty path.
        initImage(intent.getStringExtra("data") ?: "")
    }

    private fun initCropperView() {
        cropView.setLineColor(cropView.resources.getColor(R.color.main_color))
        cropView.setLineWidth(4)
    }

    private fun initImage(imgPath: String) {
        this.imgPath = imgPath
        cropView.setImageToCrop(imgPath.toBitmap())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this activity's own gallery request with RESULT_OK is handled; a cancel keeps the
        // current image.
        if (requestCode == REQUEST_CODE_SMART_CROPPER_STEP_ONE
                && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("data") as? ArrayList<*>)?.get(0)?.let {
                (it as ImageItem).let {
                    initImage(it.imagePath)
                    // The return skips the error toast below.
                    return
                }
            }
            ToastUtilWrapper.toast("图片选择错误，请重试")
        }
    }


    companion object {
        private const val REQUEST_CODE_SMART_CROPPER_STEP_ONE = 209

        /**
         * A single companion slot shared by all instances, so each new result overwrites the
         * previous one.
         */
        private var base64Result: String? = null

        // 取出结果后清空
        @JvmStatic
        fun getBase64Result(): String? {
            // apply returns the value read before the block clears the field. If it holds "abc",
            // this call returns "abc" and the next call returns null.
            return base64Result.apply {
                base64Result = null
            }
        }

        private fun setBase64Result(base64Result: String) {
            this.base64Result = base64Result
        }

        /**
         * requestCode follows the defaulted parameters, so Kotlin callers that skip maxKB or
         * maxSize must pass it by name.
         */
        @JvmStatic
        fun startActivityForResult(activity: Activity, imgPath: String,maxKB:Int = 0,
                                   maxSize:Int=0,requestCode: Int) {
            val intent = Intent(activity, SmartCropperActivity::class.java).apply {
                putExtra("data", imgPath)
                putExtra("action", maxKB)
                putExtra("type", maxSize)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startActivityForResult(fragment: Fragment, imgPath: String,  maxKB:Int = 0,
                                   maxSize:Int=0,requestCode: Int) {
            // This builds the same intent as the Activity overload, but uses the fragment's host
            // activity as the context.
            val intent = Intent(fragment.activity, SmartCropperActivity::class.java).apply {
                putExtra("data", imgPath)
                putExtra("action", maxKB)
                putExtra("type", maxSize)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
