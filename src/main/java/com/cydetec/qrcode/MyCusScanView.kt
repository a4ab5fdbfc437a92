/*
 * Forwards decode results to one registered callback, fixes the scan type to high frequency,
 * enables black-edge codes and asks for a 16:9 aspect ratio, and sizes the parse rectangle from
 * dimensions the caller supplies. setSizeParams stores the width and height, then calls
 * reSizeView, which falls back to the display size when either is unset or too large. resultBack
 * passes the text, data and its dataX/dataY, while resultBackFile passes only the text, with null
 * data and zero sizes. toParse reads the image bounds before handing the path to parseFile.
 */
package com.cydetec.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Log
import android.view.WindowManager
import com.cydetec.common.qrcode.AspectRatio
import com.cydetec.common.qrcode.core.Result
import com.cydetec.common.qrcode.core.zxing.ScanTypeConfig

/**
 * 此处为自定义的实现类, 继承于FreeZxingView，可重写部分回调
 */
class MyCusScanView : com.cydetec.qrcode.MyQRCodeView {
    val TAG = MyCusScanView::class.java.name
    /**
     * Stays null until setCallback. In that case resultBack logs an error and resultBackFile drops
     * the result silently.
     */
    var mCallback: ResultCallback? = null
    /**
     * A value of 0 means unset, and reSizeView then uses the display size for both dimensions.
     */
    var widthParams: Int = 0
    var heightParams: Int = 0

    interface ResultCallback {
        fun onSuccess(result: String?, data: ByteArray?, dataWidth: Int, dataHeight: Int)
    }

    fun setCallback(callback: ResultCallback) {
        mCallback = callback
    }

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Both fields are written before reSizeView reads them, so the new size applies at once.
     */
    fun setSizeParams(width: Int, height: Int) {
        widthParams = width
        heightParams = height
        reSizeView()
    }

    override fun resultBack(content: Result) {
        if (null != mCallback) {
            // dataX and dataY arrive in the callback as dataWidth and dataHeight.
            mCallback?.onSuccess(content.text, content.data, content.dataX, content.dataY)
        } else {
            Log.e(TAG, "扫码回调监听接口未初始化")
        }
    }

    override fun configScanType(): ScanTypeConfig {
        return ScanTypeConfig.HIGH_FREQUENCY
    }

    override fun isSupportBlackEdgeQrScan(): Boolean {
        return true
    }

    override fun provideAspectRatio(): AspectRatio {
        return AspectRatio.of(16, 9)
    }

    override fun resultBackFile(content: String?) {
        if (null != mCallback) {
            mCallback?.onSuccess(content, null, 0.toInt(), 0.toInt())
        }
    }

    override fun reSizeView() {
        val rectView = parseRect
        // If parseRect is null, every later step, including setLayoutParams, is skipped.
        val lp = rectView?.getLayoutParams()
        var wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val maxW = wm.defaultDisplay.width
        val maxH = wm.defaultDisplay.height
        // 未设置尺寸或尺寸超出屏幕时使用屏幕尺寸
        if (widthParams == 0 || heightParams == 0 || widthParams > maxW || heightParams > maxH) {
            lp?.width = maxW
            lp?.height = maxH
        } else {
            lp?.width = widthParams
            lp?.height = heightParams
        }
        rectView?.setLayoutParams(lp)
    }

    fun toParse(path: String) {
        var tempBitmapOptions = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only fills the bounds into the options and
        // allocates no pixels.
        tempBitmapOptions.inJustDecodeBounds = true
        tempBitmapOptions = BitmapUtils.calculateOptions(tempBitmapOptions, 600)
        BitmapFactory.decodeFile(path, tempBitmapOptions)
        // parseFile receives only the path, not the options.
        parseFile(path)
    }

    fun toParse(context: Context, path: String) {
        var tempBitmapOptions = BitmapFactory.Options()
        tempBitmapOptions.inJustDecodeBounds = true
        tempBitmapOptions = BitmapUtils.calculateOptions(tempBitmapOptions, 600)
        BitmapFactory.decodeFile(path, tempBitmapOptions)
        // This is the same as toParse(path), except the Context is passed on to parseFile.
        parseFile(context, path)
    }

    fun toParseBitmap(bitMap: Bitmap) {
        parseBitmap(bitMap)
    }


}
