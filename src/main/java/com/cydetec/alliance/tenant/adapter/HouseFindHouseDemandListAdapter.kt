/*
 * Binds each row of a user demand list. A holder caches the row's views in the view tag, and each
 * bind fills the texts and tags and decides which action icons appear. Three icons (IM chat,
 * customer entry and phone call) are shown only when the demand data allows them; each posts an
 * Expro statistic when bound and a Click statistic when tapped. Chat opens with the recommendation
 * remark and a JSON house card, customer entry routes to the demand's delegate scheme, and calling
 * requests phone info from TenantApi and shows the returned dialog. All rows share one pending
 * phone request held by the adapter.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.dialog.CheckCommonDialog
import com.cydetec.alliance.common.model.house.DialogVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.HouseDemandDetail
import com.cydetec.alliance.tenant.model.SquareDemandDetailInfoVo
import com.cydetec.alliance.tenant.util.setStatusTags
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.router2.Router
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import retrofit2.Response

/**
 * 用户需求列表 adapter
 */
class HouseFindHouseDemandListAdapter(context: Context, resId: Int) : ResourceListAdapter<HouseDemandDetail>(context, resId) {

    /**
     * Shared by every row's phone icon, because it lives on the adapter rather than the holder. A
     * new tap cancels whatever call is still stored here and then replaces it.
     */
    private var mHttpCall: HttpCall<Result<DialogVo>>? = null

    /**
     * A holder is created only the first time a convertView is seen, and is then reused through
     * the view's tag when the list recycles that view. The row is filled from getItem(position).
     */
    override fun bindView(convertView: View, position: Int, item: HouseDemandDetail) {
        if (convertView.tag == null) {
            convertView.tag = ViewHolder(convertView)
        }
        with((convertView.tag as ViewHolder)) {
            bindData(getItem(position))
            convertView.tag = this
        }
    }

