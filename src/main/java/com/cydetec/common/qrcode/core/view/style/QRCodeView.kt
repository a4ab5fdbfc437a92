/*
 * Supplies the scanner's views from one inflated layout, ljzxing_style. provideFloorView inflates
 * it and stores it in view. Each other provide method finds a child by id in that stored view, so
 * provideFloorView must run first or the non-null assertions throw. reSizeView and resultBack do
 * nothing here, so a subclass such as CusScanView overrides resultBack to deliver results.
 */
package com.cydetec.common.qrcode.core.view.style

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.cydetec.common.qrcode.R
import com.cydetec.common.qrcode.core.Result
import com.cydetec.common.qrcode.core.view.FreeZxingView
import com.cydetec.common.qrcode.core.view.ScanBarCallBack
import com.cydetec.common.qrcode.core.view.ScanLightViewCallBack
import com.cydetec.common.qrcode.core.view.ScanLocViewCallBack
import com.cydetec.ljlog.protocol.KeLog

open class QRCodeView : FreeZxingView {

    var view: View? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun provideFloorView(): View {
        // The layout is not attached to this view here, and each call replaces view with a new
        // inflation.
        view = LayoutInflater.from(context).inflate(R.layout.ljzxing_style, this, false)
        // A null inflation result is only logged.
        if (view == null) KeLog.release(
            1,
            3,
            "qrcode",
            "view inflate error!"
        )
        return view as View
    }

    override fun provideMaskView(): View {
        // This and the lookups below all depend on view having been set by provideFloorView.
        return view!!.findViewById(R.id.maskView)
    }

    override fun provideParseRectView(): View {
        return view!!.findViewById(R.id.scanView)
    }

    override fun provideLightView(): ScanLightViewCallBack {
        return view!!.findViewById<ScanLightView>(R.id.lightview)
    }

    override fun provideScanBarView(): ScanBarCallBack {
        return view!!.findViewById<ScanBarView>(R.id.scanbarView)
    }

    override fun provideLocView(): ScanLocViewCallBack {
        return view!!.findViewById<LocationView>(R.id.locview)
    }

    override fun reSizeView() {}

    /**
     * Results are discarded unless a subclass overrides this.
     */
    override fun resultBack(content: Result) {}
}
