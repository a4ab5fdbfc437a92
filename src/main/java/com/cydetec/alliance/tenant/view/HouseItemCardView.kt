/*
 * Builds a property card view and fills it from a HouseItemCardViewVo. The card layout is inflated
 * once at construction, and its child views are cached in a nested holder that does all the
 * binding. setData fills the picture, title, info, price, business district, tags and score.
 * setNewAddData separately fills the listing-activity block, so a caller that wants both parts
 * must call both methods. Null or empty strings hide the matching value and its label instead of
 * showing blank text.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cydetec.alliance.common.model.TagItemVo
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.tag.TagLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.addTags
import com.cydetec.common.utils.base.StringUtil

/**
 * 房源卡片样式
 */

class HouseItemCardView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Assigned in initView, which runs from init, so it is ready before any public method can be
     * called.
     */
    private lateinit var mViewHolder: HouseItemCardViewHolder
    private lateinit var mContentView: View

    init {
        initView()
    }

    private fun initView() {
        // Inflated with attachToRoot false and then added by hand, which makes the card root this
        // frame's only child, with its layout params taken from the inflated XML.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.tenant_house_item_card_view, this, false);
        this.addView(mContentView)
        // Must run after the content view exists, because the holder's property initializers look
        // up every view by id as soon as it is constructed.
        mViewHolder = HouseItemCardViewHolder(mContentView)
    }

    fun setData(houseSourceListVo: HouseItemCardViewVo) {
        mViewHolder.bindValueToViewHolder(mContext, houseSourceListVo)
    }

    fun setNewAddData(houseSourceListVo: HouseItemCardViewVo) {
        mViewHolder.setHouseCardNewAddInfoShow(mContext, houseSourceListVo)
    }

    /**
     * Looks up each child view once and keeps it for every later bind. Each field is declared
     * non-null, so a missing id in the layout throws when the holder is built rather than later
     * during binding.
     */
    class HouseItemCardViewHolder(rootView: View) {
        private val displayIv: ImageView = rootView.findViewById(R.id.house_item_card_display_iv)
        private val nameTv: TextView = rootView.findViewById(R.id.house_item_card_name_tv)
        private val infoTv: TextView = rootView.findViewById(R.id.house_item_card_info_tv)
        private val priceTv: TextView = rootView.findViewById(R.id.house_item_card_price_tv)
        private val tagLayout: TagLayout = rootView.findViewById(R.id.house_item_card_tag_layout)

        //商圈
        private val mTvBusinessDistrict: TextView = rootView.findViewById(R.id.tv_business_district)

        //发布动态
        private val mHouseCardNewAddInfoLayout: ConstraintLayout = rootView.findViewById(R.id.house_card_new_info_layout)
        private val mTvListingTime: TextView = rootView.findViewById(R.id.tv_listing_time_value)
        private val mTvListingTimeName: TextView = rootView.findViewById(R.id.tv_listing_time_name)
        private val mTvSeeHouseNum: TextView = rootView.findViewById(R.id.tv_see_house_value)
        private val mTvSeeHouseNumName: TextView = rootView.findViewById(R.id.tv_see_house_name)
        private val mTvSellHouseReason: TextView = rootView.findViewById(R.id.tv_sell_house_reason_value)
        private val mTvSellHouseReasonName: TextView = rootView.findViewById(R.id.tv_sell_house_reason_name)
        private val mTvSellHouseCompare: TextView = rootView.findViewById(R.id.tv_sell_house_compare)
        private val mTvTransactionAveragePrice: TextView = rootView.findViewById(R.id.tv_transaction_price_value)
        private val mTvTransactionAverageName: TextView = rootView.findViewById(R.id.tv_transaction_price_name)
        private val mTvListingPrice: TextView = rootView.findViewById(R.id.tv_listing_price_value)
        private val mTvListingPriceName: TextView = rootView.findViewById(R.id.tv_listing_price_name)

        //房源评分
        private val mTvHouseScore: TextView = rootView.findViewById(R.id.house_item_card_score_tv)
        private val mTvHouseScoreUnit: TextView = rootView.findViewById(R.id.house_item_card_score_unit_tv)

        fun bindValueToViewHolder(context: Context, item: HouseItemCardViewVo) {
            // The raw picUrl first goes through TenantBusUtil, and the same default drawable is
            // used for both the placeholder and the error image.
            ImageUtil.loadCenterCrop(context, TenantBusUtil.getHouseListImageUrl(item.picUrl), R.drawable.img_default, R.drawable.img_default, displayIv)
            nameTv.text = StringUtil.trim(item.title)
            infoTv.text = item.detailInfo
            priceTv.text = item.totalPrice

            //显示商圈
            if (!TextUtils.isEmpty(item.districtInfo)) {
                mTvBusinessDistrict.text = item.districtInfo
                mTvBusinessDistrict.visibility = View.VISIBLE
            } else {
                mTvBusinessDistrict.visibility = View.GONE
            }
            // Old tags are cleared on every bind, so a reused card never keeps tags from an
            // earlier item, even when the new item has none.
            tagLayout.removeAllViews()
            val tagItems: List<TagItemVo>? = item.tagItems
            // A null list and an empty list are treated alike: both hide the tag row.
            if (tagItems != null && tagItems.isNotEmpty()) {
                tagLayout.visibility = View.VISIBLE
                tagLayout.addTags(context, tagItems)
            } else {
                tagLayout.visibility = View.GONE
            }

            //房源评分
            if (item.score.isNullOrEmpty()) {
                mTvHouseScore.visibility = View.GONE
                mTvHouseScoreUnit.visibility = View.GONE
            } else {
                mTvHouseScore.visibility = View.VISIBLE
                mTvHouseScoreUnit.visibility = View.VISIBLE
                mTvHouseScore.text = item.score
            }
        }

        fun setHouseCardNewAddInfoShow(context: Context, item: HouseItemCardViewVo) {
            //控制 发布动态 模块显示或隐藏
            if (item.listTime.isNullOrEmpty() && item.seeRecordNum.isNullOrEmpty()
                    && item.sellHouseReasonDesc.isNullOrEmpty() && item.finalPrice.isNullOrEmpty()
                    && item.listPrice.isNullOrEmpty()) {
                mHouseCardNewAddInfoLayout.visibility = View.GONE
                return
            }
            mHouseCardNewAddInfoLayout.visibility = View.VISIBLE
            //上架时间
            if (item.listTime.isNullOrEmpty()) {
                mTvListingTime.visibility = View.GONE
                mTvListingTimeName.visibility = View.GONE
            } else {
                mTvListingTime.visibility = View.VISIBLE
                mTvListingTimeName.visibility = View.VISIBLE
                mTvListingTime.text = item.listTime
            }

            //带看
            if (item.seeRecordNum.isNullOrEmpty()) {
                mTvSeeHouseNum.visibility = View.GONE
                mTvSeeHouseNumName.visibility = View.GONE
            } else {
                mTvSeeHouseNum.visibility = View.VISIBLE
                mTvSeeHouseNumName.visibility = View.VISIBLE
                mTvSeeHouseNum.text = item.seeRecordNum
            }

            //卖房原因
            if (item.sellHouseReasonDesc.isNullOrEmpty()) {
                mTvSellHouseReason.visibility = View.GONE
                mTvSellHouseReasonName.visibility = View.GONE
            } else {
                mTvSellHouseReason.visibility = View.VISIBLE
                mTvSellHouseReasonName.visibility = View.VISIBLE
                mTvSellHouseReason.text = item.sellHouseReasonDesc
            }

            //卖房子对比
            if (item.finalPrice.isNullOrEmpty() && item.listPrice.isNullOrEmpty()) {
                mTvSellHouseCompare.visibility = View.GONE
            } else {
                mTvSellHouseCompare.visibility = View.VISIBLE
            }

            //成交均价
            if (item.finalPrice.isNullOrEmpty()) {
                mTvTransactionAveragePrice.visibility = View.GONE
                mTvTransactionAverageName.visibility = View.GONE
            } else {
                mTvTransactionAveragePrice.visibility = View.VISIBLE
                mTvTransactionAverageName.visibility = View.VISIBLE
                // finalPrice is known to be non-empty here, so the spannable gets real styled
                // spans instead of a literal "null" prefix.
                mTvTransactionAveragePrice.text = getSpannableString(context, item.finalPrice, UIUtils.getString(R.string.tenant_house_price_unit))
            }

            //挂牌
            if (item.listPrice.isNullOrEmpty()) {
                mTvListingPrice.visibility = View.GONE
                mTvListingPriceName.visibility = View.GONE
            } else {
                mTvListingPrice.visibility = View.VISIBLE
                mTvListingPriceName.visibility = View.VISIBLE
                mTvListingPrice.text = getSpannableString(context, item.listPrice, UIUtils.getString(R.string.tenant_house_price_unit))
            }
        }

        /**
         * Joins the price and unit into one string and styles each part separately. For example, a
         * price of "350" and a one-character unit give a four-character text, with the price style
         * over [0,3) and the unit style over [3,4). With a null price, Kotlin concatenation yields
         * "null" plus the unit, with no spans at all; both callers only pass non-empty prices.
         */
        private fun getSpannableString(context: Context, price: String?, unit: String): SpannableString {
            val string = SpannableString(price + unit)
            if (price != null) {
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of a range takes that
                // range's style, while text inserted at its end does not. This keeps the two spans
                // from overlapping at the boundary where they meet.
                string.setSpan(TextAppearanceSpan(context, R.style.demand_recommend_text_price),
                        0, price.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                string.setSpan(TextAppearanceSpan(context, R.style.demand_recommend_text_price_unit),
                        price.length, price.length + unit.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return string
        }
    }
}
