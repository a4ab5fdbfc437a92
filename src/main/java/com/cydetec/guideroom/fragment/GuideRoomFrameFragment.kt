/*
 * Shows one guide-room frame image in a zoomable photo view and keeps its zoom and pan in step
 * with the other side through control events. The id comes from the arguments in onCreate, the
 * presenter fetches with it in onCreateView, and its result arrives in
 * showGuideRoomFrameFragmentData, which loads the first image padded to 16:9 and hooks the zoom
 * listener. Local zoom changes go into one shared ControlEventData that is sent after a 50 ms
 * delay. Incoming "guide_room_id_frame" messages apply zoom and drag to the same view.
 */
package com.cydetec.guideroom.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.ControlEventData
import com.cydetec.guideroom.bean.GuideRoomFrameBean
import com.cydetec.guideroom.bean.GuideRoomFrameCheatSheetHostData
import com.cydetec.guideroom.model.GuideRoomFrameFragmentContract
import com.cydetec.guideroom.model.GuideRoomFrameFragmentPresenter
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.utils.EventSender
import com.cydetec.guideroom.utils.GuideRoomFrameControlEventDataHelper
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.guideroom.view.imagezoomview.IPhotoViewChangeListener
import com.cydetec.guideroom.view.imagezoomview.PhotoView
import com.cydetec.imageloader2.imagei.ILoadListener
import com.cydetec.imageloader2.loader.LJImageLoader

class GuideRoomFrameFragment : BasePanelFragment<GuideRoomFrameCheatSheetHostData, PanelEventContract>(), GuideRoomFrameFragmentContract.View {

