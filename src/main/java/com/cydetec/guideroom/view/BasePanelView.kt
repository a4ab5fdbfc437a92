package com.cydetec.guideroom.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.model.PanelStateController

/**
 * A panel of the guide room's sliding panel: the view it shows opened, the view it shows closed,
 * filled with data of type T; it reports its events to a listener of type P (the fragment bound
 * to it) and may open or close the sliding panel through its controller.
 */
abstract class BasePanelView<out T, out P : PanelEventContract>(val context: Context, val parent: ViewGroup) {

    private var mListener: P? = null
    private var mPanelController: PanelStateController? = null

    val listener: P?
        get() = mListener

    val panelController: PanelStateController?
        get() = mPanelController

    fun setListener(listener: @UnsafeVariance P?) {
        mListener = listener
    }

    fun setPanelController(controller: PanelStateController?) {
        mPanelController = controller
    }

    abstract fun getDataSource(data: @UnsafeVariance T)

    abstract fun openView(): View

    abstract fun closeView(): View

    abstract fun scrollableView(): View?

    //面板将要打开
    open fun onPanelOpen() {
    }

    //面板将要关闭
    open fun onPanelClose() {
    }
}
