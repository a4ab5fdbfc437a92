/*
 * Shows one demand: a header with its details, and below it a paged list of recommended houses.
 * initView reads the intent extras, creates the presenter, starts the header request and attaches
 * the header view; the base list class loads the house pages through getLinkCall. When the header
 * response arrives, the bottom buttons, the presenter's shared block and this activity's own
 * header fields are filled, in that order. The buttons report exposure and clicks back through the
 * callback interface, which posts analytics and opens chat, a phone call or the recommend screen.
 * An event-bus event or a successful recommend result refreshes the page.
 */
package com.cydetec.alliance.tenant.activity.customerDemand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter
import com.cydetec.alliance.common.dialog.CheckCommonDialog
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.model.house.DialogVo
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.util.ContactUtil
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.WaterMarkUtil
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantRecommendSelectActivity
import com.cydetec.alliance.tenant.adapter.SquareDetailRecommendHouseListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.event.CustomerRecommendSuccessEvent
import com.cydetec.alliance.tenant.model.DemandHouseInfo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.SquareDemandDetailInfoVo
import com.cydetec.alliance.tenant.presenter.TenantDemandDetailCommonInfoPresenter
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.alliance.tenant.view.TenantBottomBtnsLayout
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response

/**
 * 广场需求详情页
 */
@PageId("rfq_demandDetail")
class SquareDemandDetailActivity : BaseHttpCallListActivity<DemandHouseInfo, ListVo<DemandHouseInfo>>(), TenantBottomBtnsLayout.OnBtnExposeClickCallback {
    private lateinit var mDemandDetailCommonInfoPresenter:TenantDemandDetailCommonInfoPresenter
    private lateinit var mDemandId: String
    /**
     * Nearly every broker-versus-user choice on this page reads this value: visibility, the chat
     * target, the call path and the analytics type.
     */
    private var mDemandType:String ? = null
    /**
     * Kept so that a repeated setHeaderView cancels the earlier header request before starting a
     * new one.
     */
    private var mHeaderCall: HttpCall<Result<SquareDemandDetailInfoVo>>? = null
    /**
     * Null until a header response with data arrives; every reader uses safe calls, so before that
     * the fields read as null.
     */
    private var mHeaderData: SquareDemandDetailInfoVo? = null
    /**
     * Kept so that a second call tap cancels a phone-info request that is still pending.
     */
    private var mCallHttpCall: HttpCall<Result<DialogVo>>? = null
    private var mQualityReasonDesc:String ? =null
    private var mQualityReasonCode:String?=null
    private var mResblockId:String?=null

    override fun getLayoutResId(): Int {
        return R.layout.tenant_activity_square_demand_detail
    }

    private fun getHeaderLinkCall(): HttpCall<Result<SquareDemandDetailInfoVo>> {
        val service: TenantApi = ServiceGenerator.createService(TenantApi::class.java)
        return service.getSquareDemandDetail(mDemandId)
    }

    override fun initView(view: View) {
        super.initView(view)
        // Falls back to "" so the lateinit field is always initialized before the header and list
        // requests use it.
        mDemandId = intent.getStringExtra("demandId") ?: ""
        mDemandType = intent.getStringExtra("demandType")
        mQualityReasonCode = intent.getStringExtra("qualityReasonCode")
        mQualityReasonDesc = intent.getStringExtra("qualityReasonDesc")
        mResblockId = intent.getStringExtra("resblockId")
        val from = intent.getStringExtra("from")
        val receiverId = intent.getStringExtra("receiverId")

        // 从外部打开经纪人需求时埋点
        if (!from.isNullOrBlank() && !receiverId.isNullOrBlank() && ConstantUtil.DemandType.isBrokerType(mDemandType)) {
            TenantDigStatisticsManager.postSquareCustomerDemandDetailOpenedFromOutside(from, receiverId)
        }
        // Must be created before the header response can arrive, because that callback calls its
        // fillView.
        mDemandDetailCommonInfoPresenter = TenantDemandDetailCommonInfoPresenter(this)
        setHeaderView()
        // Paired with unregister in onDestroy; the subscriber is
        // finshWhenCustomerRecommendSuccess.
        PluginEventBusUtil.register(this)
    }

