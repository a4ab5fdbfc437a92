package com.cydetec.guideroom.utils

import android.graphics.PointF
import com.cydetec.guideroom.basiclib.util.DensityUtil

/**
 * Converts the floor-plan picture's offset to and from what the frame control message carries.
 * The picture is shown at the screen's width in 16:9, so an offset is sent as a fraction of the
 * zoomed picture (e.g. -0.25 is a quarter of its width scrolled off to the left), which a screen
 * of another size maps back to its own pixels.
 */
object GuideRoomFrameControlEventDataHelper {

    private fun imageWidth(): Float = DensityUtil.getScreenWidth().toFloat()

    private fun imageHeight(): Float = imageWidth() * 9 / 16

    @JvmStatic
    fun convertTransToImagePivotPercent(trans: PointF, scale: Float): PointF {
        val width = imageWidth() * scale
        val height = imageHeight() * scale
        return PointF(
            if (width > 0) trans.x / width else 0f,
            if (height > 0) trans.y / height else 0f
        )
    }

    @JvmStatic
    fun convertImagePivotPercentToTrans(percentX: Float, percentY: Float, scale: Float): PointF {
        return PointF(percentX * imageWidth() * scale, percentY * imageHeight() * scale)
    }
}
