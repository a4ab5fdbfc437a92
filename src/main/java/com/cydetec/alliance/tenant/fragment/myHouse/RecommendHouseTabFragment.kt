/*
 * Shows the recommended-house filter tabs. After the view is created, it fetches a search
 * configuration and turns each top-level entry into a one-level or two-level tab in the selection
 * tab group. The parent fragment, if it implements SearchConfigChangeListener, is told whether
 * loading succeeded or failed. Every tab writes into one shared parameter map, and each change
 * passes that map to the parent. The request is canceled when the view is destroyed.
 */
package com.cydetec.alliance.tenant.fragment.myHouse

import android.os.Bundle
import android.view.View
import android.view.WindowManager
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

class RecommendHouseTabFragment : BaseFragment() {

    /**
     * Assigned in loadData, which only initView calls, and read in onDestroyView to cancel the
     * request.
     */
    private lateinit var mRecommendConfigCall: HttpCall<Result<TenantSearchConfigVo>>
    private lateinit var mSelectionTabGroup: SelectionTabGroup
    /**
     * One filter map shared by every tab built in initSelectionTabs; the helpers write selections
     * into it, and refreshList hands this same instance to the parent.
     */
    private val mParams = HashMap<String, String>()

    companion object {
        val TAG: String = RecommendHouseTabFragment::class.java.simpleName

        fun newInstance() = RecommendHouseTabFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; if the fragment has no activity yet, the safe calls skip it
        // and the input mode stays unchanged.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_selection_tab_group
    }

    override fun initView(view: View) {
        // Must be assigned before loadData, because the response callback adds tabs to this group.
        mSelectionTabGroup = view.findViewById(R.id.tenant_house_selection_tab)
        loadData()
    }

    private fun loadData() {
        mRecommendConfigCall = ServiceGenerator.createService(TenantApi::class.java).getRecommendHouseSearchConfig()

        mRecommendConfigCall.enqueue(
            object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity) {
                override fun onResponse(
                    entity: Result<TenantSearchConfigVo>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    // The base adapter handles the response first; only then is dataCorrect read.
                    super.onResponse(entity, response, throwable)

                    // Any failure, a null entity or null data takes the else branch, so the parent
                    // sees onLoadFail for each of these cases.
                    if (dataCorrect && entity != null && entity.data != null) {
                        initSelectionTabs(entity.data)

                    } else {
                        val parentFragment = parentFragment
                        if (parentFragment is SearchConfigChangeListener) {
                            parentFragment.onLoadFail()
                        }
                    }
                }

            })
    }

    /**
     * With null data, the parent is told neither success nor failure.
     */
    private fun initSelectionTabs(data: TenantSearchConfigVo?) {
        if (data == null) {
            return
        }

        val parentFragment = parentFragment
        if (parentFragment is SearchConfigChangeListener) {
            // Success is reported before items are checked, so an empty or null item list still
            // counts as loaded. In that case no tabs are added and no statistic is posted.
            parentFragment.onLoadSuccess()
        }

        val rootConfigVos = data.items
        if (rootConfigVos == null || rootConfigVos.isEmpty()) {
            return
        }

        // Roots whose children list is null or empty get no tab.
        for (rootConfigVo in rootConfigVos) {

            val children = rootConfigVo.children

            if (children != null && children.isNotEmpty()) {

                // 判断是一级还是两级
                var isTwoLevel = false
                val childArrayArray = arrayOfNulls<Array<ConfigVo>>(children.size)
                val innerChildArray = Array(children.size) { i -> children[i] }

                // One grandchild is enough to make the whole root two-level. For example, children
                // [A, B] where only B has children [B1] gives a two-level tab. If neither A nor B
                // has children, the root gets a one-level tab.
                for ((i, threeLevelConfig) in innerChildArray.withIndex()) {
                    if (threeLevelConfig.children != null && threeLevelConfig.children.isNotEmpty()) {
                        val arrayOfcConfigVo = ArrayList<ConfigVo>()
                        isTwoLevel = true
                        for (child in threeLevelConfig.children) {
                            arrayOfcConfigVo.add(child)
                        }
                        childArrayArray[i] = arrayOfcConfigVo.toTypedArray()
                    }
                }

                if (isTwoLevel) {
                    SelectionTabHelper.addTwoLevelData(
                        mSelectionTabGroup, rootConfigVo, children, mParams
                    ) {
                        // Both tab kinds use the same refresh callback, so any tab change reports
                        // the whole shared map.
                        refreshList()
                    }

                } else {
                    SelectionTabHelper.addOneLevelData(
                        mSelectionTabGroup, rootConfigVo, children, mParams
                    ) {
                        refreshList()
                    }
                }
            }

        }

        // Posted once per successful load that has at least one item, after all tabs are added.
        TenantDigStatisticsManager.postRecommendHouseTabShowed()
    }

    /**
     * 筛选改变，刷新数据
     */
    private fun refreshList() {
        val parentFragment = parentFragment
        if (parentFragment is SearchConfigChangeListener) {
            // Passes the live map, not a copy, so later tab changes also show up in whatever the
            // parent keeps.
            parentFragment.onConfigChanged(mParams)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only when the request is not already canceled, so a request that is still
        // pending does not report back once the view is gone.
        if (!mRecommendConfigCall.isCanceled) {
            mRecommendConfigCall.cancel()
        }
    }
}
