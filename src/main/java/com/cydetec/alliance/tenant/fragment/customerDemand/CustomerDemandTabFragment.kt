/*
 * Loads the customer-demand search configuration and turns it into filter tabs inside a
 * SelectionTabGroup, reporting the outcome to the parent fragment. initView starts the request.
 * The response either tells the parent the load failed or builds one tab per top-level config
 * item. Every tab writes into the shared mParams map, and each change sends that map to the
 * parent, which refreshes the list. The pending call is cancelled when the view is destroyed.
 */
package com.cydetec.alliance.tenant.fragment.customerDemand

import android.view.View

import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.listener.SearchConfigChangeListener
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.util.SelectionTabHelper
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

import retrofit2.Response

class CustomerDemandTabFragment : BaseFragment() {
    companion object {
        val TAG: String = CustomerDemandTabFragment::class.java.simpleName
    }

    private lateinit var mDemandConfigCall: HttpCall<Result<TenantSearchConfigVo>>
    /**
     * This single map is handed to every SelectionTabHelper call, so it holds the combined
     * selections of all tabs.
     */
    private val mParams = HashMap<String, String>()
    private lateinit var mSelectionTabGroup: SelectionTabGroup

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_demand_tag
    }

    override fun initView(v: View?) {
        mSelectionTabGroup = findViewById(R.id.tenant_house_selection_tab)
        loadData()
    }

    private fun loadData() {
        mDemandConfigCall =
            ServiceGenerator.createService(TenantApi::class.java).getCustomerDemandConfig()
        mDemandConfigCall.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity){
            override fun onResponse(
                entity: Result<TenantSearchConfigVo>?,
                response: Response<*>?,
                throwable: Throwable?
            ) {
                // The base adapter runs first; after that, dataCorrect together with non-null data
                // decides between building tabs and reporting failure.
                super.onResponse(entity, response, throwable)
                if (dataCorrect && entity?.data != null) {
                    initSelectionTabs(entity.data!!)
                } else {
                    (parentFragment as? SearchConfigChangeListener)?.onLoadFail()
                }
            }
        })
    }

    private fun initSelectionTabs(data: TenantSearchConfigVo?) {
        if (data != null) {
            (parentFragment as? SearchConfigChangeListener)?.onLoadSuccess()
            val items = data.items
            // The exposure event is posted when items has entries or when data is null; non-null
            // data with empty items posts nothing.
            if (!items.isNullOrEmpty()) {
                for (vo: ConfigVo in items) {
                    val secondItems = vo.children
                    if (!secondItems.isNullOrEmpty()) {
                        // The flag becomes true as soon as any second-level item has children and
                        // then stays true. For children A (none), B (2), C (none), it turns true
                        // at B and remains true after C.
                        var hasThirdConfig = false
                        secondItems!!.forEach {
                            hasThirdConfig =
                                if (!it.children.isNullOrEmpty() && it.children.size > 0) {
                                    true
                                } else {
                                    hasThirdConfig
                                }
                        }
                        // If any second-level item has its own children, the tab gets two levels;
                        // otherwise it is a flat single-level list.
                        if (hasThirdConfig) {
                            SelectionTabHelper.addTwoLevelData(mSelectionTabGroup, vo, secondItems, mParams){
                                refreshList()
                            }
                        } else {
                            SelectionTabHelper.addOneLevelData(mSelectionTabGroup, vo, secondItems, mParams){
                                refreshList()
                            }
                        }
                    }
                }
//                初始化埋点
                TenantDigStatisticsManager.postMyDemandListFilterExposed()
            }
        } else {
//                初始化埋点
            TenantDigStatisticsManager.postMyDemandListFilterExposed()
        }
    }

    private fun refreshList() {
        (parentFragment as? SearchConfigChangeListener)?.onConfigChanged(mParams)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The call is cancelled only if it has not been cancelled already, so a finished or
        // pending request cannot call back into a destroyed view.
        if (!mDemandConfigCall.isCanceled) {
            mDemandConfigCall.cancel()
        }
    }
}
