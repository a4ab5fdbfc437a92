/*
 * Shows a paged list of recommended house cards for one demand, lets the user tick at most three
 * of them, and reports the ticked set to a listener. newInstance packs the arguments, and onCreate
 * reads them back. getLinkCall builds each page request from the demand id, the filter groups in
 * mTotalParamsMap and the search key. The ticked set lives in mListVos and is shared by the
 * adapter's tick callback, bindDataToAdapter and onSelectedHouseItemCountChangedListener, which
 * lets the hosting activity replace it. Each refresh method replaces one filter group and then
 * reloads from the start through onRefresh.
 */
package com.cydetec.alliance.tenant.fragment.selected

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter
import com.cydetec.alliance.common.base.fragment.BaseListFragment
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.adapter.TenantRecommendSelectAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.listener.RecommendSelectedHouseChangeListenerFromActivity
import com.cydetec.alliance.tenant.listener.RecommendSelectedItemChangeListenerFromFragment
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.model.RecommendHouseSelectListVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.alliance.tenant.util.ConstantUtil.DemandStatus
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

/**
 * 概述：推荐看房
 */
class TenantRecommendSelectListFragment : BaseListFragment<HouseItemCardViewVo, RecommendHouseSelectListVo<HouseItemCardViewVo>>(), RecommendSelectedHouseChangeListenerFromActivity {

