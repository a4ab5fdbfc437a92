package com.cydetec.alliance.tenant.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.alliance.common.util.SchemeAction
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.model.DemandInfoVo

/**
 * The bottom action bar of the demand pages: the left buttons (small, text only) and the right
 * buttons (filled, sharing the rest of the width). Each shown button is reported as exposed; a
 * tap on a clickable one is reported, then a jump button opens its url and a special button goes
 * to the page's specialBtnClick. A button that is not clickable is greyed out.
 */
class TenantBottomBtnsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    interface OnBtnExposeClickCallback {
        fun btnExposeDig(btnVo: DemandInfoVo.ButtonItem)

        fun btnClickDig(btnVo: DemandInfoVo.ButtonItem)

        fun specialBtnClick(btnVo: DemandInfoVo.ButtonItem)
    }

    private var mCallback: OnBtnExposeClickCallback? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = UIUtils.dip2px(context, 12f)
        setPadding(pad, pad / 2, pad, pad / 2)
        setBackgroundColor(Color.WHITE)
    }

    fun setOnBtnExposeClickCallback(callback: OnBtnExposeClickCallback) {
        mCallback = callback
    }

    fun fillBottomBtns(leftButtons: List<DemandInfoVo.ButtonItem>?, rightButtons: List<DemandInfoVo.ButtonItem>?) {
        removeAllViews()
        leftButtons?.forEach { addView(createButton(it, false), LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context, 44f))) }
        rightButtons?.forEach {
            val lp = LayoutParams(0, UIUtils.dip2px(context, 44f), 1f)
            lp.leftMargin = UIUtils.dip2px(context, 8f)
            addView(createButton(it, true), lp)
        }
        visibility = if (childCount == 0) GONE else VISIBLE
    }

    private fun createButton(item: DemandInfoVo.ButtonItem, filled: Boolean): TextView {
        val button = TextView(context)
        button.text = item.desc
        button.gravity = Gravity.CENTER
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (filled) 16f else 14f)
        val pad = UIUtils.dip2px(context, 10f)
        button.setPadding(pad, 0, pad, 0)
        val clickable = item.isClickable()
        if (filled) {
            val background = GradientDrawable()
            background.cornerRadius = UIUtils.dip2px(context, 4f).toFloat()
            background.setColor(Color.parseColor(if (clickable) "#3072F6" else "#CCCCCC"))
            button.background = background
            button.setTextColor(if (clickable) Color.WHITE else Color.parseColor("#4D4D4D"))
        } else {
            button.setTextColor(Color.parseColor(if (clickable) "#222222" else "#CCCCCC"))
        }
        mCallback?.btnExposeDig(item)
        if (clickable) {
            button.setOnClickListener {
                mCallback?.btnClickDig(item)
                if (item.isJumType()) {
                    SchemeAction.doUriAction(context, item.url)
                } else if (item.isSpecialType()) {
                    mCallback?.specialBtnClick(item)
                }
            }
        }
        return button
    }
}
