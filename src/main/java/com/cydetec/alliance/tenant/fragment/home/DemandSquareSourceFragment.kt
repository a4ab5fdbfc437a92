/*
 * Shows a filterable demand list with an optional horizontal row of zone tabs and a rotating tips
 * banner. When the base class reports init is complete, the fragment first requests the tab
 * configs; on every response it then runs the base class's own init with the stored parameters, so
 * the list is set up only after the tab request answers. Picking a tab writes its value into the
 * "zoneType" request parameter and refreshes the list. The list fragment sends broadcast strings
 * back through a listener, and these fill the ViewFlipper. mParameters is shared by all these
 * paths: the callbacks replace it and setFullRequestParams writes into it.
 */
package com.cydetec.alliance.tenant.fragment.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment
import com.cydetec.alliance.common.base.selected.BaseSelectedSourceFragment
import com.cydetec.alliance.common.model.house.ConfigListVo
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil
import com.cydetec.alliance.common.view.recyclerview.MarginDecoration
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.listener.DataSourceFetchListener
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import retrofit2.Response

/**
 * 需求广场
 */
class DemandSquareSourceFragment : BaseSelectedSourceFragment<DemandInfoVo, DemandCardListVo<DemandInfoVo>>() {
     /**
      * The tab whose value becomes zoneType. It is set from defaults in getTabConfigs, when a
      * checked tab is bound, and on click. When it is null or unchecked, zoneType is sent as an
      * empty string.
      */
     var mSelectTab: TabConfig? = null
    private var mHttpCall: HttpCall<Result<TenantSearchConfigVo>>? = null
    private lateinit var mScrollTabLayout: LinearLayout
    private lateinit var mTabLayout: RecyclerView
    private lateinit var mDividerView: View
    /**
     * Replaced only by non-empty maps from the base callbacks. setFullRequestParams writes into
     * whichever map this holds, so a map handed in by a callback is itself changed.
     */
    private var mParameters = HashMap<String, String>()
    lateinit var mViewFlipper: ViewFlipper
    lateinit var mTipsLayout: LinearLayout

    override fun getLayoutResId(): Int {
        return R.layout.tenant_source_group_layout
    }

    override fun generateSelectedLinkCall(): HttpCall<Result<ConfigListVo>> {
        return (ServiceGenerator.createService(TenantApi::class.java) as TenantApi).getTenantDemandSquareSelections()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        mViewFlipper = rootView.findViewById<ViewFlipper>(R.id.tenant_demand_square_flipper)
        mTipsLayout = rootView.findViewById<LinearLayout>(R.id.tenant_demand_square_tip_layout)
        mScrollTabLayout = rootView.findViewById<LinearLayout>(R.id.scroll_tab_layout)
        mTabLayout = rootView.findViewById<RecyclerView>(R.id.tab_recyclerview)
        mDividerView = rootView.findViewById<View>(R.id.divider_wide)

    }

    /**
     * The tips banner is hidden until the new list fragment reports broadcasts. The bundle carries
     * params as given, even when empty. In the listener, a null or empty list hides the banner.
     * Otherwise the banner gets one TextView per string and then starts flipping.
     */
    override fun generateListFragment(params: HashMap<String, String>): BaseRecyclerViewFragment<DemandInfoVo, DemandCardListVo<DemandInfoVo>> {
        mTipsLayout.setVisibility(View.GONE)
        if(!params.isNullOrEmpty()){
            mParameters = params
        }
        val bundle = Bundle()
        bundle.putSerializable("params", params)
        val fragment = DemandSquareListFragment.newInstance(bundle)
        fragment.setDataSourceFetchListener(object :DataSourceFetchListener{
            override fun onDataFetched(broadcasts: MutableList<String>?) {
                if(CollectionUtil.isEmpty(broadcasts)){
                    mTipsLayout.setVisibility(View.GONE)
                }else{
                    // Clears the earlier lines so that repeated fetches replace the banner text
                    // instead of adding to it.
                    mViewFlipper.removeAllViews()
                    broadcasts?.forEach {
                        val textView = TextView(fragment.context)
                        textView.text = it
                        textView.setTextColor(UIUtils.getColor(R.color.main_text))
                        mViewFlipper.addView(textView)
                    }
                    mTipsLayout.setVisibility(View.VISIBLE)
                    mViewFlipper.startFlipping()
                }
            }
        })
        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the automatic advancing once the view hierarchy is gone.
        mViewFlipper.stopFlipping()
    }

