/*
 * Gson-mapped QR code response holding an inner and an outside URL, plus a status that starts at
 * 0.
 */
package com.cydetec.link.platform.self.model

import com.google.gson.annotations.SerializedName

class MiniCodeBean {
    @SerializedName("qrcode_url")
    var qrcodeUrl: String? = null
    @SerializedName("qrcode_url_outside")
    var qrcodeUrlOutside: String? = null
    @SerializedName("qrcode_status")
    var qrcodeStatus: Int? = 0
}
