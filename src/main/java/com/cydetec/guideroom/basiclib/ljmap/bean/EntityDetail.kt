/*
 * Gson model that holds one image URL, read from the JSON key imgUrl.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean

import com.google.gson.annotations.SerializedName

data class EntityDetail(
        @SerializedName("imgUrl")
        val imgUrl: String?

)