    /**
     * Does not call super here. The base init is deferred until the tab request answers (see
     * initWithSecondary).
     */
    override fun initOnCompleted(params: HashMap<String, String>) {
        if (!params.isNullOrEmpty()) {
            mParameters = params
        }
        requestScrollTabSelect()
    }

    /**
     * Lets the network callback reach the base implementation of initOnCompleted, which this class
     * overrides.
     */
    private fun initWithSecondary(params : HashMap<String, String>){
        super.initOnCompleted(params)
    }

    /**
     * Re-applies the current tab's zoneType to the new filters, so a filter change keeps the
     * chosen zone.
     */
    override fun onConfigsChange(configParams: HashMap<String, String>) {
        if (!configParams.isNullOrEmpty()) {
            mParameters = configParams
        }
        setFullRequestParams()
        refreshList(mParameters)
    }

    fun refresh(selectTab: TabConfig?) {
        this.mSelectTab = selectTab
        setFullRequestParams()
        refreshList(mParameters)
    }

    private fun setFullRequestParams() {
        // Example: a checked tab with value "2" gives "2". An unchecked tab, no tab, or a null
        // value gives an empty result.
        val zoneType: String? = if (mSelectTab == null || !mSelectTab!!.isCheck) "" else mSelectTab!!.configVo?.value
        // The key is always written, so an empty string clears an earlier zone.
        if (zoneType.isNullOrEmpty()) {
            mParameters["zoneType"] = ""
        } else {
            mParameters["zoneType"] = zoneType
        }
    }

