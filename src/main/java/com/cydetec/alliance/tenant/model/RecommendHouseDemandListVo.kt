/*
 * Extends the generic ListVo page with a count summary that Gson reads from the JSON field
 * basicNumInfoVO into numVo.
 */
package com.cydetec.alliance.tenant.model

import com.google.gson.annotations.SerializedName
import com.cydetec.alliance.common.model.ListVo

class RecommendHouseDemandListVo<T> : ListVo<T>() {

    @SerializedName("basicNumInfoVO")
    var numVo: RecommendHouseNumVO? = null
}
