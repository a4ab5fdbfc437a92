/*
 * Shows the demand list only after the filter tabs have loaded their configuration successfully.
 * initView adds the tab child once and gets a list fragment, either the one already registered
 * under its tag or a new one. The tab child then calls onLoadSuccess, onLoadFail and
 * onConfigChanged on this fragment through SearchConfigChangeListener. On success the list is
 * attached and the progress layout shows its content; on failure it shows the failed state.
 */
package com.cydetec.alliance.tenant.fragment.customerDemand

import android.view.View
import android.widget.FrameLayout

import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.listener.SearchConfigChangeListener
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 客源需求页：顶部筛选标签加载成功后再添加需求列表
 */
class CustomerDemandSourceFragment : BaseFragment(), SearchConfigChangeListener {
    private lateinit var listFragment: CustomerDemandListFragment
    private lateinit var progressLayout: ProgressLayout
    private lateinit var tabPlaceholder: FrameLayout
    private lateinit var listPlaceholder: FrameLayout
    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_demand_group
    }

    override fun initView(view: View) {
        progressLayout = view.findViewById(R.id.progress_layout)
        tabPlaceholder = view.findViewById(R.id.tab_placeholder)
        listPlaceholder = view.findViewById(R.id.list_placeholder)
        val titleBar: LinkTitleBar = view.findViewById(R.id.title_bar)
        titleBar.setOnLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the analytics bridge returns 1, the click is treated as handled and the
                // screen is not closed.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                activity?.onBackPressed()
            }
        })
        // Looking up the tag first means a list fragment restored by the child manager is reused,
        // so filter changes reach the instance that is actually attached rather than a detached
        // copy.
        listFragment = childFragmentManager.findFragmentByTag(CustomerDemandListFragment.TAG)
            as? CustomerDemandListFragment ?: CustomerDemandListFragment()
        // The tag check stops a second tab fragment from being added when this view is built again
        // over a restored child manager.
        if (childFragmentManager.findFragmentByTag(CustomerDemandTabFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.tab_placeholder, CustomerDemandTabFragment(), CustomerDemandTabFragment.TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun onLoadSuccess() {
        progressLayout.showContent()
        // Both checks are needed. isAdded covers this instance, and the tag lookup covers any
        // other instance already present, so repeated success callbacks add the list only once.
        if (!listFragment.isAdded && childFragmentManager.findFragmentByTag(CustomerDemandListFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.list_placeholder, listFragment, CustomerDemandListFragment.TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun onLoadFail() {
        progressLayout.showFailed()
    }

    /**
     * params is the tab fragment's own mParams map, passed as the same instance on every change.
     */
    override fun onConfigChanged(params: HashMap<String, String>) {
        listFragment.refreshList(params)
    }
}
