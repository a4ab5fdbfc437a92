/*
 * Lets the user pick house items for one demand. The starter passes demand id, type, quality
 * reason code, resblock id and the current selection as JSON; onCreate reads them, then initView
 * adds a tab fragment with this activity as its listener. Once that fragment reports
 * onInitComplete, the list fragment, the bottom button fragment and, for user-type demands, a
 * secondary filter row are added. Filter changes and results from the search and manage screens
 * are forwarded to the list fragment, with mSelectedItems as the selection shared by list, bottom
 * bar and search. Event bus registration spans onCreate to onDestroy.
 */
package com.cydetec.alliance.tenant.activity.recommendSelected

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.IntentUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.event.CustomerRecommendSuccessEvent
import com.cydetec.alliance.tenant.fragment.selected.SecondaryHorizontalFilterFragment
import com.cydetec.alliance.tenant.fragment.selected.TenantRecommendSelectListFragment
import com.cydetec.alliance.tenant.fragment.selected.TenantRecommendSelectTabFragment
import com.cydetec.alliance.tenant.fragment.selected.TenantRecommendSelectedBottomFragment
import com.cydetec.alliance.tenant.listener.RecommendSelectedGroupListener
import com.cydetec.alliance.tenant.listener.RecommendSelectedHouseChangeListenerFromActivity
import com.cydetec.alliance.tenant.listener.RecommendSelectedItemChangeListenerFromFragment
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.alliance.tenant.view.HorizontalTagLayout
import com.cydetec.sdk.analytics.annotations.PageId

import org.greenrobot.eventbus.Subscribe

@PageId("rfq_houseRec")
class TenantRecommendSelectActivity : BaseActivity(), RecommendSelectedGroupListener, RecommendSelectedItemChangeListenerFromFragment {

    /**
     * Created in setUpBottomFragment, so it stays null until the tab fragment reports init
     * complete and the ?. calls skip updates before then.
     */
    private var mBottomButtonFragment: TenantRecommendSelectedBottomFragment? = null

    private var mDemandId = ""

    private var mQualityReasonCode: String? = null

    private var mResblockId: String? = null

    /**
     * The "1" default is overwritten in onCreate by the intent extra, which is null when the
     * starter passed null.
     */
    private var mDemandType: String? = "1"

    private var mProgressLayout: ProgressLayout? = null

    /**
     * Replaced in onCreate by the list parsed from the intent; later updates replace it whole
     * rather than merging.
     */
    private var mSelectedItems: ArrayList<HouseItemCardViewVo>? = arrayListOf<HouseItemCardViewVo>()

    /**
     * 接收修改已选房源数据传递过来的数据
     */
    override fun onRecommendHouseSelectedStateChangedListener(newSelectedItems: ArrayList<HouseItemCardViewVo>?) {
        // A new list is built instead of clearing the old one, so a list already handed to another
        // screen or fragment is not changed here.
        mSelectedItems = arrayListOf()
        // Null or empty input leaves the selection empty, and the bottom bar is then updated with
        // that empty list.
        if (!newSelectedItems.isNullOrEmpty()) {
            mSelectedItems?.addAll(newSelectedItems)
        }
        mBottomButtonFragment?.updateOrCreateButtonStateByList(mSelectedItems)
    }

