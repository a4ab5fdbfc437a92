/*
 * Shows one highlighted string at a time in an inflated TextView, moving to the next one every
 * 5000 ms. initViewWithData stores the list and shows the entry at the current index modulo the
 * list size. The first call with a non-empty list also creates a self-reposting task on the
 * TextView. Later calls swap the list the task reads from.
 */
package com.cydetec.guideroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.cydetec.guideroom.R
import com.cydetec.nhguideroom.bean.HighLightString
import com.cydetec.nhguideroom.utils.HighLightStringUtil
import com.cydetec.guideroom.utils.UIUtils

/**
 * PANEL CLOSE 状态显示的带滚动文字View
 * */
class PanelCloseTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mTv: TextView

    private var runnableTask: Runnable? = null
    private var currentIndex = 0
    private var mStrings: List<HighLightString>? = null

    @LayoutRes
    private fun layoutId(): Int {
        return R.layout.view_panel_close_textview
    }

    init {
        LayoutInflater.from(context).inflate(layoutId(), this)
        mTv = findViewById(R.id.tv)

    }

    fun initViewWithData(strings: List<HighLightString>?) {
        mStrings = strings
        // A size of 0 or null falls back to 1 to avoid dividing by zero. For example, an index of
        // 7 with three strings shows entry 1.
        mTv.text = HighLightStringUtil.convertHighLightStringToSpannable(
            strings?.getOrNull(currentIndex % (strings?.size?.takeIf { it > 0 } ?: 1)),
            UIUtils.getColor(R.color.guide_room_main_color),
            true
        )

        // The task is created once; later calls update the text immediately, and the timer
        // uses the list from the latest call.
        if (runnableTask == null && (strings?.size ?: 0) > 0) {
            runnableTask = object : Runnable {
                override fun run() {
                    // The index keeps growing, and the modulo below maps it into range.
                    currentIndex++
                    mTv.text = HighLightStringUtil.convertHighLightStringToSpannable(
                        mStrings?.getOrNull(currentIndex % (mStrings?.size?.takeIf { it > 0 } ?: 1)),
                        UIUtils.getColor(R.color.guide_room_main_color),
                        true
                    )
                    // Re-posting itself keeps the cycle going every 5000 ms for as long as the
                    // view's queue runs it.
                    mTv.postDelayed(this, 5000)
                }
            }

            mTv.postDelayed(runnableTask, 5000)
        }
    }
}
