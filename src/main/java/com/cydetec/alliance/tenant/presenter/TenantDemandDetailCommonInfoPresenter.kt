/*
 * Fills the shared part of a demand detail screen from a SquareDemandDetailInfoVo: the title, rush
 * tag, status tags, demand group, preference section and area label. Every call looks its views up
 * on the held Activity, so fillView must run after that activity's content view containing these
 * ids is set. The demandType string picks the broker or user wording through
 * ConstantUtil.DemandType.
 */
package com.cydetec.alliance.tenant.presenter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.SquareDemandDetailInfoVo
import com.cydetec.alliance.tenant.util.ConstantUtil.DemandType
import com.cydetec.alliance.tenant.util.setStatusTags
import com.cydetec.alliance.tenant.view.DemandGroupView
import com.cydetec.alliance.tenant.view.PreferenceLayout

/**
 * <p> 需求详情 公共部分 </p>
 * 需求类型, 标签, 需求/房源详情
 */
class TenantDemandDetailCommonInfoPresenter(private val activity: Activity) {

    fun fillView(data: SquareDemandDetailInfoVo, demandType: String?) {
        activity.findViewById<TextView>(R.id.tvDemandDetailTitle).text = data.title
        activity.findViewById<TextView>(R.id.tvRushDemandTag).visibility = if (data.isRushDemand()) View.VISIBLE else View.GONE
        activity.findViewById<TextView>(R.id.tvDemandStatus).setStatusTags(data.tagVo)
        // setDemandInfo takes a DemandInfoVo, so data is cast to it. The cast throws at runtime
        // unless the object really is one.
        activity.findViewById<DemandGroupView>(R.id.common_demand_view).setDemandInfo(false, data as DemandInfoVo)

        // 个性化需求
        val speechTag = data.speechTag
        val favorRemark = data.favorRemark
        // The whole preference section is hidden only when both values are null or empty. If
        // either one has text, the section stays as laid out and is filled below.
        if ((speechTag.isNullOrEmpty() && favorRemark.isNullOrEmpty())) {
            activity.findViewById<TextView>(R.id.tv_preference_title).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_preference).visibility = View.GONE
            // The safe call lets layouts without this subtitle view pass. The two lookups above
            // have no safe call and would fail if their views were missing.
            activity.findViewById<TextView>(R.id.tv_preference_subtitle)?.visibility = View.GONE
        } else {
            // The subtitle is hidden only for broker type "1". Any other value, null included,
            // shows it.
            if (DemandType.isBrokerType(demandType)) {
                // 经纪人需求
                activity.findViewById<TextView>(R.id.tv_preference_subtitle)?.visibility = View.GONE
            } else {
                // 非经纪人需求
                activity.findViewById<TextView>(R.id.tv_preference_subtitle)?.visibility = View.VISIBLE
            }
            // Both raw values go to PreferenceLayout with collapsing switched off. A string
            // resource is passed along as the fallback text.
            activity.findViewById<PreferenceLayout>(R.id.preference_layout).setIsSupportCollapse(false).setPreferenceInfo(data.speechTag, data.favorRemark, UIUtils.getString(R.string.tenant_square_detail_no_preference))
        }
        // 区域
        activity.findViewById<TextView>(R.id.tvAreaDemand)?.text = if (DemandType.isUserType(demandType)) UIUtils.getString(R.string.tenant_area_title) else UIUtils.getString(R.string.tenant_area_demand)
    }
}