    /**
     * Declared inner so that click handlers can reach the adapter's mContext and mHttpCall. Every
     * view is looked up once, when the holder is constructed.
     */
    inner class ViewHolder(rootView: View) {

        private val tvDemandTitle: TextView = rootView.findViewById(R.id.tv_demand_title)
        private val tvDemandStatus: TextView = rootView.findViewById(R.id.tv_demand_status)
        private val tvDemandHouseDesc: TextView = rootView.findViewById(R.id.tv_demand_house_desc)
        private val fblPreferenceContainer: FlowLayout = rootView.findViewById(R.id.fbl_prefrence_container)
        private val tvCustomerRemark: TextView = rootView.findViewById(R.id.tv_customer_remark)
        private val tvCustomerPhoneNumber: TextView = rootView.findViewById(R.id.tv_customer_phone_number)
        private val tvCustomerFindHouseTime: TextView = rootView.findViewById(R.id.tv_customer_find_house_time)
        private val tvRecommendMessage: TextView = rootView.findViewById(R.id.tv_recommend_message)
        private val ivRecommend: ImageView = rootView.findViewById(R.id.iv_customer_find_house)
        private val ivPhone: ImageView = rootView.findViewById(R.id.iv_phone_user)
        private val recommendTipDiver: View = rootView.findViewById(R.id.recommend_tip_diver)
        private val tvStatusTip: TextView = rootView.findViewById(R.id.tv_status_tip)
        private val ivInputCustomer: ImageView = rootView.findViewById(R.id.iv_input_customer)

        /**
         * A null item leaves the row exactly as an earlier bind left it. For a non-null item, each
         * helper sets visibility in both of its branches, so a recycled row never keeps the
         * previous item's icons or tags.
         */
        fun bindData(item: HouseDemandDetail?) {
            item?.let {
                imCustomer(it.imContact, it)
                inputCustomer(it.demandInfo)
                tvDemandStatus.setStatusTags(it.demandInfo?.tagVo)
                showPreferenceTagInfo(LibConfig.getContext(), it.demandInfo?.speechTag, fblPreferenceContainer)
                callCustomer(it.demandInfo?.realPhone, it.demandInfo?.demandId)

                tvDemandTitle.text = it.demandInfo?.title
                UIUtils.setTextEmptyGone(tvDemandHouseDesc, it.demandInfo?.detailInfo)
                UIUtils.setTextEmptyGone(tvCustomerRemark, it.demandInfo?.favorRemark)
                UIUtils.setTextEmptyInvisible(tvCustomerPhoneNumber, it.demandInfo?.demandPhone, R.string.tenant_find_house_phone_num)
                UIUtils.setTextEmptyInvisible(tvCustomerFindHouseTime, it.demandInfo?.updateTime, R.string.tenant_find_house_time)
                tvRecommendMessage.text = it.recommendRemark

                // The tip and its divider always change together: both are hidden for a null or
                // empty answer remark, and both are shown otherwise.
                if (it.answerRemark.isNullOrEmpty()) {
                    tvStatusTip.visibility = View.GONE
                    recommendTipDiver.visibility = View.GONE
                } else {
                    tvStatusTip.text = it.answerRemark
                    tvStatusTip.visibility = View.VISIBLE
                    recommendTipDiver.visibility = View.VISIBLE
                }
            }
        }

        /**
         * 录客
         */
        private fun inputCustomer(demandInfo: SquareDemandDetailInfoVo?) {
            // With no demand info, the input-customer icon is hidden and its listener cleared.
            if (demandInfo == null) {
                ivInputCustomer.visibility = View.GONE
                ivInputCustomer.setOnClickListener(null)
                return
            }

            // The Expro statistic is posted on every bind where recordable is true, so a row that
            // scrolls back into view reports it again.
            if (demandInfo.recordable) {
                ivInputCustomer.visibility = View.VISIBLE
                TenantDigStatisticsManager.postRecommendHouseDetailOperateExpro("录客", demandInfo.demandId)
                ivInputCustomer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // When the analytics bridge returns 1, the click stops here, before any
                        // statistic or navigation.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return
                        }
                        TenantDigStatisticsManager.postRecommendHouseDetailOperateClick("录客", demandInfo.demandId)
                        // Navigation happens only for a non-empty scheme. Otherwise the tap
                        // records its Click statistic and does nothing more.
                        val delegateScheme = demandInfo.delegateScheme
                        if (!delegateScheme.isNullOrEmpty())
                            Router.create(demandInfo.delegateScheme).navigate(mContext)
                    }
                })
            } else {
                ivInputCustomer.visibility = View.GONE
            }
        }

        /**
         * The demand id is read through safe calls, so a missing demandInfo reports a null id
         * rather than failing.
         */
        private fun imCustomer(imContact: Boolean, houseDemandDetail: HouseDemandDetail?) {
            if (imContact) {
                ivRecommend.visibility = View.VISIBLE
                val demandId = houseDemandDetail?.demandInfo?.demandId
                TenantDigStatisticsManager.postRecommendHouseDetailOperateExpro("IM", demandId)
                ivRecommend.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return
                        }
                        TenantDigStatisticsManager.postRecommendHouseDetailOperateClick("IM", houseDemandDetail?.demandInfo?.demandId)
                        goToChat(houseDemandDetail)
                    }
                })
            } else {
                ivRecommend.visibility = View.GONE
            }
        }

        /**
         * Both lists always hold exactly one entry. The text list holds the recommendation remark,
         * or "" when it is null. The card list holds the house info converted by TenantBusUtil and
         * serialized with GsonUtils. The customer id is null when demandInfo is missing.
         */
        fun goToChat(houseDemandDetail: HouseDemandDetail?) {
            val textList = mutableListOf<String>().apply { add(houseDemandDetail?.recommendRemark
                    ?: "") }
            val cardJsonList = mutableListOf<String>().apply {
                add(GsonUtils.toJson(TenantBusUtil.transferSecondHandHouseCardBean(houseDemandDetail?.houseInfo)))
            }
            TenantBusUtil.goToChatWithHouseAndText(mContext, houseDemandDetail?.demandInfo?.customerId, textList, cardJsonList)
        }

        /**
         * 显示关键词标签
         */
        private fun showPreferenceTagInfo(context: Context, tags: MutableList<String>?, preferenceContainer: FlowLayout) {
            // Clearing first matters because the container belongs to a recycled row. For example,
            // a row that showed 3 tags and is rebound to an item with 2 tags would otherwise show
            // 5.
            preferenceContainer.removeAllViews()

            if (!tags.isNullOrEmpty()) {
                preferenceContainer.visibility = View.VISIBLE
                for (tag in tags) {
                    // The tag is inflated with attachToRoot false, so it takes the container's
                    // layout params and is added explicitly below. The cast requires the root of
                    // item_prefence_tag to be a TextView; any other root throws
                    // ClassCastException.
                    LayoutInflater.from(context).inflate(R.layout.item_prefence_tag, preferenceContainer, false)
                            .apply {
                                this as TextView
                                this.text = tag
                            }.also {
                                preferenceContainer.addView(it)
                            }
                }
            } else {
                preferenceContainer.visibility = View.GONE
            }
        }

        /**
         * 客户电话
         */
        private fun callCustomer(realPhone: String?, demandId: String?) {
            // A null or empty real phone hides the icon and sends no statistic.
            if (realPhone.isNullOrEmpty()) {
                ivPhone.visibility = View.GONE
            } else {
                ivPhone.visibility = View.VISIBLE
                TenantDigStatisticsManager.postRecommendHouseDetailOperateExpro("打电话", demandId)
                // The listener captures realPhone and demandId from the bind that set it, so a tap
                // always uses that bind's values.
                ivPhone.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return
                        }
                        TenantDigStatisticsManager.postRecommendHouseDetailOperateClick("打电话", demandId)
                        if (mHttpCall != null) {
                            mHttpCall?.cancel()
                        }
                        // The progress bar is shown before the request is created. It is cancelled
                        // as the first step of onResponse, before the base handling runs.
                        val bar = MyProgressBar(mContext)
                        bar.show()
                        mHttpCall = ServiceGenerator.createService(TenantApi::class.java)
                                .showPhoneInfo(realPhone)
                        (mContext as BaseActivity).lifeCycle(mHttpCall)
                        mHttpCall?.enqueue(object : LinkCallbackAdapter<Result<DialogVo>>(mContext) {
                            override fun onResponse(entity: Result<DialogVo>?, response: Response<*>?, throwable: Throwable?) {
                                bar.cancel()
                                super.onResponse(entity, response, throwable)
                                // A dialog is built only when the result carries data. Otherwise
                                // nothing happens beyond the base onResponse handling.
                                if (entity?.data != null) {
                                    val dialog = CheckCommonDialog
                                            .newInstance(mContext)
                                            .setData(entity.data)
                                    // Both callbacks end by dismissing the dialog. A jump first
                                    // passes the button's url to doUrlAction, using the context
                                    // the dialog supplies.
                                    dialog.setCallBack(object : CheckCommonDialog.CallBack() {
                                        override fun onDialogDismiss(buttonVo: DialogVo.ButtonVo?, dialogVo: DialogVo?) {
                                            dialog.dismiss()
                                        }

                                        override fun onJumpPage(context: Context?, buttonVo: DialogVo.ButtonVo?, dialogVo: DialogVo?) {
                                            CheckCommonDialog.doUrlAction(context, buttonVo?.url)
                                            dialog.dismiss()
                                        }
                                    })
                                    dialog.show()
                                }
                            }
                        })
                    }
                })
            }
        }
    }
}
