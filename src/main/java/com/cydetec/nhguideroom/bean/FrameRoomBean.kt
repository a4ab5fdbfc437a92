/*
 * Frame data: each entry has a name, price text, description and a list of images.
 */
package com.cydetec.nhguideroom.bean

class FrameRoomBean {
    var list: List<FrameInfo>? = null

    class FrameInfo(var frameName: String? = null, var showPriceText: String? = null,
                    var frameDescText: String? = null, var images: List<FrameImage>? = null)

    class FrameImage(var id: String? = null, var frameId: String? = null, var typeId: String? = null,
                     var typeName: String? = null, var imageUrl: String? = null,
                     var srcImgSize: ImgSize? = null, var desc: String? = null,
                     var frameName: String? = null)

    /**
     * Source image width and height, kept as nullable strings rather than numbers.
     */
    class ImgSize(var width: String? = null, var height: String? = null)
}
