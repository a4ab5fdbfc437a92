/*
 * Client-side screen of a live guided room, built on ShowingLiveActivity, with room details
 * fetched through NHGuideRoomApi. Once the details load, the SOP module list drives three things:
 * the panel helper, one tab fragment per module, and the horizontal SOP strip. A module can be
 * picked locally or arrive as a "guide_room_id_sop" control message from the other side; both
 * paths run the same tab, panel and colour switch, but only local picks broadcast a control event.
 * Video control messages swap between the tab area and the cloud video view. Phone-authorization
 * requests arrive as control events, are answered in a dialog, and the answer is sent back as
 * another control event.
 */
package com.cydetec.nhguideroom.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.ke.live.basicshowing.activity.BaseShowingLiveActivity
import com.ke.live.basicshowing.activity.ShowingLiveActivity
import com.ke.live.showing.dialog.AlertDialog
import com.ke.live.basicshowing.entity.GuideRoomDetail
import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.ke.live.basicshowing.presenter.IShowingLivePresenter
import com.ke.live.basicshowing.presenter.impl.ShowingLivePresenterImpl
import com.ke.live.basicshowing.view.IShowingLiveView
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean
import com.cydetec.guideroom.basiclib.fragment.BasePanelFragment
import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.guideroom.basiclib.util.EventSender
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.guideroom.basiclib.view.CenterLayoutManager
import com.cydetec.guideroom.basiclib.view.slidinguppanel.SlidingUpPanelLayout
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.adapter.RvSOPAdapter
import com.cydetec.nhguideroom.bean.FrameRoomBean
import com.cydetec.nhguideroom.bean.SandTablePanelBean
import com.cydetec.nhguideroom.bean.SurroundPanelBean
import com.cydetec.nhguideroom.fragment.FrameFragment
import com.cydetec.nhguideroom.fragment.SandTableFragment
import com.cydetec.nhguideroom.fragment.SurroundFragment
import com.cydetec.nhguideroom.model.CClientRoomContract
import com.cydetec.nhguideroom.model.CClientRoomPresenter
import com.cydetec.nhguideroom.model.FramePanelEvent
import com.cydetec.nhguideroom.model.SandTablePanelEvent
import com.cydetec.nhguideroom.model.SurroundPanelEvent
import com.cydetec.nhguideroom.net.NHGuideRoomApi
import com.cydetec.nhguideroom.utils.TabFragmentHelper
import com.cydetec.nhguideroom.utils.TabPanelHelper

class CClientRoomActivity : ShowingLiveActivity(), CClientRoomContract.View {
    /**
     * Created in onCreate; the dialog callbacks still reach it through safe calls.
     */
    private var presenter: CClientRoomPresenter? = null
    /**
     * Assigned only in loadGuideRoomDetailSuccess, and the same list is handed to sopAdapter, so
     * adapter positions index straight into it.
     */
    private lateinit var sopData: List<SOPModuleBean>
    private lateinit var slidingLayout: SlidingUpPanelLayout
    private lateinit var dragView: LinearLayout
    private lateinit var panelHelper: TabPanelHelper
    private lateinit var tabHelper: TabFragmentHelper
    private lateinit var rvSOP: RecyclerView
    private lateinit var rvSOPView: LinearLayout

