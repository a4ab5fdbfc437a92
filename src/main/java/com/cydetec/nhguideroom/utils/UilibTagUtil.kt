package com.cydetec.nhguideroom.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cydetec.guideroom.basiclib.ljmap.bean.ColorTag
import com.cydetec.guideroom.basiclib.util.DensityUtil

/**
 * Builds the small label views of colour tags.
 */
object UilibTagUtil {

    /**
     * One label per tag with a name: its text colour and background colour from the tag (grey on
     * light grey when a colour is missing or not a colour), bold when the tag says so.
     */
    @JvmStatic
    fun initColorTags(context: Context, tags: List<ColorTag>?): List<View> {
        val views = mutableListOf<View>()
        tags?.forEach { tag ->
            val name = tag.name
            if (name.isNullOrEmpty()) {
                return@forEach
            }
            val tv = TextView(context)
            tv.text = name
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (tag.fontSize > 0) tag.fontSize.toFloat() else 11f)
            tv.setTextColor(parseColor(tag.colorTxt, Color.parseColor("#666666")))
            if (tag.boldFont == 1) {
                tv.typeface = Typeface.DEFAULT_BOLD
            }
            val padding = DensityUtil.dip2px(4f)
            tv.setPadding(padding, DensityUtil.dip2px(1f), padding, DensityUtil.dip2px(1f))
            val bg = GradientDrawable()
            bg.cornerRadius = DensityUtil.dip2px(2f).toFloat()
            bg.setColor(parseColor(tag.bgColor ?: tag.colorBg, Color.parseColor("#F2F2F2")))
            tv.background = bg
            views.add(tv)
        }
        return views
    }

    private fun parseColor(color: String?, default: Int): Int {
        if (color.isNullOrEmpty()) {
            return default
        }
        return try {
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            default
        }
    }
}
