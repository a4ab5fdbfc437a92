/*
 * Shows a screen where the user rejects a recommended house for a demand by choosing refuse tags
 * and typing an optional remark, then sends the refusal to the server. The base tag activity is
 * handed the tag request and receives the tag-click and submit callbacks overridden here. A tag
 * whose pop type is "refuse" first opens a confirmation list dialog, and the caller is told the
 * user's choice. A successful submit shows a dialog that cannot be cancelled, and its button
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.cydetec.alliance.tenant.activity.tag

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.NumberInfoVo
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.view.TagListAdapter
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import java.util.HashMap

import retrofit2.Response

@PageId(value = "rfq_jujue")
class TenantRefuseReasonEditActivity : TenantTagBaseActivity() {
    /**
     * Read from the launch intent in onCreate; a refusal is only sent when both this and
     * mHouseDelCode are non-null.
     */
    private var mDemandId: String? = null
    var mHouseDelCode: String? = null
    private lateinit var mProgressBar: MyProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any submit can happen, because onSubmitPressed and the response callback
        // both use this lateinit field.
        mProgressBar = MyProgressBar(this)
        mDemandId = intent.getStringExtra("demandId")
        mHouseDelCode = intent.getStringExtra("houseDelCode")
    }

    override fun initView(view: View?) {
        super.initView(view)
        mTitleBar.setTitleText(UIUtils.getString(R.string.tenant_refuse_reason_title))
        setEditText(UIUtils.getString(R.string.tenant_refuse_reason_edit_hint))
    }

    /**
     * Supplies the request for the refuse tag configuration; a new service instance is built on
     * each call.
     */
    override fun getTagLinkCall(): HttpCall<Result<TenantSearchConfigVo>> {
        return ServiceGenerator.createService(TenantApi::class.java).getRefuseTagConfig()
    }

    /**
     * Tags with any other pop type are handled only by the base class; "refuse" tags also open a
     * confirmation dialog and post an exposure event with the tag value.
     */
    override fun onRefuseTagClick(configVo: ConfigVo, clickResultListener: TagListAdapter.RefuseTagClickResultCallback) {
        super.onRefuseTagClick(configVo, clickResultListener)
        if ("refuse" == configVo.popVO.popType) {
            showAlertDialog(configVo, clickResultListener)
            TenantDigStatisticsManager.postRefuseSpecialTagDialogExposed(configVo.value)
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a null remark with no tags selected only
     * shows the empty-reason toast.
     */
    override fun onSubmitPressed(tags: HashMap<String, String>, remark: String?) {
        if (tags.isEmpty() && TextUtils.isEmpty(remark)) {
            ToastUtilWrapper.toast(R.string.tenant_refuse_reason_empty)
            return
        }
        mProgressBar.show()
        // If either id is null no request is made, but the progress bar has already been shown
        // above.
        if (null != mDemandId && null != mHouseDelCode) {
            // The lifeCycle result is nullable, so enqueue is skipped when it returns null.
            val refuseEditCallCall: HttpCall<Result<NumberInfoVo>>? = lifeCycle(ServiceGenerator.createService(TenantApi::class.java)
                    .dealRecommend(mDemandId, mHouseDelCode, "2", remark, tags))
            refuseEditCallCall?.enqueue(object : LinkCallbackAdapter<Result<NumberInfoVo>>(this) {

                override fun onResponse(model: Result<NumberInfoVo>?, response: Response<*>?, throwable: Throwable?) {
                    // Dismissed before any other handling, so the spinner closes whether the call
                    // succeeded or failed.
                    mProgressBar.dismiss()
                    super.onResponse(model, response, throwable)
                    // Checked only after super.onResponse has run; the statistics event and the
                    // success dialog appear only when this flag is true.
                    if (dataCorrect) {
                        TenantDigStatisticsManager.postMyDemandDetailRejectRecommendClick(mHouseDelCode)
                        showSuccessDialog()
                    }
                }
            })
        }
    }

    /**
     * Gives the caller RESULT_OK with the original launch intent, so the demandId and houseDelCode
     * extras go back unchanged.
     */
    fun showSuccessDialog() {
        val mAlertDialog = MyAlertDialog(this)
        mAlertDialog.setIcon(R.drawable.common_icon_alert_prompt).setMessage(UIUtils.getString(R.string.tenant_refuse_success_dialog_message))
                .setPositiveButton(UIUtils.getString(R.string.tenant_refuse_success_dialog_sure), DialogInterface.OnClickListener { dialogInterface, i ->
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                        return@OnClickListener
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }).show()
        // Set after show(); back presses and outside taps cannot close the dialog, so the button
        // is the only way to leave.
        mAlertDialog.setCancelable(false)
    }

    /**
     * Lists popVO.content in a dialog. The sure button reports true and the cancel button reports
     * false to clickResultListener, and each posts its own statistics event with the tag value.
     */
    private fun showAlertDialog(configVo: ConfigVo, clickResultListener: TagListAdapter.RefuseTagClickResultCallback) {
        val adapter = RefuseListAdapter(this, R.layout.tenant_item_refuse_reason_dialog)
        adapter.setDatas(configVo.popVO.content)
        val mAlertDialog = MyAlertDialog(this)
        mAlertDialog.setView(R.layout.tenant_dialog_refuse_reason_list).setPositiveButton(UIUtils.getString(R.string.tenant_refuse_alert_dialog_sure), DialogInterface.OnClickListener { dialogInterface, i ->
            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                return@OnClickListener
            }
            clickResultListener.refuseTagResult(true)
            TenantDigStatisticsManager.postRefuseSpecialTagDialogSureClick(configVo.value)
        }).setNegativeButton(UIUtils.getString(R.string.tenant_refuse_alert_dialog_cancel), DialogInterface.OnClickListener { dialogInterface, i ->
            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                return@OnClickListener
            }
            clickResultListener.refuseTagResult(false)
            TenantDigStatisticsManager.postRefuseSpecialTagDialogCancelClick(configVo.value)
        }).setConfirmTextColor(UIUtils.getColor(R.color.color_4a4e59)).setCancelTextColor(UIUtils.getColor(R.color.color_4a4e59)).show()
        mAlertDialog.setCancelable(false)
        // Looked up only after show(), on the layout given to setView; the cast throws if
        // R.id.listView is missing or is not a ListView.
        val listView = mAlertDialog.findViewById<View>(R.id.listView) as ListView
        listView.adapter = adapter
    }

    class RefuseListAdapter(mContext: Context, resourceId: Int) : ResourceListAdapter<String>(mContext, resourceId) {
        override fun bindView(convertView: View?, position: Int, item: String?) {
            // A null convertView is skipped, so that row is left unbound.
            convertView?.let {
                var holder: ViewHolder?
                if (it.tag == null) {
                    holder = ViewHolder(convertView)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolder
                }
                holder.tvItem.text = item
            }
        }

        inner class ViewHolder(view: View) {
            var tvItem: TextView

            init {
                tvItem = view.findViewById(R.id.tv_item)
            }
        }
    }

    companion object {
        var CUSTOMER_DEMAND_DETAIL_REQUEST_CODE = 1

        /**
         * Returns without starting anything if either id is null or empty. The result comes back
         * to the given activity's onActivityResult with requestCode.
         */
        fun startActivityForResult(demandId: String?, houseDelCode: String?, activity: FragmentActivity, requestCode: Int) {
            if (TextUtils.isEmpty(demandId) || TextUtils.isEmpty(houseDelCode)) {
                return
            }

            val intent = Intent(activity, TenantRefuseReasonEditActivity::class.java)
            intent.putExtra("demandId", demandId)
            intent.putExtra("houseDelCode", houseDelCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
