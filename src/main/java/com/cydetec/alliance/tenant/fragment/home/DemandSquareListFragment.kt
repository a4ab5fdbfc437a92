/*
 * Shows a paged list of demand square items loaded from TenantApi using a map of filter
 * parameters. The map starts from the fragment arguments in onCreate and is replaced by
 * ListRefreshListener calls or DemandSquareFilterChangeEvent posts on the plugin event bus, each
 * of which triggers onRefresh. fillView adjusts each page before the base class binds it and
 * forwards the page's broadcast to an optional DataSourceFetchListener. The fragment listens on
 * the bus between onViewCreated and onDestroyView, and posts statistics for card exposure, item
 * exposure, clicks and refreshes.
 */
package com.cydetec.alliance.tenant.fragment.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.ke.eventbus.PluginEventBusIPC
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.common.itf.ListRefreshListener
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.DemandSquareListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.event.DemandSquareFilterChangeEvent
import com.cydetec.alliance.tenant.listener.DataSourceFetchListener
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.TopBrokerDemandVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import org.greenrobot.eventbus.Subscribe

class DemandSquareListFragment : BaseRecyclerViewFragment<DemandInfoVo, DemandCardListVo<DemandInfoVo>>(), ListRefreshListener {
    private lateinit var mTenantServiceApi: TenantApi
    private var mDataSourceFetchListener: DataSourceFetchListener? = null
    /**
     * Current filter map sent with every page request; replaced as a whole, never merged, after
     * onCreate.
     */
    private var mParams: HashMap<String, String> = hashMapOf()
    private val PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC::class.java.simpleName

    override fun onRefreshActionWithSearchConfig(params: HashMap<String, String>?) {
        // A null map is ignored and causes no refresh.
        params?.run {
            mParams = params
            onRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must carry a "params" HashMap, since a missing value makes this non-null cast
        // throw.
        mParams.putAll(arguments?.getSerializable("params") as HashMap<String, String>)
        mTenantServiceApi = ServiceGenerator.createService(TenantApi::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken again with each new view, as onDestroyView releases it.
        PluginEventBusUtil.register(this)
        TenantDigStatisticsManager.postDemandSquareCardExposed()
    }

    fun setDataSourceFetchListener(listener: DataSourceFetchListener) {
        mDataSourceFetchListener = listener
    }

    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<DemandCardListVo<DemandInfoVo>>> {
        // The offset is derived from the page index, so page 2 with a page size of 20 requests
        // offset 40.
        return mTenantServiceApi.getTenantDemandSquareList(mPageIndex * this.pageSize, this.pageSize, TYPE_SQUARE_LIST, mParams)
    }

    override fun initView(view: View) {
        super.initView(view)
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(UIUtils.getDrawable(R.drawable.tenant_wide_divider))
        mRecyclerView.addItemDecoration(decoration)
    }

    override fun fillView(data: DemandCardListVo<DemandInfoVo>) {
        // The first page starts with the top broker card when the server flags extra content
        if (mPageIndex == 0 && data.hasExtra) {
            data.voList.add(0, TopBrokerDemandVo())
        }
        // A blank prompt resets the no-content text so an earlier page's message is not shown
        // again.
        if (!data.prompt.isNullOrEmpty()) {
            mProgressLayout.setNoContentInfo(data.prompt)
        } else {
            mProgressLayout.setNoContentInfo(null)
        }
        super.fillView(data)
        // Runs only after the base class has bound the page, passing the page's broadcast to the
        // listener, if one is set.
        mDataSourceFetchListener?.onDataFetched(data.broadcast)
    }

    override fun createAdapter(): CommonMultiTypeRvAdapter<DemandInfoVo> {
        // Needs the fragment attached, because the context is force-unwrapped.
        return DemandSquareListAdapter(context!!, mRecyclerView)
    }

    override fun itemClick(view: View, position: Int, data: DemandInfoVo) {
        val demandId = data.demandId
        // Items without a demandId record no click and open no detail screen.
        if (demandId != null) {
            TenantDigStatisticsManager.postDemandSquareItemClick("B", position, data.qualityReasonCode, demandId)
            SquareDemandDetailActivity.startActivity(activity!!, demandId, "1", data.qualityReasonDesc, data.qualityReasonCode, data.resblockId)
        }
    }

    override fun onItemExpose(position: Int, item: DemandInfoVo?) {
        item?.run {
            TenantDigStatisticsManager.postDemandSquareItemExp("B", position, qualityReasonCode, demandId)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_source_list_layout
    }

    /**
     * Lets the base class request the next page before the user reaches the end of the list.
     */
    override fun isPreLoadDataOnScrolling(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PluginEventBusUtil.unregister(this)
    }

    @Subscribe
    fun updateListContent(filterParams: DemandSquareFilterChangeEvent) {
        // The event's map replaces the current filters, and the list reloads from the first page
        // through onRefresh.
        mParams = filterParams.parameterMap
        onRefresh()
    }

    override fun onRefresh() {
        // The refresh statistic is posted on every refresh, including those triggered by filter
        // changes and not only by a swipe.
        super.onRefresh()
        TenantDigStatisticsManager.postDemandSquareSwipeRefreshClick()
    }

    companion object {
        /**
         * List type sent to getTenantDemandSquareList with each page request.
         */
        const val TYPE_SQUARE_LIST = 1

        /**
         * Pass a Bundle containing the "params" map that onCreate reads.
         */
        fun newInstance(args: Bundle?): DemandSquareListFragment {
            val fragment = DemandSquareListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
