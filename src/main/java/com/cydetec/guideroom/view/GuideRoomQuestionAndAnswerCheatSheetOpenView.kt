/*
 * Shows a title and a vertical list of content items taken from the first entry of a host-detail
 * list. The layout is inflated and the list's vertical layout manager is set when the view is
 * built. The title, adapter and item spacing are filled in only when initViewWithData is called.
 * Until then, the list has no adapter and shows nothing.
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
import com.cydetec.guideroom.adapter.GuideRoomQuestionAndAnswerCheatSheetContentItemAdapter
import com.cydetec.guideroom.bean.GuideRoomQuestionAndAnswerCheatSheetHostDetailItemData
import com.cydetec.guideroom.basiclib.util.DensityUtil

/**
 * PANEL OPEN 状态显示的View
 * */
class GuideRoomQuestionAndAnswerCheatSheetOpenView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    private val mTvTitle: TextView
    private val mRvContent: RecyclerView
    /**
     * Assigned only inside initViewWithData, so reading it before a call with non-empty data
     * throws.
     */
    private lateinit var mRvContentAdapter: GuideRoomQuestionAndAnswerCheatSheetContentItemAdapter
    private val mRvContentLayoutManager: LinearLayoutManager

    @LayoutRes
    private fun layoutId(): Int {
        return R.layout.view_guide_room_question_and_answer
    }

    init {
        // Inflated into this view itself, so the findViewById calls below can find the title and
        // list children.
        LayoutInflater.from(context).inflate(layoutId(), this)

        mTvTitle = findViewById(R.id.tv_title)

        mRvContent = findViewById(R.id.rv_content)
        mRvContentLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvContent.layoutManager = mRvContentLayoutManager

    }

    fun initViewWithData(data: List<GuideRoomQuestionAndAnswerCheatSheetHostDetailItemData>?) {
        // A null or empty list leaves the view as it was. Only element 0 is used, and any later
        // entries are ignored.
        data?.getOrNull(0)?.let { it ->

            mTvTitle.text = it.title
            // A fresh adapter is built on each call, so repeated calls replace the list contents
            // rather than appending to them.
            mRvContentAdapter =
                GuideRoomQuestionAndAnswerCheatSheetContentItemAdapter(
                    context,
                    it.list
                )
            // Decorations are replaced on every call, so calling this twice does not stack the
            // 6.5dp top margin and the 2dp spacing again.
            while (mRvContent.itemDecorationCount > 0) {
                mRvContent.removeItemDecorationAt(0)
            }
            // DensityUtil converts dp to pixels here. The extra top margin goes to the first item,
            // and 2dp separates the items after it.
            mRvContent.addItemDecoration(VerticalFirstItemTopMarginDecoration(DensityUtil.dip2px(6.5f)))
            mRvContent.addItemDecoration(VerticalSpaceItemDecoration(DensityUtil.dip2px(2f)))
            mRvContent.adapter = mRvContentAdapter
        }
    }
}
