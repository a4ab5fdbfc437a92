/*
 * Lets the user edit location preferences for one demand. The demand id and the current selection
 * arrive as intent extras and are sent in the request. The returned ConfigVo list then fills a
 * LocationFavorGroupListView. Tapping the title bar's right action serializes the view's current
 * selection to JSON. It returns that JSON under the same "selected_info" key with RESULT_OK and
 * closes the screen. Callers launch it through startForResult and read the result in
 * onActivityResult.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.view.LocationFavorGroupListView
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class TenantEditLocationFavorActivity : BaseHttpCallActivity<ListVo<ConfigVo>>() {
    private var mDemandId: String? = null
    private var mLocationIds: String? = null
    /**
     * Created once, when the activity is constructed, and reused by every getLinkCall.
     */
    private val mTenantApi: TenantApi = ServiceGenerator.createService(TenantApi::class.java)
    private lateinit var mFilterGroupListView: LocationFavorGroupListView

    override fun onInitIntentData() {
        // Either extra may be null, and both are passed to the request unchanged.
        mDemandId = intent.getStringExtra("demandId")
        mLocationIds = intent.getStringExtra("selected_info")
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_activity_edit_area_favor
    }

    override fun getLinkCall(): HttpCall<Result<ListVo<ConfigVo>>> {
        return mTenantApi.getPositionFavorSelection(mDemandId, mLocationIds)
    }

    override fun initView(view: View?) {
        val titleBar = findViewById<View>(R.id.title_bar) as LinkTitleBar
        titleBar.setOnRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When the analytics bridge returns 1, the click is treated as consumed and no
                // result is delivered.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return
                }
                backDeliver()
            }
        })
        mFilterGroupListView = findViewById(R.id.filter_group_list)
    }

    override fun fillView(data: ListVo<ConfigVo>) {
        // A null or empty list never reaches setData, so the group view keeps whatever it showed
        // before.
        if (data.voList != null && data.voList.isNotEmpty()) {
            mFilterGroupListView.setData(data.voList)
        }
    }

    private fun backDeliver() {
        val intent = Intent()
        val gson = GsonUtils.getInstance()
        // The input extra is passed through as a raw string, but the output is the Gson JSON of
        // getSelected. Its shape therefore follows that method's return type.
        intent.putExtra("selected_info", gson.toJson(mFilterGroupListView.getSelected()))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * requestCode is what the calling activity matches in onActivityResult to pick up the
         * "selected_info" result.
         */
        fun startForResult(activity: Activity, demandId: String?, locationIds: String?, requestCode: Int) {
            val intent = Intent(activity,TenantEditLocationFavorActivity::class.java)
            intent.putExtra("demandId", demandId)
            intent.putExtra("selected_info", locationIds)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
