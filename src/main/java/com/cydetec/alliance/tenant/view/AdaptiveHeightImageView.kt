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
            // Integer math runs before ceil, so the height is already floored; e.g. intrinsic
            // 300x200 at width 500 gives 200*500/300 = 333, and ceil changes nothing. A zero
            // intrinsic width (such as a color drawable reporting -1 or 0) makes this divide
            // misbehave.
            setMeasuredDimension(width, Math.ceil((drawable.intrinsicHeight * width / drawable.intrinsicWidth).toDouble()).toInt())
        }
    }
}
