/*
 * Hosts the customer demand list on a filter screen and shows that list's broadcast lines in a
 * rotating banner above it. generateSelectedLinkCall supplies the request for the filter config.
 * generateListFragment creates each list fragment and gives it a listener that either rebuilds the
 * flipper with one TextView per broadcast and starts flipping, or hides the tip layout when there
 * are none. initView must run before the first page arrives, because the listener uses the
 * lateinit views. Flipping stops when the view is destroyed.
 */
package com.cydetec.alliance.tenant.fragment.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment
import com.cydetec.alliance.common.base.selected.BaseSelectedSourceFragment
import com.cydetec.alliance.common.model.house.ConfigListVo
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.listener.DataSourceFetchListener
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.SquareDemandDetailInfoVo
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

class CustomerFindHouseSourceFragment : BaseSelectedSourceFragment<SquareDemandDetailInfoVo, DemandCardListVo<SquareDemandDetailInfoVo>>() {
    /**
     * Assigned in initView; a broadcast callback that arrived before that would throw on access.
     */
    private lateinit var mViewFlipper: ViewFlipper
    private lateinit var mTipsLayout: LinearLayout
    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_customer_find_house_source
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        mViewFlipper = rootView.findViewById(R.id.tenant_demand_square_flipper)
        mTipsLayout = rootView.findViewById(R.id.tenant_demand_square_tip_layout)
    }

    override fun generateSelectedLinkCall(): HttpCall<Result<ConfigListVo>> {
        return ServiceGenerator.createService(TenantApi::class.java).getCustomerFindHouseConfig()
    }

    override fun generateListFragment(params: HashMap<String, String>): BaseRecyclerViewFragment<SquareDemandDetailInfoVo, DemandCardListVo<SquareDemandDetailInfoVo>> {
        val customerFindHouseDemandListFragment = CustomerFindHouseDemandListFragment.newInstance(params)
        customerFindHouseDemandListFragment.setDataSourceFetchListener(object : DataSourceFetchListener {
            override fun onDataFetched(broadcasts: MutableList<String>?) {
                // Null or empty broadcasts only hide the tip layout; the flipper's old lines are
                // not cleared.
                if (CollectionUtil.isEmpty(broadcasts)) {
                    mTipsLayout.visibility = View.GONE
                } else {
                    // Cleared before refilling, so each page replaces the banner lines instead of
                    // appending to them.
                    mViewFlipper.removeAllViews()
                    broadcasts?.forEach {
                        // Each line is a plain TextView in main text colour, created with the host
                        // fragment's context.
                        val textView = TextView(context)
                        textView.text = it
                        textView.setTextColor(UIUtils.getColor(R.color.main_text))
                        mViewFlipper.addView(textView)
                    }
                    mTipsLayout.visibility = View.VISIBLE
                    // Flipping starts only after the new lines are added and the layout is
                    // visible.
                    mViewFlipper.startFlipping()
                }
            }
        })
        return customerFindHouseDemandListFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView; the view reference is still held here, so stopping it is
        // safe to call.
        mViewFlipper.stopFlipping()
    }
}
