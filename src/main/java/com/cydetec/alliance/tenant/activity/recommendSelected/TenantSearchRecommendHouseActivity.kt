/*
 * Runs the keyword-entry step of a search for houses to recommend against a demand, carrying the
 * caller's current house selection through the search and back. onCreate subscribes to the event
 * bus, reads the launch extras into fields, then wires the search title view so that submitting a
 * keyword opens TenantSearchRecommendHouseResultActivity with the same parameters and selection.
 * That page's returned selection replaces mSelectedItems in onActivityResult. Leaving by back or
 * cancel hands the latest selection to the caller as JSON with RESULT_OK. A
 * CustomerRecommendSuccessEvent closes the page only for user-type demands.
 */
package com.cydetec.alliance.tenant.activity.recommendSelected

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.base.search.SearchTitleView
import com.cydetec.alliance.common.base.search.listener.OnSearchViewControlListener
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.SoftInputUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.event.CustomerRecommendSuccessEvent
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import org.greenrobot.eventbus.Subscribe

/**
 * 推荐房源搜索页
 */
class TenantSearchRecommendHouseActivity : BaseActivity() {

    private var mDemandId: String? = null
    /**
     * Used only when no "demandType" extra is present; a launch that puts a null demandType
     * overwrites this with null, and then finshWhenCustomerRecommendSuccess never finishes the
     * page.
     */
    private var mDemandType: String? = "2"
    private var mResblockId: String? = null
    private var mQualityCode: String? = null
    private val mTitleView: SearchTitleView by lazy {
        findViewById<SearchTitleView>(R.id.search_title_view_recommend)
    }
    /**
     * The selection moves through three stages: decoded from the caller's JSON, replaced by the
     * list the result page returns, and handed back on exit.
     */
    private var mSelectedItems: ArrayList<HouseItemCardViewVo>? = null

    companion object {
        /**
         * The result page is launched with this same default code, and onActivityResult only
         * accepts results carrying it.
         */
        const val SEARCH_REQUEST_CODE = 7

        fun startSearchRecommendActivityForResult(activity: Activity,
                                                  demandId: String,
                                                  demandType: String? = "2",
                                                  qualityReasonCode: String? = null,
                                                  resblockId: String? = null,
                                                  selectedItems: ArrayList<HouseItemCardViewVo>? = null,
                                                  requestCode: Int = SEARCH_REQUEST_CODE) {
            val intent = Intent(activity, TenantSearchRecommendHouseActivity::class.java)
            intent.putExtra("demandId", demandId)
            intent.putExtra("demandType", demandType)
            intent.putExtra("qualityReasonCode", qualityReasonCode)
            intent.putExtra("resblockId", resblockId)
            // The selection crosses activities as a Gson JSON string, and both pages decode it
            // with GsonUtils.getListData.
            intent.putExtra("selectedItems", GsonUtils.toJson(selectedItems))
            activity.startActivityForResult(intent, requestCode)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration here is paired with unregister in onDestroy, so the page gets events for
        // its whole life.
        PluginEventBusUtil.register(this)
        setContentView(R.layout.tenant_activity_search_recommend)

        initData()
        initView()
    }

    private fun initData() {
        // Each field is overwritten only when its key is present, so absent keys keep the defaults
        // declared above.
        if (intent.hasExtra("demandId")) {
            mDemandId = intent.getStringExtra("demandId")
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

        if (intent.hasExtra("selectedItems")) {
            mSelectedItems =
                    GsonUtils.getListData(intent.getStringExtra("selectedItems"), HouseItemCardViewVo::class.java)
        }
    }

    private fun initView() {
        mTitleView.setTvPopKey("\u7ef4\u62a4\u76d8")
        mTitleView.setOnSearchViewControlListener(object : OnSearchViewControlListener {
            override fun onClearClickListener() {
            }

            override fun onCancelClickListener() {
                onBackPressed()
            }

            override fun onPopItemSelectedListener(selected: String?,
                                                   position: Int) {

            }

            override fun onInputChangeListener(inputText: String?) {
                // 实时输入不做任何处理
            }

            override fun onSearchAction(keyWord: String?) {
                goToSearchResult(keyWord)
            }
        })
        // The keyboard is forced open on the search input so typing can start without a tap.
        SoftInputUtil.forceShowKeyBoard(this, mTitleView.getSearchInput())
    }


    private fun goToSearchResult(keyWord: String?) {
        // A null keyword launches nothing; an empty string still opens the result page.
        keyWord?.let {
            TenantSearchRecommendHouseResultActivity.startActivityWithParamForResult(this, it, mDemandId, mQualityCode, mResblockId, mDemandType, mSelectedItems)
        }
    }

    @Subscribe
    fun finshWhenCustomerRecommendSuccess(event: CustomerRecommendSuccessEvent) {
        // Only user-type demands close this page; finishing here sets no result, so the caller
        // gets Android's default canceled result rather than the selection.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result page always answers RESULT_OK with a "data" extra when it is left, so
        // returning from it replaces the selection here.
        if (Activity.RESULT_OK == resultCode && SEARCH_REQUEST_CODE == requestCode && data != null && data.hasExtra("data")) {
            mSelectedItems = GsonUtils.getListData(data.getStringExtra("data"), HouseItemCardViewVo::class.java)
        }
    }

    /**
     * super is not called; setBackResult both sets the result and finishes, so cancel in the title
     * view ends up here too.
     */
    override fun onBackPressed() {
        setBackResult()
    }

    private fun setBackResult() {
        val intent = Intent()
        // A null selection is sent as an empty list, so the caller always gets a list; it is
        // copied into a new ArrayList before serializing.
        if (mSelectedItems == null) {
            mSelectedItems = ArrayList()
        }
        intent.putExtra("data", GsonUtils.toJson(ArrayList<HouseItemCardViewVo>(mSelectedItems!!)))
        this.setResult(Activity.RESULT_OK, intent)
        this.finish()
    }
}
