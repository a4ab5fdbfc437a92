/*
 * ViewFlipper that cycles bold, single-line highlighted texts every 3000 ms using loaded slide-in
 * and slide-out animations. setText rebuilds all children from the given strings. Flipping starts
 * on attach and for more than one text, and stops for a single text and on detach.
 */
package com.cydetec.guideroom.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.cydetec.guideroom.R
import com.cydetec.nhguideroom.bean.HighLightString
import com.cydetec.guideroom.basiclib.util.CollectionUtils
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.nhguideroom.utils.HighLightStringUtil
import com.cydetec.guideroom.utils.UIUtils

class PanelCloseTextFlipper @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : ViewFlipper(context, attributeSet) {
    init {
        flipInterval = 3000
        val inAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.text_move_in)
        val outAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.text_move_out)

        setInAnimation(inAnimation)
        setOutAnimation(outAnimation)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startFlipping()
    }

    fun setText(texts: List<HighLightString>?) {
        // Clearing first means a null or empty list leaves the flipper with no children.
        removeAllViews()

        if (texts == null || CollectionUtils.isEmpty(texts)) {
            return
        }
        removeAllViews()


        for (highLightString in texts) {
            val textView = TextView(context)
            textView.setSingleLine()
            textView.textSize = 14f
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.includeFontPadding = false
            textView.setTextColor(UIUtils.getColor(R.color.main_text))
            // Highlighted parts are drawn in the main guide-room color, and the rest uses the
            // main_text color set above.
            textView.text = HighLightStringUtil.convertHighLightStringToSpannable(
                highLightString,
                UIUtils.getColor(R.color.guide_room_main_color),
                true
            )
            textView.typeface = Typeface.DEFAULT_BOLD

            // Padding is 16dp on the left and bottom only, converted to pixels.
            textView.setPadding(DensityUtil.dip2px(16f), 0, 0, DensityUtil.dip2px(16f))
            // Each text fills the flipper, so only one shows at a time as the flipper switches
            // children.
            addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // A single text is kept static. Two or more restart the 3000 ms cycle.
        if (texts.size == 1) {
            stopFlipping()
        } else {
            startFlipping()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopFlipping()
    }
}
