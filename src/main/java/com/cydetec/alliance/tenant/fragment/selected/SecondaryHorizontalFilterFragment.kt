/*
 * Shows a horizontal row of secondary filter tags, loaded from a recommend scroll-tab request once
 * the view exists. On a non-empty reply, each config item becomes an unchecked tag and the row is
 * shown; otherwise the row is hidden. When the selection changes, the selected tags are grouped by
 * their config key and passed to the single listener set through
 * setOnSecondaryFilterSelectedListener. Each tag click also posts a statistic with the tag's name.
 */
package com.cydetec.alliance.tenant.fragment.selected

import android.view.View
import androidx.fragment.app.Fragment
import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.view.HorizontalTagLayout
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import retrofit2.Response

class SecondaryHorizontalFilterFragment : BaseFragment() {

    private var mHorizontalTagLayout: HorizontalTagLayout? = null
    /**
     * Starts as a no-op, so a selection made before a listener is set is dropped.
     */
    private var mTabSelectListener: (Map<String, List<HorizontalTagLayout.TabConfig>>) -> Unit = {}

    /**
     * Created on first access, which normally happens in initView; onDestroyView also reads it to
     * cancel the request.
     */
    private val mHttpCall: HttpCall<Result<TenantSearchConfigVo>> by lazy {
        ServiceGenerator.createService(TenantApi::class.java).getRecommendScrollTab()
    }

    override fun initView(view: View?) {
        // The view parameter is nullable; with a null view the layout stays null and every later
        // layout call is skipped.
        mHorizontalTagLayout = view?.findViewById<HorizontalTagLayout>(R.id.horizontal_placeholder)

        mHttpCall.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity) {

            override fun onResponse(
                entity: Result<TenantSearchConfigVo>?,
                response: Response<*>?,
                throwable: Throwable?
            ) {
                super.onResponse(entity, response, throwable)
                if (dataCorrect && CollectionUtil.isNotEmpty(entity?.data?.items)) {
                    mHorizontalTagLayout?.visibility = View.VISIBLE
                    mHorizontalTagLayout?.setConfigData(generateTabData(entity?.data?.items!!))
                    mHorizontalTagLayout?.setOnTabSelectListener(object : HorizontalTagLayout.OnTabSelectListener {
                        override fun onTabSelectListener(selectedList: List<HorizontalTagLayout.TabConfig>) {
                            // 按配置的 key 分组
                            val paramsMap = LinkedHashMap<String?, MutableList<HorizontalTagLayout.TabConfig>>()
                            selectedList.forEach {
                                var value = paramsMap[it.configVo?.key]

                                if (value != null) {
                                    value.add(it)
                                } else {
                                    value = mutableListOf<HorizontalTagLayout.TabConfig>()
                                    value.add(it)
                                    paramsMap[it.configVo?.key] = value
                                }
                            }
                            // The cast is unchecked, so a null key from the grouping above reaches
                            // the listener unchanged.
                            @Suppress("UNCHECKED_CAST")
                            mTabSelectListener(paramsMap as Map<String, List<HorizontalTagLayout.TabConfig>>)
                        }
                    })

                    mHorizontalTagLayout?.setOnTabClickListener(object : HorizontalTagLayout.OnTabClickListener {
                        override fun onTabClickListener(clickTag: HorizontalTagLayout.TabConfig) {
                            TenantDigStatisticsManager.postCustomerRecommendSecondaryFilterClick(clickTag.configVo?.name)
                        }
                    })

                } else {
                    // Any failure or an empty item list hides the whole row.
                    mHorizontalTagLayout?.visibility = View.GONE
                }
            }
        })
    }

    override fun getLayoutResId(): Int = R.layout.tenant_fragment_secondary_filter

    override fun onDestroyView() {
        // Also runs after the request has finished. The layout reference is then cleared so this
        // fragment no longer holds the destroyed view.
        mHttpCall.cancel()
        mHorizontalTagLayout = null
        super.onDestroyView()
    }

    /**
     * Keeps input order and makes one tag per config item, each starting unchecked.
     */
    fun generateTabData(list: List<ConfigVo>): List<HorizontalTagLayout.TabConfig> {
        return list.map {
            HorizontalTagLayout.TabConfig().apply {
                isCheck = false
                configVo = it
            }
        }.toList()
    }

    /**
     * Replaces any earlier listener; only the most recent one receives selections.
     */
    fun setOnSecondaryFilterSelectedListener(transform: (Map<String, List<HorizontalTagLayout.TabConfig>>) -> Unit) {
        mTabSelectListener = transform
    }

    companion object {
        fun newFilterInstance(): Fragment {
            return SecondaryHorizontalFilterFragment()
        }
    }
}
