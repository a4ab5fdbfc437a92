/*
 * Shows one invitation section: the first item's title and its entries in a vertical RecyclerView
 * bound to GuideRoomPanelInvitationContentItemAdapter. The layout manager is set once in the
 * constructor, and initViewWithData replaces the decorations and the adapter on each call.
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
import com.cydetec.guideroom.adapter.GuideRoomPanelInvitationContentItemAdapter
import com.cydetec.guideroom.bean.GuideRoomInvitationCheatSheetHostDetailItemData
import com.cydetec.guideroom.basiclib.util.DensityUtil

class GuideRoomInvitationCheatSheetOpenView @JvmOverloads constructor(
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
        return R.layout.view_guide_room_cheat_sheet_invitation
    }

    /**
     * Only the first element is used. When the list is null or empty, or that element is null, the
     * previous title and rows stay as they were.
     */
    fun initViewWithData(list: MutableList<GuideRoomInvitationCheatSheetHostDetailItemData?>?) {
        if (list == null) {
            return
        }
        val item = list.getOrNull(0)
        item?.let {
            mTvTitle.text = it.title
            // Emptying the decoration list first keeps the spacing fixed across calls instead of
            // adding another -9dp each time.
            while (mRvContent.itemDecorationCount > 0) {
                mRvContent.removeItemDecorationAt(0)
            }
            // This uses -9dp row spacing with 6.5dp above the first row, as in the frame view, and
            // no extra margin below the last row.
            mRvContent.addItemDecoration(VerticalSpaceItemDecoration(DensityUtil.dip2px(-9f)))
            mRvContent.addItemDecoration(
                VerticalFirstItemTopMarginDecoration(
                    DensityUtil.dip2px(6.5f)
                )
            )
            mRvContent.adapter = GuideRoomPanelInvitationContentItemAdapter(context, it.list)
        }
    }
}
