/*
 * A view laid over the camera picture. setMaskSize and onSizeChanged both recompute one centred
 * RectF, which onDraw uses twice, as the hole in the shade and as the outline. The listener hears
 * the rectangle each time it is recomputed once the view has a size, so it should be set before
 * setMaskSize or the first layout.
 */
package com.cydetec.link.platform.smartcamera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * 扫框: dims the camera picture around a centred frame of the set size, draws the frame's line and
 * tells the listener where the frame lies whenever it is laid out.
 */
class MyMaskView(context: Context) : View(context) {

    interface OnMaskLayoutChangeListener {
        fun OnMaskLayoutChange(maskLeft: Float, maskTop: Float, maskRight: Float, maskBottom: Float)
    }

    var maskLineColor: Int = Color.WHITE
    var isShowScanLine: Boolean = false
    /**
     * Pixels, used as the stroke width; the stroke is centred on the frame's edge, so half of it
     * lies outside the frame.
     */
    var maskLineWidth: Int = 2
    var maskRadius: Int = 0

    /**
     * 0 until setMaskSize; a zero mask gives an empty rect, and the whole view is shaded.
     */
    private var maskWidth = 0
    private var maskHeight = 0
    private val maskRect = RectF()
    /**
     * Alpha 0x99 is about 60 percent black; the hex literal is a Long in Kotlin, hence toInt.
     */
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var listener: OnMaskLayoutChangeListener? = null

    fun setMaskLayoutChangeListener(listener: OnMaskLayoutChangeListener?) {
        this.listener = listener
    }

    fun setMaskSize(width: Int, height: Int) {
        maskWidth = width
        maskHeight = height
        updateMaskRect()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMaskRect()
    }

    private fun updateMaskRect() {
        // Before the first layout the view has no size; the rect is left as it is and
        // onSizeChanged fills it later, so setMaskSize may come early.
        if (width == 0 || height == 0) {
            return
        }
        // Example: a 1080 by 1920 view with a 600 by 600 mask gives left 240, top 660, right 840
        // and bottom 1260. A mask larger than the view gives negative left and top.
        val left = (width - maskWidth) / 2f
        val top = (height - maskHeight) / 2f
        maskRect.set(left, top, left + maskWidth, top + maskHeight)
        listener?.OnMaskLayoutChange(maskRect.left, maskRect.top, maskRect.right, maskRect.bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = maskRadius.toFloat()
        val shade = Path().apply {
            // EVEN_ODD leaves the area inside both the outer rect and the frame unfilled, so the
            // frame stays clear and only the border around it is dimmed.
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRoundRect(maskRect, radius, radius, Path.Direction.CW)
        }
        canvas.drawPath(shade, shadePaint)
        // Colour and width are read on each draw, so changes to the public properties show at the
        // next redraw.
        linePaint.color = maskLineColor
        linePaint.strokeWidth = maskLineWidth.toFloat()
        canvas.drawRoundRect(maskRect, radius, radius, linePaint)
    }
}
