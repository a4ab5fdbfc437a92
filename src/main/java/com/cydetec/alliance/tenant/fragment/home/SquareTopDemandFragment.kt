/*
 * Lists demand-square cards fetched page by page from TenantApi, filtered by a type taken from the
 * fragment arguments. newInstance stores the type, and onCreate reads it back and creates the API
 * service. Paging, adapter wiring and rendering come from BaseRecyclerViewFragment. This class
 * supplies the request, the adapter and the click handling. getLinkCall reads the lateinit
 * service, so onCreate must run before any request is built. A click logs a statistic and then
 * opens the demand detail screen.
 */
package com.cydetec.alliance.tenant.fragment.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.DemandSquareListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

class SquareTopDemandFragment : BaseRecyclerViewFragment<DemandInfoVo, DemandCardListVo<DemandInfoVo>>() {

    private lateinit var mTenantServiceApi: TenantApi
    /**
     * Demand type sent with every list request. It stays 0 when the fragment has no arguments
     * bundle, and becomes 1 when a bundle exists but has no "type" key.
     */
    private var mType: Int = 0
    override fun getLayoutResId(): Int {
        return R.layout.tenant_source_list_layout
    }

    companion object {
        fun newInstance(type: Int): SquareTopDemandFragment {
            val fragment = SquareTopDemandFragment()
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            mType = it.getInt("type", 1)
        }
        mTenantServiceApi = ServiceGenerator.createService(TenantApi::class.java)
    }

    override fun initView(view: View?) {
        super.initView(view)
        val mItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        mItemDecoration.setDrawable(UIUtils.getDrawable(R.drawable.tenant_wide_divider))
        mRecyclerView.addItemDecoration(mItemDecoration)
    }

    override fun fillView(data: DemandCardListVo<DemandInfoVo>?) {
        data?.let {
            val prompt = it.prompt
            // A non-empty prompt from the server replaces the empty-state text before the base
            // class renders the page, so the rendering that follows uses it.
            if (prompt != null && prompt.length > 0) {
                mProgressLayout.setNoContentInfo(prompt);
            }
        }
        super.fillView(data)
    }


    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<DemandCardListVo<DemandInfoVo>>> {
        // The offset comes from mPageIndex rather than the offset parameter. For example, page
        // index 2 with a page size of 20 requests items starting at 40.
        return mTenantServiceApi.getTenantDemandSquareList(mPageIndex * getPageSize(), getPageSize(), mType, HashMap())
    }

    override fun createAdapter(): CommonMultiTypeRvAdapter<DemandInfoVo> {
        // context!! throws if the fragment is not attached when the base class asks for the
        // adapter.
        return DemandSquareListAdapter(context!!, mRecyclerView)
    }

    override fun itemClick(view: View?, position: Int, data: DemandInfoVo) {
        val demandId = data.demandId
        // Items without a demandId are ignored: no statistic is posted and no detail screen opens.
        if (demandId != null) {
            // The statistic is posted before navigation and carries the list position and the
            // quality reason code.
            TenantDigStatisticsManager.postDemandSquareItemClick("B", position, data.qualityReasonCode, demandId)
            SquareDemandDetailActivity.startActivity(activity!!, demandId, "1", data.qualityReasonDesc, data.qualityReasonCode, data.resblockId)
        }
    }

    // 是否预加载
    override fun isPreLoadDataOnScrolling(): Boolean {
        return true
    }
}
