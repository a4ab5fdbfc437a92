/*
 * Hosts three tab pages in a ViewPager and keeps the pager in step with a RadioGroup of tab
 * buttons. Launch extras are read in onCreate. They pick the start tab and are passed on as
 * fragment arguments: "type" goes to the home tab, and "demandType" and "relationStatus" go to the
 * third tab. Picking a button moves the pager and updates the analytics page id. Swiping checks
 * the matching button and re-checks a one-time guide overlay that appears only on tab 0. A network
 * reply may show a bottom message bubble, which is hidden when the window loses focus.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.event.TenantCardUpdateEvent
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.fragment.customerDemand.CustomerDemandSourceFragment
import com.cydetec.alliance.tenant.fragment.home.TenantHomeSourceFragment
import com.cydetec.alliance.tenant.fragment.myHouse.RecommendHouseResultSourceFragment
import com.cydetec.alliance.tenant.model.RecommendOvertimeNumVo
import com.cydetec.alliance.tenant.util.TenantSpInfoUtils
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo

import retrofit2.Response

/**
 * The annotation value matches the page id given to tab 0 in initTabFragment.
 */
@PageId(value = "rfq_feed")
class TenantMainActivity : BaseActivity(), AnalyticsPageInfo, ViewPager.OnPageChangeListener {

    /**
     * Must hold an integer string such as "0", because setRadioGroupViewPager parses it with
     * Integer.parseInt; if it is null, the start position stays 0.
     */
    private var mInitTabIndex: String? = ""
    private var mType: String? = ""
    /**
     * initIntentData always overwrites this default, so the value becomes null when the launch
     * intent has no "demandType" extra.
     */
    private var mRecommendInitType: String? = "1"
    private var mRelationStatus: String? = ""

    /**
     * Pager index of the visible tab. The radio listener, setRadioGroupViewPager and
     * onPageSelected update it, and initUserGuide reads it.
     */
    private var mCurrentPosition: Int = 0
    private var mPagerAdapter: FmPagerAdapter? = null

    /**
     * Index i of this list must hold the tab whose position is i, because onPageSelected looks
     * tabs up by pager position.
     */
    private var mTabsList: ArrayList<TabInfo> = arrayListOf()
    /**
     * Built from mTabsList in the same order, so the fragment at index i belongs to tab i.
     */
    private var mFragmentList: ArrayList<Fragment> = arrayListOf()

    companion object {
        // The defaults open the first tab. The extra keys written here must match those read by
        // initIntentData and by the router injector.
        fun startActivity(activity: Activity, tabIndex: String = "0", squareTabType: String? = null, recommendTabPos: String? = "0", recommendStatus: String? = "0") {
            val intent = Intent(activity, TenantMainActivity::class.java)
            intent.putExtra("index", tabIndex)
            intent.putExtra("type", squareTabType)
            intent.putExtra("demandType", recommendTabPos)
            intent.putExtra("relationStatus", recommendStatus)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tenant_activity_main_page)

        // The order matters: extras must be read before the tabs are built from them, and the
        // fragments must exist before the adapter is attached.
        initIntentData()
        initTabFragment()
        setRadioGroupViewPager()
        val userGuide = findViewById<RelativeLayout>(R.id.rlUserGuide)
        // By now mCurrentPosition holds the start tab, so the guide can appear only when the
        // activity opens on tab 0.
        initUserGuide(userGuide)
        initBottomBubble()

    }

    private fun initIntentData() {
        mInitTabIndex = intent.getStringExtra("index")
        mType = intent.getStringExtra("type")
        mRecommendInitType = intent.getStringExtra("demandType")
        mRelationStatus = intent.getStringExtra("relationStatus")
    }

