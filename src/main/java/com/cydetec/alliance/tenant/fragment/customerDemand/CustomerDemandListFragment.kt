/*
 * Shows a paged list of customer demands, asking TenantApi.getCustomerDemandList for each page
 * with the offset, page size and the current filter map mParams. refreshList replaces the filters,
 * jumps back to the top and calls onRefresh. A CustomerDemandListTagChangeEvent arriving on
 * PluginEventBus also calls onRefresh. The bus registration is held from onCreate to onDestroy.
 * Before the base class fills the list, fillView puts the server's prompt text into the
 * empty-content view.
 */
package com.cydetec.alliance.tenant.fragment.customerDemand

import android.os.Bundle
import android.view.View

import com.ke.eventbus.PluginEventBus
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter
import com.cydetec.alliance.common.base.fragment.BaseListFragment
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.CustomerDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.CustomerDemandListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.CustomerDemandListTagChangeEvent
import com.cydetec.alliance.tenant.model.CustomerDemandListItem
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

import org.greenrobot.eventbus.Subscribe

class CustomerDemandListFragment : BaseListFragment<CustomerDemandListItem, ListVo<CustomerDemandListItem>>() {
  /**
   * Sent with every page request. It starts empty, so the first load has no filter, and only
   * refreshList changes it.
   */
  private var mParams: HashMap<String, String> = HashMap<String, String>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered in onCreate and removed in onDestroy, so tag events arrive for the whole fragment
    // lifetime, not just while the view exists.
    PluginEventBus.register(this@CustomerDemandListFragment)
  }

  override fun getLayoutResId(): Int {
    return R.layout.tenant_fragment_demand_list
  }

  /**
   * A new call is built on each request, so it always picks up the latest mParams.
   */
  override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<CustomerDemandListItem>>>? {
    return ServiceGenerator.createService(TenantApi::class.java).getCustomerDemandList(offset, pageSize, mParams)
  }

  override fun createAdapter(): BaseDataAdapter<CustomerDemandListItem> {
    return CustomerDemandListAdapter(context!!)
  }

  override fun onItemClick(view: View, position: Int, data: CustomerDemandListItem?) {
    var demandId = data?.demandId
    // A click on a row with null data or a null demandId does nothing.
    if (demandId != null) {
      CustomerDemandDetailActivity.startActivity(activity!!, demandId);
    }
  }

  fun refreshList(params: HashMap<String, String>) {
    // An empty map keeps the previous filters. For example, after {"a":"1"}, refreshList(emptyMap)
    // still sends a=1.
    if (!params.isEmpty()) {
      mParams = params
    }
    // Scrolls to the first row after the header views before refreshing.
    mListView.setSelection(listView.getHeaderViewsCount())
    onRefresh()
  }

  override fun fillView(data: ListVo<CustomerDemandListItem>?) {
    if (data != null) {
      // Only a non-empty prompt replaces the no-content message. It is set before super.fillView
      // runs.
      if (data.prompt != null && data.prompt.length > 0) {
        mProgressLayout.setNoContentInfo(data.prompt)
      }
    }
    super.fillView(data)
  }

  /**
   * 需求标签发生变化之后 刷新列表
   */
  @Subscribe
  public fun updateListTags(event: CustomerDemandListTagChangeEvent) {
    onRefresh()
  }

  override fun onDestroy() {
    super.onDestroy()
    PluginEventBus.unregister(this@CustomerDemandListFragment)
  }

  companion object {
    val TAG: String = CustomerDemandListFragment::class.java.simpleName
  }
}
