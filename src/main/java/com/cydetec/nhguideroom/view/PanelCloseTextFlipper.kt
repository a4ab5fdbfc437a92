/*
 * A text ticker that shows one bold, single-line, highlighted string at a time and swaps to the
 * next every 3000 ms with the text_move_in/out animations. setText rebuilds the children from a
 * list, and flipping follows the window: it starts on attach and stops on detach. A one-item list
 * stops flipping, so the lone line stays still.
 */
package com.cydetec.nhguideroom.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.cydetec.guideroom.basiclib.util.CollectionUtils
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.HighLightString
import com.cydetec.nhguideroom.utils.HighLightStringUtil

class PanelCloseTextFlipper @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ViewFlipper(context, attributeSet) {

    init {
        // set flip duration
        setFlipInterval(3000)
        // set animation
        setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.text_move_in))
        setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.text_move_out))

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        startFlipping()
    }

    /**
     * A null or empty list returns early and keeps whatever lines were shown before.
     */
    fun setText(texts: List<HighLightString>?) {
        if (texts == null || CollectionUtils.isEmpty(texts)) {
            return
        }
        // Clears old lines so a new list replaces the old one instead of adding to it.
        removeAllViews()
        for (i in texts.indices) {
            val string = texts[i]
            val text = TextView(context)
            text.setSingleLine()
            text.textSize = 16f
            text.ellipsize = TextUtils.TruncateAt.END
            text.gravity = Gravity.CENTER_VERTICAL
            text.setTextColor(UIUtils.getColor(R.color.main_text))
            // The highlighted parts of each string take the guide room main color over the
            // main_text base color.
            text.text = HighLightStringUtil.convertHighLightStringToSpannable(string, UIUtils.getColor(R.color.guide_room_main_color), true);
            text.typeface = Typeface.DEFAULT_BOLD // 设置加粗
            text.setPadding(DensityUtil.dip2px(20f), 0, 0, 0)
            // Each line fills the flipper, so only one shows at a time.
            addView(text, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        }
        // With one child, flipping would only replay the animation on the same line, so it is
        // stopped; two or more lines restart the cycle.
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
