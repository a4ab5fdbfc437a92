/*
 * Lists the houses recommended for one customer demand. newInstanceWithParameters puts the request
 * parameters in the arguments, and onCreate reads them back; relationStatus is taken from them for
 * the adapter. Each fillView attaches row callbacks. Refuse opens TenantRefuseReasonEditActivity
 * for a reason, and pass calls doReceive. doReceive sends dealRecommend and, on a correct result,
 * shows a toast, posts a statistic, calls onRefresh and notifies the optional success listener.
 * Scroll events are passed on to an optional outside listener, and any pending dealRecommend call
 * is cancelled in onDestroy.
 */
package com.cydetec.alliance.tenant.fragment.customerDemand

import android.os.Bundle
import android.view.View
import android.widget.AbsListView

import androidx.fragment.app.Fragment

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter
import com.cydetec.alliance.common.base.fragment.BaseListFragment
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.tag.TenantRefuseReasonEditActivity
import com.cydetec.alliance.tenant.adapter.CustomerDemandRecommendHouseListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.DemandHouseInfo
import com.cydetec.alliance.tenant.model.NumberInfoVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

import java.io.Serializable

import retrofit2.Response

class CustomerDemandRecommendHouseListFragment : BaseListFragment<DemandHouseInfo, ListVo<DemandHouseInfo>>() {
  /**
   * Set in onCreate from the "relationStatus" parameter, or "" if it is missing. createAdapter
   * reads it, so the adapter must not be created before onCreate.
   */
  private lateinit var relationStatus: String
  /**
   * Holds the latest pass request, so a new pass cancels the one still running and onDestroy can
   * cancel it too.
   */
  private var dealRecommendCall: HttpCall<Result<NumberInfoVo>>? = null
  private lateinit var loadingProgressDialog: MyProgressBar
  private lateinit var parameters: HashMap<String, String>
  private var onDealRecommendSuccessListener: OnDealRecommendSuccessListener? = null
  /**
   * Created once when the fragment is built. getLinkCall uses it, while doReceive creates its own
   * service.
   */
  private val service = ServiceGenerator.createService(TenantApi::class.java)
  private var onListScrollListener: AbsListView.OnScrollListener? = null

  interface OnDealRecommendSuccessListener {
    fun onDealRecommendSuccess(numberInfo: NumberInfoVo)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    loadingProgressDialog = MyProgressBar(context)
    // The safe cast gives an empty map when the argument is missing or is not a Map. Copying into
    // a new HashMap keeps the Bundle's map separate from this fragment's map.
    parameters = (arguments?.getSerializable(PARAMETERS) as? Map<String, String>)?.let { HashMap(it) }
            ?: HashMap()
    relationStatus = parameters["relationStatus"] ?: ""
  }

  override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    // Runs after the base scroll handling, only if a listener was set.
    onListScrollListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
  }

  override fun getLayoutResId(): Int {
    return R.layout.tenant_fragment_customer_demand_recommend_house_list
  }

  override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<DemandHouseInfo>>> {
    return service.getCustomerRecommendHouseList(offset, pageSize, parameters as Map<String, String>)
  }

  override fun createAdapter(): BaseDataAdapter<DemandHouseInfo>? {
    // Returns null while the fragment has no activity.
    return activity?.let { CustomerDemandRecommendHouseListAdapter(it, R.layout.tenant_item_layout_customer_demand_recommend_house, relationStatus) }
  }

  override fun fillView(data: ListVo<DemandHouseInfo>?) {
    // Called on every fillView, so each call replaces the previous row listener.
    super.fillView(data)
    (adapter as? CustomerDemandRecommendHouseListAdapter)?.setOnRecommendClickListener(object : CustomerDemandRecommendHouseListAdapter.OnRecommendclickListener {
      override fun onRefuseClick(item: DemandHouseInfo) {
        activity?.let {
          // demandId and houseDelCode are passed even when null, unlike doReceive, which needs
          // both.
          TenantRefuseReasonEditActivity.startActivityForResult(
                  item.demandInfo?.demandId,
                  item.houseInfo?.houseDelCode,
                  it,
                  TenantRefuseReasonEditActivity.CUSTOMER_DEMAND_DETAIL_REQUEST_CODE)
        }
      }

      override fun onPassClick(item: DemandHouseInfo) {
        doReceive(item, "")
      }
    })
  }

  override fun onItemClick(view: View, position: Int, data: DemandHouseInfo?) {
  }

  private fun doReceive(demandHouseInfo: DemandHouseInfo, remark: String) {
    // Returns without a request when either id is missing, before the dialog is shown, so no
    // dialog is left open.
    val demandId = demandHouseInfo.demandInfo?.demandId ?: return
    val houseDelCode = demandHouseInfo.houseInfo?.houseDelCode ?: return
    loadingProgressDialog.show()
    // Cancels any earlier pass still in flight.
    dealRecommendCall?.cancel()
    dealRecommendCall = ServiceGenerator.createService(TenantApi::class.java)
            .dealRecommend(demandId,
                    houseDelCode,
                    "1",
                    remark, HashMap())
    dealRecommendCall?.enqueue(object : LinkCallbackAdapter<Result<NumberInfoVo>>(context) {
      override fun onResponse(result: Result<NumberInfoVo>?, response: Response<*>?, e: Throwable?) {
        // Dismissed before any check, so the dialog also closes on failure.
        loadingProgressDialog.dismiss()
        super.onResponse(result, response, e)
        // dataCorrect is read after super.onResponse has handled the result. Success needs it to
        // be true and the data to be non-null.
        if (this.dataCorrect && result?.data != null) {
          ToastUtilWrapper.toast(R.string.tenant_customer_demand_pass)
          TenantDigStatisticsManager.postMyDemandDetailRecieveRecommendClick(houseDelCode)
          onRefresh()
          onDealRecommendSuccessListener?.onDealRecommendSuccess(result.data)
        }
      }
    })
  }

  fun setOnDealRecommendSuccess(listener: OnDealRecommendSuccessListener) {
    onDealRecommendSuccessListener = listener
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels only a call that is not already cancelled.
    dealRecommendCall?.run {
      if (!isCanceled) {
        cancel()
      }
    }
  }

  fun setListOnScrollListener(onScrollViewListener: AbsListView.OnScrollListener) {
    onListScrollListener = onScrollViewListener
  }

  companion object {
    private const val PARAMETERS = "parameters"
    /**
     * Lets Java callers call this on the class.
     */
    @JvmStatic
    fun newInstanceWithParameters(params: Map<String, String>): Fragment {
      val fragment = CustomerDemandRecommendHouseListFragment()
      val bundle = Bundle()
      // params must be a Serializable Map such as HashMap, or the cast throws ClassCastException.
      bundle.putSerializable(PARAMETERS, params as Serializable)
      fragment.arguments = bundle
      return fragment
    }
  }
}