    override fun fillView(data: ListVo<DemandHouseInfo>) {
        // The watermark is redrawn with the stored username on every fill, including the
        // empty-placeholder fills.
        WaterMarkUtil.setWatermarkBitmapBackground(this, findViewById(R.id.llWatermark),
                ConfigSpUtils.getUsername())
        // An empty or null page becomes one DemandHouseInfo flagged isEmptyType, so the list
        // always has at least one row to render.
        if (data.voList.isNullOrEmpty()) {
            val demandHouseInfo = DemandHouseInfo()
            demandHouseInfo.isEmptyType = true
            data.voList = ArrayList<DemandHouseInfo>().apply {
                add(demandHouseInfo)
            }
        }
        super.fillView(data)
    }

    /**
     * Instead of a none state, this shows content and routes an empty ListVo through fillView,
     * which ends in the single placeholder row.
     */
    override fun showNone() {
        val temp = ListVo<DemandHouseInfo>()
        mProgressLayout.showContent()
        fillView(temp)
    }

    /**
     * Handled the same way as showNone: the error text is ignored and the placeholder row is
     * shown.
     */
    override fun showFailed(error: String?) {
        val temp = ListVo<DemandHouseInfo>()
        mProgressLayout.showContent()
        fillView(temp)
    }

    /**
     * The offset and pageSize supplied by the base class are passed through unchanged with the
     * demand id.
     */
    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<DemandHouseInfo>>> {
        val service: TenantApi = ServiceGenerator.createService(TenantApi::class.java)
        return service.getSquareDemandDetailHouseList(mDemandId, offset, pageSize)
    }

    override fun createAdapter(): BaseDataAdapter<DemandHouseInfo> {
        return SquareDetailRecommendHouseListAdapter(this, R.layout.tenant_item_square_detail_recommend_list)
    }

    /**
     * Tapping a house row does nothing on this page.
     */
    override fun onItemClick(view: View, position: Int, data: DemandHouseInfo) {

    }

    private fun setHeaderView() {
        val context = this
        val header = LayoutInflater.from(context).inflate(R.layout.tenant_activity_square_demand_detail_header, null)
        // A header request still in flight is cancelled before it is replaced.
        if (mHeaderCall != null) {
            mHeaderCall?.cancel()
        }
        mHeaderCall = getHeaderLinkCall()
        // super.onResponse runs first because dataCorrect is read right after it. With correct
        // data, mHeaderData is stored before fillHeaderData runs, since that method reads only the
        // field. Null data or a failure switches the progress layout to its none or failed state.
        lifeCycle(mHeaderCall).enqueue(object : LinkCallbackAdapter<Result<SquareDemandDetailInfoVo>>(context) {
            override fun onResponse(entity: Result<SquareDemandDetailInfoVo>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                if (dataCorrect) {
                    if (entity?.data != null) {
                        mHeaderData = entity.data
                        fillBottomButtons(entity.data)
                        mDemandDetailCommonInfoPresenter.fillView(entity.data,mDemandType)
                        fillHeaderData()
                    } else {
                        mProgressLayout.showNone()
                    }
                } else {
                    mProgressLayout.showFailed()
                }
            }
        })
        // The header is attached right away, before the response, so its views exist when
        // fillHeaderData looks them up.
        mListView.addHeaderView(header)
    }

