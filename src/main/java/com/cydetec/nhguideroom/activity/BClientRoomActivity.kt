/*
 * Runs the adviser-side screen of a live guided room. It combines tabbed fragments, a sliding
 * panel and a horizontal SOP list, and keeps them in step with the customer through IM control
 * events. onCreate builds the helpers. The room-detail callback then fills panels, tabs and the
 * adapter from the same sopList, in the same order. SOP clicks and confirmed sync dialogs switch
 * all three to one type. Incoming "guide_room_id_sop" events from the customer either raise a sync
 * hint or report the phone-authorization result. Phone numbers are requested through the contract
 * presenter, whose success callback relays the customer part as a control event.
 */
package com.cydetec.nhguideroom.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ke.live.basicshowing.activity.BaseShowingLiveActivity
import com.ke.live.basicshowing.activity.ShowingLiveActivity
import com.ke.live.showing.dialog.AlertDialog
import com.ke.live.showing.dialog.SingleAlertDialog
import com.ke.live.basicshowing.entity.GuideRoomDetail
import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter
import com.ke.live.basicshowing.network.entity.Result
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator
import com.ke.live.basicshowing.presenter.IShowingLivePresenter
import com.ke.live.basicshowing.presenter.impl.ShowingLivePresenterImpl
import com.ke.live.basicshowing.view.IShowingLiveView
import com.ke.live.controller.LiveController
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.ke.live.controller.video.entity.RoomConfig
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.bean.RequestPhoneResultBean
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean
import com.cydetec.guideroom.basiclib.fragment.BasePanelFragment
import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.guideroom.basiclib.util.EventSender
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.guideroom.basiclib.util.Utils
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.guideroom.basiclib.view.CenterLayoutManager
import com.cydetec.guideroom.basiclib.view.SetUpPanelView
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
import com.cydetec.nhguideroom.model.BClientRoomContract
import com.cydetec.nhguideroom.model.BClientRoomPresenter
import com.cydetec.nhguideroom.model.FramePanelEvent
import com.cydetec.nhguideroom.model.SandTablePanelEvent
import com.cydetec.nhguideroom.model.SurroundPanelEvent
import com.cydetec.nhguideroom.net.NHGuideRoomApi
import com.cydetec.nhguideroom.utils.TabFragmentHelper
import com.cydetec.nhguideroom.utils.TabPanelHelper

class BClientRoomActivity : ShowingLiveActivity(), BClientRoomContract.View {
    private var presenter: BClientRoomContract.Presenter? = null
    /**
     * Assigned only in loadGuideRoomDetailSuccess. An SOP click or a customer sync event arriving
     * before the room detail has loaded would throw UninitializedPropertyAccessException here.
     */
    private lateinit var sopData: List<SOPModuleBean>
    private var sopAdapter: RvSOPAdapter = RvSOPAdapter(this)
    /**
     * The last SOP type reported by the customer. It suppresses repeated hints for the same type
     * and is the type the adviser is moved to when a sync dialog is confirmed.
     */
    private var mClientSOPType: String? = null

    /**
     * Keeps the latest sync dialog so that a still-visible one can be dismissed before a new one
     * replaces it.
     */
    var syncHintDialog: SingleAlertDialog? = null

    private lateinit var tabHelper: TabFragmentHelper
    private lateinit var panelHelper: TabPanelHelper
    private lateinit var slidingLayout: SlidingUpPanelLayout
    private lateinit var dragView: LinearLayout
    private lateinit var rvSOP: RecyclerView
    private lateinit var rvSOPView: LinearLayout


    /**
     * The presenter is created before the views, and both before the room-detail callback, which
     * needs tabHelper and panelHelper to be initialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nhguide_activity_b_guide_room)
        initAndRequest()
        initViews()
    }

    /**
     * Only room-detail loading is overridden, so it is requested through NHGuideRoomApi. All other
     * presenter behaviour comes from ShowingLivePresenterImpl.
     */
    override fun createLivePresenter(): IShowingLivePresenter {
        return object : ShowingLivePresenterImpl<IShowingLiveView, BaseShowingLiveActivity>(this) {
            override fun getRoomDetail(mDaikanId: String): HttpCall<Result<GuideRoomDetail>> {
                return ShowingServiceGenerator.createService(NHGuideRoomApi::class.java).getRoomDetail(mDaikanId)
            }
        }
    }

    private fun initAndRequest() {
        presenter = BClientRoomPresenter(this)
    }

    override fun hideFragment() {
        tabHelper.hideTabFragment()
    }

