/*
 * Shows a bottom bar with a selected-count button and a recommend button, both driven by a list of
 * house cards. The list arrives as JSON in the arguments or later through
 * updateOrCreateButtonStateByList. onCreate reads the arguments and registers for bus events.
 * initView binds the two TextViews and sets their visibility, colors and listeners, and the
 * blank/element helpers switch enabled state and background alpha by list size. Tapping the count
 * opens the management screen with the list as JSON, tapping recommend sends each item's
 * houseDelCode to the tag editing screen, and a RecommendHouseManageSubmitEvent received while
 * hosted in TenantRecommendSelectActivity starts the same recommend flow with the event's ids.
 */
package com.cydetec.alliance.tenant.fragment.selected

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantRecommendSelectActivity
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantSelectedManageActivity
import com.cydetec.alliance.tenant.activity.tag.TenantEditRecommendTagActivity
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.event.RecommendHouseManageSubmitEvent
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.ConstantUtil.DemandType
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import org.greenrobot.eventbus.Subscribe

class TenantRecommendSelectedBottomFragment : BaseFragment(), View.OnClickListener {
    private var mTvSelectedCount: TextView? = null
    private var mTvRecommend: TextView? = null
    /**
     * Single source for both the count label and the ids sent on recommend; it is cleared and
     * refilled in place, never replaced.
     */
    private val mSelectedList = arrayListOf<HouseItemCardViewVo>()

    private var mDemandId: String? = null

    //用户需求的qualityReasonCode
    private var mQualityReasonCode: String? = null

    private var mResblockId: String? = null  // 小区ID 房源推荐使用
    /**
     * onCreate overwrites this whenever arguments exist, so arguments without "demandType" leave
     * it null, and toRecommend then skips starting the tag screen.
     */
    private var mDemandType: String? = "2"

