/*
 * Shows recommended houses in status tabs whose titles carry counts, for either the user or the
 * broker demand type taken from the arguments. getLinkCall requests the counts for that type.
 * fillView takes a count object and builds one list fragment, one tab and one title per status of
 * the matching DemandTabInfo. mTitleList, the tab host and mFragmentList are filled together, so
 * one index names the same status in each. prepareTabInfoData must have filled mTabInfoList before
 * fillView or changeStatus runs.
 */
package com.cydetec.alliance.tenant.fragment.myHouse

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.WhiteTabHost
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.RecommendHouseNumVO
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

class RecommendHouseSourceFragment : BaseHttpCallFragment<RecommendHouseNumVO>() {

    private lateinit var mTabHost: WhiteTabHost
    private lateinit var mViewPager: ViewPager
    private val mFragmentList = mutableListOf<RecommendHouseListFragment>()
    private val mTitleList = mutableListOf<String>()
    private var mPagerAdapter: FmPagerAdapter? = null
    /**
     * Page last shown. initTab() reads it to decide between switching pages and refreshing page 0
     * directly.
     */
    private var mCurrentPosition = 0
    private var mDemandType = ConstantUtil.USER_DEMAND_TYPE
    /**
     * Relation status from the arguments. getCurrentItemByStatus turns it into the tab opened
     * first.
     */
    private var mRelationStatus: String = "0"

    /**
     * nameList and statusList are parallel arrays: entry i of each describes the same tab, and
     * getAgentTabHostTitle pairs them by index.
     */
    inner class DemandTabInfo {
        var type : Int? = null
        var nameList: Array<String>? = null
        var statusList: Array<String>? = null

        /**
         * Maps a status code to the matching count field for this type. Broker uses 0 to 3 and
         * user uses 0, 4, 5 and 6, and both share 0 for the total. A null numVo yields null.
         */
        fun getStatusValue(status: String, numVo: RecommendHouseNumVO?): String? {
            if (type == ConstantUtil.BROKER_DEMAND_TYPE) {
                when (status) {
                    "0" -> return numVo?.totalNum
                    "1" -> return numVo?.passedNum
                    "2" -> return numVo?.refusedNum
                    "3" -> return numVo?.pendingNum
                }
            } else if (type != null && type == ConstantUtil.USER_DEMAND_TYPE ) {
                when (status) {
                    "0" -> return numVo?.totalNum
                    "4" -> return numVo?.sendedNum
                    "5" -> return numVo?.contactableNum
                    "6" -> return numVo?.delegateNum
                }
            }
            // An unknown type, or a status outside the type's set, gives "", which appendNum shows
            // as (0).
            return ""
        }
    }

    /**
     * Filled by prepareTabInfoData with the user entry first and the broker entry second;
     * changeStatus indexes it by that order.
     */
    private val mTabInfoList = mutableListOf<DemandTabInfo>()

