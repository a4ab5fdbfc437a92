/*
 * An image view that marks where a code was found. When the camera starts it hides itself and, if
 * a resource id is stored, shows that image. On toLocation it centres itself on the result point
 * and scales from zero to full size over 300 ms. The given Runnable runs only when that animation
 * ends.
 */
package com.cydetec.qrcode

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.cydetec.common.qrcode.core.Result
import com.cydetec.common.qrcode.core.view.ScanLocViewCallBack

/**
 * 定位光点View
 */
class MyLocationView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, def: Int = 0): AppCompatImageView(context!!, attributeSet, def), ScanLocViewCallBack {


    /**
     * The JvmName keeps this getter from clashing with ImageView.getDrawable(). A value of 0
     * leaves the current image unchanged.
     */
    @get:JvmName("getDrawable_2")
    var drawable = 0

    constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0, style: Int): this(context, attributeSet, def) {
        this.drawable = style
    }

    override fun cameraStartLaterInit() {
        visibility = View.GONE
        if (drawable != 0) {
            setImageResource(drawable)
        }
    }

    // 需考虑RTL的情况
    override fun toLocation(result: Result, run: Runnable) {
        val point = result.qrPointF
        visibility = View.VISIBLE
        // Subtracting half the layout size centres the view: a point at (500, 300) with a 40x40
        // view gives a translation of (480, 280).
        translationX = point.x - layoutParams.width / 2
        translationY = point.y - layoutParams.height / 2
        scaleX = 0f
        scaleY = 0f
        animate().scaleX(1f).scaleY(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                run.run()
            }
        }).start()
    }

}
