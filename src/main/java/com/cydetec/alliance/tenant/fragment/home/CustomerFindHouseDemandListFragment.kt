/*
 * Shows a paged, filterable list of customer house-hunting demand cards and passes each page's
 * broadcast lines to an optional listener. Filter params come in through the "params" argument
 * that newInstance stores. A non-null search config later replaces them whole and triggers a
 * refresh, and getLinkCall sends the current map with every page request. fillView applies the
 * server's empty-state prompt, hands the page to the base class, then forwards the broadcasts. The
 * nested adapter binds each card's tags, platform label, preference chips, text fields and
 * valid/recommend styling, while taps and exposures feed the detail screen and statistics.
 */
package com.cydetec.alliance.tenant.fragment.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter
import com.cydetec.alliance.common.itf.ListRefreshListener
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.listener.DataSourceFetchListener
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.SquareDemandDetailInfoVo
import com.cydetec.alliance.tenant.util.setStatusTags
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

/**
 *   客客我要租房列表
 */
class CustomerFindHouseDemandListFragment : BaseRecyclerViewFragment<SquareDemandDetailInfoVo, DemandCardListVo<SquareDemandDetailInfoVo>>(), ListRefreshListener {
    /**
     * Starts empty and is filled from the argument bundle in onCreate. A non-null search config
     * replaces it rather than merging with it.
     */
    private var mParams = HashMap<String, String>()
    override fun onRefreshActionWithSearchConfig(filterConfig: HashMap<String, String>?) {
        // A null config is ignored: the params stay the same and no refresh happens.
        if (filterConfig != null) {
            // Keeps a reference to the caller's map, so later changes the caller makes to it also
            // reach the following page requests.
            mParams = filterConfig
            onRefresh()
        }
    }

    /**
     * Optional; when unset, fillView skips the broadcast callback through the safe call.
     */
    private var mDataSourceFetchListener: DataSourceFetchListener? = null
    fun setDataSourceFetchListener(listener: DataSourceFetchListener) {
        mDataSourceFetchListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires a "params" argument, which newInstance always supplies; without it the non-null
        // cast throws.
        val params = arguments?.getSerializable("params") as HashMap<String, String>
        // Merges into the existing map instead of replacing it.
        mParams.putAll(params)
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // Adds a vertical divider between rows, drawn with the wide divider drawable.
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(UIUtils.getDrawable(R.drawable.tenant_wide_divider))
        mRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_customer_find_house_demand
    }

    override fun isPreLoadDataOnScrolling(): Boolean {
        return true
    }

    override fun getLinkCall(pageIndex: Int, pageSize: Int): HttpCall<Result<DemandCardListVo<SquareDemandDetailInfoVo>>> {
        // Sends an item offset rather than a page number, built from the mPageIndex field: index 2
        // with a page size of 20 requests from offset 40.
        return ServiceGenerator.createService(TenantApi::class.java).getCustomerFindHouseDemandList(mPageIndex * getPageSize(), getPageSize(), mParams)
    }

    override fun createAdapter(): CommonMultiTypeRvAdapter<SquareDemandDetailInfoVo> {
        // Every row uses the single card layout; the non-null cast needs the fragment to be
        // attached to an activity.
        return CustomerFindHouseDemandAdapter(activity as Context, R.layout.tenant_item_cu_find_house_demand, mRecyclerView)
    }

    override fun fillView(data: DemandCardListVo<SquareDemandDetailInfoVo>?) {
        // Only a non-empty server prompt replaces the no-content text; a null or empty prompt
        // leaves the previous text in place.
        if (data?.prompt.isNullOrEmpty().not()) {
            mProgressLayout.setNoContentInfo(data?.prompt)
        }
        // The prompt is set before the base class renders this page, so it is already in place if
        // that page turns out empty.
        super.fillView(data)
        // Forwards the broadcasts for every non-null page, even when that list is null or empty,
        // so the host can hide its banner.
        data?.let { mDataSourceFetchListener?.onDataFetched(it.broadcast) }
    }


