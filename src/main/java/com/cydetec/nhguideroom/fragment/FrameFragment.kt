/*
 * Shows a pager of frame photos and keeps it in step with other participants through control
 * events sent under the "guide_room_id_frame" command. onViewCreated reads the guide id, asks
 * FramePresent for data and attaches the adapter and page listener, and the presenter answers
 * through onUpdateFrameData or onUpdateFrameError. Tab clicks, user swipes and adapter zoom
 * changes send frame_select or frame_transform events. Incoming events with those actions move the
 * pager or scale the picture. The images list is the shared index that turns pager positions into
 * photo ids.
 */
package com.cydetec.nhguideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.fragment.BasePanelFragment
import com.cydetec.guideroom.basiclib.util.EventSender
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.adapter.FramePagerAdapter
import com.cydetec.nhguideroom.bean.FrameRoomBean
import com.cydetec.nhguideroom.model.FrameContract
import com.cydetec.nhguideroom.model.FramePanelEvent
import com.cydetec.nhguideroom.model.FramePresent
import com.cydetec.nhguideroom.view.FramePanelView
import com.cydetec.common.ui.view.MyViewPager

/**
 * 相框Fragment
 */
class FrameFragment : BasePanelFragment<FrameRoomBean, FramePanelEvent>(), FrameContract.View,
    FramePanelEvent {

    /**
     * Guide id from the fragment arguments, reused by retryRequestAPI for every refetch.
     */
    var mDaiKanId: String? = null
    var mPresenter: FramePresent? = null
    var mAdapter: FramePagerAdapter? = null

    /**
     * Photos of every frame flattened in list order, so an index here equals a pager position.
     * Stays null until onUpdateFrameData first runs.
     */
    var images: MutableList<FrameRoomBean.FrameImage>? = null

    //是否正在手动滑动，用户点击Tab切换时不需要发指令
    var manualDraging = false

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View = inflater.inflate(R.layout.nhguide_fragment_frame, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mDaiKanId = arguments?.getString("guideId")

        mPresenter = FramePresent(this)
        mPresenter?.fetchFrameRoomBean(mDaiKanId)

        mAdapter = FramePagerAdapter(context)
        // Every zoom value the adapter reports is broadcast as a frame_transform event.
        mAdapter?.onMatrixChangeListener = { matrix -> onMsgSendPicTransform(matrix) }
        requireView().findViewById<MyViewPager>(R.id.frame_vp).adapter = mAdapter

        requireView().findViewById<MyViewPager>(R.id.frame_vp)
            .addOnPageChangeListener(mPageChangeListener)
    }

    override fun onSelectCategory(position: Int, key: String?) {
        // Stops at the first photo whose stamped frameName equals the tab key, which is the first
        // photo of that frame. It jumps there without animation and broadcasts that photo's id
        // itself, because a programmatic page change does not broadcast.
        for ((index, item) in images!!.withIndex()) {
            if (item?.frameName == key) {
                requireView().findViewById<MyViewPager>(R.id.frame_vp)
                    .setCurrentItem(index, false)
                onMsgSendPicSelect(item?.id)
                break
            }
        }
    }

    override fun onUpdateFrameData(data: FrameRoomBean?) {
        // A fresh list on every load, so photos from an earlier response do not linger.
        images = ArrayList()
        data?.let { setPanelData(it) }
        val frameList: List<FrameRoomBean.FrameInfo>? = data?.list
        frameList?.forEach {
            // Each photo is stamped with its parent frame's name so tabs and incoming select
            // events can match photos to frames.
            it.images?.forEach { frameImage ->
                frameImage?.frameName = it.frameName
            }
            // A frame whose images list is null is skipped here.
            it.images?.let { frameImages -> images?.addAll(frameImages) }
        }
        // Example: frame A with two photos and frame B with three give five pages, and B's first
        // photo sits at position 2.
        mAdapter?.updateInfo(images)
    }

    override fun onUpdateFrameError() {
        ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.no_net_toast))
        // The retry hides the empty view and refetches with the same guide id.
        setPanelEmptyView(true, object : BasePanelView.OnRetryListener {
            override fun onClick() {
                retryRequestAPI()
            }
        })
    }

    override fun retryRequestAPI() {
        setPanelEmptyView(false, null)
        mPresenter?.fetchFrameRoomBean(mDaiKanId)
    }

    override fun onMsgControlEvent(message: ReceiveMessage,
        content: Message.CustomContent,
        controlEventData: ControlEventData) {
        super.onMsgControlEvent(message, content, controlEventData)
        // Only the frame command is handled: transform passes the zoom to the adapter, and select
        // finds the photo by id.
        if (content.command == "guide_room_id_frame") {
            if (controlEventData.action == "frame_transform") {
                mAdapter?.setPicScale(controlEventData.zoom)
            } else {
                if (controlEventData.action == "frame_select") {
                    // Ignored if a select command arrives before the first successful data load.
                    for ((index, image) in images.orEmpty().withIndex()) {
                        if (image?.id == controlEventData.picId) {
                            // This fires onPageSelected, but manualDraging is false unless a drag
                            // is in progress, so no select event is echoed back.
                            requireView().findViewById<MyViewPager>(R.id.frame_vp).setCurrentItem(index, false)
                            (panelView as FramePanelView).setTabPicSelect(
                                image?.frameName,
                                image?.id
                            )
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * 相框照片滑动
     */
    private val mPageChangeListener: ViewPager.OnPageChangeListener = object :
        ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Only pages reached by a user drag are broadcast. setCurrentItem calls from a tab
            // click or an incoming event leave the flag false.
            if (manualDraging) {
                val image = images?.get(position)
                (panelView as FramePanelView).setTabPicSelect(image?.frameName, image?.id)
                onMsgSendPicSelect(image?.id)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // The flag is set when a drag starts and cleared only on idle. It therefore stays true
            // through settling, when a swipe's onPageSelected fires.
            when (state) {
                ViewPager.SCROLL_STATE_DRAGGING -> manualDraging = true
                ViewPager.SCROLL_STATE_IDLE -> manualDraging = false
            }
        }
    }

    /**
     * 通知相框照片切换
     */
    private fun onMsgSendPicSelect(picId: String?) {
        // A fresh ControlEventData carries one action and is sent under the same command that
        // onMsgControlEvent listens for.
        ControlEventData().apply {
            this.picId = picId
            this.action = "frame_select"
            EventSender.getInstance().sendControlEvent("guide_room_id_frame", this)
        }
    }

    /**
     * 通知相框照片缩放
     */
    private fun onMsgSendPicTransform(zoom: Float) {
        ControlEventData().apply {
            this.zoom = zoom
            this.action = "frame_transform"
            EventSender.getInstance().sendControlEvent("guide_room_id_frame", this)
        }
    }
}
