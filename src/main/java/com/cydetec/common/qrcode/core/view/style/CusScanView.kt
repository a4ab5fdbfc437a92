/*
 * Wraps QRCodeView so that decoded results reach a single registered ResultCallback, and adds
 * toParse overloads that pass a path, a context plus string, or a bitmap to the inherited parse
 * methods. It fixes the preview aspect ratio at 16:9, turns on black-edge scanning and picks the
 * HIGH_FREQUENCY scan type. Call setCallback before results arrive. Without it, camera results
 * only log an error and file results are dropped silently.
 */
package com.cydetec.common.qrcode.core.view.style

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log

import com.cydetec.common.qrcode.AspectRatio
import com.cydetec.common.qrcode.core.Result
import com.cydetec.common.qrcode.core.zxing.ScanTypeConfig

class CusScanView : QRCodeView {

    val TAG: String = CusScanView::class.java.name
    /**
     * Holds the one listener; it is null until setCallback runs, and each later call replaces it.
     */
    var mCallback: ResultCallback? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Passes the text along with the raw data and its width and height from the Result to the
     * callback.
     */
    override fun resultBack(content: Result) {
        if (mCallback != null) {
            mCallback!!.onSuccess(content.text, content.data, content.dataX, content.dataY)
        } else Log.e(TAG, "扫码回调监听接口ResultCallback未初始化")
    }

    /**
     * File results carry no image data, so the callback gets an empty array and zero sizes, and
     * nothing is logged when no callback is set.
     */
    override fun resultBackFile(content: String?) {
        if (mCallback != null) {
            mCallback!!.onSuccess(content, ByteArray(0), 0, 0)
        }
    }

    fun setCallback(callback: ResultCallback) {
        mCallback = callback
    }

    override fun provideAspectRatio(): AspectRatio {
        return AspectRatio.of(16, 9)
    }

    /**
     * For file parses, data is empty and both sizes are 0.
     */
    interface ResultCallback {
        fun onSuccess(result: String?, data: ByteArray, dataWidth: Int, dataHeight: Int)
    }

    fun toParse(string: String) {
        parseFile(string)
    }


    fun toParse(context: Context, string: String) {
        parseFile(context, string)
    }

    fun toParse(bitmap: Bitmap) {
        parseBitmap(bitmap)
    }

    override fun isSupportBlackEdgeQrScan(): Boolean {
        return true
    }

    override fun configScanType(): ScanTypeConfig {
        return ScanTypeConfig.HIGH_FREQUENCY
    }


}
