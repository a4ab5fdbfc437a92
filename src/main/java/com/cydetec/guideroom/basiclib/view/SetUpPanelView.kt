/*
 * A settings panel for a live video room: it shows a grid of setup items and turns item selections
 * into camera, beauty, torch, local preview and microphone toggles. getDataSource wires everything
 * up. A grid click first goes to the analytics bridge, then to adapter.select, and the adapter
 * answers through onSelectedListener with a type string. Each toggle looks up the room's
 * CloudConfig in VideoManager by the room id string, flips flags there, then calls VideoManager or
 * LiveController. The enableVideo field and liveControllerListener are the state that the
 * callbacks share.
 */
package com.cydetec.guideroom.basiclib.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import com.ke.live.basicshowing.activity.ShowingLiveActivity
import com.ke.live.controller.LiveController
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.ke.live.controller.video.entity.RoomConfig
import com.ke.live.framework.core.video.CloudConfig
import com.ke.live.framework.core.video.VideoManager
import com.cydetec.guideroom.basiclib.R
import com.cydetec.guideroom.basiclib.adapter.GvSetUpAdapter
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.basiclib.model.SetUpContract
import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.guideroom.basiclib.util.EventSender
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * view is the render target handed to startLocalPreview when the video item turns preview on.
 */
class SetUpPanelView(
    context: Context, parent: ViewGroup,
    val view: TXCloudVideoView?
) :
    BasePanelView<Any, PanelEventContract>(context, parent), SetUpContract.View {

    private val openView: View
    private val gridView: GridView
    private var adapter: GvSetUpAdapter?
    var enableVideo = false
    /**
     * Supplies the room config, controller and activity; while it is null, room lookups use
     * roomId.toString() on null, which is the text "null".
     */
    var liveControllerListener: OnControllerListener? = null

    init {
        openView = LayoutInflater.from(context)
            .inflate(R.layout.basicguider_layout_setup_open_panel, parent, false)
        gridView = openView.findViewById(R.id.setup_gridview)
        adapter = GvSetUpAdapter(context)
    }

    override fun openView(): View {
        return openView
    }

    override fun closeView(): View? {
        return null
    }

    override fun scrollableView(): View? {
        return null
    }

    /**
     * data is unused; until this runs the grid has no adapter and clicks do nothing.
     */
    override fun getDataSource(data: Any) {
        // For fanzhuan, meiyan and shanguandeng only a selection acts and a deselection does
        // nothing; video and voice act on every callback.
        adapter?.onSelectedListener = { type: String, isSelected: Boolean, needDigUpload: Boolean ->
            when (type) {
                "fanzhuan" -> if (isSelected) {
                    liveControllerListener?.getLiveController()?.switchCamera()
                }
                "meiyan" -> if (isSelected) {
                    switchBeauty()
                }
                "shanguandeng" -> if (isSelected) {
                    switchTorch()
                }
                "video" -> {
                    // Preview running: show the fragment and stop. Otherwise ask for permission,
                    // and on success hide the fragment and start the preview with frontCamera
                    // false.
                    if (enableVideo) {
                        liveControllerListener?.getActivity()?.showFragment()
                        stopLocalPreview()
                    } else {
                        liveControllerListener?.getActivity()?.doWithRequestPermissioin(object :
                            ShowingLiveActivity.onPermissionLister {
                            override fun onPermissionSuccess() {
                                liveControllerListener?.getActivity()?.hideFragment()

                                startLocalPreview(false, view)
                            }
                        })

                    }
                }
                "voice" -> muteLocalAudio()
            }

            digUpload(type, needDigUpload)
        }
        gridView.adapter = adapter
        gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(v: AdapterView<*>, p1: View?, p2: Int, id: Long) {
                // A return of 1 from the bridge consumes the click; otherwise select(position)
                // fires onSelectedListener through the adapter.
                if (1 == AnalyticsEventsBridge.onItemClick(v, p1, p2, id)) return
                adapter?.select(p2)
            }
        }
    }

    fun setVideoClose() {
        // Selects position 0, so its effect depends on which item the adapter holds first.
        adapter?.select(0)
    }

    // Reports a setup item click; the video toggle uses its own event id and reports open/close.
    fun digUpload(type: String, isSelected: Boolean) {
        val params = LinkedHashMap<String, String>()
        // Types with no branch, such as voice, keep this default id and upload empty params.
        // Example: video with true gives id 33150 and click_style open.
        var controlId: String = "33152"
        when (type) {
            "fanzhuan" -> {
                controlId = "33152"
                params.put("click_style", type)
            }
            "video" -> {
                controlId = "33150"
                params.put("click_style", if (isSelected) "open" else "close")
            }
            "shanguandeng" -> {
                controlId = "33152"
                params.put("click_style", type)
            }
            "meiyan" -> {
                controlId = "33152"
                params.put("click_style", type)
            }
        }
        DigUploadHelper.upload(controlId, "AppClick", params)
    }

    override fun startLocalPreview(frontCamera: Boolean, view: TXCloudVideoView?) {
        val config: CloudConfig? =
            VideoManager.getInstance()
                .findCloudConfig(liveControllerListener?.getRoomConfig()?.roomInfo?.roomId.toString())
        // The config lookup may return null, so the flag write is guarded.
        if (config?.videoConfig != null) {
            config.videoConfig.frontCamera = frontCamera
        }
        // Only a non-null view starts the preview and sets enableVideo, but the open_video event
        // is sent in both cases.
        if (view != null) {
            liveControllerListener?.getLiveController()?.startLocalPreview()
            enableVideo = true
        }
        val data = ControlEventData()
        data.type = "guide_room_id_video"
        data.action = "open_video"
        EventSender.getInstance().sendControlEvent("guide_room_id_video", data)
    }

    override fun stopLocalPreview() {
        val config: CloudConfig? =
            VideoManager.getInstance()
                .findCloudConfig(liveControllerListener?.getRoomConfig()?.roomInfo?.roomId.toString())
        if (config?.videoConfig != null) {
            // Clears beauty and torch in the config so the next preview starts without them; the
            // beauty manager level itself is not changed here.
            config.videoConfig.beautyLevel = 0
            config.videoConfig.enableBeauty = false
            config.videoConfig.enableTorch = false
        }
        liveControllerListener?.getLiveController()?.stopLocalPreview()
        enableVideo = false
        val data = ControlEventData()
        data.type = "guide_room_id_video"
        data.action = "hide_video"
        EventSender.getInstance().sendControlEvent("guide_room_id_video", data)
    }

    override fun switchCamera() {
        val config: CloudConfig =
            VideoManager.getInstance()
                .findCloudConfig(liveControllerListener?.getRoomConfig()?.roomInfo?.roomId.toString())
        // The flag flips before the hardware switch. Turning to the front camera clears the torch
        // flag only, with no enableTorch call.
        config.videoConfig.frontCamera = !config.videoConfig.frontCamera
        VideoManager.getInstance().switchCamera()
        if (config.videoConfig.frontCamera) {
            if (config.videoConfig.enableTorch) {
                config.videoConfig.enableTorch = false
            }
        }

    }

    override fun switchTorch() {
        if (VideoManager.getInstance().isCameraTorchSupported) {
            val config: CloudConfig =
                VideoManager.getInstance()
                    .findCloudConfig(liveControllerListener?.getRoomConfig()?.roomInfo?.roomId.toString())
            // Returns early on the front camera and when torch is unsupported, so the flag and the
            // torch stay as they were.
            if (config.videoConfig.frontCamera) {
                return
            }
            config.videoConfig.enableTorch = !config.videoConfig.enableTorch
            VideoManager.getInstance().enableTorch(config.videoConfig.enableTorch)
        }
    }

    override fun muteLocalAudio() {
        val config: CloudConfig =
            VideoManager.getInstance()
                .findCloudConfig(liveControllerListener?.getRoomConfig()?.roomInfo?.roomId.toString())
        val enableAudio = config.audioConfig.enableAudio
        config.audioConfig.enableAudio = !enableAudio
        // Passes the old value: enabled true becomes false, muteLocalAudio(true) is called, and
        // the toast text follows the new flag.
        VideoManager.getInstance().muteLocalAudio(enableAudio)
        ToastWrapperUtil.toastInCenter(
            context,
            if (!config.audioConfig.enableAudio) "已静音" else "取消静音"
        )
    }

    override fun switchBeauty() {
        val beautyManager: TXBeautyManager? = VideoManager.getInstance().beautyManager
        if (beautyManager != null) {
            val config: CloudConfig =
                VideoManager.getInstance()
                    .findCloudConfig(liveControllerListener?.getRoomConfig()?.roomInfo?.roomId.toString())
            // The level is reloaded from the room config on each call; !! throws if the listener,
            // config, video info or level is null.
            config.videoConfig.beautyLevel =
                liveControllerListener?.getRoomConfig()?.videoInfo?.videoConfig?.beautyLevel!!
            // Beauty on goes to level 0; beauty off applies the configured level.
            if (config.videoConfig.enableBeauty) {
                config.videoConfig.enableBeauty = false
                beautyManager.setBeautyLevel(0)
            } else {
                config.videoConfig.enableBeauty = true
                beautyManager.setBeautyLevel(config.videoConfig.beautyLevel)
            }
        }
    }


    /**
     * Implemented by the host so the panel can reach room data, the live controller and the
     * activity without holding them.
     */
    interface OnControllerListener {
        fun getRoomConfig(): RoomConfig?
        fun getLiveController(): LiveController?
        fun getActivity(): ShowingLiveActivity?
    }
}
