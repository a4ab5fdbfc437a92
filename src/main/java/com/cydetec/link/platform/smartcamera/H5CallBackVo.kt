/*
 * Image data paired with its source, camera or album, where each source carries a lowercase string
 * tag.
 */
package com.cydetec.link.platform.smartcamera

data class H5CallBackVo(val img_data: String, val photo_source: PhotoSource) {
    enum class PhotoSource(val source: String) {
        CAMERA("camera"), //拍照
        ALBUM("album"), //相册
    }
}
