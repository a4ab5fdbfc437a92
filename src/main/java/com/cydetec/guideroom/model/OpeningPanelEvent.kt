package com.cydetec.guideroom.model

import com.cydetec.guideroom.basiclib.model.PanelEventContract

/**
 * Events of the introduction panel (it sends none of its own).
 */
interface OpeningPanelEvent : PanelEventContract
