/*
 * A FreeZxingView base class that inflates one layout and takes the light, location,
 * parse-rectangle and mask views from it by id. No scan bar is supplied. provideFloorView must run
 * before the other provide methods, because they read the stored view and return null while it is
 * unset. resultBack and reSizeView do nothing here and are left to subclasses.
 */
package com.cydetec.qrcode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.cydetec.common.qrcode.core.Result
import com.cydetec.common.qrcode.core.view.FreeZxingView
import com.cydetec.common.qrcode.core.view.ScanBarCallBack
import com.cydetec.common.qrcode.core.view.ScanLightViewCallBack
import com.cydetec.common.qrcode.core.view.ScanLocViewCallBack
import com.cydetec.ljlog.protocol.KeLog

/**
 * 自定义扫码View, 除非很熟悉该组件, 否则无需重写, 请通过特定的MyCusScanView作为父类去实现
 */
open class MyQRCodeView : FreeZxingView {

    var view: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    override fun provideFloorView(): View {
        // Passing false returns the inflated root without adding it to this view.
        view = LayoutInflater.from(context).inflate(R.layout.qrcode_ljzxing_style, this, false) // Tip:需要先实例化一个View (目的是为了获取闪光灯点击项)
        return view as View
    }

    override fun provideScanBarView(): ScanBarCallBack? {
        return null
    }

    override fun provideLightView(): ScanLightViewCallBack? {
        // A missing id yields null.
        return view?.findViewById<View>(R.id.lightview) as ScanLightViewCallBack?

    }

    override fun provideLocView(): ScanLocViewCallBack? {
        return view?.findViewById<View>(R.id.mlocview) as ScanLocViewCallBack?
    }

    override fun provideParseRectView(): View? {
        return view?.findViewById(R.id.scanView)
    }

    override fun provideMaskView(): View? {
        return view?.findViewById<View>(R.id.maskView).also {
            // also logs the found view, or null, and returns it unchanged.
            KeLog.release(1, 3, "ljqrcode", "获取maskView$it")
        }
    }

    override fun resultBack(content: Result) {
    }

    override fun reSizeView() {
    }
}
