/*
 * Wraps search configuration options, which Gson reads from the JSON key "list".
 */
package com.cydetec.alliance.tenant.model

import com.google.gson.annotations.SerializedName
import com.cydetec.alliance.common.model.login.ConfigVo

class TenantSearchConfigVo {
    @SerializedName("list")
    var items: List<ConfigVo>? = null
}