    companion object {
        /**
         * Stores the map under "params" so that onCreate can read it back.
         */
        fun newInstance(paras: HashMap<String, String>): CustomerFindHouseDemandListFragment {
            val fragment = CustomerFindHouseDemandListFragment()
            val bundle = Bundle()
            bundle.putSerializable("params", paras)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun itemClick(view: View?, position: Int, data: SquareDemandDetailInfoVo?) {
        // Taps on invalid or null items do nothing.
        if (data?.isDemandValid() == true) {
            data.demandId?.let {
                // Opens the detail screen by demand id and needs an attached activity; an item
                // without a demandId is neither opened nor recorded.
                SquareDemandDetailActivity.startActivity(activity!!, it, "2")
                // The click is recorded after the launch and carries the list position and demand
                // id.
                TenantDigStatisticsManager.postDemandSquareItemClick("C", position, null, it)
            }
        }
    }

    override fun onItemExpose(itemPosition: Int, entity: SquareDemandDetailInfoVo?) {
        // Records an exposure for every non-null item, valid or not, together with its quality
        // reason code.
        entity?.let {
            TenantDigStatisticsManager.postDemandSquareItemExp("C",itemPosition,it.qualityReasonCode,it.demandId)
        }
    }

    /**
     * Binds every position to the one card layout through convert.
     */
    class CustomerFindHouseDemandAdapter(context: Context, layoutId: Int, recyclerView: RecyclerView) : CommonRvAdapter<SquareDemandDetailInfoVo>(context, layoutId, recyclerView) {
        override fun convert(holder: BaseRvViewHolder, item: SquareDemandDetailInfoVo?, position: Int) {
            // A null item leaves the recycled row showing whatever it was last bound with.
            item?.let {
                val statusTextVIew: TextView = holder.getView(R.id.tenant_demand_card_status)
                statusTextVIew.setStatusTags(item.tagVo)

                val tvPlatformLabel = holder.getView(R.id.tv_platform_label) as TextView
                setPlatformTagInfo(it, tvPlatformLabel)

                val prefenceContainer: FlowLayout = holder.getView(R.id.fbl_prefrence_container) as FlowLayout
                // Rebuilds the preference chips from speechTag on each bind.
                showPreferenceTagInfo(mContext, item.speechTag, prefenceContainer)

                holder.setText(R.id.tenant_demand_card_title, it.title)
                holder.setTextEmptyGone(R.id.tenant_demand_card_key_infos, it.detailInfo)
                holder.setTextEmptyGone(R.id.tv_customer_remark, it.favorRemark)
                // The phone number is formatted through a string resource, and this row and the
                // find-time row use the invisible variant while the other fields use the gone
                // variant.
                holder.setTextEmptyInvisible(R.id.tv_customer_phone_number, it.demandPhone, R.string.tenant_find_house_phone_num)
                holder.setTextEmptyInvisible(R.id.tv_customer_find_house_time, it.findHouseTime)

                holder.setTextEmptyGone(R.id.tv_recommend_house_info, it.totalRecNum, R.string.tenant_recommend_house_num_info)
                holder.setTextEmptyGone(R.id.tv_countdown, it.countDown)


                //无效状态，灰色背景显示。有效状态下，判断推荐状态
                setCardStatus(item, holder)
            }
        }

        /**
         * Valid cards hide the grey overlay and then style by recommendValidCode: 1 shows the
         * reason on the button, 2 and 3 show it as plain description text. Any other code, or
         * null, hides both views.
         */
        private fun setCardStatus(data: SquareDemandDetailInfoVo, holder: BaseRvViewHolder) {
            // Every branch sets the visibility of both the button and the description view, so a
            // recycled row never keeps the previous item's recommend state.
            if (data.isDemandValid()) {
                holder.setVisible(R.id.v_illegal_bg, false)
                holder.setVisible(R.id.tv_illegal_tip, false)

                val recommendCode = data.recommendValidCode
                when {
                    // A null code fails every comparison and falls through to else, which hides
                    // both views.
                    recommendCode?.toInt() == 1 -> {
                        holder.setTextColor(R.id.tv_recommend_house_btn, UIUtils.getColor(R.color.main_color))
                        // The button is hidden when the reason is empty, but its colour, text and
                        // background are still set.
                        holder.setVisible(R.id.tv_recommend_house_btn, !TextUtils.isEmpty(data.recommendValidReason))
                        holder.setText(R.id.tv_recommend_house_btn, data.recommendValidReason)
                        holder.setBackgroundRes(R.id.tv_recommend_house_btn, R.drawable.tenant_bg_cu_demand_recommend_house_normal)
                        holder.setVisible(R.id.tv_house_recommend_desc, false)
                    }
                    // Codes 2 and 3 are rendered the same way.
                    recommendCode?.toInt() == 2 -> {
                        holder.setVisible(R.id.tv_recommend_house_btn, false)
                        holder.setVisible(R.id.tv_house_recommend_desc, !TextUtils.isEmpty(data.recommendValidReason))
                        holder.setText(R.id.tv_house_recommend_desc, data.recommendValidReason)
                    }
                    recommendCode?.toInt() == 3 -> {
                        holder.setVisible(R.id.tv_recommend_house_btn, false)
                        holder.setVisible(R.id.tv_house_recommend_desc, !TextUtils.isEmpty(data.recommendValidReason))
                        holder.setText(R.id.tv_house_recommend_desc, data.recommendValidReason)
                    }
                    else -> {
                        holder.setVisible(R.id.tv_recommend_house_btn, false)
                        holder.setVisible(R.id.tv_house_recommend_desc, false)
                    }


                }
            } else {
                // Invalid items show the grey overlay and tip and hide both recommend views.
                holder.setVisible(R.id.v_illegal_bg, true)
                holder.setVisible(R.id.tv_illegal_tip, true)

                // The hidden button is still restyled grey; a later code-1 bind sets its colour
                // and background back.
                holder.setTextColor(R.id.tv_recommend_house_btn, UIUtils.getColor(R.color.color_999999))
                holder.setVisible(R.id.tv_recommend_house_btn, false)
                holder.setBackgroundRes(R.id.tv_recommend_house_btn, R.drawable.tenant_bg_cu_demand_recommend_house_valide)
                holder.setVisible(R.id.tv_house_recommend_desc, false)
            }
        }




        /**
         * Ke is checked before Cydetec, so an item matching both shows the Ke label; matching
         * neither hides the label.
         */
        private fun setPlatformTagInfo(data: SquareDemandDetailInfoVo, tvPlatformLabel: TextView) {
            when {
                data.isKePlatform() -> {
                    tvPlatformLabel.visibility = View.VISIBLE
                    tvPlatformLabel.text = UIUtils.getString(R.string.tenant_find_house_platform_ke)
                    tvPlatformLabel.setTextColor(UIUtils.getColor(R.color.color_0984f9))
                    tvPlatformLabel.background = UIUtils.getDrawable(R.drawable.tenant_bg_ke_platform)
                }

                data.isCydetecPlatform() -> {
                    tvPlatformLabel.visibility = View.VISIBLE
                    tvPlatformLabel.text = UIUtils.getString(R.string.tenant_find_house_platform_cydetec)
                    tvPlatformLabel.setTextColor(UIUtils.getColor(R.color.color_03bf6d))
                    tvPlatformLabel.background = UIUtils.getDrawable(R.drawable.tenant_bg_cydetec_platform)
                }

                else -> tvPlatformLabel.visibility = View.GONE
            }
        }

        private fun showPreferenceTagInfo(context: Context, tags: List<String>?, preferenceContainer: FlowLayout) {
            // Cleared first so that a recycled container does not pile up chips from earlier
            // items.
            preferenceContainer.removeAllViews()
            if (tags != null && tags.isNotEmpty()) {
                preferenceContainer.visibility = View.VISIBLE
                for (tag in tags) {
                    // Inflates one chip per tag in list order, attached manually; the root of the
                    // chip layout must be a TextView, or the cast throws.
                    val tagView = LayoutInflater.from(context).inflate(R.layout.item_prefence_tag, preferenceContainer, false) as TextView
                    tagView.text = tag
                    preferenceContainer.addView(tagView)
                }
            } else {
                // A null or empty tag list hides the whole container.
                preferenceContainer.visibility = View.GONE
            }
        }
    }
}
