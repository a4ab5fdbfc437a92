/*
 * Shows the agent's mini code card. On create it reads the request extras, sizes and wires the
 * views, then fetches the code's URL from MainApi and loads that image, switching the progress
 * layout between loading, content and network error. The card container, holding the avatar,
 * introduction and code, is drawn into an RGB_565 bitmap both for sharing as a picture and for
 * saving, with the tip text hidden during each capture. Saving starts from a one-second long press
 * and writes a JPEG on a background thread through SaveBitmapToFileFunc. Delayed runnables for the
 * long press and the image retry are posted under taskTag and all cancelled in onDestroy.
 */
package com.cydetec.link.platform.self

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.base.PluginDialogContext
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.handler.MainThreadHandler
import com.cydetec.alliance.common.permission.PermissionHelper
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.util.BitmapUtils
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.SchemeAction
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.UriUtil
import com.cydetec.alliance.common.util.lifeCycle
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.share.ShareDialog
import com.cydetec.alliance.share.util.ShareConstants
import com.cydetec.imageloader2.config.SingleConfig
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.rxcompat.SimpleSubscriber
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager
import com.cydetec.link.platform.main.MainApi
import com.cydetec.link.platform.self.model.MiniCodeBean
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import retrofit2.Response

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

import java.io.File

/**
 * <p>
 * 小程序编辑界面
 */
@PageId("a/profile/qrcode")
class MiniCodeEditActivity : BaseActivity() {

    /**
     * The three request values below are passed unchanged to MainApi.getMiniCode; initIntentData
     * fills them, and the router injector also sets them by reflection, looking them up by these
     * exact field names.
     */
    private var mParams: String? = null

    private var mPage: String? = null

    /**
     * initIntentData defaults this to 0 when the extra is absent; loadData unwraps it with !!, so
     * it must be non-null before loadData runs.
     */
    private var mType: Int? = null

    /**
     * Views resolve lazily, so they are only looked up after setContentView has run in onCreate.
     */
    private val mProgressLayout: ProgressLayout by lazy {
        findViewById<ProgressLayout>(R.id.progress_layout)
    }

    private val mClContainer by lazy {
        findViewById<ConstraintLayout>(R.id.rl_container)
    }

    private val mIvAvatar by lazy {
        findViewById<ImageView>(R.id.iv_avatar)
    }

    private val mTvIntroduction by lazy {
        findViewById<TextView>(R.id.tv_introduction)
    }

    private val mIvMiniCode by lazy {
        findViewById<ImageView>(R.id.iv_mini_code)
    }

    private val mTvMiniCodeTip by lazy {
        findViewById<TextView>(R.id.tv_mini_code_tip)
    }

    private val mTvShareMiniCode by lazy {
        findViewById<TextView>(R.id.tv_share_mini_code)
    }

    private val mTvToShareResult by lazy {
        findViewById<TextView>(R.id.tv_to_share_result)
    }

    /**
     * Progress dialog shown only while a saved picture is being written to disk.
     */
    private val mProgressBar by lazy {
        MyProgressBar(this)
    }

    /**
     * Set only after a fetch returns a non-empty URL; while it is set, the retry button reloads
     * just the image instead of calling the API again.
     */
    private var mMiniCodeUrl: String? = null

    private var mIntroduction: String? = null

    /**
     * Most recent share capture, kept so onDestroy can recycle it.
     */
    private var shareBitmap: Bitmap? = null

    /**
     * Permits exactly one delayed retry of the image load; the retry runnable clears it, so a
     * second failure shows the network error.
     */
    var mRetry: Boolean = true

