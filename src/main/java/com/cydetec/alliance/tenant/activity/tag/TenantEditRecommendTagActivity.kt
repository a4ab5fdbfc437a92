/*
 * Walks the user through one recommendation-reason form per house code, then submits every form in
 * one request. onCreate reads the intent extras, builds one TenantEditRecommendTagFragment per
 * code, shows the one at mCurrentPage and fills the bottom buttons. specialBtnClick routes the
 * previous, next and submit buttons. The next step asks the server to check the current form
 * before moving on, and submit gathers the contents of all fragments. mCurrentPage,
 * mCurrentHouseCode and mCurrentFragment move together, and switchFragment keeps the shown
 * fragment and the buttons in step with them. The event-bus registration made while reading the
 * intent is undone in onDestroy.
 */
package com.cydetec.alliance.tenant.activity.tag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.IntentUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.ResizableHelper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.CustomerRecommendSuccessActivity
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.event.CustomerRecommendSuccessEvent
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.alliance.tenant.view.TenantBottomBtnsLayout
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

/**
 * 编辑推荐理由
 */
@PageId("frq_tuijian")
class TenantEditRecommendTagActivity : BaseActivity(), TenantBottomBtnsLayout.OnBtnExposeClickCallback {

    /** 当前正在编辑字段 */
    @JvmField
    var mCurrentFragment: TenantEditRecommendTagFragment = TenantEditRecommendTagFragment()
    /** 当前编辑的房源码 */
    @JvmField
    var mCurrentHouseCode: String? = null
    /** DelCodes */
    @JvmField
    var mHouseDelCodes = ArrayList<String>()
    /** 当前页码
     * 方便从mFragments或mHouseDelCodes中取当前用户填写的数据
     */
    @JvmField
    var mCurrentPage: Int = 0
    /**
     * Read from the "demandId" extra and passed to each fragment; the next-step request is sent
     * only when this and mCurrentHouseCode are both non-null.
     */
    private var mDemandId: String? = null
    /**
     * Passed unchanged to every fragment built in onCreate, as is mResblockId below.
     */
    private var mQualityReasonCode: String? = null
    private var mResblockId: String? = null

    /**
     * Chooses the positive button of the success dialog: empty, HOUSE_ERSHOU_DETAIL or
     * HOUSE_TENANT_DEMAND.
     */
    private var mPageFrom: String? = null//跳转至此处的页面来源

    private val tenantApi: TenantApi = ServiceGenerator.createService(TenantApi::class.java)
    /**
     * onInitIntentData overwrites the "1" default with the "type" extra, which is null when the
     * extra is absent; isUserType on this value switches title, page id, back handling and the
     * success flow.
     */
    private var mType: String? = "1"
    /**
     * Index-aligned with mHouseDelCodes: the fragment at index i edits the code at index i, so
     * mCurrentPage indexes both lists.
     */
    @JvmField
    var mFragments = ArrayList<TenantEditRecommendTagFragment>()

    override fun onContentChanged() {
        super.onContentChanged()
        // onContentChanged runs after setContentView, so the resize helper attaches once the
        // layout exists.
        ResizableHelper.assistActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tenant_activity_edit_recommend_reason_activity)
        // Must run after setContentView, because it looks up the title bar, and before the loop,
        // because it fills mHouseDelCodes and the ids each fragment needs.
        onInitIntentData()

