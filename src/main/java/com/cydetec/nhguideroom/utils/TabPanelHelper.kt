/*
 * Drives a sliding-up panel whose content is swapped among panel views built from a module list,
 * keyed by type string. setUp creates one panel for each recognised type in list order, puts the
 * first one in place, and collapses the layout. Changing panels clears both containers, expands
 * the layout, inserts the panel's open view and empty view, and registers its scrollable view with
 * the layout. Each panel gets this helper as its PanelStateController, so it can open or close the
 * layout and switch between its empty and open containers. Each state change uploads a click event
 * that names the current panel type.
 */
package com.cydetec.nhguideroom.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.guideroom.basiclib.view.SetUpPanelView
import com.cydetec.guideroom.basiclib.view.slidinguppanel.PanelStateController
import com.cydetec.guideroom.basiclib.view.slidinguppanel.SlidingUpPanelLayout
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.view.FramePanelView
import com.cydetec.nhguideroom.view.SandTablePanelView
import com.cydetec.nhguideroom.view.SurroundPanelView
import com.tencent.rtmp.ui.TXCloudVideoView

class TabPanelHelper(
    val context: Context,
    val dragView: View,
    val slideLayout: SlidingUpPanelLayout,
    val daikanId: String?,
    val txCloudVideoView: TXCloudVideoView
) : SlidingUpPanelLayout.PanelSlideListener,
    PanelStateController {
    /**
     * This listener is handed to the setup panel only when that panel is created, so it must be
     * set before setUp for the panel to receive it.
     */
    var liveControllerListener: SetUpPanelView.OnControllerListener? = null
    private val panelMap = mutableMapOf<String, BasePanelView<Any, PanelEventContract>>()
    private val index2Type = mutableListOf<String>()
    /**
     * Type of the panel now in the containers; it is reported as click_name when the panel state
     * changes.
     */
    private var mLastType: String? = null
    /**
     * Holds the previous state from the most recent state change, not the new one.
     */
    private var lastState: SlidingUpPanelLayout.PanelState? = null
    private var lastOffset = 0f
    /**
     * Holds the active panel's main view, while the next container holds its empty view.
     * setEmptyPanel keeps exactly one of the two visible.
     */
    private val openViewContainer = dragView.findViewById<ViewGroup>(R.id.fl_open_view)
    private val emptyViewContainer = dragView.findViewById<ViewGroup>(R.id.fl_empty_view)
    /**
     * Records the last panel state per type; setStateByCache and putStateCache are the only code
     * that reads or writes it.
     */
    private val panelStateCache = mutableMapOf<String, SlidingUpPanelLayout.PanelState>()
    private val ivLine = dragView.findViewById<ImageView>(R.id.iv_line)


    /**
     * A null list leaves the current panels untouched. An empty list clears them and only
     * collapses the layout.
     */
    fun setUp(list: List<SOPModuleBean>?) {
        list?.let {
            panelMap.clear()
            index2Type.clear()
            it.forEach {
                // Modules with a null or unrecognised type are skipped. A repeated type replaces
                // its panel but is appended to index2Type again.
                it.type?.let { type ->
                    val panel = genPanelByType(type)
                    panel?.let {
                        panelMap[type] = panel
                        index2Type.add(type)
                    }
                }
            }
            // changePanelByIndex expands the layout, and the COLLAPSED call that follows undoes
            // that. After setUp, the first panel's views are in place and the layout is collapsed.
            if (panelMap.isNotEmpty()) {
                changePanelByIndex(0)
                mLastType = index2Type[0]
            }
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        }
    }

    fun getPanelByType(type: String?): BasePanelView<Any, PanelEventContract>? {
        return panelMap[type]
    }

    fun changePanelByType(type: String?) {
        // A null or unknown type does nothing, so the current panel and layout state stay as they
        // are.
        panelMap[type]?.let {
            // Both containers are emptied first so that only the new panel's views remain in them.
            openViewContainer.removeAllViews()
            emptyViewContainer.removeAllViews()
            openPanel()
            openViewContainer.addView(it.openView())
            emptyViewContainer.addView(it.emptyView())
            val view = it.scrollableView()
            // If a panel has no scrollable view, the layout keeps whichever scrollable view was
            // registered before.
            view?.run {
                slideLayout.setScrollableView(this)
            }
            mLastType = type
        }
    }

    fun changePanelByIndex(index: Int) {
        index2Type.getOrNull(index)?.let {
            changePanelByType(it)
        }

    }

    /**
     * With no cached state for the type, the layout collapses; otherwise the cached state is
     * applied only if it differs from the current one.
     */
    private fun setStateByCache(type: String) {
        val cacheState = panelStateCache[type]
        val state = slideLayout.getPanelState()
        if (cacheState == null) {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        } else {
            if (cacheState != state)
                setPanelState(cacheState)
        }
    }

    private fun putStateCache(type: String?, state: SlidingUpPanelLayout.PanelState) {
        type?.run {
            panelStateCache[type] = state
        }
    }

    /**
     * Every created panel gets this helper as its controller. The setup panel also receives the
     * video view and listener, and getDataSource(0) is called on it immediately.
     */
    private fun genPanelByType(type: String): BasePanelView<Any, PanelEventContract>? {
        when (type) {
            "around" -> {
                val surroundPanelView =
                    SurroundPanelView(context, openViewContainer)
                surroundPanelView.panelController = this
                @Suppress("UNCHECKED_CAST")
                return surroundPanelView as BasePanelView<Any, PanelEventContract>
            }
            "setup" -> {
                val setUpPanelView = SetUpPanelView(context, openViewContainer, txCloudVideoView);
                setUpPanelView.panelController = this
                setUpPanelView.liveControllerListener = liveControllerListener
                setUpPanelView.getDataSource(0)
                @Suppress("UNCHECKED_CAST")
                return setUpPanelView as BasePanelView<Any, PanelEventContract>
            }
            "sandtable" -> {
                val sandTablePanelView =
                    SandTablePanelView(context, openViewContainer)
                sandTablePanelView.panelController = this
                @Suppress("UNCHECKED_CAST")
                return sandTablePanelView as BasePanelView<Any, PanelEventContract>
            }
            "frame" -> {
                val framePanelView =
                    FramePanelView(context, openViewContainer)
                framePanelView.panelController = this
                @Suppress("UNCHECKED_CAST")
                return framePanelView as BasePanelView<Any, PanelEventContract>
            }
        }
        return null
    }


    override fun onPanelSlide(panel: View?, slideOffset: Float) {
        lastOffset = slideOffset
    }

    fun setVideoClose() {
        // If no "setup" module was set up, the map lookup gives null and nothing is done.
        val setUpView = panelMap["setup"] as? SetUpPanelView ?: return
        // The toast is shown and the video is closed only while the setup panel reports video as
        // enabled.
        if (setUpView.enableVideo) {
            ToastWrapperUtil.toastInCenter(context, UIUtils.getString(R.string.camera_close))
            setUpView.setVideoClose()
        }
    }

    override fun setEmptyPanel(isEmpty: Boolean) {
        if (isEmpty) {
            emptyViewContainer.visibility = View.VISIBLE
            openViewContainer.visibility = View.GONE
        } else {
            emptyViewContainer.visibility = View.GONE
            openViewContainer.visibility = View.VISIBLE
        }
    }

    override fun onPanelStateChanged(
        panel: View?,
        previousState: SlidingUpPanelLayout.PanelState?,
        newState: SlidingUpPanelLayout.PanelState?
    ) {
        lastState = previousState
        val map = mutableMapOf<String, String>()
        map["click_name"] = mLastType ?: ""
        map["daikan_id"] = daikanId ?: ""
        // Any new state other than EXPANDED, including null, is reported with the second status
        // string. A null type or id is sent as an empty string.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            map["status"] = "展开"
        } else {
            map["status"] = "收起"
        }
        DigUploadHelper.upload("32523", "AppClick", map)
    }

    override fun openPanel() {
        setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
    }

    override fun closePanel() {
        setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
    }

    /**
     * Returns true only for EXPANDED; collapsed, sliding and every other state give false.
     */
    override fun isPanelExpanding(): Boolean {
        return slideLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
    }

    override fun setPanelState(state: SlidingUpPanelLayout.PanelState) {
        slideLayout.setPanelState(state)
    }
}
