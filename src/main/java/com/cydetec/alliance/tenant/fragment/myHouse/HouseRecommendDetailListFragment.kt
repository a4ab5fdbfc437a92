/*
 * Shows a paged list of demands recommended for one house, filtered by a status and a demand type
 * taken from the arguments set in newInstanceWithParameters. Each page request goes through
 * getLinkCall with the house code, status and type. Each filled result posts a tab-count event
 * carrying the status and the count info. The demand type picks the adapter class, the row layout
 * and the detail screen opened on click, and refreshWithType and updateDemandType change type or
 * status in place. Scroll events go to the base list first and then to a listener that must be set
 * before the list scrolls.
 */
package com.cydetec.alliance.tenant.fragment.myHouse

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View
import android.widget.AbsListView

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter
import com.cydetec.alliance.common.base.fragment.BaseListFragment
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.SquareCustomerDemandDetailActivity
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.activity.myHouse.HouseRecommendDetailActivity
import com.cydetec.alliance.tenant.adapter.HouseFindHouseDemandListAdapter
import com.cydetec.alliance.tenant.adapter.HouseRecommendDemandListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.RecHouseTabCountChangeEvent
import com.cydetec.alliance.tenant.model.HouseDemandDetail
import com.cydetec.alliance.tenant.model.RecommendHouseDemandListVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

/**
 * 带有推荐次数列表
 */
class HouseRecommendDetailListFragment : BaseListFragment<HouseDemandDetail, RecommendHouseDemandListVo<HouseDemandDetail>>() {
    /**
     * Both values are read from the arguments in onCreate; mStatus defaults to "0" and the house
     * code to an empty string.
     */
    private lateinit var mHouseCode: String
    private lateinit var mStatus: String
    /**
     * User type picks the find-house demand adapter and the customer-demand detail screen; any other
     * value picks the recommend-demand ones.
     */
    private var mDemandType = ConstantUtil.USER_DEMAND_TYPE
    /**
     * Set through setListOnScrollListener and read by onScroll, so it has to be set before the
     * list scrolls.
     */
    private lateinit var onListScrollListener: AbsListView.OnScrollListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must be non-null here; newInstanceWithParameters is the shown way to set
        // them.
        mHouseCode = arguments!!.getString("houseDelCode", "")
        mStatus = arguments!!.getString(KEY_STATUS, "0")
        mDemandType = arguments!!.getInt(KEY_TYPE, ConstantUtil.USER_DEMAND_TYPE)
    }

    override fun fillView(data: RecommendHouseDemandListVo<HouseDemandDetail>?) {
        super.fillView(data)
        // When data is null the event still goes out, with a null count info.
        PluginEventBusUtil.post(RecHouseTabCountChangeEvent(mStatus, data?.numVo))
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_recommend_house_demand
    }


    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<RecommendHouseDemandListVo<HouseDemandDetail>>> {
        // Each page load builds a new service and passes offset and page size straight through,
        // together with the stored house code, status and type.
        val api = ServiceGenerator.createService(TenantApi::class.java)
        return api.getRecommendHouseDemandList(offset, pageSize, mHouseCode, mStatus, mDemandType)
    }

    override fun createAdapter(): BaseDataAdapter<HouseDemandDetail> {
        return if (mDemandType == ConstantUtil.USER_DEMAND_TYPE) HouseFindHouseDemandListAdapter(activity!!, R.layout.tenant_item_my_recommend_house_user_demand) else HouseRecommendDemandListAdapter(activity!!, R.layout.tenant_item_my_recommend_house)
    }

    override fun onItemClick(view: View?, position: Int, data: HouseDemandDetail?) {
        // A null item, or a missing demand info or id, opens nothing.
        val demandId = data?.demandInfo?.demandId
        if (mDemandType == ConstantUtil.USER_DEMAND_TYPE) {
            if (demandId != null) {
                SquareCustomerDemandDetailActivity.startActivity(activity!!, demandId)
            }
        } else {
            if (demandId != null) {
                // The other three arguments are passed as null.
                SquareDemandDetailActivity.startActivity(activity!!, demandId, null, null, null)
            }
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        // The base list handles the scroll first, then the outer listener gets the same values.
        onListScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }

    /**
     * The activity is stored as the scroll listener, so it has to implement
     * AbsListView.OnScrollListener.
     */
    fun setListOnScrollListener(onScrollViewListener: HouseRecommendDetailActivity) {
        onListScrollListener = onScrollViewListener
    }

    /**
     * 刷新前重置适配器和底部加载视图
     */
    override fun onRefresh() {
        // Both are cleared before the base refresh. createAdapter chooses its class from
        // mDemandType, so an adapter kept from before would not follow a changed type.
        mAdapter = null
        mFooterLoadingView = null
        super.onRefresh()
    }

    /**
     * 切换需求类型后重新加载列表
     */
    fun refreshWithType(type: Int) {
        mAdapter = null
        mFooterLoadingView = null
        // Only the type changes here; the status stays as it was.
        mDemandType = type
        super.onRefresh()
    }

    /**
     * 更新一下状态
     */
    fun updateDemandType(type: Int, status: String) {
        // Nothing reloads here; the new values are used by the next getLinkCall, createAdapter and
        // onItemClick.
        mDemandType = type
        mStatus = status
    }

    companion object {
        private const val KEY_STATUS = "key_status"
        private const val KEY_TYPE = "key_type"

        /**
         * 传参
         */
        fun newInstanceWithParameters(houseCode: String, status: String, type: Int): Fragment {
            val fragment = HouseRecommendDetailListFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onCreate, where houseDelCode is also a
            // literal.
            bundle.putString("houseDelCode", houseCode)
            bundle.putString(KEY_STATUS, status)
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
