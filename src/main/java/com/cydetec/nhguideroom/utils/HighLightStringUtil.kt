package com.cydetec.nhguideroom.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.cydetec.nhguideroom.bean.HighLightString

/**
 * Turns a text with highlighted ranges into styled text.
 */
object HighLightStringUtil {

    /**
     * The text with each keyword range [start, end) in [color] (and bold when [bold]); ranges that
     * are not numbers or fall outside the text are skipped. An empty string without a text.
     */
    @JvmStatic
    fun convertHighLightStringToSpannable(highLightString: HighLightString?, color: Int, bold: Boolean): SpannableString {
        val text = highLightString?.text ?: return SpannableString("")
        val spannable = SpannableString(text)
        highLightString.keywords?.forEach { keyword ->
            val start = keyword.start?.trim()?.toIntOrNull() ?: return@forEach
            val end = keyword.end?.trim()?.toIntOrNull() ?: return@forEach
            if (start < 0 || end > text.length || start >= end) {
                return@forEach
            }
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bold) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }
}