    private fun requestScrollTabSelect() {
        // Kept so that onDestroy can cancel a request that is still pending.
        mHttpCall = (ServiceGenerator.createService(TenantApi::class.java) as TenantApi).getDemandSquareScrollTab()
        mHttpCall?.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity) {
            override fun onResponse(entity: Result<TenantSearchConfigVo>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // If the response is not correct, or has no items, the tab row, the tab list and
                // the divider are all hidden.
                if (dataCorrect) {
                    val items = entity?.data?.items
                    if (CollectionUtil.isNotEmpty(items) && activity != null) {
                        items?.let {
                            setScrollTabSelect(it)
                        }
                    } else {
                        mScrollTabLayout.setVisibility(View.GONE)
                        mTabLayout.setVisibility(View.GONE)
                        mDividerView.setVisibility(View.GONE)
                    }
                } else {
                    mScrollTabLayout.setVisibility(View.GONE)
                    mTabLayout.setVisibility(View.GONE)
                    mDividerView.setVisibility(View.GONE)
                }
                // Runs on every response path. By this point zoneType already holds any default
                // tab that getTabConfigs matched.
                initWithSecondary(mParameters)
            }
        })
    }

    /**
     * Makes the row visible, lays the tabs out horizontally and adds a 15dp gap, converted to
     * pixels, through MarginDecoration.
     */
    fun setScrollTabSelect(tabs: List<ConfigVo>) {
        mScrollTabLayout.setVisibility(View.VISIBLE)
        mTabLayout.setVisibility(View.VISIBLE)
        mDividerView.setVisibility(View.VISIBLE)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mTabLayout.setLayoutManager(layoutManager)
        val tabAdapter = ScrollTabAdapter(getTabConfigs(tabs))
        mTabLayout.setAdapter(tabAdapter)
        val gap = DensityUtil.dip2px(activity, 15f)
        mTabLayout.addItemDecoration(MarginDecoration(0, gap, 0, 0))
    }

    /**
     * A tab starts checked when its defaultValue equals its value; TextUtils.equals also counts
     * two nulls as equal. Each match updates mSelectTab and zoneType, so when several tabs match,
     * the last one decides. Example: values "a" and "b", both with default "b", leave only the
     * second tab checked and zoneType set to "b".
     */
    private fun getTabConfigs(configVos: List<ConfigVo>): List<TabConfig> {
        val configs: MutableList<TabConfig> = ArrayList()
        for (index in configVos.indices) {
            val config = TabConfig()
            config.configVo = configVos[index]
            config.isCheck = TextUtils.equals(configVos[index].defaultValue, configVos[index].value)
            if(config.isCheck){
                this.mSelectTab = config
                setFullRequestParams()
            }
            configs.add(config)
        }
        return configs
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending tab request so its callback does not touch views after the fragment
        // is destroyed.
        mHttpCall?.cancel()
    }


    inner class ScrollTabAdapter(tabs: List<TabConfig>) : RecyclerView.Adapter<ScrollTabAdapter.TabViewHolder>() {
        var mTabs: List<TabConfig> = tabs
        /**
         * Holds the tab that was selected before the current click, so that it can be unchecked.
         */
        var mPreviousTab: TabConfig? = null

        inner class TabViewHolder constructor(itemView: View) :
                RecyclerView.ViewHolder(itemView) {
            var textView: TextView

            init {
                textView = itemView.findViewById(R.id.tv_tab)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val view: View = LayoutInflater.from(activity)
                .inflate(R.layout.tenant_item_tab_demand_square_fragment, null)
            return TabViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mTabs.size
        }

        override fun onBindViewHolder(tabViewHolder: TabViewHolder, position: Int) {
            tabViewHolder.textView.text = mTabs[position].configVo?.name
            if (mTabs[position].isCheck) {
                // Binding a checked tab makes it the selection, so among several checked tabs the
                // last one bound wins.
                mSelectTab = mTabs[position]
                tabViewHolder.textView.setTextColor(UIUtils.getColor(R.color.main_color))
                tabViewHolder.textView.background = UIUtils.getDrawable(R.drawable.tenant_bg_tab_demand_square_select)
            } else {
                tabViewHolder.textView.setTextColor(UIUtils.getColor(R.color.color_868688))
                tabViewHolder.textView.background = UIUtils.getDrawable(R.drawable.tenant_bg_tab_demand_square_unselect)
            }
            tabViewHolder.textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A return value of 1 from the analytics bridge makes this click do nothing.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return

                    mPreviousTab = mSelectTab
                    if (mSelectTab != null) {
                        mPreviousTab = mSelectTab
                        // A different, still-checked earlier selection is unchecked, so at most
                        // one tab changes away from the old choice per click.
                        if (mTabs[position] != mPreviousTab) {
                            if (mPreviousTab != null && mPreviousTab!!.isCheck) {
                                mPreviousTab!!.isCheck = false
                            }
                        }
                    }
                    // Toggles the flag, so clicking the selected tab again unchecks it. Example: A
                    // is checked and B is clicked, so A is unchecked, B is checked and zoneType
                    // becomes B's value. Clicking B again unchecks it and zoneType becomes "".
                    mTabs[position].isCheck = !mTabs[position].isCheck
                    mSelectTab = mTabs[position]
                    // Refreshes the list with the new zoneType before the tab colours are redrawn.
                    refresh(mSelectTab)
                    // Rebinds every tab so that both the old and the new selection show their
                    // updated colours.
                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Pairs a tab's config with its checked flag. The adapter and the selection logic change this
     * flag in place.
     */
    class TabConfig {
        var configVo: ConfigVo? = null
        var isCheck: Boolean = false
    }
}