    companion object {
        /**
         * Optional values are written only when non-null, so onCreate reads them back as null. The
         * selection travels as a JSON string; the default empty list still serializes and yields
         * an empty list when read.
         */
        fun newInstanceWithParams(
            demandId: String,
            qualityReasonCode: String?,
            resblockId: String?,
            demandType: String?,
            selectedItems: ArrayList<HouseItemCardViewVo>? = arrayListOf()
        ): TenantRecommendSelectedBottomFragment {
            val instance = TenantRecommendSelectedBottomFragment()
            val bundle = Bundle()
            bundle.putString("demandId", demandId)
            bundle.putString("demandType", demandType)
            qualityReasonCode?.let {
                bundle.putString("qualityReasonCode", it)
            }
            resblockId?.let {
                bundle.putString("resblockId", it)
            }
            selectedItems?.let {
                bundle.putString("selectedItems", GsonUtils.toJson(it))
            }

            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the unregister in onDestroy, so the subscriber below receives events for the
        // fragment's whole lifetime.
        PluginEventBusUtil.register(this)


        arguments?.apply {
            mDemandId = getString("demandId")
            mQualityReasonCode = getString("qualityReasonCode")
            mResblockId = getString("resblockId")
            mDemandType = getString("demandType")

            // An empty or unparsable list leaves mSelectedList unchanged, which is empty for a new
            // instance.
            if (containsKey("selectedItems")) {
                GsonUtils.getListData(
                    getString("selectedItems"),
                    HouseItemCardViewVo::class.java
                )?.let {
                    if (it.isNotEmpty()) {
                        mSelectedList.clear()
                        mSelectedList.addAll(it)
                    }
                }
            }
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_selected_bottom_button_layout
    }

    override fun initView(view: View?) {
        mTvSelectedCount = view?.findViewById(R.id.tv_recommend_selected_count)
        mTvRecommend = view?.findViewById(R.id.tv_recommend_commit)
        // Must run after both views are found, because the state helpers write through the
        // nullable view fields; calls to updateOrCreateButtonStateByList made before this only
        // update the list.
        initBottomButton()
    }


    override fun onClick(v: View?) {
        // When the analytics bridge returns 1 the click is consumed and nothing else happens.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return
        when (v?.id) {
            R.id.tv_recommend_selected_count->{
                toSelectedHouse()
                TenantDigStatisticsManager.postSelectedRecommendHouseCountClick("C")
            }
            R.id.tv_recommend_commit->{
                val selectedHouseIds = arrayListOf<String>()
                // With an empty list nothing happens; three selected cards yield three ids in list
                // order.
                if (mSelectedList.isNotEmpty()) {
                    mSelectedList.forEach {
                        selectedHouseIds.add(it.houseDelCode!!)
                    }
                    toRecommend(selectedHouseIds)
                }
            }
        }

    }

    private fun initBottomButton() {
        // The count button appears only for user-type demands; otherwise the recommend button
        // stands alone.
        if (DemandType.isUserType(mDemandType)) {
            mTvSelectedCount?.apply {
                visibility = View.VISIBLE
                text = "已选" + mSelectedList.size + "套"
                setOnClickListener(this@TenantRecommendSelectedBottomFragment)
                setBackgroundColor(UIUtils.getColor(R.color.sub_color))
            }
        } else {
            mTvSelectedCount?.visibility = View.GONE
        }

        mTvRecommend?.apply {
            visibility = View.VISIBLE
            setBackgroundColor(UIUtils.getColor(R.color.main_color))
            setOnClickListener(this@TenantRecommendSelectedBottomFragment)
        }
        // The buttons start disabled with "已选0套" unless arguments preloaded items. They
        // become enabled whenever the selection list is non-empty, including after
        // updateOrCreateButtonStateByList is called with a non-empty list.
        if (mSelectedList.isEmpty()) changeStateToBlank() else changeStateToElement()
    }

    /**
     * Replaces rather than merges: passing null or an empty list clears the selection and disables
     * both buttons, and a list of 4 shows "已选4套".
     */
    fun updateOrCreateButtonStateByList(newSelectedItems: ArrayList<HouseItemCardViewVo>?) {
        mSelectedList.clear()
        if (!newSelectedItems.isNullOrEmpty()) {
            mSelectedList.addAll(newSelectedItems)
        }

        if (mSelectedList.isEmpty()) {
            changeStateToBlank()
        } else {
            changeStateToElement()
        }
    }


    private fun changeStateToBlank() {
        mTvSelectedCount?.apply {
            text = "已选0套"
            isEnabled = false
            // 165 out of 255 dims the background color set in initBottomButton;
            // changeStateToElement restores full 255.
            background?.alpha = 165
        }

        mTvRecommend?.apply {
            isEnabled = false
            background?.alpha = 165
        }

    }

    private fun changeStateToElement() {
        mTvSelectedCount?.apply {
            text = "已选" + mSelectedList.size + "套"
            isEnabled = true
            background?.alpha = 255
        }

        mTvRecommend?.apply {
            isEnabled = true
            background?.alpha = 255
        }
    }

    private fun toRecommend(selectedHouseIds: ArrayList<String>) {

        // The tag screen starts only when both demand id and type are present, but the statistics
        // event below is posted either way.
        mDemandId?.let { demandId ->
            mDemandType?.let {
                TenantEditRecommendTagActivity.startActivityForResult(
                    activity!!,
                    demandId,
                    selectedHouseIds,
                    mQualityReasonCode,
                    mResblockId,
                    1, it
                )
            }
        }

        if (DemandType.isUserType(mDemandType)) {
            TenantDigStatisticsManager.postRecommendHouseBtnClick("C")
        } else {
            TenantDigStatisticsManager.postRecommendHouseBtnClick("B")
        }

    }

    private fun toSelectedHouse() {
        // Opens management only when something is selected; with an empty list the tap does
        // nothing.
        if (mSelectedList.isNotEmpty()) {
            // MANAGE_HOUSE_REQUEST_CODE identifies this result in the host activity's result handling.
            TenantSelectedManageActivity.startForResult(
                activity!!,
                GsonUtils.toJson(mSelectedList),
                TenantSelectedManageActivity.MANAGE_HOUSE_REQUEST_CODE
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PluginEventBusUtil.unregister(this)
    }

    @Subscribe
    fun houseSelectIdEvent(selectIdEvent: RecommendHouseManageSubmitEvent) {
        // Events with a null or empty id list are ignored.
        if (selectIdEvent.houseIdList.isNullOrEmpty().not()) {
            activity?.let {
                // An exact class comparison, so a subclass of TenantRecommendSelectActivity or any
                // other host activity ignores the event and does not start the recommend flow.
                if (it.javaClass == TenantRecommendSelectActivity::class.java) {
                    toRecommend(selectIdEvent.houseIdList)
                }
            }
        }
    }
}
