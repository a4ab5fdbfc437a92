/*
 * Base class for sliding panel content. Subclasses supply the open, scrollable and close views.
 * The base inflates a shared empty-state view with a retry button and tells the panel controller
 * when to show it. The listener, typed to the panel's event contract, is held for subclasses to
 * call.
 */
package com.cydetec.guideroom.basiclib.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cydetec.guideroom.basiclib.R
import com.cydetec.guideroom.basiclib.model.IPanelDataProvider
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.basiclib.view.slidinguppanel.PanelStateController

/**
 * @param P panelInterface event call back
 */
abstract class BasePanelView<T, P : PanelEventContract>(val context: Context, val parent: ViewGroup) : IPanelDataProvider<T> {
    var listener: P? = null
    /**
     * Inflated with attachToRoot set to false, so it gets parent's layout params without being
     * added to parent.
     */
    val emptyView: View = LayoutInflater.from(context)
        .inflate(R.layout.basicguider_layout_empty_panel, parent, false)
    val refreshView = emptyView.findViewById<TextView>(R.id.empty_refresh)
    var panelController: PanelStateController? = null

    fun emptyView() = emptyView

    fun setPanelEmptyView(isEmpty: Boolean, listener: OnRetryListener?) {
        // If no controller is set, the panel state is left unchanged. The retry click handler is
        // still replaced on every call, and a null listener makes taps do nothing.
        panelController?.setEmptyPanel(isEmpty)
        refreshView.setOnClickListener { listener?.onClick() }
    }

    abstract fun openView(): View

    abstract fun scrollableView(): View?

    abstract fun closeView(): View?

    //面板将要打开
    open fun onPanelOpen() {

    }

    //面板将要关闭
    open fun onPanelClose() {

    }

    interface OnRetryListener {
        fun onClick()
    }
}
