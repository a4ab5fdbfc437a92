package com.cydetec.nhguideroom.model

import com.cydetec.guideroom.basiclib.model.PanelEventContract

/**
 * Events of the surroundings panel: a poi category (its type key) was picked.
 */
interface SurroundPanelEvent : PanelEventContract {
    fun onSelectCategory(key: String?)
}
