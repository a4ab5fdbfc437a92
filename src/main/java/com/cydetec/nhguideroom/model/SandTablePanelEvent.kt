package com.cydetec.nhguideroom.model

import com.cydetec.guideroom.basiclib.model.PanelEventContract

/**
 * Events of the sand-table panel: a category tab was picked.
 */
interface SandTablePanelEvent : PanelEventContract {
    fun onSelectCategory(position: Int, key: String?)
}