        val keyList = mHouseDelCodes
        if (keyList.isNotEmpty()) {
            // Clearing first keeps exactly one fragment per code.
            mFragments.clear()
            for (key: String in keyList) {
                val fragment = TenantEditRecommendTagFragment.newInstance(mDemandId, key, mQualityReasonCode, mResblockId, mType)
                mFragments.add(fragment)
            }
            // mCurrentPage is still 0 here, so the first code becomes current.
            mCurrentHouseCode = keyList[mCurrentPage]
        }
        // With no codes nothing is shown and no buttons are filled; mCurrentFragment stays the
        // default instance that is never added.
        if (mFragments.isNotEmpty()) {
            mCurrentFragment = mFragments[mCurrentPage]
            IntentUtils.replaceFragment(supportFragmentManager, R.id.edit_recommend_reason_placeholder, mCurrentFragment, false)
            fillBottomBtns()
        }
    }

    private fun onInitIntentData() {
        mDemandId = intent.getStringExtra("demandId")
        val delCodesJson = intent.getStringExtra("houseDelCode")
        // If parsing gives null, mHouseDelCodes keeps its initial empty list.
        val list = GsonUtils.getInstance().fromJson<ArrayList<String>>(delCodesJson, object : TypeToken<ArrayList<String>>() {}.type)
        if (list != null) {
            mHouseDelCodes = list
        }
        mQualityReasonCode = intent.getStringExtra("qualityReasonCode")
        mResblockId = intent.getStringExtra("resblockId")
        mType = intent.getStringExtra("type")
        mPageFrom = intent.getStringExtra("from")
        if (ConstantUtil.DemandType.isUserType(mType)) {
            updatePageId("rfq_houseReason")
            findViewById<LinkTitleBar>(R.id.title_bar).titleText = UIUtils.getString(R.string.tenant_customer_recommend_title)
        } else {
            updatePageId("frq_tuijian")
            findViewById<LinkTitleBar>(R.id.title_bar).titleText = UIUtils.getString(R.string.tenant_demand_recommend_house)
        }
        // Paired with the unregister call in onDestroy.
        PluginEventBusUtil.register(this)
    }

    /** 填充底部三个按钮 */
    private fun fillBottomBtns() {
        // Rebuilt on every page change. With three codes: page 0 gives [previous (valid = 2),
        // next], page 1 gives [previous, next], page 2 gives [previous, submit]. With one code,
        // page 0 gives [previous (valid = 2), submit].
        val btns = ArrayList<DemandInfoVo.ButtonItem>()
        //上一步
        val lastStepBtn = DemandInfoVo.ButtonItem(UIUtils.getString(R.string.previous_step))
        lastStepBtn.id = LAST_STEP_BUTTON
        //下一步
        val nextStepBtn = DemandInfoVo.ButtonItem(UIUtils.getString(R.string.next_step))
        nextStepBtn.id = NEXT_STEP_BUTTON
        //提交
        val submitBtn = DemandInfoVo.ButtonItem(UIUtils.getString(R.string.submit))
        submitBtn.id = SUBMIT_BUTTON
        if (mCurrentPage == 0) {
            lastStepBtn.valid = 2
            btns.add(lastStepBtn)
            if (mCurrentPage == mHouseDelCodes.size - 1) {
                btns.add(submitBtn)
            } else {
                btns.add(nextStepBtn)
            }
        } else if (mCurrentPage == mHouseDelCodes.size - 1) {
            btns.add(lastStepBtn)
            btns.add(submitBtn)
        } else {
            btns.add(lastStepBtn)
            btns.add(nextStepBtn)
        }
        // The callback is set again on each rebuild, and the layout receives the full new list.
        findViewById<TenantBottomBtnsLayout>(R.id.bottom_btns_layout).setOnBtnExposeClickCallback(this)
        findViewById<TenantBottomBtnsLayout>(R.id.bottom_btns_layout).fillBottomBtns(null, btns)
    }

    override fun btnClickDig(btnVo: DemandInfoVo.ButtonItem) {
    }

    override fun btnExposeDig(btnVo: DemandInfoVo.ButtonItem) {
    }

    /**
     * Only these three predicates are handled; any other button does nothing here. The next step
     * receives the current fragment's contents as the request body.
     */
    override fun specialBtnClick(btnVo: DemandInfoVo.ButtonItem) {
        when {
            // 上一步
            btnVo.actPreviousStep() -> onPreviousStepPressed()
            // 下一步
            btnVo.actNextStep() -> onNextStepPressed(mCurrentFragment.contents)
            // 提交
            btnVo.actSubmit() -> onSubmitPressed()
        }
    }

    private fun onPreviousStepPressed() {
        // Decrements the page and then realigns the code and the fragment to the new index.
        mCurrentPage--
        mCurrentHouseCode = mHouseDelCodes[mCurrentPage]
        val from = mCurrentFragment
        val next = mFragments[mCurrentPage]
        switchFragment(from, next)
    }

    private fun onNextStepPressed(contents: HashMap<String, String>) {
        // Nothing happens unless the current form passes its own check; the page changes only
        // inside the callback, after the server accepts the contents.
        if (mCurrentFragment.isValid) {
            val context: Context = this
            val bar = MyProgressBar(context)
            bar.show()
            val demandId = mDemandId
            val houseCode = mCurrentHouseCode
            if (demandId != null && houseCode != null) {
                lifeCycle(tenantApi.toCheckRecommendHouse(contents))
                        .enqueue(object : LinkCallbackAdapter<Result<Any>>(context) {
                            override fun onResponse(result: Result<Any>?, response: Response<*>?, e: Throwable?) {
                                super.onResponse(result, response, e)
                                // The progress bar is dismissed whatever the outcome; dataCorrect
                                // is read only after super.onResponse has handled the result.
                                bar.dismiss()
                                if (dataCorrect) {
                                    mCurrentPage += 1
                                    mCurrentHouseCode = mHouseDelCodes[mCurrentPage]
                                    val from = mCurrentFragment
                                    val next = mFragments[mCurrentPage]
                                    switchFragment(from, next)
                                }
                            }
                        })
            }
        }
    }

    internal fun switchFragment(from: TenantEditRecommendTagFragment, to: TenantEditRecommendTagFragment) {
        // Compares against mCurrentFragment rather than from; if the target is already current, no
        // transaction runs, but the buttons are still refilled.
        if (mCurrentFragment != to) {
            mCurrentFragment = to
            val transaction = supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out)
            // The first visit adds the fragment, and later visits only show it. Hidden fragments
            // stay in the manager, so their inputs survive for the final submit, which reads every
            // fragment.
            if (!to.isAdded) { // 先判断是否被add过
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved.
                transaction.hide(from).add(R.id.edit_recommend_reason_placeholder, to).commitAllowingStateLoss()
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss()
            }
        }
        fillBottomBtns()
    }

    private fun onSubmitPressed() {
        // Only the current fragment is checked here, yet the contents of every fragment are sent.
        if (mCurrentFragment.isValid) {
            val context: Context = this
            val progressBar = MyProgressBar(context)
            progressBar.show()
            val map = HashMap<String, String>()
            // Builds code to JSON-of-contents: codes ["A","B"] give {A:
            // toJson(fragments[0].contents), B: toJson(fragments[1].contents)}, and the whole map
            // is serialized again as the request body.
            for (i in mHouseDelCodes.indices) {
                val delCode = mHouseDelCodes[i]
                val contentJson = GsonUtils.toJson(mFragments[i].contents)
                map[delCode] = contentJson
            }
            lifeCycle(tenantApi.toRecommendSelectHouse(GsonUtils.toJson(map)))
                    .enqueue(object : LinkCallbackAdapter<Result<Any>>(context) {

                        override fun onResponse(entity: Result<Any>?, response: Response<*>?, throwable: Throwable?) {
                            super.onResponse(entity, response, throwable)
                            progressBar.dismiss()
                            if (dataCorrect) {
                                // On success, user-type demands open the customer success screen;
                                // other demands show the in-place dialog.
                                if (ConstantUtil.DemandType.isUserType(mType)) {
                                    CustomerRecommendSuccessActivity.startActivityWithParams(this@TenantEditRecommendTagActivity, mDemandId)
                                } else {
                                    showRecommendSuccess()
                                }
                            }
                        }

                    })
            // The statistics event is posted right after enqueueing, whether or not the request
            // later succeeds.
            if (ConstantUtil.DemandType.isUserType(mType)) {
                TenantDigStatisticsManager.postCuDemandSendRecommendEvent()
            } else {
                // Joins the codes with commas and no trailing comma: ["A","B","C"] gives "A,B,C".
                var houseCodes = ""
                for (i in 0 until mHouseDelCodes.size) {
                    houseCodes += if (i == mHouseDelCodes.size - 1) {
                        mHouseDelCodes[i]
                    } else {
                        "${mHouseDelCodes[i]},"
                    }
                }
                TenantDigStatisticsManager.postRecommendSelectSendRecommendEvent(houseCodes)
            }
        }
    }

    private fun showRecommendSuccess() {
        val dialog = MyAlertDialog(this)
                .setMessage(UIUtils.getString(R.string.recommend_success_dialog_message))
                .setIcon(R.drawable.tenant_house_recommend_success)
        // Each branch sets RESULT_OK and finishes. When mPageFrom is non-empty but matches neither
        // constant, no positive button is set. The dialog cannot be cancelled.
        if (TextUtils.isEmpty(mPageFrom)) {
            dialog.setPositiveButton(R.string.recommend_success_to_detail) { di, i ->
                if (AnalyticsEventsBridge.onDialogButtonClick(di, i) == 1) return@setPositiveButton
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if (HOUSE_ERSHOU_DETAIL == mPageFrom) {
            dialog.setPositiveButton(R.string.recommend_success_to_house_detail) { di, i ->
                if (AnalyticsEventsBridge.onDialogButtonClick(di, i) == 1) return@setPositiveButton
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if (HOUSE_TENANT_DEMAND == mPageFrom) {
            dialog.setPositiveButton(R.string.recommend_success_to_house_tenant_demand) { di, i ->
                if (AnalyticsEventsBridge.onDialogButtonClick(di, i) == 1) return@setPositiveButton
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onBackPressed() {
        // User-type demands ask for confirmation: the positive button only reports to analytics
        // and leaves the screen open, and the negative button finishes. Other types use the
        // default back behaviour.
        if (ConstantUtil.DemandType.isUserType(mType)) {
            MyAlertDialog(this)
                    .setSubTitle(getString(R.string.confirm_discard_customer))
                    .setMessage(getString(R.string.tip_for_discard_customer))
                    .setPositiveButton(getString(R.string.text_more_look)) { di, i ->
                        if (AnalyticsEventsBridge.onDialogButtonClick(di, i) == 1) return@setPositiveButton
                    }
                    .setNegativeButton(getString(R.string.text_discard_customer)) { di, i ->
                        if (AnalyticsEventsBridge.onDialogButtonClick(di, i) == 1) return@setNegativeButton
                        finish()
                    }
                    .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Received through the plugin event bus registered in onInitIntentData; it closes this screen
     * only for user-type demands.
     */
    @Subscribe
    fun finishWhenCustomerRecommendSuccess(event: CustomerRecommendSuccessEvent) {
        if (ConstantUtil.DemandType.isUserType(mType)) {
            finish()
        }
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Unregistering matches the register call made while reading the intent.
        PluginEventBusUtil.unregister(this)
    }

    /**
     * The HOUSE_ constants are compared with mPageFrom; the three button ids are assigned in
     * fillBottomBtns.
     */
    companion object {
        // 从房源详情中跳转
        const val HOUSE_ERSHOU_DETAIL = "ershoufang/xiangqing"
        // 从房客通细节页中跳转
        const val HOUSE_TENANT_DEMAND = "ershoufang/xiangqing/fangketong"

        //上一步
        const val LAST_STEP_BUTTON = 1001
        //下一步按钮
        const val NEXT_STEP_BUTTON = 1002
        //提交按钮
        const val SUBMIT_BUTTON = 1003


        /**
         * 跳转函数
         * @param activity Activity
         * @param demandId String
         * @param houseDelCodes ArrayList<String>
         * @param qualityReasonCode String?
         * @param resblockId String?
         * @param requestCode Int
         * @param demandType String 默认"1"
         */
        @JvmStatic
        fun startActivityForResult(activity: Activity, demandId: String, houseDelCodes: ArrayList<String>, qualityReasonCode: String?, resblockId: String?, requestCode: Int, demandType: String = "1") {
            val intent = Intent(activity, TenantEditRecommendTagActivity::class.java)
            intent.putExtra("demandId", demandId)
            // The list travels as a JSON string under "houseDelCode" and is parsed back in
            // onInitIntentData; optional extras are put only when non-null, so the activity reads
            // null for them otherwise.
            intent.putExtra("houseDelCode", GsonUtils.toJson(houseDelCodes))
            intent.putExtra("type", demandType)
            qualityReasonCode?.let {
                intent.putExtra("qualityReasonCode", it)
            }
            resblockId?.let {
                intent.putExtra("resblockId", it)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
