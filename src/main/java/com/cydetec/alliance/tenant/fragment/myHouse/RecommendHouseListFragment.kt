/*
 * Shows a paged list of house demand details for one status and one demand type, both read from
 * the arguments that newInstanceWithParameters puts in place. The base list fragment drives the
 * work: it asks getLinkCall for each page by offset and page size, builds rows with the adapter
 * from createAdapter, and reports taps to onItemClick. The status is sent with every page request
 * and can be replaced later through updateDemandStatus. The demand type picks the row adapter and
 * is also passed on to the detail screen.
 */
package com.cydetec.alliance.tenant.fragment.myHouse

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter
import com.cydetec.alliance.common.base.fragment.BaseListFragment
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.HouseFindHouseDemandListAdapter
import com.cydetec.alliance.tenant.adapter.HouseRecommendDemandListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.HouseDemandDetail
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

class RecommendHouseListFragment : BaseListFragment<HouseDemandDetail, ListVo<HouseDemandDetail>>() {
    /**
     * This default is overwritten in onCreate from the arguments, which fall back to the same
     * value.
     */
    private var mDemandType: Int = ConstantUtil.USER_DEMAND_TYPE
    private lateinit var mStatus: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Arguments are required here: the fragment is only built through
        // newInstanceWithParameters, and a missing bundle throws. Status falls back to "0" and
        // type to USER_DEMAND_TYPE.
        mStatus = bundle!!.getString(KEY_STATUS, "0")
        mDemandType = bundle.getInt(KEY_TYPE, ConstantUtil.USER_DEMAND_TYPE)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_recommend_house_demand
    }

    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<HouseDemandDetail>>> {
        val serviceApi: TenantApi = ServiceGenerator.createService(TenantApi::class.java)
        // Both fields are read again on every call, so a status set through updateDemandStatus
        // only affects page requests made after the change.
        return serviceApi.getRecommendHouseDemandList(offset, pageSize, mStatus, mDemandType)
    }

    override fun createAdapter(): BaseDataAdapter<HouseDemandDetail> {
        // User type gets the find-house demand adapter and layout, and any other value gets the
        // recommend adapter, so the type must already be read from the arguments before the list
        // creates its adapter.
        return if (mDemandType == ConstantUtil.USER_DEMAND_TYPE) {
            HouseFindHouseDemandListAdapter(activity!!, R.layout.tenant_item_my_recommend_house_user_demand)
        } else {
            HouseRecommendDemandListAdapter(activity!!, R.layout.tenant_item_my_recommend_house)
        }
    }

    override fun onItemClick(view: View, position: Int, data: HouseDemandDetail?) {
        // A detail screen opens only when the item, its demandInfo and its demandId are all
        // non-null; otherwise the tap does nothing. The demand type goes to it as a string, for
        // example 1 becomes "1".
        data?.let { detail ->
            detail.demandInfo?.let {
                it.demandId?.let { demandId ->
                    SquareDemandDetailActivity.startActivity(activity!!, demandId, mDemandType.toString())
                }
            }
        }
    }

    /**
     * 更新展示的需求状态
     */
    fun updateDemandStatus(status: String) {
        // This only stores the value; it does not reload the list by itself.
        mStatus = status
    }

    companion object {
        private const val KEY_STATUS = "key_status"
        private const val KEY_TYPE = "key_type"
        /**
         * The status and type are stored under the private keys that onCreate reads back.
         */
        fun newInstanceWithParameters(status: String, type: Int): Fragment {
            val fragment = RecommendHouseListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_STATUS, status)
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