    private lateinit var mPresenter: GuideRoomFrameFragmentContract.Presenter
    private var sendControlEventRunnable: Runnable? = null
    private var mDaikanId = ""
    /**
     * One instance is reused for every send, and the runnable reads it only when it runs, so later
     * changes made within the delay overwrite earlier ones.
     */
    private val sendControlEventData = ControlEventData()
    private lateinit var mViewCClientPlaceHolder: View
    private lateinit var mPhoto: PhotoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            mDaikanId = getString("guideId", "")
        }

        // Built once so that the same instance can be removed and reposted by the zoom listener.
        sendControlEventRunnable = Runnable {
            EventSender.getInstance().sendControlEvent("guide_room_id_frame", sendControlEventData)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter = GuideRoomFrameFragmentPresenter(this)
        // When no "guideId" argument was given, the fetch is made with an empty id.
        mPresenter.fetchGuideRoomFrameFragmentData(mDaikanId)
        return inflater.inflate(R.layout.fragment_guide_room_frame, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewCClientPlaceHolder = view.findViewById(R.id.view_c_place_holder)
        mPhoto = view.findViewById(R.id.view_photo)
    }

    override fun showGuideRoomFrameFragmentData(data: GuideRoomFrameBean?) {
        if (data != null) {
            // Only the userType "participant" shows the placeholder; any other value, null
            // included, hides it.
            if ("participant" == data.userType) {
                mViewCClientPlaceHolder.visibility = View.VISIBLE
            } else {
                mViewCClientPlaceHolder.visibility = View.GONE
            }

            // Only the first list entry is used; a missing or empty list gives an empty url. The
            // result is shown only through this listener.
            LJImageLoader.with(context)
                    .url(data.list?.getOrNull(0)?.url ?: "")
                    .dontAnimate()
                    .listener(object : ILoadListener {
                        override fun onException(e: Exception, model: String): Boolean {
                            // On failure the default drawable is padded to 16:9 in the same way as
                            // a real image.
                            val bitmap = drawCustomBitmap(UIUtils.getDrawable(R.drawable.prirevio_default_image))
                            mPhoto.setImageBitmap(bitmap)
                            return false
                        }

                        override fun onResourceReady(drawable: Drawable?, model: String): Boolean {
                            // A null drawable leaves whatever image is already shown.
                            if (drawable != null) {
                                val bitmap = drawCustomBitmap(drawable)
                                mPhoto.setImageBitmap(bitmap)
                            }
                            return false
                        }
                    })
                    .preload()

            // 顶部留出157dp的padding
            mPhoto.setPadding(0, DensityUtil.dip2px(157f), 0, 0)
            mPhoto.setPhotoViewChangeListener(IPhotoViewChangeListener { scale, positionX, positionY ->
                var outScale = scale
                var outPositionX = positionX
                var outPositionY = positionY
                // Any scale at or below 1 is sent as exactly 1 with a zero offset, so the unzoomed
                // state always looks the same to the receiver.
                if (scale <= 1) {
                    // 此时scale可能小于1，但实际要设置为1
                    outScale = 1f
                    // 设置为1后positionXY也要设置为0.
                    outPositionX = 0f
                    outPositionY = 0f
                }
                val trans = PointF(outPositionX, outPositionY)
                // Converts the pixel offset into image-relative values that
                // convertImagePivotPercentToTrans maps back on the receiving side.
                val percentTrans = GuideRoomFrameControlEventDataHelper.convertTransToImagePivotPercent(trans, outScale)

                sendControlEventData.zoom = outScale
                sendControlEventData.positionX = percentTrans.x
                sendControlEventData.positionY = percentTrans.y
                // Removing the pending post first means a burst of changes within 50 ms sends a
                // single event carrying the last values.
                mPhoto.removeCallbacks(sendControlEventRunnable)
                mPhoto.postDelayed(sendControlEventRunnable, 50)
            })

            // Host text goes to the panel only when present, while setMessageData is called even
            // with null.
            data.teleprompter?.host?.run {
                setPanelData(this)
            }
            setMessageData(data.teleprompter?.participant?.short)
        }
    }

    /**
     * Width is height*16/9 in integer math. A 1200x900 drawable gives a 1600x900 white canvas with
     * the image drawn at x 200..1400. A wider 2000x900 image gets offset -200, so its sides are
     * cut off.
     */
    private fun drawCustomBitmap(drawable: Drawable?, bitMapMode: Bitmap.Config? = null): Bitmap? {
        drawable ?: return null
        // 16:9
        val pictureHeight = drawable.intrinsicHeight
        val pictureWidth = drawable.intrinsicWidth
        val imageWidth = pictureHeight * 16 / 9
        val imageHeight = pictureHeight

        var bitmap: Bitmap? = null

        try {
            // An explicit config wins; otherwise opaque drawables use RGB_565 and all others use
            // ARGB_8888. No call here passes a config.
            val drawBitMapMode = bitMapMode ?: if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888
                else Bitmap.Config.RGB_565
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, drawBitMapMode)
            val canvas = Canvas(bitmap)
            val fwdDrawable = ColorDrawable(Color.WHITE)
            fwdDrawable.setBounds(0, 0, imageWidth, imageHeight)
            fwdDrawable.draw(canvas)
            drawable.setBounds((imageWidth - pictureWidth) / 2, 0, (imageWidth - pictureWidth) / 2 + pictureWidth, imageHeight)
            drawable.draw(canvas)
        } catch (t: Throwable) {
            bitmap = null
            t.printStackTrace()
        }

        return bitmap
    }

    override fun showErrorPage() {
        onNetworkError()
    }

    override fun retryRequestAPI() {
        super.retryRequestAPI()

        // Refetches with the same id after the base class has handled the retry.
        mPresenter.fetchGuideRoomFrameFragmentData(mDaikanId)
    }

    override fun onMsgControlEvent(message: ReceiveMessage, content: Message.CustomContent, controlEventData: ControlEventData?) {
        super.onMsgControlEvent(message, content, controlEventData)
        // Other commands, or a message without parsed data, get only the base handling.
        if ("guide_room_id_frame" == content.command && controlEventData != null) {
            // Mirrors the sender, which always sends zoom 1 with offset 0 for the unzoomed state.
            if (controlEventData.zoom <= 1) {
                mPhoto.scale = 1f
            } else {
                val trans = GuideRoomFrameControlEventDataHelper.convertImagePivotPercentToTrans(controlEventData.positionX, controlEventData.positionY, controlEventData.zoom)

                mPhoto.scale = controlEventData.zoom
                // manualDrag takes a delta, so the current transX/transY is subtracted to land on
                // the target offset. The scale is set first so the target matches the new zoom.
                mPhoto.attacher.manualDrag(trans.x - mPhoto.attacher.transX, trans.y - mPhoto.attacher.transY)
            }
        }
    }
}