    /**
     * Built at field initialization; its click and selection listeners are attached in initSOPRv.
     */
    private val sopAdapter = RvSOPAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nhguide_activity_c_guide_room)
        // The presenter exists before initView, so no view setup runs ahead of it.
        presenter = CClientRoomPresenter(this)
        initView()
    }

    /**
     * Keeps the inherited live-presenter behaviour and replaces only the room-detail request,
     * which goes to NHGuideRoomApi through ShowingServiceGenerator.
     */
    override fun createLivePresenter(): IShowingLivePresenter {
        return object :
            ShowingLivePresenterImpl<IShowingLiveView, BaseShowingLiveActivity>(this) {
            override fun getRoomDetail(mDaikanId: String): HttpCall<Result<GuideRoomDetail>> {
                return ShowingServiceGenerator.createService(NHGuideRoomApi::class.java)
                    .getRoomDetail(mDaikanId)
            }
        }
    }

    /**
     * Each step assigns fields that later code reads: tabHelper and panelHelper are used by the
     * SOP click listener and by loadGuideRoomDetailSuccess.
     */
    private fun initView() {
        initTabFragment()
        initSlideLayout()
        initSOPRv()
        initBottomPlugin()
    }

    private fun initBottomPlugin() {
    }

    private fun initSlideLayout() {
        slidingLayout = findViewById(R.id.sliding_layout)
        dragView = findViewById(R.id.dragView)
        // Uses mDaikanId and mVideoLayout from the base activity, and is registered as the slide
        // listener so it receives the sliding layout's panel events.
        panelHelper = TabPanelHelper(
            this,
            dragView,
            slidingLayout,
            mDaikanId,
            mVideoLayout
        )
        slidingLayout.addPanelSlideListener(panelHelper)
        slidingLayout.isDragViewClickChangeStatus = false
    }

    /**
     * Reads the host's name with no null checks on the role list or host.
     */
    override fun getTitleText(guideRoomDetail: GuideRoomDetail): String {
        return guideRoomDetail.roomRoleList.host.name
    }

    /**
     * The description line is the building name from houseInfo.
     */
    override fun getDescText(guideRoomDetail: GuideRoomDetail): String {
        return guideRoomDetail.houseInfo.buildName
    }

    private fun initTabFragment() {
        // Only the container is bound here; tabs are added after the room details arrive.
        tabHelper = TabFragmentHelper(supportFragmentManager)
        tabHelper.setUp(R.id.fl_content)
    }

    // 初始化SOP
    private fun initSOPRv() {
        rvSOP = findViewById(R.id.rv_sop)
        rvSOPView = findViewById(R.id.ll_plugin_container)
        // Stays transparent until a module is chosen, then turns white in the click listener or in
        // the control-event handler.
        rvSOPView.setBackgroundColor(Color.TRANSPARENT)
        rvSOP.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvSOP.adapter = sopAdapter
        // Click handler for a strip item. Every type shows the tab area and switches to the tab
        // with the same tag. "around" sets dark header colours, and "frame" and "sandtable" set
        // white ones. "voice" only mutes local audio and sends nothing. Every other type moves the
        // panel and broadcasts the type. Example: tapping an item whose type is "frame" gives
        // white colours, the frame panel, and a control event with type "frame" under
        // "guide_room_id_sop", which the other side handles as in onMsgLookControlEvent.
        sopAdapter.listener = { index: Int ->
            rvSOPView.setBackgroundColor(Color.WHITE)
            dragView.visibility = View.VISIBLE
            tabHelper.showTabFragment()
            tabHelper.setCurrentTabByTag(sopData[index].type)
            when (sopData[index].type) {
                "around" -> {
                    setTimerAndCloseColor(UIUtils.getColor(R.color.color_222222))
                }
                "frame", "sandtable" -> {
                    setTimerAndCloseColor(UIUtils.getColor(R.color.white))
                }
                else -> {
                }
            }
            if (sopData[index].type == "voice") {
                muteLocalAudio()
            } else {
                if (sopData[index].type == "sandtable") {
                    // The sandtable never uses the sliding panel, so it is closed rather than
                    // switched.
                    panelHelper.closePanel()
                } else {
                    panelHelper.changePanelByType(sopData[index].type)
                }
                val data = ControlEventData()
                data.type = sopData[index].type
                EventSender.getInstance()
                    .sendControlEvent("guide_room_id_sop", data)
            }
        }
        // Scrolls the strip so the selected item is brought into view.
        sopAdapter.onSelectedListener = { index: Int ->
            rvSOP.smoothScrollToPosition(
                index
            )
        }
    }

    /**
     * Receives control messages from the other side. The base class handles each message first.
     * After the null checks, tabHelper sees every message before the command switch, so the tab
     * fragments can react to it too.
     */
    override fun onMsgLookControlEvent(
        message: ReceiveMessage?,
        content: Message.CustomContent?,
        controlEventData: ControlEventData?
    ) {
        super.onMsgLookControlEvent(message, content, controlEventData)
        if (message == null || content == null || controlEventData == null) {
            return
        }
        tabHelper.onMsgControlEvent(message, content, controlEventData)
        when (content.command) {
            "guide_room_id_sop" -> {
                when (controlEventData.type) {
                    "around", "frame", "sandtable" -> {
                        rvSOPView.setBackgroundColor(Color.WHITE)
                        dragView.visibility = View.VISIBLE
                        tabHelper.showTabFragment()
                        tabHelper.setCurrentTabByTag(controlEventData.type)
                        when (controlEventData.type) {
                            "around" -> {
                                setTimerAndCloseColor(UIUtils.getColor(R.color.color_222222))
                            }
                            "frame", "sandtable" -> {
                                setTimerAndCloseColor(UIUtils.getColor(R.color.white))
                            }
                            else -> {
                            }
                        }
                        if (controlEventData.type == "sandtable") {
                            panelHelper.closePanel()
                        } else {
                            panelHelper.changePanelByType(controlEventData.type)
                        }
                        // getIndexByTag lines up with adapter positions because tabs and adapter
                        // items are both added from sopData in the same order.
                        sopAdapter.select(tabHelper.getIndexByTag(controlEventData.type))
                    }
                    "call" -> {
                        // ext carries JSON for a MsgBean. Gson returns null for a null ext, and
                        // showPhoneRequestDialog then shows nothing.
                        if (controlEventData.action == "request_phone") {
                            showPhoneRequestDialog(
                                Gson().fromJson(
                                    controlEventData.ext,
                                    RequestPhoneResultBean.MsgBean::class.java
                                )
                            )
                        }
                    }
                }
            }
            "guide_room_id_video" -> {
                // "open_video" closes the panel, hides the tabs and shows the video. "hide_video"
                // reverses this, but leaves the panel closed on the sandtable tab, in line with
                // the click handler.
                when (controlEventData.action) {
                    "open_video" -> {
                        panelHelper.closePanel()
                        tabHelper.hideTabFragment()
                        cloudVideoView.visibility = View.VISIBLE
                    }
                    "hide_video" -> {
                        // getCurrentTabType is the tag most recently set through
                        // setCurrentTabByTag.
                        if (tabHelper.getCurrentTabType() != "sandtable") {
                            panelHelper.openPanel()
                        }
                        tabHelper.showTabFragment()
                        cloudVideoView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Runs after the base class handles the loaded details.
     */
    override fun loadGuideRoomDetailSuccess(guideRoomDetail: GuideRoomDetail) {
        super.loadGuideRoomDetailSuccess(guideRoomDetail)
        sopData = guideRoomDetail.sopList
        // Must run before the fragment loop: genFragmentByType takes each fragment's panel view
        // from panelHelper.
        panelHelper.setUp(sopData)

        // 初始化fragmentHelper
        for (module in sopData) {
            val tabInfo = TabFragmentHelper.TabInfo(module.type, genFragmentByType(module))
            tabHelper.addTab(tabInfo)
        }
        // Marks the voice module as selected before the list reaches the adapter, so the strip
        // starts with voice chosen.
        for (module in sopData) {
            if (module.type == "voice") {
                module.select = true
            }
        }
        sopAdapter.addData(sopData)
        // Kept hidden until a module is picked; both the click path and the control-event path
        // make it visible again.
        dragView.visibility = View.GONE
        // Exposure analytics with the user, host and project identifiers; currentUser is
        // force-unwrapped, so a detail without it throws here.
        val map = HashMap<String, String?>()
        map["ucid"] = guideRoomDetail.currentUser!!.ucId
        map["Agent_ucid"] = guideRoomDetail.roomRoleList.host.ucId
        map["resblock_id"] = guideRoomDetail.houseInfo.projectName
        map["resblock_name"] = guideRoomDetail.houseInfo.buildName
        DigUploadHelper.upload("33142", "AppElementExpo", map)
    }

    /**
     * Returns a panel fragment for "frame", "around" and "sandtable", and null for any other type,
     * including "voice". Each fragment is bound to the panel view panelHelper holds for the same
     * type, through an unchecked cast to the matching bean and event types.
     */
    private fun genFragmentByType(module: SOPModuleBean): Fragment? {
        var fragment: BasePanelFragment<*, *>? = null
        when (module.type) {
            "frame" -> {
                fragment = FrameFragment()
                val framePanelView =
                    panelHelper.getPanelByType("frame") as BasePanelView<FrameRoomBean, FramePanelEvent>
                fragment.bindPanel(framePanelView)
                val bundle = Bundle()
                bundle.putString("guideId", "")
                fragment.setArguments(bundle)
            }
            "around" -> {
                fragment = SurroundFragment()
                val surPanelView =
                    panelHelper.getPanelByType("around") as BasePanelView<SurroundPanelBean, SurroundPanelEvent>
                fragment.bindPanel(surPanelView)
                val bundle = Bundle()
                bundle.putString("guideId", "")
                fragment.setArguments(bundle)
            }
            "sandtable" -> {
                fragment = SandTableFragment()
                val sandPanelView =
                    panelHelper.getPanelByType("sandtable") as BasePanelView<SandTablePanelBean, SandTablePanelEvent>
                fragment.bindPanel(sandPanelView)
                val bundle = Bundle()
                bundle.putString("guideId", "")
                fragment.setArguments(bundle)
            }
            else -> {
            }
        }
        fragment?.let {
            it.setArguments(this@CClientRoomActivity.getIntent().extras)
        }
        return fragment
    }

    /**
     * Only while mSessionConnecting is set does back open the quit dialog; otherwise default back
     * handling runs.
     */
    override fun onBackPressed() {
        if (mSessionConnecting) {
            showCustomerQuitDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showCustomerQuitDialog() {
        // One map serves both buttons; click_style records which one was pressed before the
        // upload.
        val map = LinkedHashMap<String, String>()
        val builder = AlertDialog.Builder()
            .title(UIUtils.getString(R.string.nh_customer_quit_room_title))
            .content(UIUtils.getString(R.string.nh_customer_quit_room_msg))
            .cancel(UIUtils.getString(R.string.leave_temp))
            .confirm(UIUtils.getString(R.string.dismiss_room))

        val dialog = builder.build()
        dialog.setOnClickListener(object : AlertDialog.OnClickListener {
            override fun onCancel() {
                EventSender.getInstance()
                    .sendToastMsg(UIUtils.getString(R.string.main_costomer_leave_temp))
                // The cancel button only closes the screen, while the confirm button also calls
                // apiDestoryRoom first. Calling finish() here does not stop the remaining lines of
                // the callback from running.
                mActivity.finish()
                map["click_style"] = "zanshilikai"
                DigUploadHelper.upload(
                    "33143",
                    "AppClick",
                    map
                )
            }

            override fun onConfirm() {
                EventSender.getInstance()
                    .sendToastMsg(UIUtils.getString(R.string.main_costomer_leave_sure))
                // The room is destroyed before the activity finishes.
                apiDestoryRoom()
                mActivity.finish()
                map["click_style"] = "jieshudaikan"
                DigUploadHelper.upload(
                    "33143",
                    "AppClick",
                    map
                )
            }
        })
        dialog.show(supportFragmentManager)
    }

    /**
     * Offers a choice: confirming closes the activity, and cancelling leaves the user in the room
     * with nothing else done.
     */
    override fun onGuideRoomInvalid() {
        val builder = AlertDialog.Builder()
            .content(UIUtils.getString(R.string.customer_room_invalid_title))
                .confirm(UIUtils.getString(R.string.leave_room))
                .cancel(UIUtils.getString(R.string.stay_room))
        val dialog = builder.build()
        dialog.setOnClickListener(object : AlertDialog.OnClickListener {
            override fun onConfirm() {
                finish()
            }

            override fun onCancel() {
            }
        })
        dialog.show(supportFragmentManager)
    }

    /**
     * A null message shows no dialog and uploads no exposure event.
     */
    private fun showPhoneRequestDialog(data: RequestPhoneResultBean.MsgBean?) {
        if (data != null) {
            DigUploadHelper.upload("33136", "AppElementExpo")
            val builder = AlertDialog.Builder()
                .title(data.title)
                .content(data.tips)
                .confirm(UIUtils.getString(R.string.agreement))
                .cancel(UIUtils.getString(R.string.disagreement))
            val alert = builder.build(object : AlertDialog.AlertHandler() {
                override fun isOutCancelable(): Boolean {
                    return false
                }
            })
            alert.setOnClickListener(object : AlertDialog.OnClickListener {
                override fun onConfirm() {
                    // Agreement is sent as code 1 with true and refusal as code 2 with false. The
                    // presenter reports the outcome through submitPhoneSuccess or
                    // submitPhoneFailed.
                    presenter?.submitPhoneAuthorize(mDaikanId, 1, true)
                    DigUploadHelper.upload("33138", "AppClick")
                }

                override fun onCancel() {
                    presenter?.submitPhoneAuthorize(mDaikanId, 2, false)
                    DigUploadHelper.upload("33140", "AppClick")
                }
            })
            alert.show(supportFragmentManager)
        }
    }

    /**
     * Fire-and-forget request keyed by mDaikanId; the result is left to a plain
     * ShowingCallbackAdapter.
     */
    override fun uploadRemindIM(imType: Int) {
        ShowingServiceGenerator.createService(
            NHGuideRoomApi::class.java
        ).remindWithIM(mDaikanId, imType).enqueue(ShowingCallbackAdapter())
    }

    /**
     * Same pattern as uploadRemindIM, but calls the push endpoint.
     */
    override fun sendRemindPush(imType: Int) {
        ShowingServiceGenerator.createService(
            NHGuideRoomApi::class.java
        ).sendRemindPush(mDaikanId, imType).enqueue(ShowingCallbackAdapter())
    }

    /**
     * Sends the user's answer back to the other side as a "call" control event under the same SOP
     * command. ext holds msgToB's tips, or null when msg or msgToB is null.
     */
    override fun submitPhoneSuccess(isAgree: Boolean, msg: RequestPhoneResultBean?) {
        val data = ControlEventData().apply {
            type = "call"
            action =
                if (isAgree) "click_phone_agree" else "click_phone_disagree"
            ext = msg?.msgToB?.tips
        }
        EventSender.getInstance().sendControlEvent(
            "guide_room_id_sop", data)
    }

    /**
     * The failure message from the presenter is shown as a centered toast; no control event is
     * sent.
     */
    override fun submitPhoneFailed(msg: String?) {
        ToastWrapperUtil.toastInCenter(this, msg)
    }
}
