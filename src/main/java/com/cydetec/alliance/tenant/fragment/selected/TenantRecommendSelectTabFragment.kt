/*
 * Loads a filter configuration from the network, builds filter tabs from it on a
 * SelectionTabGroup, and reports filter changes to a RecommendSelectedGroupListener. initView
 * finds the tab group and starts the request. The response either builds the tabs, using a
 * one-level or two-level tab for each item, or reports onInitError. Tab callbacks write into the
 * shared mParameters map and then call refreshList. For user demand types a "more" tab is added as
 * well; its selections come back through onActivityResult as JSON and are grouped by key into
 * comma-joined values. The listener must be set before the response arrives.
 */
package com.cydetec.alliance.tenant.fragment.selected

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.google.gson.reflect.TypeToken
import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.view.FilterGroupListView
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.listener.RecommendSelectedGroupListener
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.alliance.tenant.util.SelectionTabHelper
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

import retrofit2.Response

class TenantRecommendSelectTabFragment : BaseFragment() {

    private lateinit var mSelectTabGroup: SelectionTabGroup
    /**
     * Kept so that onDestroy can cancel the request started by perfomRequest.
     */
    private var mHttpCall: HttpCall<Result<TenantSearchConfigVo>>? = null

    /**
     * This one mutable map goes to every tab helper and is passed as is to onFilterConfigChange,
     * so the listener receives the live map, not a snapshot.
     */
    private val mParameters = HashMap<String, String>()
    /**
     * Read in onCreate from the "demandType" argument set by newInstance. When it is null, no more
     * tab is added and onActivityResult ignores results.
     */
    private var mDemandType: String? = null

    private var mRecommendSelectedGroupListener: RecommendSelectedGroupListener? = null

