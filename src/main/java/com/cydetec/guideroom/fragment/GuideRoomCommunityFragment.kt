/*
 * Shows community content as a full-width 16:9 pager above a horizontal thumbnail strip, and keeps
 * the two in step. Data comes from a presenter keyed by the guide id in the arguments; it is
 * requested in onCreateView and shown through the View callbacks. Every page selection is
 * broadcast as a control event under the community target id, and matching incoming control events
 * move the pager. A failed load shows the base error view, and its retry button fetches again with
 * the same id.
 */
package com.cydetec.guideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.cydetec.guideroom.R
import com.cydetec.guideroom.adapter.GuideRoomCommunitySmallItemAdapter
import com.cydetec.guideroom.adapter.GuideRoomCommunityViewPagerAdapter
import com.cydetec.guideroom.bean.ControlEventData
import com.cydetec.guideroom.bean.GuideRoomCommunityBean
import com.cydetec.guideroom.bean.GuideRoomCommunityCheatSheetHostData
import com.cydetec.guideroom.config.Constants
import com.cydetec.guideroom.config.TargetId
import com.cydetec.guideroom.model.GuideRoomCommunityFragmentContract
import com.cydetec.guideroom.model.GuideRoomCommunityFragmentPresenter
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.utils.DigUploadHelper
import com.cydetec.guideroom.utils.EventSender

class GuideRoomCommunityFragment :
    BasePanelFragment<GuideRoomCommunityCheatSheetHostData, PanelEventContract>(),
    GuideRoomCommunityFragmentContract.View {

    private lateinit var mPresenter: GuideRoomCommunityFragmentContract.Presenter
    /**
     * Stays empty when there are no arguments or no id, and the empty id is still used for
     * fetching.
     */
    private var mDaikanId = ""
    private lateinit var mVp: ViewPager
    private lateinit var mRvSmall: RecyclerView
    private lateinit var mRvSmallAdapter: GuideRoomCommunitySmallItemAdapter
    private lateinit var mRvSmallLayoutManager: LinearLayoutManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDaikanId = it.getString(Constants.DAIKAN_ID, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fetch starts before the view exists; showGuideRoomCommunityFragmentData relies on
        // the result arriving after onViewCreated has assigned mVp and mRvSmall.
        mPresenter = GuideRoomCommunityFragmentPresenter(this)
        mPresenter.fetchGuideRoomCommunityFragmentData(mDaikanId)
        return inflater.inflate(R.layout.fragment_guide_room_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVp = view.findViewById(R.id.vp)
        val targetWidth = DensityUtil.getScreenWidth()
        // Integer 16:9 height from screen width, e.g. 1080 gives 1080*9/16 = 607.
        val targetHeight = targetWidth * 9 / 16
        // The params are reassigned so the pager re-lays itself out at the new size.
        mVp.layoutParams = mVp.layoutParams.also {
            it.width = targetWidth
            it.height = targetHeight
        }
        mRvSmall = view.findViewById(R.id.rv_small)
        initVpListener()
        mRvSmallLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvSmall.layoutManager = mRvSmallLayoutManager
    }

    override fun showErrorPage() {
        onNetworkError()
    }

    override fun showGuideRoomCommunityFragmentData(data: GuideRoomCommunityBean?) {
        // Each result replaces both adapters; a null bean or list is passed straight to them.
        mVp.adapter = GuideRoomCommunityViewPagerAdapter(context, data?.list)
        mRvSmallAdapter =
            GuideRoomCommunitySmallItemAdapter(context,
                data?.list
            ) { position ->
                mVp.currentItem = position
            }
        mRvSmall.adapter = mRvSmallAdapter
        // Host teleprompter data reaches the panel only when present, but the participant summary
        // is sent even when null.
        data?.teleprompter?.host?.let { setPanelData(it) }
        setMessageData(data?.teleprompter?.participant?.short)
    }

    private fun initVpListener() {
        mVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // An offset of 0 aligns the selected thumbnail with the strip's start.
                mRvSmallLayoutManager.scrollToPositionWithOffset(position, 0)
                mRvSmallAdapter.setCurrentSelectedItem(position)
                val data = ControlEventData().also {
                    it.selectedIndex = position
                }
                // This runs for every selection, including ones set by onMsgControlEvent, so a
                // received index is broadcast again.
                EventSender.getInstance().sendControlEvent(TargetId.GUIDE_ROOM_ID_RESBLOCK, data)
                DigUploadHelper.upload("32008", "AppClick")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun onMsgControlEvent(
        message: ReceiveMessage,
        content: Message.CustomContent,
        controlEventData: ControlEventData?
    ) {
        super.onMsgControlEvent(message, content, controlEventData)
        // Only acts on commands for the community target that carry parsed event data.
        if (TargetId.GUIDE_ROOM_ID_RESBLOCK == content.command && controlEventData != null) {
            mVp.setCurrentItem(controlEventData.selectedIndex)
        }
    }

    /**
     * Reached from the base retry button after it hides the error view; a new failure shows it
     * again through showErrorPage.
     */
    override fun retryRequestAPI() {
        super.retryRequestAPI()
        mPresenter.fetchGuideRoomCommunityFragmentData(mDaikanId)
    }
}