    private fun fillHeaderData() {
        findViewById<TextView>(R.id.tvFindHouseTime).run {
            // For broker demands the find-house time stays hidden even when it is present.
            if (mHeaderData?.findHouseTime.isNullOrEmpty() || ConstantUtil.DemandType.isBrokerType(mDemandType)) {
                visibility = View.GONE
            } else {
                // Inside run the receiver is the TextView, so this is View.findViewById, which
                // returns the view itself because its id matches.
                findViewById<TextView>(R.id.tvFindHouseTime).text = mHeaderData?.findHouseTime
                visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tvDemandDetailUserNum).run {
            if (mHeaderData?.demandPhone.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDemandDetailUserNum).text = UIUtils.getString(R.string.tenant_find_house_phone_num, mHeaderData?.demandPhone)
                visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.topTipBanner).run {
            if (mHeaderData?.userPrompt.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.topTipBanner).text = mHeaderData?.userPrompt
                visibility = View.VISIBLE
            }
        }

        // The quality tag comes from the intent extra, not the header response.
        findViewById<LinearLayout>(R.id.llDemandDetailQualityTag).run {
            if (mQualityReasonDesc.isNullOrEmpty()){
                visibility = View.GONE
            }else{
                // The label lookup is qualified with the activity, because the receiver of run
                // here is the LinearLayout.
                this@SquareDemandDetailActivity.findViewById<TextView>(R.id.tvDemandDetailQualityDesc).text = mQualityReasonDesc
                visibility = View.VISIBLE
            }
        }

        // For user-type demands the block is always hidden. Otherwise it shows if either process
        // or updateTime is present, and each row is toggled on its own. Example: process "x" with
        // an empty updateTime shows the block and the progress row but hides the update-time row.
        findViewById<LinearLayout>(R.id.brokerDemandProcess).run {
            if (ConstantUtil.DemandType.isUserType(mDemandType)){
                visibility = View.GONE
                return@run
            }
            if (mHeaderData?.process.isNullOrEmpty() && mHeaderData?.updateTime.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                this@SquareDemandDetailActivity.findViewById<TextView>(R.id.tvDemandProgress).run {
                    if (mHeaderData?.process.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvDemandProgress).text = UIUtils.getString(R.string.tenant_demand_progress, mHeaderData?.process)
                        visibility = View.VISIBLE
                    }
                }
                this@SquareDemandDetailActivity.findViewById<TextView>(R.id.tvDemandUpdateTime).run {
                    if (mHeaderData?.updateTime.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvDemandUpdateTime).text = UIUtils.getString(R.string.tenant_demand_maintain_time, mHeaderData?.updateTime)
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tvBrokerTag).run {
            if (mHeaderData?.brokerInfo?.brokerTag.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvBrokerTag).text = mHeaderData?.brokerInfo?.brokerTag
                visibility = View.VISIBLE
            }
        }

        // The avatar, name line and deal count are filled only when brokerInfo exists; otherwise
        // the whole card is hidden.
        if (mHeaderData?.brokerInfo == null) {
            findViewById<LinearLayout>(R.id.brokerInfoLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.brokerInfoLayout).visibility = View.VISIBLE
            ImageUtil.loadCenterCropWithCircle(LibConfig.getContext(),
                    mHeaderData?.brokerInfo?.avatar,
                    R.drawable.img_avatar_new, R.drawable.img_avatar_new,
                    findViewById(R.id.tvInfoIcon))
            // Joins brand, a separator string and level; a null brand or level is appended as
            // empty text.
            findViewById<TextView>(R.id.tvInfoName).text = StringBuilder().apply {
                append(mHeaderData?.brokerInfo?.brand ?: "")
                append(UIUtils.getString(R.string.tenant_demand_info_name))
                append(mHeaderData?.brokerInfo?.level ?: "")
            }
            findViewById<TextView>(R.id.tvInfoDealNum).text = mHeaderData?.brokerInfo?.dealNumInfo
        }

        // The three counts are shown as the raw strings from numInfo; null counts give empty text.
        if (mHeaderData?.numInfo == null) {
            findViewById<LinearLayout>(R.id.recommendDataLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.recommendDataLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRecHouseNum).text = mHeaderData?.numInfo?.totalNum
            findViewById<TextView>(R.id.tvPassHouseNum).text = mHeaderData?.numInfo?.passedNum
            findViewById<TextView>(R.id.tvWaitHandleNum).text = mHeaderData?.numInfo?.pendingNum
        }
    }

    @Subscribe
    fun finshWhenCustomerRecommendSuccess(event: CustomerRecommendSuccessEvent) {
        // Calls the base class's onRefresh; the activity stays open.
        onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A refresh happens only when the recommend screen started by startRecommendActivity
        // returns RESULT_OK.
        if (REQUEST_CODE_RECOMMEND_SELECTED == requestCode && Activity.RESULT_OK == resultCode) {
            onRefresh()
        }
    }

    private fun fillBottomButtons(data: SquareDemandDetailInfoVo?) {
        // The callback is registered before fillBottomBtns, so it is in place when the buttons are
        // built.
        findViewById<TenantBottomBtnsLayout>(R.id.btnsLayout).setOnBtnExposeClickCallback(this)
        findViewById<TenantBottomBtnsLayout>(R.id.btnsLayout).fillBottomBtns(data?.leftActionButtons, data?.rightActionButtons)
    }

    /**
     * Exposure and click differ only in the event id, event name and source label passed to
     * postButtonDig.
     */
    override fun btnExposeDig(btnVo: DemandInfoVo.ButtonItem) {
        postButtonDig(btnVo.desc,"24932", "AppModuleExpo", "房客通_客户需求详情页_按钮曝光")
    }

