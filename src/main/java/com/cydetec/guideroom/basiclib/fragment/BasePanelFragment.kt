/*
 * Lets a fragment drive a BasePanelView. bindPanel stores the view and sets this fragment as its
 * listener, and setPanelData and setPanelEmptyView then forward to it. Before any view is bound,
 * or after null is bound, both do nothing.
 */
package com.cydetec.guideroom.basiclib.fragment

import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.basiclib.view.BasePanelView

/**
 * Fragment关联了一个BasePanelView，子类不用继承BasePanelView，直接用Fragment里的，
 */
abstract class BasePanelFragment<T, P : PanelEventContract> : BaseFragment(),PanelEventContract {

    protected var panelView: BasePanelView<T, P>? = null

    /**
     * Returns this so the call can be chained.
     */
    fun bindPanel(panelView: BasePanelView<T, P>?): BasePanelFragment<T, P> {
        this.panelView = panelView
        this.panelView?.listener = this as P
        return this
    }

    fun setPanelData(data: T) {
        panelView?.getDataSource(data)
    }

    fun setPanelEmptyView(isEmpty: Boolean, listener: BasePanelView.OnRetryListener?) {
        panelView?.setPanelEmptyView(isEmpty,listener)
    }

}
