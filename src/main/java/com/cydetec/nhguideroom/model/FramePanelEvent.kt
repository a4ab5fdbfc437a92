package com.cydetec.nhguideroom.model

import com.cydetec.guideroom.basiclib.model.PanelEventContract

/**
 * Events of the floor-plan panel: a frame tab was picked.
 */
interface FramePanelEvent : PanelEventContract {
    fun onSelectCategory(position: Int, key: String?)
}