    /**
     * Extras must be read before loadData uses them, and the views wired before the progress
     * layout shows loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mini_code_edit)
        initIntentData()
        initView()
        mProgressLayout.showLoading()
        loadData()
    }

    private fun initIntentData() {
        val intent = intent
        mParams = intent.getStringExtra(KEY_PARAMS)
        mPage = intent.getStringExtra(KEY_PAGE)
        mType = intent.getIntExtra(KEY_TYPE, 0)
    }

    private fun initView() {
        LJImageLoader.with(this).dontAnimate()
            .placeHolder(UIUtils.getDrawable(R.drawable.bg_holder_default))
            .url("https://img.cdn.example/plugin/1569225693384.png")
            .into(findViewById(R.id.iv_background))
        // The code image is a square 64% of the screen width, e.g. 1080 px wide gives 1080 × 0.64
        // = 691.2, truncated to 691 px per side.
        val layoutParams = mIvMiniCode.layoutParams
        val widthPixels: Int = resources.displayMetrics.widthPixels
        val ivMiniCodeWidth = (widthPixels * 0.64f).toInt()
        layoutParams.height = ivMiniCodeWidth
        layoutParams.width = ivMiniCodeWidth
        mIvMiniCode.layoutParams = layoutParams
        // When the analytics bridge returns 1 the click is not handled further; otherwise the
        // retry refetches from the API if no URL is known yet, or reloads only the image.
        mProgressLayout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                mProgressLayout.showLoading()
                if (TextUtils.isEmpty(mMiniCodeUrl)) {
                    loadData()
                } else {
                    loadMiniCode(mMiniCodeUrl)
                }
            }
        })
        // Avatar comes from the stored agent info, drawn center-cropped in a circle with a 2 dp
        // border, using the default avatar drawable for both placeholder and error.
        ImageUtil.loadCenterCropWithCircleBorder(
            this,
            ConfigSpUtils.getAgentInfoVo()?.avatar,
            R.drawable.img_avatar_new,
            R.drawable.img_avatar_new,
            UIUtils.dip2px(this, 2f),
            resources.getColor(R.color.color_3072f6),
            mIvAvatar
        )
        mIntroduction =
            String.format(getString(R.string.pl_introduction), ConfigSpUtils.getAgentInfoVo().name)
        mTvIntroduction.text = mIntroduction
        // Long press on the page saves the mini code picture
        (mClContainer.getParent() as View).setOnTouchListener(object : View.OnTouchListener {
            var mLastMotionX = 0

            var mLastMotionY = 0

            // Movement beyond 50 px on either axis cancels the long press, e.g. down at x=100 then
            // a move to x=160 gives 60 > 50 and cancels.
            var TOUCH_MAX = 50

            override fun onTouch(setOnTouchListener: View?, event: MotionEvent?): Boolean {
                val x: Int = event?.x?.toInt() ?: 0
                val y: Int = event?.y?.toInt() ?: 0
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Each down first cancels any earlier pending save, then schedules
                        // saveMiniCodePic 1000 ms later; an up, a cancel or a large move before
                        // then drops it.
                        MainThreadHandler.cancelAllRunnables(taskTag)
                        mLastMotionX = x
                        mLastMotionY = y
                        MainThreadHandler.postDelayed(taskTag, {
                            saveMiniCodePic()
                        }, 1 * 1000L)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (Math.abs(mLastMotionX - x) > TOUCH_MAX || Math.abs(mLastMotionY - y) > TOUCH_MAX) {
                            MainThreadHandler.cancelAllRunnables(taskTag)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        MainThreadHandler.cancelAllRunnables(taskTag)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        MainThreadHandler.cancelAllRunnables(taskTag)
                    }
                }
                // Consuming every event keeps the MOVE, UP and CANCEL events of the gesture coming
                // to this listener.
                return true
            }
        })
        mTvShareMiniCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                // The tip is hidden only during the synchronous draw, so it is absent from the
                // captured image and shown again right after.
                mTvMiniCodeTip.visibility = View.GONE
                shareBitmap = Bitmap.createBitmap(mClContainer.width, mClContainer.height, Bitmap.Config.RGB_565)
                val canvas = Canvas(shareBitmap)
                mClContainer.draw(canvas)
                mTvMiniCodeTip.visibility = View.VISIBLE
                // Only the bitmap is filled in; the empty strings and null go unused because the
                // dialog is built as a picture share.
                val shareToThirdAppBean = ShareDialog.ShareToThirdAppBean(
                    "",
                    "",
                    "",
                    shareBitmap,
                    null
                )
                ShareDialog.Builder(PluginDialogContext(this@MiniCodeEditActivity, LibConfig.getContext().applicationContext))
                    .setShareChannels(
                        arrayOf(
                            ShareConstants.ShareChannel.SHARE_LINK,
                            ShareConstants.ShareChannel.SHARE_WEIXIN,
                            ShareConstants.ShareChannel.SHARE_FRIEND,
                            ShareConstants.ShareChannel.SHARE_QQ,
                            ShareConstants.ShareChannel.SHARE_QZONE
                        )
                    )
                    .setShareToThirdAppBean(shareToThirdAppBean)
                    .setShareType(ShareConstants.ShareType.SHARE_TYPE_PICTURE).build().show()
                PlatformDigStatisticsManager.postMiniCodeShareClick()
            }
        })
        mTvToShareResult.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                PlatformDigStatisticsManager.postMiniCodeToShareResultClick()
                // The share result page URL is chosen by the debug flag and opened through the
                // scheme action handler.
                val shareResultUrl: String = if (UriUtil.isDebug()) {
                    SHARE_RESULT_DEBUG
                } else {
                    SHARE_RESULT_RELEASE
                }
                SchemeAction.doUriAction(this@MiniCodeEditActivity, shareResultUrl)
            }
        })
    }

    /**
     * Called on the main thread by the long-press runnable. It stops if the storage permission
     * check fails, and captures only when the container has been laid out with a non-zero size.
     */
    internal fun saveMiniCodePic() {

        if (!PermissionHelper.tryCheckStoragePermissionWithSavePic(this)) {
            return
        }
        PlatformDigStatisticsManager.postMiniCodeSaveClick()
        if (mClContainer.height > 0 && mClContainer.width > 0) {
            mTvMiniCodeTip.visibility = View.GONE
            val bitmap = Bitmap.createBitmap(mClContainer.width, mClContainer.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            mClContainer.draw(canvas)
            mTvMiniCodeTip.visibility = View.VISIBLE
            mProgressBar.show()
            // Because observeOn(newThread) comes before flatMap, the file write runs off the main
            // thread; the next observeOn returns to the main thread for the dismiss, the toasts
            // and the media scan broadcast.
            Observable.just(bitmap)
                .observeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(SaveBitmapToFileFunc)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<File> { mProgressBar.dismiss() }))
                .filter(Func1<File, Boolean> { file: File? ->
                    BitmapUtils.recycleBitmap(bitmap)
                    val isSuccess: kotlin.Boolean = file != null && file.exists()
                    if (!isSuccess) {
                        ToastUtilWrapper.toast(R.string.pl_save_pic_failed)
                    } else {
                        // The media scanner broadcast makes the new file visible to gallery apps.
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                    }
                    return@Func1 isSuccess
                })
                .subscribe(object : SimpleSubscriber<File>() {
                    override fun onNext(pictureFile: File?) {
                        ToastUtilWrapper.toast(R.string.pl_save_pic_complete)
                    }
                })
        }
    }

    /**
     * A result counts as usable only when dataCorrect holds and the data has a non-empty
     * qrcodeUrlOutside; anything else, including a failed call, shows the network error.
     */
    private fun loadData() {
        val mainApi = ServiceGenerator.createService(MainApi::class.java)
        mainApi.getMiniCode(mParams, mPage, mType!!).lifeCycle(this).enqueue(object : LinkCallbackAdapter<Result<MiniCodeBean?>>(this) {

            override fun onResponse(entity: Result<MiniCodeBean?>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                if (dataCorrect && entity?.data != null && !TextUtils.isEmpty(entity?.data?.qrcodeUrlOutside)) {
                    mMiniCodeUrl = entity?.data?.qrcodeUrlOutside
                    loadMiniCode(mMiniCodeUrl)
                } else {
                    mProgressLayout.showNetError()
                }
            }

        })
    }

    /**
     * An empty or null URL does nothing, leaving the progress layout in whatever state it was in.
     */
    internal fun loadMiniCode(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.loadWithBitmapListenerExAsCircle(this, url, object : SingleConfig.BitmapListener {
                override fun onFail() {
                    // The first failure schedules one reload of the same URL after 5 s under
                    // taskTag, so onDestroy can cancel it.
                    if (mRetry) {
                        MainThreadHandler.postDelayed(taskTag, {
                            loadMiniCode(url)
                            mRetry = false
                        }, 5 * 1000L)
                    } else {
                        mProgressLayout.showNetError()
                    }
                }

                override fun onSuccess(bitmap: Bitmap?) {
                    mProgressLayout.showContent()
                    mIvMiniCode.setImageBitmap(bitmap)
                }

            })
        }
    }

    /**
     * Cancelling runnables under taskTag drops any pending long-press save or image retry.
     */
    override fun onDestroy() {
        super.onDestroy()
        MainThreadHandler.cancelAllRunnables(taskTag)
        BitmapUtils.recycleBitmap(shareBitmap)
    }

    /**
     * The key strings must match the literals the router injector reads from the bundle.
     */
    companion object {
        const val KEY_PARAMS = "params"

        const val KEY_PAGE = "page"

        const val KEY_TYPE = "xcx_type"

        const val SHARE_RESULT_RELEASE: String = "https://share.example/shentou/index"

        const val SHARE_RESULT_DEBUG: String = "http://test-share.example/shentou/index"
    }
}