    companion object {
        const val RECOMMEND_HOUSE_REQUEST_CODE = 0x001
        /**
         * Keys of mTotalParamsMap, one per filter group; storing a group again replaces its whole
         * map.
         */
        const val COMMON_CONFIG = "config"
        const val MORE_CONFIG = "more"
        const val SECONDARY_CONFIG = "secondary"
        const val SEARCH_KEY = "search"

        /**
         * Only non-null optional values are stored, so onCreate can tell an absent value from a
         * given one; the search key goes in under "query".
         */
        fun newInstance(demandId: String, qualityReasonCode: String?, resblockId: String?, searchKey: String? = null, selectedItems: ArrayList<HouseItemCardViewVo>? = null): Fragment {
            val fragment = TenantRecommendSelectListFragment()
            val bundle = Bundle()
            bundle.putString("demandId", demandId)
            qualityReasonCode?.let {
                bundle.putString("qualityReasonCode", qualityReasonCode)
            }
            resblockId?.let {
                bundle.putString("resblockId", resblockId)
            }
            searchKey?.let {
                bundle.putString("query", searchKey)
            }
            selectedItems?.let {
                // Items travel as a JSON string, so the restored objects are new instances,
                // matched to fetched cards later only through equals.
                bundle.putString("selectedItems", GsonUtils.toJson(selectedItems))
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mQualityReasonCode: String? = null
    private var mResblockId: String? = null
    private var mSearchKey: String? = null
    private var mDemandId: String = ""
    private var mHttpCall: HttpCall<Result<Any>>? = null
    private var mDemandType: Int = 0
    /**
     * The ticked cards; they stay an empty list unless the arguments carry selectedItems or the
     * activity pushes a new set.
     */
    private var mListVos: ArrayList<HouseItemCardViewVo>? = ArrayList()
    private var mSelectedStateChangeListener: RecommendSelectedItemChangeListenerFromFragment? = null

    /**
     * Outer key is a group constant and the inner map holds that group's request parameters.
     */
    private val mTotalParamsMap = HashMap<String, HashMap<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDemandId = it.getString("demandId") ?: ""
            mQualityReasonCode = it.getString("qualityReasonCode")
            mResblockId = it.getString("resblockId")
            mSearchKey = it.getString("query")
            if (it.containsKey("selectedItems")) {
                // Read only when the key exists, so without it the initial empty list is kept.
                mListVos = GsonUtils.getListData(it.getString("selectedItems"), HouseItemCardViewVo::class.java)
            }
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_recommend_select
    }

    /**
     * The demand id is put first and the search key last, so a filter group can override demandId,
     * and mSearchKey overrides any "query" from a group; with a group query of "a" and mSearchKey
     * "b", "b" is sent. mSearchKey is set only from the arguments.
     */
    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<RecommendHouseSelectListVo<HouseItemCardViewVo>>> {
        val requestParams = HashMap<String, String>()
        requestParams["demandId"] = mDemandId
        for (entry in mTotalParamsMap.entries) {
            requestParams.putAll(entry.value)
        }
        mSearchKey?.let { requestParams["query"] = it }
        return ServiceGenerator.createService(TenantApi::class.java).getRecommendSelectList(offset, pageSize, requestParams)
    }

    override fun fillView(data: RecommendHouseSelectListVo<HouseItemCardViewVo>?) {
        // A non-empty server prompt becomes the empty-state text, and otherwise the default string
        // is used; this is set before super.fillView so it is ready if the base shows the empty
        // view.
        if (data != null && data.prompt?.isNotEmpty() == true) {
            mProgressLayout.setNoContentInfo(data.prompt)
        } else {
            mProgressLayout.setNoContentInfo(UIUtils.getString(R.string.recommend_select_empty_list))
        }
        data?.let {
            // Kept for the statistics calls, which send role "C" for user demands and "B"
            // otherwise; it stays 0 until the first page arrives.
            mDemandType = data.demandType
        }
        super.fillView(data)
    }

    override fun bindDataToAdapter(data: MutableList<HouseItemCardViewVo>?) {
        //初始化数据
        if (!data.isNullOrEmpty()) {
            // Each fetched card that equals a ticked one is replaced by the ticked instance, so
            // the list and mListVos share objects. A restored item with isCheck true therefore
            // appears ticked, and later toggles change the object held in mListVos.
            mListVos?.let {
                for (item in it) {
                    for (i in 0 until data.size) {
                        if (data[i] == item) {
                            data[i] = item
                        }
                    }
                }
            }
            // Called only when the page is non-empty, and it passes the live list rather than a
            // copy.
            mSelectedStateChangeListener?.onRecommendHouseSelectedStateChangedListener(mListVos)
        }
        super.bindDataToAdapter(data)
    }

    override fun createAdapter(): BaseDataAdapter<HouseItemCardViewVo> {
        // activity!! requires the fragment to be attached when the adapter is created.
        val adapter = TenantRecommendSelectAdapter(activity!!, R.layout.tenant_recommend_select_card_view)
        adapter.onSelectItemListener = { item ->
            setOnSelectItem(item, adapter)
        }
        adapter.onHouseCardExpoListener = object : TenantRecommendSelectAdapter.OnHouseCardExpoListener {
            override fun onExpore(houseCard: HouseItemCardViewVo?) {
                val houseStatus = houseCard?.houseStatus
                // Maps the card's status to the label sent with the exposure event; a null card or
                // any other status reports "可推荐".
                val status = when (houseStatus) {
                    DemandStatus.DEMAND_RECOMMENDED -> "已推荐"
                    DemandStatus.CYDETEC_UNAVALIABLE -> "链家不可见"
                    DemandStatus.PRIREVIO_UNAVALIABLE -> "贝壳不可见"
                    else -> "可推荐"
                }
                val demandRole = if (mDemandType == ConstantUtil.USER_DEMAND_TYPE) "C" else "B"
                TenantDigStatisticsManager.postRecommendHouseExpro(demandRole, houseCard?.houseDelCode, status)
            }
        }
        return adapter
    }

    fun setSelectedStateChangeListener(listener: RecommendSelectedItemChangeListenerFromFragment) {
        mSelectedStateChangeListener = listener
    }

    private fun setOnSelectItem(item: HouseItemCardViewVo, adapter: TenantRecommendSelectAdapter) {
        // Toggles the tick. With three cards already ticked, a fourth tick shows the toast and
        // returns with no change, redraw or callback.
        if (item.isCheck == true) {
            item.isCheck = false
            mListVos?.let {
                if (it.contains(item))
                    it.remove(item)
            }
        } else {
            if (CollectionUtil.size(mListVos) >= 3) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.tenant_recommend_among_3_alert))
                return
            }
            item.isCheck = true
            mListVos?.let {
                if (!it.contains(item))
                    it.add(item)
            }
        }
        // Redraws the whole list, then hands the listener the same mListVos instance.
        adapter.notifyDataSetChanged()
        mSelectedStateChangeListener?.onRecommendHouseSelectedStateChangedListener(mListVos)
    }

    override fun onItemClick(view: View?, position: Int, item: HouseItemCardViewVo?) {
        // Opens the detail page, then logs the click with its adapter position.
        CommonMethodRouterUtil.goToHouseDetailActivity(context, item?.houseDelCode)
        if (mDemandType == ConstantUtil.USER_DEMAND_TYPE) {
            TenantDigStatisticsManager.postRecommendHouseClick("C", position)
        } else {
            TenantDigStatisticsManager.postRecommendHouseClick("B", position)
        }
    }

    /**
     * 基本属性变更
     */
    fun refreshListWithConfig(parameters: HashMap<String, String>) {
        // Replaces the basic group and reloads.
        mTotalParamsMap[COMMON_CONFIG] = parameters
        onRefresh()
    }

    /**
     * 更多属性变更
     */
    fun refreshListWhenMoreChange(parameters: HashMap<String, String>) {
        // Replaces the "more" group and reloads.
        mTotalParamsMap[MORE_CONFIG] = parameters
        onRefresh()
    }

    /**
     * 次要属性变更
     */
    fun refreshListWhenSecondaryChange(parameters: HashMap<String, String>) {
        // Replaces the secondary group and reloads.
        mTotalParamsMap[SECONDARY_CONFIG] = parameters
        onRefresh()
    }

    /**
     * 搜索内容变化
     */
    fun refreshListWhenSearchKeyChange(parameters: HashMap<String, String>) {
        // Replaces the search group and reloads; mSearchKey is not changed here.
        mTotalParamsMap[SEARCH_KEY] = parameters
        onRefresh()
    }

    /**
     * The activity pushes its current selection. mListVos becomes a new copy, so the caller's list
     * is not shared. Every loaded card is unticked and then reticked if equal to a pushed item;
     * pushing an empty or null list unticks everything.
     */
    override fun onSelectedHouseItemCountChangedListener(newSelectedItems: java.util.ArrayList<HouseItemCardViewVo>?) {
        mListVos = ArrayList()
        if (newSelectedItems != null && newSelectedItems.isNotEmpty())
            mListVos?.addAll(newSelectedItems)
        for (i in 0 until mDataList.size) {
            mDataList[i].isCheck = false
            if (mListVos?.contains(mDataList[i]) == true) {
                mDataList[i].isCheck = true
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHttpCall?.cancel()
        mHttpCall = null
        // Clears the selection list, which the listener may still hold, because it received this
        // same instance.
        mListVos?.clear()
    }
}
