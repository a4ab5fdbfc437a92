/*
 * Hosts a house recommend-and-select screen made of child fragments: a tab filter, a scrolling
 * secondary filter, a result list and a bottom button bar. onCreate reads the arguments into
 * fields. initView adds the tab fragment, and onInitComplete adds the secondary filter, list and
 * bottom fragments from those fields. Filter callbacks reach the list fragment only while it is
 * added. Selection changes and results from the manage screen update mSelectedItems, then go to
 * the bottom button and to the host activity.
 */
package com.cydetec.alliance.tenant.fragment.selected

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.IntentUtils
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantSearchRecommendHouseResultActivity
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantSelectedManageActivity
import com.cydetec.alliance.tenant.listener.RecommendSelectedGroupListener
import com.cydetec.alliance.tenant.listener.RecommendSelectedHouseChangeListenerFromActivity
import com.cydetec.alliance.tenant.listener.RecommendSelectedItemChangeListenerFromFragment
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.ConstantUtil

/**
 * Acts as the group listener for the tab fragment and as the selection listener for the list
 * fragment, and keeps the current selection in mSelectedItems.
 */
class TenantSelectedGroupFragment :
    BaseFragment(),
    RecommendSelectedGroupListener,
    RecommendSelectedItemChangeListenerFromFragment {

    /**
     * 上层页面带过来的选中list
     */
    private var mSelectedItems: ArrayList<HouseItemCardViewVo>? = null

    /**
     * 当前房源类型
     */
    private var mDemandType: String? = "2"

    /**
     * DEMAND_ID:需求id
     */
    private var mDemandId: String? = null
    /**
     * QUALITY_REASON_CODE: 补充因素标识
     */
    private var mQualityReasonCode: String? = null
    /**
     * Taken only from the arguments: mResblockId goes to both the list and bottom fragments, and
     * mSearchKey, stored under the key "query", goes to the list fragment.
     */
    private var mResblockId: String? = null
    private var mSearchKey: String? = null

    /**
     * Builds instances with their arguments in a Bundle, so the values come back through onCreate
     * when the fragment is recreated.
     */
    companion object {

        /**
         * @param demandType  租房 买房 等类型
         * @param demandId     需求id
         * @param searchKey    查询的关键字
         * @param qualityReasonCode 换一批的补充因素标识
         * @param resblockId    换一批 小区id
         * @param selectedItems 选中的item数据
         * @return
         */
        fun newGroupInstance(
            demandType: String?,
            demandId: String?,
            searchKey: String?,
            qualityReasonCode: String? = null,
            resblockId: String? = null,
            selectedItems: ArrayList<HouseItemCardViewVo>? = null
        ): TenantSelectedGroupFragment {
            return TenantSelectedGroupFragment().apply {
                arguments = Bundle().apply {
                    putString("demandType", demandType)
                    putString("demandId", demandId)
                    putString("query", searchKey)
                    putString("qualityReasonCode", qualityReasonCode)
                    putString("resblockId", resblockId)
                    // The Bundle holds the selected list as a JSON string, and onCreate reads it
                    // back with GsonUtils.getListData for the same HouseItemCardViewVo type, so
                    // both sides must stay in step.
                    putString("selectedItems", GsonUtils.toJson(selectedItems))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getString returns null for a missing key, so the "2" default is always
        // overwritten here; with no "demandType" argument this becomes null and initView adds no
        // tab fragment.
        mDemandType = arguments?.getString("demandType")
        mDemandId = arguments?.getString("demandId")
        mQualityReasonCode = arguments?.getString("qualityReasonCode")
        mResblockId = arguments?.getString("resblockId")
        mSearchKey = arguments?.getString("query")
        // The list read here is only the starting selection; later it is replaced by list
        // callbacks or by results from the manage screen.
        mSelectedItems = GsonUtils.getListData(
            arguments?.getString("selectedItems"),
            HouseItemCardViewVo::class.java
        )
    }

    private var mProgressLayout: ProgressLayout? = null

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_selected_group
    }

    override fun initView(view: View?) {
        mProgressLayout = view?.findViewById(R.id.progress_layout1)
        // The tab fragment is created only when a demand type is present, so
        // tenantRecommendSelectTabFragment can stay null.
        mDemandType?.let {
            tenantRecommendSelectTabFragment =
                TenantRecommendSelectTabFragment.newInstance(it) as TenantRecommendSelectTabFragment
            //设置上层监听
            tenantRecommendSelectTabFragment?.setRecommendSelectedGroupListener(this)
            // Added through fragmentManager rather than a child manager, using the same call as
            // the other placeholders in this layout.
            IntentUtils.replaceFragment(
                fragmentManager,
                R.id.fl_tenant_recommend_select_tab_placeholder,
                tenantRecommendSelectTabFragment,
                false
            )
        }
    }

    override fun onInitComplete() {
        // If the progress layout was not found, this block is skipped and no filter, list or
        // bottom fragment is ever added.
        mProgressLayout?.run {
            showContent()
            setUpScrollTab()
            // Without a demand id, the list and bottom fragments are never created, so selection
            // callbacks never arrive and tenantBottomButton stays null.
            mDemandId?.let { demandId ->
                tenantRecommendSelectListFragment =
                    TenantRecommendSelectListFragment.newInstance(
                        demandId,
                        mQualityReasonCode,
                        mResblockId,
                        mSearchKey,
                        mSelectedItems
                    ) as TenantRecommendSelectListFragment
                IntentUtils.replaceFragment(
                    fragmentManager,
                    R.id.fl_tenant_recommend_select_list_placeholder,
                    tenantRecommendSelectListFragment,
                    false
                )
                // mDemandType!! throws if a demand id was passed without a demand type.
                tenantBottomButton =
                    TenantRecommendSelectedBottomFragment.newInstanceWithParams(
                        demandId,
                        mQualityReasonCode,
                        mResblockId,
                        mDemandType!!
                    )
                IntentUtils.replaceFragment(
                    fragmentManager,
                    R.id.fl_recommend_select_bottom_placeholder,
                    tenantBottomButton,
                    false
                )
                // The listener is set on the kept reference after replaceFragment, so selection
                // changes from the list reach onRecommendHouseSelectedStateChangedListener.
                tenantRecommendSelectListFragment?.setSelectedStateChangeListener(this@TenantSelectedGroupFragment)
            }
        }
    }

    override fun onInitError() {
        mProgressLayout?.showFailed()
    }

    /**
     * 顶部筛选条件改变，回调到刷新列表
     */
    override fun onFilterConfigChange(map: HashMap<String, String>) {
        // Copying the mutable property into a local lets the null check smart-cast it and protects
        // the check from a reassignment between the test and the call.
        val tenantRecommendSelectListFragment = tenantRecommendSelectListFragment
        if (tenantRecommendSelectListFragment != null && tenantRecommendSelectListFragment.isAdded) {
            tenantRecommendSelectListFragment.refreshListWithConfig(map)
        }
    }

    /**
     * 更多筛选条件，回调过来使用
     */
    override fun onMoreFilterConfigChange(map: HashMap<String, String>) {
        val tenantRecommendSelectListFragment = tenantRecommendSelectListFragment
        if (tenantRecommendSelectListFragment != null && tenantRecommendSelectListFragment.isAdded) {
            tenantRecommendSelectListFragment.refreshListWhenMoreChange(map)
        }
    }

    /**
     * 监听列表selected状态的改变
     */
    override fun onRecommendHouseSelectedStateChangedListener(newSelectedItems: ArrayList<HouseItemCardViewVo>?) {
        // A new list is built rather than keeping the caller's: null or empty input gives an empty
        // selection. The activity cast further down throws unless the host is
        // TenantSearchRecommendHouseResultActivity.
        mSelectedItems = ArrayList()
        if (!newSelectedItems.isNullOrEmpty()) {
            mSelectedItems?.addAll(newSelectedItems)
        }
        //主要控制底部按钮的状态
        tenantBottomButton?.updateOrCreateButtonStateByList(mSelectedItems)
        //同步选中数据给上层activity
        (activity as TenantSearchRecommendHouseResultActivity).changeSelectedItems(mSelectedItems)
    }

    /**
     * These child fragment references stay null until initView or onInitComplete creates them, so
     * every use goes through a safe call.
     */
    private var tenantBottomButton: TenantRecommendSelectedBottomFragment? = null
    private var tenantRecommendSelectListFragment: TenantRecommendSelectListFragment? = null
    private var tenantRecommendSelectTabFragment: TenantRecommendSelectTabFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK is ignored for every request.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The manage screen returns edited house data, and a null Intent is ignored.
                TenantSelectedManageActivity.MANAGE_HOUSE_REQUEST_CODE -> {
                    data?.let {
                        handleCompleteHouseEditor(it)
                    }
                }
                // The more-filter result goes to the tab fragment only while it is attached, because
                // the result reaches this parent rather than the child.
                ConstantUtil.REOMMEND_MORE_REQUEST_CODE -> {
                    tenantRecommendSelectTabFragment?.run {
                        if (isAdded) {
                            onActivityResult(requestCode, resultCode, data)
                        }
                    }
                }
            }
        }
    }

    /**
     * 最新的复合筛选
     */
    private var secondaryHorizontalFilterFragment: SecondaryHorizontalFilterFragment? = null

    /**
     * 二级结构滚动的tab
     */
    private fun setUpScrollTab() {
        // A new filter fragment is created and swapped in each time onInitComplete runs.
        secondaryHorizontalFilterFragment =
            SecondaryHorizontalFilterFragment.newFilterInstance() as SecondaryHorizontalFilterFragment
        IntentUtils.replaceFragment(
            fragmentManager,
            R.id.fl_tenant_secondary_filter_tab_placeholder,
            secondaryHorizontalFilterFragment,
            false
        )
        // Turns each key's chosen tab configs into a comma-joined string of their configVo values;
        // for example {"price": [values "1", "2"], "": [...]} becomes {"price": "1,2"}.
        secondaryHorizontalFilterFragment?.setOnSecondaryFilterSelectedListener { params ->
            val selectedParams = params.filter {
                // Entries whose key is null or empty are dropped before joining.
                !it.key.isNullOrEmpty()
            }
            val selectedOriginParams =
                selectedParams.mapValues {
                    it.value.map { tabConfig -> tabConfig.configVo?.value }.joinToString(",")
                }
            // A key with no selected configs joins to "" and is removed here, so only real filters
            // reach the list.
            val finalParams = selectedOriginParams.filter {
                !TextUtils.isEmpty(it.value)
            }
            // Map.filter returns a LinkedHashMap, which is a subclass of HashMap, so this cast
            // succeeds.
            onSecondaryFilterChange(finalParams as HashMap<String, String>)
        }
    }

    //最新的复合筛选 滚动tab筛选，调用列表的刷新方法
    private fun onSecondaryFilterChange(params: HashMap<String, String>) {
        // As with the other filter callbacks, a change that arrives before the list fragment is
        // added is dropped rather than queued.
        val tenantRecommendSelectListFragment = tenantRecommendSelectListFragment
        if (tenantRecommendSelectListFragment != null && tenantRecommendSelectListFragment.isAdded) {
            //处理二级筛选变化
            tenantRecommendSelectListFragment.refreshListWhenSecondaryChange(
                params
            )
        }

    }

    /**
     * 处理编辑后的result结果
     */
    private fun handleCompleteHouseEditor(data: Intent) {
        //用返回的数据替换选中的房源数据
        if (data.hasExtra("data") && data.getBooleanExtra(
                "change",
                true
            )
        ) {
            //只更新数据
            mSelectedItems = GsonUtils.getListData(
                data.getStringExtra("data"),
                HouseItemCardViewVo::class.java
            )
            // Reached only when the Intent has a "data" extra and its "change" flag is true or
            // missing, since the flag defaults to true. mSelectedItems is then replaced by the
            // parsed list before it goes to the list, the bottom button and the activity.
            tenantRecommendSelectListFragment?.run {
                // The list fragment is told about the edited selection only if it implements
                // RecommendSelectedHouseChangeListenerFromActivity, which is checked at runtime.
                if (this is RecommendSelectedHouseChangeListenerFromActivity) {
                    //list里要更新的item
                    this.onSelectedHouseItemCountChangedListener(mSelectedItems)
                }
            }
            //更新底部选中数量
            tenantBottomButton?.updateOrCreateButtonStateByList(mSelectedItems)
            (activity as TenantSearchRecommendHouseResultActivity).changeSelectedItems(
                mSelectedItems
            )
        }
    }
}