    /**
     * Shared with the more tab through addMoreFilterTab. It is replaced in place by
     * onActivityResult so that the tab keeps the same list instance.
     */
    private val mSelectedConfigVo: ArrayList<FilterGroupListView.FilterItem> = ArrayList()
    private var mMoreTab: SelectionTabGroup.ClickTabController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Does nothing when the fragment is not attached, because activity is then null.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
        mDemandType = arguments?.getString("demandType")
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_selection_tab_group
    }

    override fun initView(view: View?) {
        // Must run before perfomRequest, since initSelectTab adds tabs to mSelectTabGroup.
        mSelectTabGroup = view!!.findViewById(R.id.tenant_house_selection_tab)
        perfomRequest()
    }

    /**
     * If this is still unset when the response arrives, initSelectTab returns early and no tabs
     * are built.
     */
    fun setRecommendSelectedGroupListener(listener: RecommendSelectedGroupListener) {
        this.mRecommendSelectedGroupListener = listener
    }

    private fun perfomRequest() {
        val tenantApi = ServiceGenerator.createService(TenantApi::class.java)
        mHttpCall = tenantApi.getRecommendSelectConfig()
        // When no call is created, neither onInitComplete nor onInitError is ever sent.
        if (mHttpCall != null) {
            mHttpCall!!.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(
                activity
            ) {
                override fun onResponse(entity: Result<TenantSearchConfigVo>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    val result = entity?.data

                    // Tabs are built only when the adapter's dataCorrect flag is set and the data
                    // is non-null; otherwise the listener gets onInitError.
                    if (dataCorrect && result != null) {
                        initSelectTab(result)
                    } else {
                        if (mRecommendSelectedGroupListener != null) {
                            mRecommendSelectedGroupListener!!.onInitError()
                        }
                    }

                }
            })
        }
    }


    private fun initSelectTab(recommendSelectedBean: TenantSearchConfigVo) {
        // An empty item list also returns without calling onInitComplete or onInitError.
        if (mRecommendSelectedGroupListener == null) return
        val list = recommendSelectedBean.items
        if (list == null || list.isEmpty()) {
            return
        }
        for (i in list) {
            val children = i.children
            // Items with no children get no tab.
            if (children != null && children.isNotEmpty()) {
                val array = children.toTypedArray()
                val arrayChild = Array<Array<ConfigVo>?>(array.size) { null }
                // any child with its own children needs a two-level tab
                var developed = false
                // For example, children [A, B] where B has children [C, D] set developed, so the
                // item gets a two-level tab.
                array.forEachIndexed { index, vo ->
                    if (vo.children != null && vo.children!!.isNotEmpty()) {
                        developed = true
                        arrayChild[index] = vo.children!!.toTypedArray()
                    }
                }
                if (developed) {
                    SelectionTabHelper.addTwoLevelData(mSelectTabGroup, i, children, mParameters) { refreshList() }
                } else {
                    SelectionTabHelper.addOneLevelData(mSelectTabGroup, i, children, mParameters) { refreshList() }
                }
            }
        }

        // The more tab exists only for user demand types.
        if (mDemandType != null && ConstantUtil.DemandType.isUserType(mDemandType!!)) {
            mMoreTab = SelectionTabHelper.addMoreFilterTab(
                    this@TenantRecommendSelectTabFragment, mSelectTabGroup, mSelectedConfigVo)
            mSelectTabGroup.addTab(mMoreTab!!)
        }

        // Reached only when the list is non-empty and the listener is set.
        mRecommendSelectedGroupListener!!.onInitComplete()
    }

    private fun refreshList() {
        mRecommendSelectedGroupListener?.onFilterConfigChange(mParameters)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All four checks must pass; any other request code or a cancelled result leaves the
        // selections unchanged.
        if (mDemandType != null && ConstantUtil.DemandType.isUserType(mDemandType!!) &&
                resultCode == Activity.RESULT_OK &&
                requestCode == ConstantUtil.REOMMEND_MORE_REQUEST_CODE &&
                data != null) {
            mSelectedConfigVo.clear()
            // The previous selections are dropped and replaced by the JSON list from the
            // "selected_info" extra.
            mSelectedConfigVo.addAll(GsonUtils.getInstance().fromJson<List<FilterGroupListView.FilterItem>>(data.getStringExtra("selected_info"), object : TypeToken<List<FilterGroupListView.FilterItem>>() {

            }.type))
            mMoreTab?.refreshTitle()
            onMoreFilterConfigChange()
        }
    }

    /**
     * 更多筛选回调处理
     */
    private fun onMoreFilterConfigChange() {
        //更多筛选改变
        val filterItems = mSelectedConfigVo.filter {
            // Items with an empty or null key are left out of the result.
            !TextUtils.isEmpty(it.mKey)
        }

        //分类
        val hashMap = LinkedHashMap<String, ArrayList<FilterGroupListView.FilterItem>>()

        // The LinkedHashMap keeps keys in the order they are first seen.
        filterItems.forEach {
            val key = it.mKey
            var filterItemsTemp = hashMap[key]
            if (filterItemsTemp == null) {
                filterItemsTemp = ArrayList()
                hashMap[key] = filterItemsTemp
            }
            filterItemsTemp.add(it)
        }

        //拼接值
        val mapList = hashMap.mapValues { it.value.map { it.mConfigVo.value } }
        // For example, (area,"1"), (area,"3"), (floor,"2") give {area:"1,3", floor:"2"}.
        val map = mapList.mapValues {
            val values = it.value
            var value = ""
            values.forEachIndexed { index, s ->
                if (index == 0) {
                    value += s
                } else {
                    value += ","
                    value += s
                }
            }
            return@mapValues value
        }
        //转换为hashmap
        val tempMap = map as HashMap<String, String>
        mRecommendSelectedGroupListener?.onMoreFilterConfigChange(tempMap)
    }

    companion object {

        /**
         * The value is stored under "demandType", which onCreate reads back.
         */
        fun newInstance(demandType: String?): Fragment {
            val fragment = TenantRecommendSelectTabFragment()
            val args = Bundle()
            args.putString("demandType", demandType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the configuration request if one was created.
        if (mHttpCall != null) {
            mHttpCall!!.cancel()
        }
    }
}
