/*
 * Shows one indoor-photo section: the first item's title plus its entries in a vertical
 * RecyclerView using GuideRoomPanelContentType1ItemAdapter. Unlike the frame and invitation views,
 * each call to initViewWithData first blanks the title and installs an adapter over an empty list.
 * As a result, earlier content disappears even when the new data is null or has no usable first
 * element.
 */
package com.cydetec.guideroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.adapter.GuideRoomPanelContentType1ItemAdapter
import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoCheatSheetHostDetailItemData
import com.cydetec.guideroom.basiclib.util.DensityUtil

class GuideRoomIndoorPhotoCheatSheetOpenView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle) {

    private lateinit var mTvTitle: TextView
    private lateinit var mRvContent: RecyclerView

    init {
        LayoutInflater.from(context).inflate(layoutId(), this)
        mTvTitle = findViewById(R.id.tv_title)
        mRvContent = findViewById(R.id.rv_content)
        mRvContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    @LayoutRes
    private fun layoutId(): Int {
        return R.layout.view_guide_room_cheat_sheet_indoor_photo
    }

    fun initViewWithData(list: MutableList<GuideRoomIndoorPhotoCheatSheetHostDetailItemData?>?) {
        mTvTitle.text = ""
        mRvContent.adapter = GuideRoomPanelContentType1ItemAdapter(context, mutableListOf())
        if (list == null) {
            return
        }
        // getOrNull makes an empty list or a null first element fall through, leaving the blank
        // state set above in place.
        val item = list.getOrNull(0)
        item?.let {
            mTvTitle.text = it.title
            // Decorations are cleared before being re-added. Otherwise each call would insert
            // another 7.5dp gap between rows.
            while (mRvContent.itemDecorationCount > 0) {
                mRvContent.removeItemDecorationAt(0)
            }
            // Rows get 7.5dp gaps, 6.5dp above the first row and 19dp below the last, matching
            // type "1" lists in the community view.
            mRvContent.addItemDecoration(VerticalSpaceItemDecoration(DensityUtil.dip2px(7.5f)))
            mRvContent.addItemDecoration(
                VerticalFirstItemTopMarginDecoration(
                    DensityUtil.dip2px(
                        6.5f
                    )
                )
            )
            mRvContent.addItemDecoration(
                VerticalLastItemBottomMarginDecoration(
                    DensityUtil.dip2px(
                        19f
                    )
                )
            )
            mRvContent.adapter = GuideRoomPanelContentType1ItemAdapter(context, it.list)
        }
    }
}
