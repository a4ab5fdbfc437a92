/*
 * Shows a two-tab screen in which each tab holds a RecommendHouseSourceFragment inside the child
 * fragment manager, with demand type 1 for tab 0 and type 2 for tab 1. Only the starting tab's
 * fragment is created in initView, and the other is created the first time its tab is selected.
 * Later switches find each fragment by its tag, then show it and hide the current one instead of
 * replacing it. The status from the arguments reaches only the first fragment created, because
 * addFragment clears it afterwards.
 */
package com.cydetec.alliance.tenant.fragment.myHouse

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 推荐结果tab页
 */
class RecommendHouseResultSourceFragment : BaseFragment(), TabsTitleBar.OnSelectChangedListener {
    /**
     * The order of these titles must match the tab positions 0 and 1 that initTabFragment adds.
     */
    private val mTitles = arrayOf("向客源经纪人推荐", "向客户推荐")
    private lateinit var mTitleBar: TabsTitleBar
    private lateinit var mTabManager: TabManager
    private var mDemandType: String? = null
    private var mStatus: String? = null
    private var mPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The demand type falls back to "1", and the status falls back to an empty string. The
            // starting tab is 0 when ConstantUtil.DemandType.isBrokerType accepts the type and 1
            // otherwise.
            mDemandType = it.getString("demandType", "1")
            mStatus = it.getString("relationStatus", "")
            mPosition = if (ConstantUtil.DemandType.isBrokerType(mDemandType)) 0 else 1
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_recommend_house_source
    }

    override fun initView(view: View) {
        mTitleBar = view.findViewById(R.id.recommend_house_source_titlebar)
        mTitleBar.setTabsTitle(mTitles)
        mTitleBar.setOnLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A return of 1 from the analytics bridge ends the handler without going back.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                if (activity != null) {
                    activity!!.onBackPressed()
                }
            }
        })
        mTabManager = TabManager(childFragmentManager)
        // The starting fragment must exist before the listener is attached, because changeFragment
        // hides mCurrentFragment with !! and would throw if it were still null.
        initTabFragment()
        mTitleBar.setOnSelectChangedListener(this)
        mTitleBar.selectPosition = mPosition
    }

    /**
     * 初始化tabFragment
     */
    private fun initTabFragment() {
        mTabManager.addTab(0, "BrokerDemand", 1) //找客源
        mTabManager.addTab(1, "CustomerDemand", 2) //找客户

        // Indexing the list by mPosition works only because the tabs are added in order 0 then 1,
        // so mPosition must be 0 or 1.
        mTabManager.mCurrentFragment = mTabManager.addFragment(mTabManager.getTabs()[mPosition])
    }

    override fun onItemSelected(position: Int, view: View?) {
        // mPosition is updated first so that changeFragment writes the new position back to the
        // title bar.
        mPosition = position
        mTabManager.changeFragment(mTabManager.getTabs()[position])
    }

    /**
     * tab切换管理类
     */
    inner class TabManager(private val mFragmentManager: FragmentManager) {
        private val mTabs = ArrayList<TabInfo>()
        var mCurrentFragment: Fragment? = null

        fun getTabs(): List<TabInfo> {
            return mTabs
        }

        /**
         * 添加tab
         * @param position 位置
         * @param tag fragment的tag
         * @param demandType 需求类型
         */
        fun addTab(position: Int, tag: String?, demandType: Int) {
            mTabs.add(TabInfo(position, tag, demandType))
        }

        /**
         * 显示对应的分页
         * @param tabInfo 分页信息
         */
        fun changeFragment(tabInfo: TabInfo) {
            // Looking the fragment up by its tag first means each tab's fragment is added at most
            // once to this manager and reused afterwards.
            var fragment = mFragmentManager.findFragmentByTag(tabInfo.tag)
            if (fragment == null) {
                fragment = addFragment(tabInfo)
            }

            mFragmentManager.beginTransaction()
                    .show(fragment!!)
                    .hide(mCurrentFragment!!)
                    .commitAllowingStateLoss()
            // Running pending transactions at once puts the switch into effect before
            // mCurrentFragment is updated.
            mFragmentManager.executePendingTransactions()
            mCurrentFragment = fragment
            mTitleBar.selectPosition = mPosition
        }

        /**
         * 增加分页fragment
         */
        fun addFragment(tabInfo: TabInfo): Fragment {
            // On the first call this passes the status from the arguments. addFragment then sets
            // it to null, so a tab created later receives a null status.
            val fragment = getFragmentByType(tabInfo.demandType, mStatus)
            mFragmentManager.beginTransaction()
                    .add(R.id.tenant_recommend_house_selection_tab_container, fragment, tabInfo.tag)
                    .commitAllowingStateLoss()
            mFragmentManager.executePendingTransactions()
            //mStatus只影响首次显示，避免左滑导致mStatus无意义
            mStatus = null
            return fragment
        }

        /**
         * 根据需求类型创建分页Fragment
         *
         * @param demandType 需求类型
         * @param status 需求状态
         * @return 新建的分页Fragment
         */
        private fun getFragmentByType(demandType: Int, status: String?): Fragment {
            return RecommendHouseSourceFragment.newInstanceWithParameters(status, demandType)
        }

        inner class TabInfo
        /**
         * @param position fragment位置
         * @param tag fragment标签
         * @param demandType 需求类型
         */
        constructor(val position: Int, val tag: String?, val demandType: Int)
    }
}
