package com.cydetec.guideroom.bean

import com.cydetec.nhguideroom.bean.HighLightString

/**
 * A titled paragraph of a teleprompter, its key words highlighted.
 */
data class DetailTextInfo(val title: String? = null, val content: HighLightString? = null)
