/*
 * Shows results for one keyword: it displays the keyword, hosts a TenantSelectedGroupFragment that
 * receives the demand, quality code, residence block and current selection, and returns the
 * selection to the keyword page. The fragment fills the container, and activity results reaching
 * this page are forwarded to it while it is attached. changeSelectedItems replaces the list that
 * setBackResult serializes on exit. Every click target leads back, and a
 * CustomerRecommendSuccessEvent closes the page for user-type demands. Launch goes through the
 * companion builder, which writes the extras initData reads.
 */
package com.cydetec.alliance.tenant.activity.recommendSelected

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.IntentUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.event.CustomerRecommendSuccessEvent
import com.cydetec.alliance.tenant.fragment.selected.TenantSelectedGroupFragment
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import org.greenrobot.eventbus.Subscribe

/**
 * 推荐房源搜索结果页
 */
class TenantSearchRecommendHouseResultActivity : BaseActivity(), View.OnClickListener {

    /**
     * 搜索框左侧
     */
    private val mIvBack: ImageView by lazy {
        findViewById(R.id.iv_search_result_back) as ImageView
    }

    /**
     * 清除搜索框
     */
    private val mIvClear: ImageView by lazy {
        findViewById(R.id.iv_search_result_clear) as ImageView
    }

    /**
     * 选中的搜索内容
     */
    private val mTvSelectedKey: TextView by lazy {
        findViewById(R.id.tv_search_result_key) as TextView
    }

    private var mDemandId = ""
    private var mResblockId: String? = null
    private var mSearchKey = ""
    private var mQualityCode: String? = null
    private var mDemandType: String? = "2"
    /**
     * Starts as the launcher's selection and is replaced through changeSelectedItems; whatever it
     * holds at exit is returned.
     */
    private var mSelectedItems: ArrayList<HouseItemCardViewVo>? = null // 选中的房源

    private var mFragment: TenantSelectedGroupFragment? = null

    /**
     * Whatever list is passed here is what the caller receives on exit; passing null still returns
     * an empty list, since setBackResult replaces null.
     */
    fun changeSelectedItems(newSelectedItems: ArrayList<HouseItemCardViewVo>?) {
        mSelectedItems = newSelectedItems
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tenant_activity_search_recommend_result)

        // Unregistered in onDestroy, so the page receives events only while it exists.
        PluginEventBusUtil.register(this)
        initData()
        initView()
        initFragment()
    }

    private fun initData() {
        if (intent.hasExtra("demandId")) {
            mDemandId = intent.getStringExtra("demandId")
        }

        if (intent.hasExtra("query")) {
            mSearchKey = intent.getStringExtra("query")
        }

        if (intent.hasExtra("demandType")) {
            mDemandType = intent.getStringExtra("demandType")
        }
        if (intent.hasExtra("resblockId")) {
            mResblockId = intent.getStringExtra("resblockId")
        }
        if (intent.hasExtra("qualityReasonCode")) {
            mQualityCode = intent.getStringExtra("qualityReasonCode")
        }

        // The keys match those written by startActivityWithParamForResult; the keyword arrives
        // under "query".
        if (intent.hasExtra("selectedItems")) {
            mSelectedItems =
                    GsonUtils.getListData(intent.getStringExtra("selectedItems"), HouseItemCardViewVo::class.java)
        }
    }

    private fun initView() {
        mIvBack.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mTvSelectedKey.setOnClickListener(this)
        mTvSelectedKey.setOnClickListener(this)
        // The header shows the keyword; tapping it returns to the keyword page rather than editing
        // in place.
        mTvSelectedKey.text = mSearchKey
    }

    private fun initFragment() {
        // The fragment takes the keyword, ids and starting selection from this page; its first
        // argument is the literal "2" whatever mDemandType holds.
        mFragment = TenantSelectedGroupFragment.newGroupInstance("2", mDemandId, mSearchKey, mQualityCode, mResblockId, mSelectedItems)
        IntentUtils.replaceFragment(supportFragmentManager, R.id.rl_search_result_content, mFragment, false)
    }


    override fun onClick(v: View?) {
        // When the analytics bridge returns 1 the click is consumed and none of the branches below
        // run.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return
        }
        // Every branch ends in onBackPressed, so each of the three views closes the page and
        // returns the current selection.
        when (v?.id) {
            R.id.iv_search_result_back -> onBackPressed()

            R.id.iv_search_result_clear -> {
                // The text is blanked just before the page finishes.
                mTvSelectedKey.text = ""
                onBackPressed()
            }

            R.id.tv_search_result_key -> onBackPressed()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only while the fragment is attached; before initFragment or after
        // removal they are dropped.
        mFragment?.let {
            if (it.isAdded) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    companion object {
        /**
         * The default request code is the keyword page's SEARCH_REQUEST_CODE, which that page's
         * onActivityResult requires.
         */
        fun startActivityWithParamForResult(activity: Activity,
                                            searchKey: String,
                                            demandId: String?,
                                            qualityReasonCode: String?,
                                            resblockId: String?,
                                            demandType: String?,
                                            selectedItems: ArrayList<HouseItemCardViewVo>? = null,
                                            requestCode: Int = TenantSearchRecommendHouseActivity.SEARCH_REQUEST_CODE) {
            val intent = Intent(activity, TenantSearchRecommendHouseResultActivity::class.java)
            intent.putExtra("query", searchKey)
            intent.putExtra("demandId", demandId)
            intent.putExtra("qualityReasonCode", qualityReasonCode)
            intent.putExtra("resblockId", resblockId)
            intent.putExtra("demandType", demandType)
            intent.putExtra("selectedItems", GsonUtils.toJson(selectedItems))
            activity.startActivityForResult(intent, requestCode)
        }
    }

    @Subscribe
    fun finshWhenCustomerRecommendSuccess(event: CustomerRecommendSuccessEvent) {
        // Same rule as the keyword page: only user-type demands finish, with no result set.
        mDemandType?.let {
            if (ConstantUtil.DemandType.isUserType(it)) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PluginEventBusUtil.unregister(this)
    }

    /**
     * super is not called; setBackResult sets RESULT_OK and finishes instead.
     */
    override fun onBackPressed() {
        setBackResult()
    }

    private fun setBackResult() {
        val intent = Intent()
        // A null selection becomes an empty list, so the keyword page always receives a "data"
        // extra; the list is copied before serializing.
        if (mSelectedItems == null) {
            mSelectedItems = ArrayList()
        }
        intent.putExtra("data", GsonUtils.toJson(ArrayList<HouseItemCardViewVo>(mSelectedItems!!)))
        this.setResult(Activity.RESULT_OK, intent)
        this.finish()
    }
}
