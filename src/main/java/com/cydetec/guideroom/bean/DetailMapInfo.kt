package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * A titled list of key / value rows of a teleprompter (the value highlighted).
 */
data class DetailMapInfo(val title: String? = null, val content: List<ItemInfo>? = null) {
    data class ItemInfo(val key: String? = null, val value: HighLightString? = null)
}