    override fun btnClickDig(btnVo: DemandInfoVo.ButtonItem) {
        postButtonDig(btnVo.desc,"20457", "AppClick", "房客通_客户需求详情页_按钮点击")
    }

    override fun specialBtnClick(btnVo: DemandInfoVo.ButtonItem) {
        // An IM action chats with customerId for non-broker demands and with demandBrokerId for
        // broker demands. Actions that are not IM, call or recommend are ignored.
        if (btnVo.actIM()) {
            if (!ConstantUtil.DemandType.isBrokerType(mDemandType)) {
                TenantBusUtil.goToChat(this@SquareDemandDetailActivity, mHeaderData?.customerId)
            }
            else{
                TenantBusUtil.goToChat(this@SquareDemandDetailActivity, mHeaderData?.demandBrokerId)
            }
        } else if (btnVo.actCall()) {
            callCustomer(mHeaderData?.realPhone)
        }else if (btnVo.actRecommend()){
           startRecommendActivity()
        }
    }

    private fun postButtonDig(btnType: String? = "", evtId: String, evtName: String, sourceType: String) {
        // Any type that is not a broker type, including null, is reported as "C".
        val demandTypeStr = if (ConstantUtil.DemandType.isBrokerType(mDemandType)) "B" else "C"

        TenantDigStatisticsManager.postSquareDetailButton(btnType,
            sourceType,
            demandTypeStr,
            mHeaderData?.tagVo?.name,
            mDemandId,
            evtId,
            evtName)
    }

    private fun startRecommendActivity() {
        // The request code passed here is the one onActivityResult checks before refreshing.
        TenantRecommendSelectActivity.startActivityForResult(this@SquareDemandDetailActivity, mDemandId, mQualityReasonCode,mResblockId,mDemandType,REQUEST_CODE_RECOMMEND_SELECTED)
    }

    private fun callCustomer(realPhone: String?) {
        // Non-broker demands ask the server for dialog content about the phone number. Broker
        // demands dial directly with realPhone.
        if (!ConstantUtil.DemandType.isBrokerType(mDemandType)) {
            if (mCallHttpCall != null) mCallHttpCall?.cancel()
            val context = this
            val progressBar = MyProgressBar(context)
            progressBar.show()
            val service: TenantApi = ServiceGenerator.createService(TenantApi::class.java)
            mCallHttpCall = service.showPhoneInfo(realPhone)
            lifeCycle(mCallHttpCall).enqueue(object : LinkCallbackAdapter<Result<DialogVo>>(context) {
                override fun onResponse(entity: Result<DialogVo>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    // The progress bar is dismissed on every response, whether or not it
                    // succeeded. The dialog is shown only when data is present.
                    progressBar.dismiss()
                    if (entity?.data != null) {
                        val dialog = CheckCommonDialog.newInstance(this@SquareDemandDetailActivity)
                                .setData(entity.data)
                        dialog.setCallBack(object : CheckCommonDialog.CallBack() {
                            override fun onDialogDismiss(buttonVo: DialogVo.ButtonVo?, dialogVo: DialogVo?) {
                                dialog.dismiss()
                            }

                            override fun onJumpPage(context: Context?, buttonVo: DialogVo.ButtonVo?, dialogVo: DialogVo?) {
                                // The button's url action runs first, and then the dialog closes.
                                CheckCommonDialog.doUrlAction(context, buttonVo?.url)
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    }
                }
            })
        } else {
            ContactUtil.goToCall(this@SquareDemandDetailActivity, realPhone)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, matching the register call in initView.
        PluginEventBusUtil.unregister(this)
    }

    companion object {
        /**
         * Shared by startRecommendActivity and onActivityResult, so only results from the
         * recommend screen trigger a refresh.
         */
        private const val REQUEST_CODE_RECOMMEND_SELECTED = 1

        @JvmStatic
        fun  startActivity(activity: Activity, demandId:String, demandType:String ?, qualityReasonDesc:String ? = null, qualityReasonCode:String ? = null, resblockId:String ? = null){
            val intent = Intent(activity, SquareDemandDetailActivity::class.java)
            intent.putExtra("demandId", demandId)
            intent.putExtra("demandType", demandType)
            intent.putExtra("qualityReasonCode", qualityReasonCode)
            intent.putExtra("qualityReasonDesc", qualityReasonDesc)
            intent.putExtra("resblockId", resblockId)
            activity.startActivity(intent)
        }
    }
}
