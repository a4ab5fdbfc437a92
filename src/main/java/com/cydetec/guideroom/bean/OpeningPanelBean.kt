package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * What the introduction panel shows: a title, its DetailTextInfo / DetailMapInfo rows and the
 * closed panel's lines.
 */
data class OpeningPanelBean(
    val title: String? = null,
    val shorts: List<HighLightString>? = null,
    val list: List<Any>? = null
)