    private fun initUserGuide(userGuide: RelativeLayout) {
        // The guide stays until it has been tapped once. After that the stored flag keeps it
        // hidden on every tab.
        if (!TenantSpInfoUtils.getHasShowCustomerFindHouseImage() && mCurrentPosition == 0){
            userGuide.visibility = View.VISIBLE
            userGuide.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    TenantSpInfoUtils.setHasShowCustomerFindHouseImage()
                    userGuide.visibility = View.GONE
                }
            })
        }else{
            userGuide.visibility = View.GONE
        }

    }

    private fun initBottomBubble(){
        // If lifeCycle returns null, the safe call on the next line skips the request, so no
        // bubble appears.
        val call = lifeCycle(ServiceGenerator.createService(TenantApi::class.java).getOverTimeInfo())
        call?.enqueue(object : LinkCallbackAdapter<Result<RecommendOvertimeNumVo>>(this@TenantMainActivity) {
            override fun onResponse(entity: Result<RecommendOvertimeNumVo>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // dataCorrect is checked only after super.onResponse has handled the reply.
                if (dataCorrect) {
                    // The bubble is shown only when data is present and msg is non-empty;
                    // otherwise the layout stays as it is.
                    if (entity?.data != null && !TextUtils.isEmpty(entity.data.msg)){
                        //主气泡存在
                        val bubble_text:TextView = findViewById(R.id.bottom_bubble_text_tv)
                        bubble_text.text = entity.data.msg
                        val bottom_bubble: LinearLayout = findViewById(R.id.bottom_bubble)
                        bottom_bubble.visibility = View.VISIBLE
                        val bubble_close:ImageView = findViewById(R.id.bubble_iv_close)
                        bubble_close.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                //关闭气泡
                                val bottom_bubble: LinearLayout = findViewById(R.id.bottom_bubble)
                                bottom_bubble.visibility = View.GONE
                            }
                        })
                    }
                }
            }
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only initBottomBubble makes the bubble visible, so once focus loss hides it, it stays
        // hidden when focus comes back.
        if (!hasFocus) {
            //隐藏气泡
            val bottom_bubble: LinearLayout = findViewById(R.id.bottom_bubble)
            bottom_bubble.visibility = View.GONE
        }
        super.onWindowFocusChanged(hasFocus)
    }

    private fun initTabFragment() {
        // Both lists are cleared first, so calling this again rebuilds the tabs instead of
        // duplicating them.
        mTabsList.clear()

        val args: Bundle = Bundle()
        args.putString("type", mType)

        val mArgs: Bundle = Bundle()
        mArgs.putString("demandType", mRecommendInitType)
        mArgs.putString("relationStatus", mRelationStatus)

        // Positions 0 to 2 must follow the order of the addTab calls. Tab 1 gets no arguments.
        addTab(0, R.id.radio_primary, TenantHomeSourceFragment::class.java, args, "rfq_feed")
        addTab(1, R.id.radio_secondary, CustomerDemandSourceFragment::class.java, null, "rfq_myDemandList")
        addTab(2, R.id.radio_tertiary, RecommendHouseResultSourceFragment::class.java, mArgs, "rfq_myRec")

        mFragmentList.clear()
        mTabsList.forEach {
            mFragmentList.add(addFragment(it))
        }

    }

    private fun addTab(position: Int, id: Int, clazz: Class<*>, args: Bundle?, pageId: String) {
        mTabsList.add(TabInfo(position, id, clazz, args, pageId))
    }

    private fun setRadioGroupViewPager() {

        // i is the id of the checked button. Setting currentItem fires onPageSelected, which
        // checks the same id again. RadioGroup ignores a check of the id it already holds, so the
        // two listeners do not loop.
        findViewById<RadioGroup>(R.id.tenantTabContainer).setOnCheckedChangeListener { _, i ->
            mTabsList.forEach {
                if (it.id == i) {
                    updatePageId(it.pageId)
                    findViewById<ViewPager>(R.id.tenantMainVp).currentItem = it.position
                    mCurrentPosition = it.position
                }
            }
        }

        mPagerAdapter = FmPagerAdapter(mFragmentList, supportFragmentManager)
        findViewById<ViewPager>(R.id.tenantMainVp).adapter = mPagerAdapter
        // A limit of 3 is at least the page count minus one, so all three fragments stay attached
        // while the user switches tabs.
        findViewById<ViewPager>(R.id.tenantMainVp).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.tenantMainVp).addOnPageChangeListener(this)
        // For example, "2" sets position 2, and the next line opens the third tab.
        mInitTabIndex?.apply {
            mCurrentPosition = Integer.parseInt(this)
        }
        findViewById<ViewPager>(R.id.tenantMainVp).currentItem = mCurrentPosition

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
        // This relies on the index in mTabsList being equal to the pager position.
        findViewById<RadioGroup>(R.id.tenantTabContainer).check(mTabsList[position].id)

        val userGuide = findViewById<RelativeLayout>(R.id.rlUserGuide)
        // The guide is re-checked on every page change, so it shows on tab 0 and hides on the
        // other tabs.
        initUserGuide(userGuide)

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun getAnalyticsPageId(): String {
        // Returns the inherited pageId value.
        return pageId
    }

    private fun addFragment(tabInfo: TabInfo): Fragment {
        // Creates the fragment from its class name using the library's shared context and attaches
        // the tab's arguments.
        return Fragment.instantiate(LibConfig.getContext(), tabInfo.clazz.name, tabInfo.args)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is posted after the default back handling, every time back is pressed.
        PluginEventBusUtil.post(TenantCardUpdateEvent())
    }

    /**
     * Returns the prebuilt fragments in list order, so the pager index equals the tab position.
     */
    inner class FmPagerAdapter(private val frags: List<Fragment>?, fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

        override fun getCount(): Int {
            return CollectionUtil.size(frags)
        }

        override fun getItem(position: Int): Fragment {
            return frags!![position]
        }

    }

    /**
     * Describes one tab: its pager position, the id of its radio button, its fragment class and
     * arguments, and its analytics page id.
     */
    class TabInfo(val position: Int,
                  val id: Int,
                  val clazz: Class<*>,
                  val args: Bundle?,
                  val pageId: String)
}
