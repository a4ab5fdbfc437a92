/*
 * Extension helpers that fill tag and status views from view models. addTags turns each tag item
 * into a TagColorView, filling in fixed defaults for missing colours. setStatusTags styles a
 * TextView as a left-rounded badge, or hides it. Both do nothing when the receiver is null.
 */
@file:JvmName("TenantUtilsKt")

package com.cydetec.alliance.tenant.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.model.TagItemVo
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.tag.TagColorView
import com.cydetec.alliance.common.view.tag.TagLayout
import com.cydetec.alliance.tenant.model.StatusTagVo

fun TagLayout?.addTags(context: Context, nameList: List<TagItemVo?>) {
    this?.run {
        nameList.asSequence().map {
            TagItemVo().apply {
                name = it?.name
                // Empty or null colours fall back to fixed hex values with no leading '#'. The
                // name is copied as is, so a null list entry becomes an item with no name.
                color = if (it?.color.isNullOrEmpty()) "868688" else it?.color
                borderColor = if (it?.borderColor.isNullOrEmpty()) "F0F0F0" else it?.borderColor
                backgroundColor = if (it?.backgroundColor.isNullOrEmpty()) "F0F0F0" else it?.backgroundColor
            }
        }.forEach {
            // Nameless items are dropped here. Existing children are kept, so a reused layout has
            // to be cleared first.
            if (!it.name.isNullOrEmpty()) {
                addView(TagColorView(context, it))
            }
        }
    }
}

fun TextView?.setStatusTags(statusTagVo: StatusTagVo?) {
    this?.run {
        if (statusTagVo != null && !statusTagVo.name.isNullOrEmpty()) {
            visibility = View.VISIBLE
            setPadding(UIUtils.dip2px(LibConfig.getContext(), 17f), UIUtils.dip2px(LibConfig.getContext(), 3f),
                    UIUtils.dip2px(LibConfig.getContext(), 7f), UIUtils.dip2px(LibConfig.getContext(), 3f))
            val tagColor = statusTagVo.tagColor
            if (tagColor != null && !TextUtils.isEmpty(tagColor)) {
                val drawable = GradientDrawable()
                // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the left corners are rounded by 10dp.
                drawable.cornerRadii = floatArrayOf(
                        UIUtils.dip2px(LibConfig.getContext(), 10F).toFloat(), UIUtils.dip2px(LibConfig.getContext(), 10F).toFloat(),
                        0F, 0F,
                        0F, 0F,
                        UIUtils.dip2px(LibConfig.getContext(), 10F).toFloat(), UIUtils.dip2px(LibConfig.getContext(), 10F).toFloat())
                // A missing '#' is added, so "FF8800" becomes "#FF8800". A string that is not a
                // colour makes parseColor throw. With no tag colour, the previous background
                // stays.
                drawable.setColor(Color.parseColor((if (tagColor.startsWith("#")) "" else "#") + tagColor))
                background = drawable
            }
            val textColor = statusTagVo.textColor
            if (textColor != null && textColor.isNotEmpty()) {
                setTextColor(Color.parseColor((if (textColor.startsWith("#")) "" else "#") + textColor))
            }
            text = statusTagVo.name
        } else {
            visibility = View.GONE
        }
    }
}