    companion object{
        /**
         * type : 1 经纪人需求
         * type : 2 用户需求
         */
        @JvmStatic
        fun newInstanceWithParameters(status: String?, type: Int): Fragment {
            val fragment = RecommendHouseSourceFragment()
            val args = Bundle()
            args.putString("relationStatus", status)
            args.putInt("demandType", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Whether or not the key is present, the result is USER_DEMAND_TYPE when no arguments
            // were set, because the field starts at it.
            mDemandType = try {
                // Bundle.getInt returns 0 for a missing key rather than throwing.
                getInt("demandType")
            } catch (e: Exception) {
                ConstantUtil.USER_DEMAND_TYPE
            }

            // A null or empty status falls back to "0", which opens the first tab.
            mRelationStatus = if (getString("relationStatus").isNullOrEmpty()) "0" else getString("relationStatus", "0")
        }
    }

    override fun getLinkCall(): HttpCall<Result<RecommendHouseNumVO>> {
        return ServiceGenerator.createService(TenantApi::class.java).getRecommendHouseDemandStatistics(mDemandType)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_recommend_house_source_layout
    }

    /**
     * initTab() runs before prepareTabInfoData, so it only touches pages made by an earlier
     * fillView. prepareTabInfoData must still run before fillView builds titles.
     */
    override fun initView(parent: View?) {
        super.initView(parent)
        mViewPager = findViewById(R.id.viewpager)
        mTabHost = findViewById(R.id.tab_host)

        initTab()
        prepareTabInfoData()
    }

    /**
     * Pushes the right status to every attached page, then returns to page 0. Setting currentItem
     * to another page fires onPageSelected, which refreshes it. Setting the page already shown
     * fires nothing, so page 0 is refreshed by hand.
     */
    private fun initTab() {
        var index = 0
        mFragmentList.forEach {
            if (it.isAdded) {
                it.updateDemandStatus(changeStatus(index))
            }
            index++
        }
        if (mCurrentPosition != 0) {
            mViewPager.currentItem = 0
        } else if (CollectionUtil.isNotEmpty(mFragmentList)) {
            val fragment = mFragmentList[0]
            if (fragment.isAdded) {
                mFragmentList[0].onRefresh()
            }
        }
    }

    /**
     * Tab index for mRelationStatus, matching the order of statusList. For a broker, "1" sits at
     * index 2 of [0,3,1,2], so it returns 2. For a user, "5" sits at index 2 of [0,4,5,6]. Unknown
     * values give 0.
     */
    private fun getCurrentItemByStatus(): Int {

        when (mRelationStatus) {
            "0" -> return 0                          // 全部
            "1" -> return 2                          // 通过
            "2" -> return 3                          // 拒绝
            "3", "4" -> return 1                     // 待处理 / 已发送
            "5" -> return 2                          // 可联系
            "6" -> return 3                          // 已委托
        }
       return 0
    }

    /**
     * Status of the page at index for the current type. Any other type gives "".
     */
    private fun changeStatus(index: Int): String {
        return when {
            (mDemandType == ConstantUtil.USER_DEMAND_TYPE) -> {
                // User tab info is added first and broker second, so entry 0 is the user list
                // and entry 1 is the broker list. This relies on prepareTabInfoData having run and
                // on index being under 4.
                mTabInfoList[0].statusList!![index]
            }
            (mDemandType == ConstantUtil.BROKER_DEMAND_TYPE) -> {
                mTabInfoList[1].statusList!![index]
            }
            else -> {
                ""
            }
        }
    }

    private fun prepareTabInfoData() {
        mTabInfoList.add(DemandTabInfo().apply {
            type = ConstantUtil.USER_DEMAND_TYPE
            nameList = UIUtils.getStringArray(R.array.tenant_cu_demand_status)
            statusList = arrayOf("0", "4", "5","6")
        })

        mTabInfoList.add(DemandTabInfo().apply {
            type = ConstantUtil.BROKER_DEMAND_TYPE
            nameList = UIUtils.getStringArray(R.array.tenant_broker_demand_status)
            statusList = arrayOf("0", "3","1","2")
        })
    }

    /**
     * Adds title, tab and fragment in one step so the three lists stay aligned by index.
     */
    private fun initTab(status: String, num: RecommendHouseNumVO?) {
        // add tab
        val title = getAgentTabHostTitle(status, num)
        mTitleList.add(title)
        mTabHost.addTab(title)
        mFragmentList.add(getFragmentByType(status))
    }

    /**
     * Rebuilds all tabs from scratch on each call. Only the DemandTabInfo whose type equals
     * mDemandType contributes tabs.
     */
    override fun fillView(data: RecommendHouseNumVO) {
        mTitleList.clear()
        mTabHost.removeAllTabs()
        mFragmentList.clear()
        mTabInfoList.forEach {
            if (it.type != null && mDemandType == it.type) {
                it.statusList?.forEach { status ->
                    initTab(status, data)
                }
            }
        }

        mPagerAdapter = FmPagerAdapter(mFragmentList, childFragmentManager)
        mViewPager.adapter = mPagerAdapter
        mViewPager.currentItem = getCurrentItemByStatus()
        // Kept in step with the page just selected, since setting currentItem before listeners are
        // attached fires no callback here.
        mCurrentPosition = getCurrentItemByStatus()
        // With four tabs, a limit of 3 keeps every page retained by the pager.
        mViewPager.offscreenPageLimit = 3
        mTabHost.setupWithViewPager(mViewPager)

        // Tab clicks drive the pager; onPageSelected drives the tab highlight back, so either side
        // stays in step.
        mTabHost.setItemSelectedListener(object : WhiteTabHost.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                mViewPager.currentItem = position
            }
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Each page refreshes whenever it becomes current, not only on first creation.
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position
                val fragment = mFragmentList[position]
                if ( fragment.isAdded) {
                    fragment.onRefresh()
                }

                mTabHost.setItemSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Titles come from the outer mTitleList, which shares indices with fragmentList.
     */
    inner class FmPagerAdapter(private val fragmentList: List<Fragment>?, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList!![position]
        }

        override fun getCount(): Int {
            return CollectionUtil.size(fragmentList)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitleList[position]
        }
    }

    private fun getFragmentByType(status: String): RecommendHouseListFragment {
        return RecommendHouseListFragment.newInstanceWithParameters(status, mDemandType) as RecommendHouseListFragment
    }

    /**
     * Wraps the count in brackets, e.g. ("X", "12") gives "X(12)", while null or "" gives "X(0)".
     */
    private fun appendNum(startStr: String, strNum: String?): String {
        return if (TextUtils.isEmpty(strNum)) StringBuilder(startStr).append("(").append(0).append(")").toString()
        else StringBuilder(startStr).append("(").append(strNum).append(")").toString()
    }

    /**
     * Finds status in the current type's statusList and pairs it with the name at the same index.
     * The return inside the inline forEach lambdas leaves this whole function at the first match.
     */
    private fun getAgentTabHostTitle(status: String, numVo: RecommendHouseNumVO?): String {
        mTabInfoList.forEach {
            if (it.type != null && mDemandType ==  it.type ) {
                it.statusList?.forEachIndexed {i, currrentStatus ->
                    if (TextUtils.equals(currrentStatus, status)) {
                        return appendNum(it.nameList!![i], it.getStatusValue(currrentStatus, numVo))
                    }
                }
            }
        }
        // Reached when no entry matches the type or the status is not in its list.
        return ""
    }
}
