/*
 * Shows and edits the location preferences of one demand: an area tag list and a community tag
 * list, both loaded through getLinkCall for the demand id passed in the intent. The base class's
 * loaded data is split between two LocationFavorTagLayout views in fillView. Results from other
 * screens then change the layouts: a community search result adds one tag, and an area selection
 * replaces every area tag. Tapping the title bar's right button sends both layouts' results back
 * to the server, and the screen closes only once that call succeeds.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.reflect.TypeToken
import com.ke.eventbus.PluginEventBus
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity
import com.cydetec.alliance.common.model.DistrictVo
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.CustomerDemandListTagChangeEvent
import com.cydetec.alliance.tenant.model.LocationFavorInfoVo
import com.cydetec.alliance.tenant.view.LocationFavorTagLayout
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import retrofit2.Response

class TenantLocationFavorActivity : BaseHttpCallActivity<LocationFavorInfoVo>(), View.OnClickListener {

    companion object {

        /**
         * These request codes are matched against requestCode in onActivityResult: 1 adds one
         * community tag and 2 replaces the area tags.
         */
        const val RESBLOCK_SEARCH_REQUEST_CODE = 1
        const val LOCATION_SELECT_REQUEST_CODE = 2

        /**
         * The demand id is stored under the "demandId" extra, which onInitIntentData reads back;
         * it may be null and is then passed as null to both API calls.
         */
        fun startForResult(activity: Activity, demandId: String?, requestCode: Int) {
            val intent = Intent(activity, TenantLocationFavorActivity::class.java)
            intent.putExtra("demandId", demandId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val mTenantApi: TenantApi = ServiceGenerator.createService(TenantApi::class.java)

    private var mDemandId: String? = null
    private lateinit var mTitleBar: LinkTitleBar
    private lateinit var mAreaFavorLayout: LocationFavorTagLayout<LocationFavorInfoVo.AreaTagVo>
    private lateinit var mResblockFavorLayout: LocationFavorTagLayout<LocationFavorInfoVo.ResblockTagVo>

    override fun onInitIntentData() {
        mDemandId = intent.getStringExtra("demandId")
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_activity_location_favor
    }

    /**
     * Builds the load request from mDemandId, so the id must already have been read from the
     * intent when this is called.
     */
    override fun getLinkCall(): HttpCall<Result<LocationFavorInfoVo>> {
        return mTenantApi.getPositionFavor(mDemandId)
    }

    override fun initView(view: View?) {
        mAreaFavorLayout = findViewById(R.id.pl_area_preference)
        mResblockFavorLayout = findViewById(R.id.pl_resblock_preference)
        mTitleBar = findViewById(R.id.title_bar)
    }

    override fun fillView(data: LocationFavorInfoVo) {
        // The right-button listener is set only here, so submitting is not possible until the
        // preference data has loaded and been shown.
        mTitleBar.setOnRightClickListener(this)
        // The third argument tells the two layouts apart: TYPE_AREA for area tags and
        // TYPE_RESBLOCK for community tags.
        mAreaFavorLayout.showTagInfo(data.locationInfos, mDemandId, LocationFavorTagLayout.TYPE_AREA)
        mResblockFavorLayout.showTagInfo(data.resblockInfos, mDemandId, LocationFavorTagLayout.TYPE_RESBLOCK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                RESBLOCK_SEARCH_REQUEST_CODE -> {
                    if (null != data && data.hasExtra("data")) {
                        val resblockTagVo = LocationFavorInfoVo.ResblockTagVo()
                        // If the JSON cannot be turned into a DistrictVo, the method returns and
                        // the community layout stays as it was.
                        val districtVo = GsonUtils.getData(data.getStringExtra("data"), DistrictVo::class.java) ?: return
                        resblockTagVo.resblockId = districtVo.resblockId
                        resblockTagVo.infoName = districtVo.showName
                        mResblockFavorLayout.addTag(resblockTagVo)
                    }
                }

                LOCATION_SELECT_REQUEST_CODE -> {
                    if (null != data && data.hasExtra("selected_info")) {
                        // The extra holds a JSON list of ConfigVo, each a selected parent that may
                        // have selected children.
                        val selectVos: ArrayList<ConfigVo>? = GsonUtils.getInstance().fromJson(data.getStringExtra("selected_info"), object : TypeToken<List<ConfigVo>>() {}.type)
                        setTagList(selectVos)
                    }
                }

                else -> { }
            }
        }
    }

    /**
     * Rebuilds the area layout from scratch, one tag per selected parent. For example, parent "A"
     * with children B (value 1) and C (value 2) gives infoName "A-B/C" and locationId "1,2". A
     * parent without children keeps only its name and no locationId. A null or empty selection
     * shows an empty list, which clears every area tag.
     */
    private fun setTagList(selectVos: ArrayList<ConfigVo>?) {
        val areaInfoVos = ArrayList<LocationFavorInfoVo.AreaTagVo>()
        if (selectVos == null || selectVos.isEmpty()) {
            mAreaFavorLayout.showTagInfo(areaInfoVos, mDemandId, 1)
            return
        }
        for (selectVo in selectVos) {
            val vo = LocationFavorInfoVo.AreaTagVo()
            vo.infoName = selectVo.name
            val children = selectVo.children
            if (children != null && children.isNotEmpty()) {
                val size = children.size
                for (i in 0 until size) {
                    if (i == 0) {
                        vo.infoName = vo.infoName + "-" + selectVo.children[i].name
                        vo.locationId = selectVo.children[i].value
                    } else {
                        vo.infoName = vo.infoName + "/" + selectVo.children[i].name
                        vo.locationId = vo.locationId + "," + selectVo.children[i].value
                    }
                }
            }
            areaInfoVos.add(vo)
        }
        mAreaFavorLayout.showTagInfo(areaInfoVos, mDemandId, 1)
    }

    override fun onClick(v: View?) {
        // A return value of 1 from the analytics hook ends click handling here.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return
        }
        // Only the title bar's right button triggers a submit.
        if (null != v && R.id.right == v.id) {
            submitLocationTags()
        }
    }

    private fun submitLocationTags() {
        // The request carries the current results of both layouts, so any tag added or replaced in
        // onActivityResult is included.
        lifeCycle(mTenantApi.modifyLocationFavor(mDemandId, mAreaFavorLayout.getResult(), mResblockFavorLayout.getResult())).enqueue(object : LinkCallbackAdapter<Result<Any>>(this) {
            override fun onResponse(entity: Result<Any>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // Only on a correct response does the screen show the toast, return RESULT_OK,
                // post the tag-change event and finish. Otherwise it stays open with its edits.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.submit_success))
                    setResult(Activity.RESULT_OK)
                    PluginEventBus.post(CustomerDemandListTagChangeEvent())
                    finish()
                }
            }
        })
    }
}
