/*
 * Shows one or more cheat-sheet sections, each as its own vertical RecyclerView swapped in and out
 * of a single FrameLayout. The constructor inflates the layout and attaches a horizontal layout
 * manager to the title row. initViewWithData then picks the header form by list size, builds one
 * content list per non-null item and attaches the first. With two or more items, tapping a title
 * replaces the frame's child with the content list at that position and passes the position to
 * DigUploadHelper.upload. mRvContentList is the shared state linking the title callback to the
 * lists built in the same call.
 */
package com.cydetec.guideroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.adapter.GuideRoomCommunityCheatSheetTitleItemAdapter
import com.cydetec.guideroom.adapter.GuideRoomPanelContentType1ItemAdapter
import com.cydetec.guideroom.adapter.GuideRoomPanelContentType2ItemAdapter
import com.cydetec.guideroom.bean.GuideRoomCommunityCheatSheetHostDetailItem
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.utils.DigUploadHelper

class GuideRoomCommunityCheatSheetOpenView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle) {

    private lateinit var mTvTitle: TextView

    private lateinit var mRvTitle: RecyclerView
    private lateinit var mRvTitleLayoutManager: LinearLayoutManager
    private lateinit var mFlContent: FrameLayout

    /**
     * Holds one content RecyclerView per non-null item, in list order. Only the one at the tapped
     * position sits inside mFlContent at a time.
     */
    private var mRvContentList = mutableListOf<RecyclerView>()

    init {
        LayoutInflater.from(context).inflate(layoutId(), this)
        mTvTitle = findViewById(R.id.tv_title)
        mRvTitle = findViewById(R.id.rv_title)
        mRvTitleLayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRvTitle.layoutManager = mRvTitleLayoutManager
        mFlContent = findViewById(R.id.fl_content)
    }

    @LayoutRes
    private fun layoutId(): Int {
        return R.layout.view_guide_room_cheat_sheet_community
    }

    /**
     * A null list leaves the view untouched. Two or more items show the tappable title row, and
     * exactly one shows its title in mTvTitle. An empty list changes neither header and attaches
     * no content.
     */
    fun initViewWithData(list: MutableList<GuideRoomCommunityCheatSheetHostDetailItem?>?) {
        if (list == null) {
            return
        }
        if (list.size > 1) {
            val titleItemAdapter =
                GuideRoomCommunityCheatSheetTitleItemAdapter(context, list) { position ->
                    if (position >= 0 && position < mRvContentList.size) {
                        // Removing first keeps a single content list in the frame. Android refuses
                        // to add a view that still has a parent, so re-selecting a list shown
                        // earlier depends on this step.
                        mFlContent.removeAllViews()
                        mFlContent.addView(mRvContentList[position])
                        // The tapped position is sent under the key click_location, together with
                        // the fixed event strings.
                        DigUploadHelper.upload(
                            "32007",
                            "AppClick",
                            mutableMapOf<String, Any>(
                                "click_location" to position
                            )
                        )
                    }
                }
            mRvTitle.adapter = titleItemAdapter
            mTvTitle.visibility = View.GONE
            mRvTitle.visibility = View.VISIBLE
        } else if (list.size == 1) {
            mTvTitle.text = list[0]?.title
            mTvTitle.visibility = View.VISIBLE
            mRvTitle.visibility = View.GONE
        }

        list.forEach { item ->
            item?.let {
                val recyclerView = RecyclerView(context)
                recyclerView.id = R.id.rv_content
                recyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // Only types "1" and "2" get an adapter and decorations. Any other type still adds
                // an empty RecyclerView, so list indices keep matching the non-null items.
                when (it.type) {
                    "1" -> {
                        // Type "1" lists get 7.5dp between rows, 6.5dp above the first row and
                        // 19dp below the last.
                        val adapter = GuideRoomPanelContentType1ItemAdapter(context, it.list)
                        recyclerView.addItemDecoration(
                            VerticalSpaceItemDecoration(
                                DensityUtil.dip2px(7.5f)
                            )
                        )
                        recyclerView.addItemDecoration(
                            VerticalFirstItemTopMarginDecoration(
                                DensityUtil.dip2px(6.5f)
                            )
                        )
                        recyclerView.addItemDecoration(
                            VerticalLastItemBottomMarginDecoration(
                                DensityUtil.dip2px(19f)
                            )
                        )
                        recyclerView.adapter = adapter
                    }
                    "2" -> {
                        val adapter = GuideRoomPanelContentType2ItemAdapter(context, it.list)
                        // Type "2" lists get only a negative -5dp row spacing and no first or last
                        // margins.
                        recyclerView.addItemDecoration(
                            VerticalSpaceItemDecoration(
                                DensityUtil.dip2px(
                                    -5f
                                )
                            )
                        )
                        recyclerView.adapter = adapter
                    }
                }
                mRvContentList.add(recyclerView)
            }
        }
        // The first built list is shown initially. With no non-null items, getOrNull yields null
        // and the frame stays empty.
        mRvContentList.getOrNull(0)?.let {
            mFlContent.addView(it)
        }
    }

}
