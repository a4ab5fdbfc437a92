package com.cydetec.alliance.tenant.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class AdaptiveHeightImageView : ImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        // Without a drawable there is no aspect ratio to keep, so the normal ImageView measuring
        // applies.
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Only the width spec's size is used; the height spec is ignored and the height
            // follows the drawable's ratio.
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            // The math runs in floating point before ceil, so a fractional height rounds up; e.g.
            // intrinsic 300x200 at width 500 gives 200*500/300 = 333.33, measured as 334. A zero
            // intrinsic width (such as a color drawable reporting -1 or 0) makes this divide
            // misbehave.
            setMeasuredDimension(width, Math.ceil(drawable.intrinsicHeight.toDouble() * width / drawable.intrinsicWidth).toInt())
        }
    }
}
