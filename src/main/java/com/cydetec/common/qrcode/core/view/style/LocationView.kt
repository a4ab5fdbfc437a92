/*
 * Marks where a code was found in the scan. It hides itself in cameraStartLaterInit. On toLocation
 * it centres itself on the result's qrPointF and grows from zero to full size over 300 ms. When
 * that animation ends it runs the given Runnable.
 */
package com.cydetec.common.qrcode.core.view.style

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.cydetec.common.qrcode.core.Result
import com.cydetec.common.qrcode.core.view.ScanLocViewCallBack

class LocationView : AppCompatImageView, ScanLocViewCallBack {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun cameraStartLaterInit() {
        visibility = View.GONE
    }

    override fun toLocation(result: Result, run: Runnable) {
        val point = result.qrPointF
        visibility = View.VISIBLE
        // Half the layout size is subtracted so the view's centre sits on the point; for example,
        // width 100 and x 400 give translationX 350.
        translationX = point.x - layoutParams.width / 2
        translationY = point.y - layoutParams.height / 2
        // Starting at scale 0 makes the marker pop in from nothing.
        scaleX = 0f
        scaleY = 0f
        animate().scaleX(1f).scaleY(1f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // The caller's follow-up work waits until the animation ends.
                    run.run()
                }
            }).start()
    }
}