    override fun showFragment() {
        tabHelper.showTabFragment()
    }

    /**
     * Tab helper and panel helper are created here. The SOP listener and
     * loadGuideRoomDetailSuccess both depend on them.
     */
    private fun initViews() {
        initTabFragment()
        initSlideLayout()
        initSOPRv()
        initPluginRv()
    }

    private fun initSlideLayout() {
        slidingLayout = findViewById(R.id.sliding_layout)
        dragView = findViewById(R.id.dragView)
        panelHelper = TabPanelHelper(this, dragView, slidingLayout, mDaikanId, mVideoLayout)
        // Gives the panel views access to this activity's live controller, room config and
        // activity through the helper.
        panelHelper.liveControllerListener = object : SetUpPanelView.OnControllerListener {
            override fun getLiveController(): LiveController {
                return this@BClientRoomActivity.getLiveController()
            }

            override fun getRoomConfig(): RoomConfig {
                return this@BClientRoomActivity.getRoomConfig()
            }

            override fun getActivity(): ShowingLiveActivity {
                return this@BClientRoomActivity.getActivity()
            }
        }
        slidingLayout.addPanelSlideListener(panelHelper)
        slidingLayout.setDragViewClickChangeStatus(false)
    }

    /**
     * The title shows the host's name and the description shows the building name, both read from
     * the loaded room detail.
     */
    override fun getTitleText(guideRoomDetail: GuideRoomDetail): String {
        return guideRoomDetail.roomRoleList.host.name
    }

    override fun getDescText(guideRoomDetail: GuideRoomDetail): String {
        return guideRoomDetail.houseInfo.buildName
    }

    private fun initTabFragment() {
        tabHelper = TabFragmentHelper(supportFragmentManager)
        tabHelper.setUp(R.id.fl_content)
    }

    private fun initSOPRv() {
        rvSOP = findViewById(R.id.rv_sop)
        rvSOPView = findViewById(R.id.ll_plugin_container)
        // Stays transparent until the user picks an SOP item. The click listener and the sync
        // dialog's confirm switch it to white.
        rvSOPView.setBackgroundColor(Color.TRANSPARENT)
        rvSOP.layoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvSOP.adapter = sopAdapter
        // For the tapped index, the tab and panel are switched first, then the type decides the
        // rest. "around" gets a dark timer colour, and "frame" or "sandtable" get white; all three
        // then close video and broadcast the choice. "call" starts the phone request and returns.
        // Any other type returns right after switching, so no event is sent.
        sopAdapter.listener = setListener@{ index ->
            rvSOPView.setBackgroundColor(Color.WHITE)
            dragView.visibility = View.VISIBLE
            tabHelper.showTabFragment()
            tabHelper.setCurrentTabByTag(sopData[index].type)
            panelHelper.changePanelByType(sopData[index].type)
            when (sopData[index].type) {
                "around" -> {
                    setTimerAndCloseColor(UIUtils.getColor(R.color.color_222222))
                }
                "frame", "sandtable" -> {
                    setTimerAndCloseColor(UIUtils.getColor(R.color.white))
                }
                "call" -> {
                    onPhoneClick()
                    return@setListener
                }
                else -> return@setListener
            }
            panelHelper.setVideoClose()

            //发送当前选中的是哪一项SOP
            val data = ControlEventData()
            // Only "around", "frame" and "sandtable" reach this point, so these are the only types
            // announced to the other side.
            data.type = sopData[index].type
            EventSender.getInstance().sendControlEvent("guide_room_id_sop", data)
        }
        // Keeps the newly selected item centred in view through CenterLayoutManager.
        sopAdapter.onSelectedListener = { position -> rvSOP.smoothScrollToPosition(position) }
    }

    /**
     * Fragments receive every complete control event. Only "guide_room_id_sop" commands sent by a
     * customer go on to the sync-hint or phone-result handling below.
     */
    override fun onMsgLookControlEvent(message: ReceiveMessage?, content: Message.CustomContent?, controlEventData: ControlEventData?) {
        super.onMsgLookControlEvent(message, content, controlEventData)
        if (message == null || content == null || controlEventData == null) {
            return
        }
        // 透传给子fragment
        tabHelper.onMsgControlEvent(message, content, controlEventData)

        if (content.command != "guide_room_id_sop") {
            return
        }

        // Events from anyone the room status does not mark as a customer are ignored, as are all
        // events while the room status is null.
        if (mRoomStatus == null || mRoomStatus.isCustomer(message.fromUserId).not()) {
            return
        }

        // For "call", only the agree and disagree actions show a result. Any other action, and any
        // other SOP type, is ignored.
        when (controlEventData.type) {
            "around", "frame", "sandtable" -> {
                showSyncHintIfNeeded(controlEventData.type)
            }
            "call" -> {
                if (controlEventData.action == "click_phone_agree") {
                    showPhoneAuthorizeResultDialog(true)
                } else if (controlEventData.action == "click_phone_disagree") {
                    showPhoneAuthorizeResultDialog(false)
                }
            }

        }
    }

