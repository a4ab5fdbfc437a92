/*
 * Shows a room's indoor photos as a ViewPager with a horizontal thumbnail strip, and keeps the
 * page in step with other participants. onViewCreated binds both views, registers the page
 * listener and gives the strip its layout manager. showGuideRoomIndoorPhoto must come after that:
 * it puts adapters over the same photo list on both views. Selecting a page scrolls and highlights
 * the strip and broadcasts the index under "guide_room_id_house". onMsgControlEvent applies an
 * incoming index for that command to the pager. mRvSmallAdapter is lateinit, so a page selection
 * before showGuideRoomIndoorPhoto has run with non-null data throws
 * UninitializedPropertyAccessException.
 */
package com.cydetec.guideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.cydetec.guideroom.R
import com.cydetec.guideroom.adapter.GuideRoomIndoorPhotoSmallItemAdapter
import com.cydetec.guideroom.adapter.GuideRoomIndoorPhotoViewPagerAdapter
import com.cydetec.guideroom.bean.ControlEventData
import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoBean
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.utils.DigUploadHelper
import com.cydetec.guideroom.utils.EventSender

class GuideRoomIndoorPhotoFragment : Fragment() {

    private lateinit var mVp: ViewPager
    private lateinit var mRvSmall: RecyclerView
    /**
     * Assigned only in showGuideRoomIndoorPhoto and read by the page listener to move the
     * highlight.
     */
    private lateinit var mRvSmallAdapter: GuideRoomIndoorPhotoSmallItemAdapter
    /**
     * Kept as a field so the page listener can scroll the strip to the selected thumbnail.
     */
    private lateinit var mRvSmallLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide_room_indoor_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVp = view.findViewById(R.id.vp)
        mRvSmall = view.findViewById(R.id.rv_title)
        // Must run after mVp is bound above, because it registers the listener on that pager.
        initVpListener()
        mRvSmallLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRvSmall.layoutManager = mRvSmallLayoutManager
    }

    fun showGuideRoomIndoorPhoto(data: GuideRoomIndoorPhotoBean?) {
        // Null data leaves both views without adapters, so nothing is shown and no page can be
        // selected.
        if (data != null) {
            // A thumbnail tap only sets the pager's page, so the highlight, strip scroll and
            // broadcast all come from the pager's listener rather than from the tap.
            mRvSmallAdapter = GuideRoomIndoorPhotoSmallItemAdapter(context, data.getList()) { position -> mVp.currentItem = position }
            mRvSmall.adapter = mRvSmallAdapter
            val layerAdapter = GuideRoomIndoorPhotoViewPagerAdapter(context, data.getList())
            mVp.adapter = layerAdapter
            //设置宽高比为16:9
            val width = DensityUtil.getScreenWidth()
            // Multiplying before dividing keeps integer precision, for example a width of 1080
            // gives 9720 / 16 = 607 pixels.
            val height = width * 9 / 16
            val layoutParams = mVp.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            mVp.layoutParams = layoutParams
        }
    }

    private fun initVpListener() {
        mVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // An offset of 0 aligns the selected thumbnail with the strip's start edge.
                mRvSmallLayoutManager.scrollToPositionWithOffset(position, 0)
                mRvSmallAdapter.setCurrentSelectedItem(position)
                val data = ControlEventData()
                data.selectedIndex = position
                // This command string must match the one handled in onMsgControlEvent so the
                // receiving side can move its pager.
                EventSender.getInstance().sendControlEvent("guide_room_id_house", data)
                DigUploadHelper.upload("32009", "AppClick")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun onMsgControlEvent(message: ReceiveMessage, content: Message.CustomContent, controlEventData: ControlEventData?) {
        // Other commands and a null controlEventData are ignored.
        when (content.command) {
            "guide_room_id_house" -> if (controlEventData != null) {
                // ViewPager clamps an out-of-range index to the first or last page, and when the
                // index differs from the current page the page-selected steps above run for it.
                mVp.currentItem = controlEventData.selectedIndex
            }
        }
    }
}
