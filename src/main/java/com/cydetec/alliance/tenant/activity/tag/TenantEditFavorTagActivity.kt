/*
 * Edits the preference tags and free-text preference description of one customer demand and
 * submits them. The companion launchers put the demand id, the existing description and,
 * optionally, a request code into the intent, and onInitIntentData reads them back. getTagLinkCall
 * supplies the tag-configuration request, and fillView sets the title and pre-fills the
 * description. On submit, the chosen tags and description are sent. On success the screen records
 * a statistics event, returns a result or opens the demand detail page, broadcasts a tag-change
 * event, and closes.
 */
package com.cydetec.alliance.tenant.activity.tag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ke.eventbus.PluginEventBus
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.CustomerDemandDetailActivity
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.event.CustomerDemandListTagChangeEvent
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId
import retrofit2.Response

@PageId("rfq_pianhao")
class TenantEditFavorTagActivity : TenantTagBaseActivity() {

    private val tenantApi: TenantApi = ServiceGenerator.createService(TenantApi::class.java)

    private var mDemandId: String? = null

    private var mFavorRemark: String = ""

    /** 进入Activity请求码  */
    private var mRequestCode: Int = 0

    override fun onInitIntentData() {
        super.onInitIntentData()
        mDemandId = intent.getStringExtra(KEY_DEMAND_ID)

        // Defaults to 0 when launched through startActivity, which never sets this extra, so that
        // path ends on the detail page after submitting.
        mRequestCode = intent.getIntExtra(KEY_REQUEST_CODE, 0)

        // A missing extra becomes an empty string, so setEditText always receives a non-null
        // description.
        mFavorRemark = intent.getStringExtra(KEY_FAVOR_REMARK) ?: ""
    }

    override fun fillView(data: TenantSearchConfigVo) {
        super.fillView(data)

        // 标题
        mTitleBar.setTitleText(UIUtils.getString(R.string.tenant_edit_favor_tag_title))

        // 偏好描述输入框hint
        val hint = UIUtils.getString(R.string.tenant_edit_favor_text_hint)
        setEditText(hint, mFavorRemark)
    }

    /**
     * Yields null instead of a request when no demand id was passed.
     */
    override fun getTagLinkCall(): HttpCall<Result<TenantSearchConfigVo>>? =
            mDemandId?.let {
                tenantApi.getModifyFavorTagConfig(it)
            }

    override fun onSubmitPressed(tags: HashMap<String, String>, remark: String?) {
        // Without a demand id, pressing submit does nothing at all.
        val demandId = mDemandId ?: return

        // At least one tag or a non-empty description is required. For example, no tags and a
        // remark of null or "" only shows a toast and sends no request.
        if (tags.size == 0 && TextUtils.isEmpty(remark)) {
            // 标签和描述都为空，提示
            ToastUtilWrapper.toast(UIUtils.getString(R.string.tenant_edit_favor_no_favor_add))
        } else {
            lifeCycle(tenantApi.sendModifyFavorResult(demandId, remark, tags)).enqueue(object : LinkCallbackAdapter<Result<Any>>(this) {
                override fun onResponse(result: Result<Any>?, response: Response<*>?, e: Throwable?) {
                    super.onResponse(result, response, e)
                    // dataCorrect is read only after super.onResponse has run, so the super call
                    // must stay first.
                    if (dataCorrect) {
                        // 统计
                        TenantDigStatisticsManager.postEditFavorSubmitEvent()
                        ToastUtilWrapper.toast(UIUtils.getString(R.string.tenant_edit_favor_success))

                        // Only request code 2 hands RESULT_OK back to the caller. A caller using
                        // startActivityForResult with code 1 still gets the detail page opened
                        // instead.
                        if (mRequestCode == 2) {
                            // 请求码为2时回传结果
                            setResult(RESULT_OK)
                        } else {
                            // 否则跳转到需求详情页面
                            CustomerDemandDetailActivity.startActivity(this@TenantEditFavorTagActivity, demandId)
                        }
                        // 通知标签已变更
                        PluginEventBus.post(CustomerDemandListTagChangeEvent())
                        // Runs on both branches, so the edit screen never stays open after a
                        // successful submit.
                        finish()
                    }
                }
            })
        }
    }

    companion object {

        private const val KEY_DEMAND_ID = "demandId"
        private const val KEY_REQUEST_CODE = "requestCode"
        private const val KEY_FAVOR_REMARK = "remark"

        /**
         * @param demandId  客源需求ID
         * @param favorRemark 偏好描述
         */
        @JvmStatic
        fun startActivity(context: Context, demandId: String?, favorRemark: String) {
            // A null or empty demand id launches nothing, which keeps mDemandId non-null in normal
            // use.
            if (TextUtils.isEmpty(demandId)) {
                return
            }
            val intent = Intent(context, TenantEditFavorTagActivity::class.java)
            intent.putExtra(KEY_DEMAND_ID, demandId)
            intent.putExtra(KEY_FAVOR_REMARK, favorRemark)
            context.startActivity(intent)
        }

        fun startActivityForResult(activity: Activity, demandId: String?, favorRemark: String, requestCode: Int) {
            if (TextUtils.isEmpty(demandId)) {
                return
            }
            val intent = Intent(activity, TenantEditFavorTagActivity::class.java)
            intent.putExtra(KEY_DEMAND_ID, demandId)
            intent.putExtra(KEY_FAVOR_REMARK, favorRemark)
            // Also stored as an extra so onInitIntentData can decide between returning a result
            // and opening the detail page.
            intent.putExtra(KEY_REQUEST_CODE, requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