    companion object {

        /**
         * selectedItems travels as a JSON string extra, and onCreate parses it back with
         * getListData; a result for request code 1 finishes this screen with RESULT_OK.
         */
        fun startActivityForResult(activity: Activity, demandId: String, qualityReasonCode: String?, resblockId: String?, demandType: String?, requestCode: Int, selectedItems: ArrayList<HouseItemCardViewVo>? = null) {
            val intent = Intent(activity, TenantRecommendSelectActivity::class.java)
            intent.putExtra("demandId", demandId)
            intent.putExtra("demandType", demandType)
            intent.putExtra("qualityReasonCode", qualityReasonCode)
            intent.putExtra("resblockId", resblockId)
            intent.putExtra("selectedItems", GsonUtils.toJson(selectedItems))
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PluginEventBusUtil.register(this)
        // A missing demandId becomes an empty string, so mDemandId stays non-null.
        mDemandId = intent.getStringExtra("demandId") ?: ""
        mQualityReasonCode = intent.getStringExtra("qualityReasonCode")
        mResblockId = intent.getStringExtra("resblockId")
        mDemandType = intent.getStringExtra("demandType")
        mSelectedItems = GsonUtils.getListData(intent.getStringExtra("selectedItems"), HouseItemCardViewVo::class.java)
        // Extras are read before initView because the title and the search button both depend on
        // mDemandType.
        setContentView(R.layout.tenant_activity_recommend_select)
        initView()
    }

    /**
     * Created only in onInitComplete; filter and result callbacks that arrive before then find it
     * null and do nothing.
     */
    private var mListFragment: Fragment? = null

    private var mSelectFilterFragment: Fragment? = null

    fun initView() {
        mProgressLayout = findViewById(R.id.progress_layout)
        val titleBar = findViewById<LinkTitleBar>(R.id.title_bar)
        // Picks one of two fixed titles, depending on whether isUserType accepts mDemandType.
        titleBar.titleView.text = if (ConstantUtil.DemandType.isUserType(mDemandType)) "我的维护盘房源" else "我维护的房源"
        if (ConstantUtil.DemandType.isUserType(mDemandType)) {
            titleBar.setSubRightView(R.drawable.search, "")
            // The search screen gets the current selection, and its result comes back through
            // onActivityResult under SEARCH_REQUEST_CODE.
            titleBar.setOnSubRightClickListener { v ->
                TenantSearchRecommendHouseActivity.startSearchRecommendActivityForResult(this, mDemandId, mDemandType, mQualityReasonCode, mResblockId, mSelectedItems)
                TenantDigStatisticsManager.postSearchRecommendHouseClick("C")
            }
        }
        mSelectFilterFragment = TenantRecommendSelectTabFragment.newInstance(mDemandType)
        if (mSelectFilterFragment is TenantRecommendSelectTabFragment) {
            (mSelectFilterFragment as TenantRecommendSelectTabFragment).setRecommendSelectedGroupListener(this)
        }
        // commitNow attaches the tab fragment before initView returns, unlike the later
        // commitAllowingStateLoss calls, which are queued.
        supportFragmentManager.beginTransaction().replace(R.id.fl_recommend_select_tab_placeholder, mSelectFilterFragment!!).commitNow()
    }

    /**
     *      展示 副tab 调用二级筛选fragment并设置 监听
     *      筛选结果回调到二级筛选列表 -> onSecondaryFilterChange -> listfragment.refreshListwhenSecondaryChange(params)
     */
    private fun setUpScrollTab() {
        val filterFragment = SecondaryHorizontalFilterFragment.newFilterInstance()
        supportFragmentManager.beginTransaction().replace(R.id.fl_secondary_filter_tab_placeholder,filterFragment).commitAllowingStateLoss()
        if(filterFragment is SecondaryHorizontalFilterFragment){
            // Reduces the chosen tabs to key to comma-joined values: blank keys are dropped, each
            // tab's configVo value is joined, and keys whose joined text is empty are removed.
            // Example: {"a": [tabs "1","2"], "": [...], "b": []} becomes {"a": "1,2"}; a null
            // value joins as the text "null".
            filterFragment.setOnSecondaryFilterSelectedListener{
                val newParams = LinkedHashMap<String,List<HorizontalTagLayout.TabConfig>>()
                it.entries.forEach { entry->
                    if(!entry.key.isNullOrEmpty()){
                        newParams[entry.key] = entry.value
                    }
                }
                val paramsResult = LinkedHashMap<String, String>()
                newParams.entries.forEach {
                    paramsResult[it.key] = it.value.map { tab->
                        tab.configVo?.value
                    }.joinToString(",")
                }
                val newParres = LinkedHashMap<String,String>()
                paramsResult.entries.forEach {
                    if(!TextUtils.isEmpty(it.value)){
                        newParres[it.key] = it.value
                    }
                }
                // The cast holds because LinkedHashMap extends HashMap, and the filter's key order
                // is kept.
                onSecondaryFilterChange(newParres as HashMap<String, String>)
            }
        }
    }

    /**
     * 二级筛选结果变化时刷新列表
     */
    private fun onSecondaryFilterChange(params:HashMap<String,String>){
        // Copied to a local so the smart cast in the check below holds.
        val listFragment = mListFragment
        if (listFragment!=null&&listFragment.isAdded&&listFragment is TenantRecommendSelectListFragment) {
            listFragment.refreshListWhenSecondaryChange(params)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result is ignored, including one for request code 1.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        // Checked before the user-type test, so request code 1 closes this screen with RESULT_OK
        // for every demand type.
        if (1 == requestCode) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // All remaining result handling applies only to user-type demands.
        if (!ConstantUtil.DemandType.isUserType(mDemandType))
            return
        //筛选器的返回结果交给筛选fragment处理
        if (ConstantUtil.REOMMEND_MORE_REQUEST_CODE == requestCode) {
            val selectFilterFragment = mSelectFilterFragment
            if (selectFilterFragment != null && selectFilterFragment.isAdded) {
                selectFilterFragment.onActivityResult(requestCode, resultCode, data)
            }
        } else if ((TenantSelectedManageActivity.MANAGE_HOUSE_REQUEST_CODE == requestCode || TenantSearchRecommendHouseActivity.SEARCH_REQUEST_CODE == requestCode) && null != data && data.hasExtra("data") && this.intent.getBooleanExtra("change", true)) {
            mSelectedItems = GsonUtils.getListData(data.getStringExtra("data"), HouseItemCardViewVo::class.java)
            val listFragment = mListFragment
            if (listFragment != null && listFragment.isAdded && listFragment is RecommendSelectedHouseChangeListenerFromActivity) {
                listFragment.onSelectedHouseItemCountChangedListener(mSelectedItems)
            }
            val bottomButtonFragment = mBottomButtonFragment
            if (bottomButtonFragment != null && bottomButtonFragment.isAdded) {
                bottomButtonFragment.updateOrCreateButtonStateByList(mSelectedItems)
            }
        }
    }

    /**
     * 子筛选列表 成功完成回调函数
     */
    override fun onInitComplete() {
        mProgressLayout?.showContent()
        if(ConstantUtil.DemandType.isUserType(mDemandType)) {
            setUpScrollTab()
        }
        // Built with the selection as it is at this moment; later changes reach it through
        // onSelectedHouseItemCountChangedListener.
        mListFragment = TenantRecommendSelectListFragment.newInstance(mDemandId, mQualityReasonCode, mResblockId, null, mSelectedItems)
        supportFragmentManager.beginTransaction().replace(R.id.fl_recommend_select_list_placeholder, mListFragment!!).commitAllowingStateLoss()
        // Must run after mListFragment is assigned, because setUpBottomFragment registers this
        // activity on the list fragment.
        setUpBottomFragment()
    }

    /**
     * 子筛选列表 中 底部操作栏组件
     */
    private fun setUpBottomFragment() {
        mBottomButtonFragment = TenantRecommendSelectedBottomFragment.newInstanceWithParams(mDemandId, mQualityReasonCode, mResblockId, mDemandType)
        IntentUtils.replaceFragment(supportFragmentManager, R.id.fl_recommend_select_bottom, mBottomButtonFragment, false)
        val listFragment = mListFragment
        if (listFragment != null && listFragment is TenantRecommendSelectListFragment) {
            // This lets the list fragment report selection changes through
            // onRecommendHouseSelectedStateChangedListener.
            listFragment.setSelectedStateChangeListener(this)
        }
    }

    override fun onInitError() {
        // No list or bottom fragment is created on this path, so later filter callbacks have
        // nothing to refresh.
        mProgressLayout?.showFailed()
    }

    override fun onFilterConfigChange(map: HashMap<String, String>) {
        val listFragment = mListFragment
        if (listFragment != null && listFragment.isAdded && listFragment is TenantRecommendSelectListFragment) {
            // Main filter changes from the tab fragment refresh the list only when it is attached.
            listFragment.refreshListWithConfig(map)
        }
    }

    override fun onMoreFilterConfigChange(map: HashMap<String, String>) {
        val listFragment = mListFragment
        if (listFragment != null && listFragment.isAdded && listFragment is TenantRecommendSelectListFragment) {
            // Changes from the "more" filter use a separate refresh entry on the list fragment.
            listFragment.refreshListWhenMoreChange(map)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        PluginEventBusUtil.unregister(this)
    }

    /** 推荐客户成功时 关闭本界面 */
    @Subscribe
    fun finshWhenCustomerRecommendSuccess(event: CustomerRecommendSuccessEvent) {
        // Other demand types ignore the event and stay open.
        if (ConstantUtil.DemandType.isUserType(mDemandType)) {
            finish()
        }
    }
}