    /**
     * 顾问和客户的SOP类型不一致时提示同步
     * @param sopType String
     */
    private fun showSyncHintIfNeeded(sopType: String?) {
        sopType?.let {
            // Example: the customer sends "frame" twice while the adviser stays on "around". The
            // second event equals mClientSOPType, so it returns early with no new dialog. The
            // exception is when the adviser's adapter selection is "setup", which always
            // re-prompts.
            val guideSopType = tabHelper.getCurrentTabType()
            if (mClientSOPType == it && (sopAdapter.getSelect() != "setup")) return
            mClientSOPType = it
            // A dialog is shown for each sopData entry whose type matches, when that type differs
            // from the adviser's tab or the adviser is on "setup", which has no tab. Duplicate
            // types in sopData would each open one in turn, and only the last would stay open.
            sopData.forEach { sop ->
                if (sop.type == mClientSOPType && (mClientSOPType != guideSopType || sopAdapter.getSelect() == "setup")) {
                    showSyncHintDialog(UIUtils.getResources().getString(R.string.customer_in_other_sop, sop.name))
                }
            }
            // While the two sides differ, event syncing is switched off. Confirming the dialog or
            // ending the session switches it back on.
            if (mClientSOPType != guideSopType) {
                if (EventSender.getInstance().canSyncEvent) {
                    EventSender.getInstance().canSyncEvent = false
                }
            }
        }
    }

