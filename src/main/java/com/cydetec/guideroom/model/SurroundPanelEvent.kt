package com.cydetec.guideroom.model

import com.cydetec.guideroom.basiclib.model.PanelEventContract

/**
 * Events of the surroundings panel: the poi category (tab position and type key) was picked.
 */
interface SurroundPanelEvent : PanelEventContract {
    fun onSelectCategory(position: Int, key: String?)
}