    /**
     * 同步提示弹窗
     * @param title String
     */
    private fun showSyncHintDialog(title: String) {
        // Both branches end by building a new dialog. A prior dialog is only dismissed if it is
        // still showing.
        syncHintDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            createSyncHintDialog(title)
        } ?: run {
            createSyncHintDialog(title)
        }
    }

    /**
     * 只有一个确定按钮
     * @param title String
     */
    private fun createSyncHintDialog(title: String) {
        // Records the dialog exposure with an element-exposure upload each time a hint dialog is
        // built.
        DigUploadHelper.upload("33153", "AppElementExpo")
        syncHintDialog = SingleAlertDialog
                .Builder()
                .title(title)
                .confirm("立即前往")
                .build()
        // Not cancelable, so the confirm button is the only way out of the dialog.
        syncHintDialog?.isCancelable = false
        syncHintDialog?.setOnClickListener(object : SingleAlertDialog.OnClickListener {
            // Mirrors the SOP click path for the customer's type, but also selects the matching
            // adapter item and sends no control event back. mClientSOPType only ever holds
            // "around", "frame" or "sandtable", so one of the when branches below always runs.
            override fun onConfirm() {
                EventSender.getInstance().canSyncEvent = true
                mClientSOPType?.let {
                    rvSOPView.setBackgroundColor(Color.WHITE)
                    dragView.visibility = View.VISIBLE
                    tabHelper.showTabFragment()
                    tabHelper.setCurrentTabByTag(it)
                    // The tab index is reused as the adapter position. This holds because tabs and
                    // adapter items are both added from sopData in the same order.
                    sopAdapter.select(tabHelper.getIndexByTag(mClientSOPType!!))
                    panelHelper.changePanelByType(mClientSOPType!!)
                    when (mClientSOPType) {
                        "around" -> {
                            setTimerAndCloseColor(UIUtils.getColor(R.color.color_222222))
                            panelHelper.setVideoClose()
                        }
                        "frame", "sandtable" -> {
                            setTimerAndCloseColor(UIUtils.getColor(R.color.white))
                            panelHelper.setVideoClose()
                        }
                    }
                    DigUploadHelper.upload("33154", "AppClick")

                }
            }
        })

        syncHintDialog?.show(supportFragmentManager)
    }


    override fun loadGuideRoomDetailSuccess(guideRoomDetail: GuideRoomDetail) {
        super.loadGuideRoomDetailSuccess(guideRoomDetail)

        // The same sopList feeds panels, tabs and adapter. Because of this, a type, a tab index
        // and an adapter position all line up.
        sopData = guideRoomDetail.sopList
        panelHelper.setUp(sopData)
        for (module in sopData) {
            val info = TabFragmentHelper.TabInfo(module.type, genFragmentByType(module))
            tabHelper.addTab(info)
        }
        sopAdapter.addData(sopData)
        // The drag panel stays hidden until an SOP is chosen in the list or through the sync
        // dialog.
        dragView.visibility = View.GONE

        val sensorParams = HashMap<String, String>()
        // currentUser is force-unwrapped, so a detail without a current user throws here before
        // the exposure is uploaded.
        sensorParams["ucid"] = guideRoomDetail.currentUser!!.ucId
        sensorParams["Agent_ucid"] = guideRoomDetail.roomRoleList.host.ucId
        sensorParams["resblock_id"] = guideRoomDetail.houseInfo.projectName
        sensorParams["resblock_name"] = guideRoomDetail.houseInfo.buildName
        DigUploadHelper.upload("33142", "AppElementExpo", sensorParams)
    }

    private fun initPluginRv() {

    }

    /**
     * Builds the fragment for a module and binds it to the panel of the same type. The unchecked
     * casts assume each panel has the generic types its fragment expects. Types with no case here,
     * such as "call", yield null.
     */
    private fun genFragmentByType(module: SOPModuleBean): Fragment? {
        var fragment: BasePanelFragment<*, *>? = null
        when (module.type) {
            "around" -> {
                fragment = SurroundFragment()
                val panel = panelHelper.getPanelByType("around") as BasePanelView<SurroundPanelBean, SurroundPanelEvent>
                fragment.bindPanel(panel)

                val bundle = Bundle()
                bundle.putString("guideId", "")
                fragment.arguments = bundle
            }
            "frame" -> {
                fragment = FrameFragment()
                val panel = panelHelper.getPanelByType("frame") as BasePanelView<FrameRoomBean, FramePanelEvent>
                fragment.bindPanel(panel)

                val bundle = Bundle()
                bundle.putString("guideId", "")
                fragment.arguments = bundle
            }
            "sandtable" -> {
                fragment = SandTableFragment()
                val panel = panelHelper.getPanelByType("sandtable") as BasePanelView<SandTablePanelBean, SandTablePanelEvent>
                fragment.bindPanel(panel)

                val bundle = Bundle()
                bundle.putString("guideId", "")
                fragment.arguments = bundle
            }
        }
        // Whatever fragment was built ends up with the activity's intent extras as its arguments.
        fragment?.arguments = intent.extras

        return fragment
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Checked in order: accompany status first, then an active session, and only otherwise the
     * default back behaviour.
     */
    override fun onBackPressed() {
        if (mRoomStatus != null && mRoomStatus.isAccompany()) {
            showAccompanyQuitDialog()
        } else if (mSessionConnecting) {
            showAgentQuitDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showAgentQuitDialog() {
        // Shared by both buttons. Each button writes its own click_style value before uploading
        // the click.
        val map = LinkedHashMap<String, String>()
        val dialog = AlertDialog.Builder()
                .title(UIUtils.getString(R.string.nh_agent_quit_room_title))
                .content(UIUtils.getString(R.string.nh_agent_quit_room_msg))
                .cancel(UIUtils.getString(R.string.leave_temp))
                .confirm(UIUtils.getString(R.string.dismiss_room))
                .build()
        dialog.setOnClickListener(object : AlertDialog.OnClickListener {
            // Confirm tears the room down through apiDestoryRoom before finishing. Cancel only
            // finishes, leaving the room alive.
            override fun onConfirm() {
                EventSender.getInstance().sendToastMsg(UIUtils.getString(R.string.main_agent_leave_sure))
                apiDestoryRoom()
                mActivity.finish()

                map["click_style"] = "jieshudaikan"
                DigUploadHelper.upload("33143", "AppClick", map)
            }

            override fun onCancel() {
                EventSender.getInstance().sendToastMsg(UIUtils.getString(R.string.main_agent_leave_temp))
                mActivity.finish()

                map["click_style"] = "zanshilikai"
                DigUploadHelper.upload("33143", "AppClick", map)
            }
        })
        dialog.show(supportFragmentManager)
    }

    private fun showAccompanyQuitDialog() {
        val dialog = AlertDialog.Builder()
                .title(UIUtils.getString(R.string.customer_quit_room_title))
                .content(UIUtils.getString(R.string.agent_quit_room_msg))
                .cancel(UIUtils.getString(R.string.wait_see))
                .confirm(UIUtils.getString(R.string.confirm))
                .build()
        // Confirm leaves the screen. Cancel does nothing, so the activity stays open.
        dialog.setOnClickListener(object : AlertDialog.OnClickListener {
            override fun onConfirm() {
                mActivity.finish()
            }

            override fun onCancel() {
            }
        })
        dialog.show(supportFragmentManager)
    }

    /**
     * Lets the adviser choose between leaving and staying once the room is reported invalid.
     */
    override fun onGuideRoomInvalid() {
        val dialog = AlertDialog.Builder()
                .content(UIUtils.getString(R.string.agent_room_invalid_title))
                .confirm(UIUtils.getString(R.string.leave_room))
                .cancel(UIUtils.getString(R.string.stay_room))
                .build()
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
     * 获取手机号码失败
     */
    override fun getPhoneFailed(msg: RequestPhoneResultBean?) {
        // Only the adviser-side part of the result is shown, as a centred toast.
        tipMsg(msg?.msgToB)
    }

    /**
     * 获取手机号码成功
     */
    override fun getPhoneSuccess(msg: RequestPhoneResultBean?) {
        // The customer part is serialized to JSON and sent as a "call"/"request_phone" control
        // event in ext. The adviser part is shown locally. Either may be null on its own.
        msg?.msgToC?.let {
            val phoneStr: String = Gson().toJson(it)
            val data = ControlEventData()
            data.type = "call"
            data.action = "request_phone"
            data.ext = phoneStr
            EventSender.getInstance().sendControlEvent("guide_room_id_sop", data)
        }
        msg?.msgToB?.let {
            tipMsg(it)
        }
    }

    /**
     * 提示消息
     */
    private fun tipMsg(msg: RequestPhoneResultBean.MsgBean?) {
        // A null message shows nothing.
        msg?.let {
            ToastWrapperUtil.toastInCenter(this, msg.tips)
        }
    }

    /**
     * 手机号码请求
     */
    fun onPhoneClick() {
        // Posted with no delay, so deselecting "call" runs after this click handling returns
        // rather than inside the adapter callback.
        rvSOP.postDelayed({
            sopAdapter.deSelect("call")
        }, 0)
        // When offline, all selections are cleared right away, and no request or duration check
        // follows.
        if (Utils.isConnectNet(this).not()) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.no_net_toast))
            sopAdapter.deSelect()
            return
        }
        // Below 15 only the warning toast appears. Otherwise a sending toast is shown and the
        // presenter checks phone permission for this room.
        if (mRoomStatus.sessionDuration < 15) {
            showTimeDialog()
        } else {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.time_sending_phone))
            presenter?.checkPhonePermission(mDaikanId)
        }
    }

    /**
     * 通话时长不足提示
     */
    private fun showTimeDialog() {
        ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.time_warning))
    }

    /**
     * 授权结果弹窗
     */
    private fun showPhoneAuthorizeResultDialog(agreement: Boolean) {
        // Agreement shows a dismissible confirmation dialog and records its exposure. Refusal
        // shows only a toast.
        if (agreement) {
            val dialog = SingleAlertDialog.Builder()
                    .content(UIUtils.getString(R.string.nh_phone_authorize_success_dialog_content))
                    .confirm(UIUtils.getString(com.cydetec.guideroom.basiclib.R.string.confirm))
                    .build()
            dialog.setOnClickListener(object : SingleAlertDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
            dialog.show(supportFragmentManager)
            DigUploadHelper.upload("33148", "AppElementExpo")
        } else {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.phone_authorize_failed_dialog_content))
        }
    }

    /**
     * This undoes the sync switch-off that showSyncHintIfNeeded applies when the two sides differ.
     */
    override fun endSession() {
        super.endSession()
        // 会话结束后恢复事件同步
        EventSender.getInstance().canSyncEvent = true
    }

    override fun uploadRemindIM(imType: Int) {
        // Sends the remind request asynchronously with a ShowingCallbackAdapter. Nothing here
        // reads the response.
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java)
                .remindWithIM(mDaikanId, imType)
                .enqueue(ShowingCallbackAdapter())
    }

    override fun sendRemindPush(imType: Int) {
        // Same pattern as uploadRemindIM, but it calls the push endpoint with the same room id and
        // type.
        ShowingServiceGenerator.createService(NHGuideRoomApi::class.java)
                .sendRemindPush(mDaikanId, imType)
                .enqueue(ShowingCallbackAdapter())
    }
}
