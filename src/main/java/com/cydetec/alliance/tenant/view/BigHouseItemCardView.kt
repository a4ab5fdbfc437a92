/*
 * Binds one house listing onto a card inflated from a fixed layout. setData fills in the image,
 * title, text rows, tags, recommend mark, attention note and score. It then calls
 * setSelectedAndStatusLabel, which picks the selection UI from onSelectItemListener and the house
 * status. setHouseCardSelectable switches the text colours between a normal set and a faded set,
 * and shows or hides the status label to match. Views are looked up by id on each call rather than
 * held in fields.
 */
package com.cydetec.alliance.tenant.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.SelfDesignTextView
import com.cydetec.alliance.common.view.tag.TagLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.ConstantUtil.DemandStatus
import com.cydetec.alliance.tenant.util.addTags
import com.cydetec.common.utils.base.StringUtil

@SuppressLint("WrongViewCast")
class BigHouseItemCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    /**
     * While this is null, the selection overlay and checkbox stay hidden and the status switch is
     * skipped. Setting it only takes effect on the next setData.
     */
    var onSelectItemListener: ((data: HouseItemCardViewVo) -> Unit)? = null

    init {
        // Inflation must run before the property initializers below, because they read colours
        // from the inflated views. Kotlin runs init blocks and initializers in declaration order.
        inflate(context, R.layout.tenant_big_house_item_card_view, this)
    }

    /**
     * The layout's own colours are kept so that setHouseCardSelectable(true) can restore them
     * after a faded state.
     */
    private val scoreTextColors: ColorStateList = findViewById<TextView>(R.id.houseItemCardScoreTv).textColors
    private val scoreUnitTextColors: ColorStateList = findViewById<TextView>(R.id.houseItemCardScoreUnitTv).textColors

    fun setData(data: HouseItemCardViewVo?) {
        // The picture URL goes through TenantBusUtil before loading, and the default drawable is
        // passed for both drawable arguments.
        ImageUtil.loadCenterCrop(LibConfig.getContext(), TenantBusUtil.getHouseListImageUrl(data?.picUrl), R.drawable.img_default, R.drawable.img_default, findViewById(R.id.houseItemCardDisplayIv))
        // Titles longer than 7 characters are cut to 7 and followed by "..". A 10-character title
        // shows its first 7 characters plus two dots.
        findViewById<TextView>(R.id.houseItemCardNameTv).text = StringUtil.trim(data?.title).let {
            if (it.length > 7) {
                "${it.substring(0, 7)}.."
            } else {
                it
            }
        }
        // These rows take the data's values directly, so a null data leaves them empty.
        findViewById<TextView>(R.id.houseItemCardInfoTv).text = data?.detailInfo
        findViewById<TextView>(R.id.houseItemCardTimeTv).text = data?.updateTime
        findViewById<TextView>(R.id.houseItemCardPriceTv).text = data?.totalPrice
        findViewById<TextView>(R.id.houseItemCardFollowInfoTv).text = data?.showingInfo

        // The layout is cleared first because addTags only appends. INVISIBLE rather than GONE
        // keeps the tag row's space when there are no tags.
        findViewById<TagLayout>(R.id.houseItemCardTagLayout).removeAllViews()
        val tagItems = data?.tagItems
        if (tagItems != null && tagItems.isNotEmpty()) {
            findViewById<TagLayout>(R.id.houseItemCardTagLayout).visibility = View.VISIBLE
            findViewById<TagLayout>(R.id.houseItemCardTagLayout)?.addTags(context, tagItems)
        } else {
            findViewById<TagLayout>(R.id.houseItemCardTagLayout).visibility = View.INVISIBLE
        }

        setSelectedAndStatusLabel(data)

        // The recommend mark is shown when recommendInfo is set and hidden otherwise.
        if (data?.recommendInfo != null) {
            findViewById<TextView>(R.id.houseItemCardRecommendMark).apply {
                visibility = View.VISIBLE
                text = data.recommendInfo
            }
        } else {
            findViewById<TextView>(R.id.houseItemCardRecommendMark).visibility = View.GONE
        }

        // The follow area is hidden only when both recommendInfo and showingInfo are empty.
        findViewById<RelativeLayout>(R.id.rl_FollowPart).visibility =
                if (TextUtils.isEmpty(data?.recommendInfo) && TextUtils.isEmpty(data?.showingInfo)) View.GONE else View.VISIBLE

        // This must run after the follow area's visibility is set, because the note's top margin
        // reads it. The margin is 3dp below a visible follow area and 10.4dp otherwise. The text
        // and margin are set inside the else branch before it yields VISIBLE.
        findViewById<SelfDesignTextView>(R.id.tv_unsuitableAttention).visibility =
                if (TextUtils.isEmpty(data?.unsuitableAttention)) View.GONE else {
                    findViewById<SelfDesignTextView>(R.id.tv_unsuitableAttention).text = data?.unsuitableAttention
                    findViewById<SelfDesignTextView>(R.id.tv_unsuitableAttention).layoutParams?.let {
                        (it as RelativeLayout.LayoutParams).topMargin = if (findViewById<RelativeLayout>(R.id.rl_FollowPart).visibility == View.VISIBLE)
                            UIUtils.dip2px(context, 3f) else UIUtils.dip2px(context, 10.4f)
                    }
                    View.VISIBLE
                }

        // The score and its unit are shown or hidden together. Only the score text is set; the
        // unit keeps its text from the layout.
        if (data?.score.isNullOrEmpty()) {
            findViewById<TextView>(R.id.houseItemCardScoreTv).visibility = View.GONE
            findViewById<TextView>(R.id.houseItemCardScoreUnitTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.houseItemCardScoreTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.houseItemCardScoreUnitTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.houseItemCardScoreTv).text = data?.score
        }
    }

    /**
     * 设置"选择的标记"、"房号头部状态标签"
     */
    private fun setSelectedAndStatusLabel(data: HouseItemCardViewVo?) {
        // Without a listener the card is display-only, and the status label is not touched here.
        if (onSelectItemListener == null) {
            findViewById<ImageView>(R.id.houseItemCardDisplayAlpha).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.houseItemSelectStatusIv).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.houseItemCardDisplayAlpha).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.houseItemSelectStatusIv).visibility = View.VISIBLE

            // Once a listener is set, data and its isCheck must be non-null, or the !! assertions
            // throw.
            if (data?.isCheck!!) {
                findViewById<ImageView>(R.id.houseItemSelectStatusIv).setImageResource(R.drawable.house_select_checked_status)
            } else {
                findViewById<ImageView>(R.id.houseItemSelectStatusIv).setImageResource(R.drawable.ic_select_unchecked_status)
            }

            // Each branch first sets the colour state and then replaces the checkbox click. A
            // reused card therefore never keeps a click or colours from its previous listing.
            when (data!!.houseStatus) {
                // Only DEMAND_REC_ABLE is selectable and wires the checkbox click to the listener;
                // every other status clears the click.
                DemandStatus.DEMAND_REC_ABLE -> {
                    setHouseCardSelectable(true)
                    findViewById<ImageView>(R.id.houseItemSelectStatusIv).setOnClickListener {
                        // The lambda captures the data from this bind. The next setData replaces
                        // or clears it.
                        onSelectItemListener?.invoke(data)
                    }
                }

                DemandStatus.DEMAND_RECOMMENDED -> {
                    setHouseCardSelectable(false)
                    findViewById<ImageView>(R.id.houseItemSelectStatusIv).setOnClickListener(null)

                    // The recommended and the two unavailable statuses each set their own label text, colour and
                    // background; other codes hide the label.
                    findViewById<TextView>(R.id.houseItemStatusTv).setTextColor(UIUtils.getColor(R.color.main_text))
                    findViewById<TextView>(R.id.houseItemStatusTv).text = "已推荐"
                    findViewById<TextView>(R.id.houseItemStatusTv).background = UIUtils.getDrawable(R.drawable.tenant_bg_house_status_label_yellow)
                }

                DemandStatus.CYDETEC_UNAVALIABLE -> {
                    setHouseCardSelectable(false)
                    findViewById<ImageView>(R.id.houseItemSelectStatusIv).setOnClickListener(null)

                    findViewById<TextView>(R.id.houseItemStatusTv).setTextColor(UIUtils.getColor(R.color.white))
                    findViewById<TextView>(R.id.houseItemStatusTv).text = "链家不可见"
                    findViewById<TextView>(R.id.houseItemStatusTv).background = UIUtils.getDrawable(R.drawable.tenant_bg_house_status_label_cydetec_green)
                }

                DemandStatus.PRIREVIO_UNAVALIABLE -> {
                    setHouseCardSelectable(false)
                    findViewById<ImageView>(R.id.houseItemSelectStatusIv).setOnClickListener(null)

                    findViewById<TextView>(R.id.houseItemStatusTv).setTextColor(UIUtils.getColor(R.color.white))
                    findViewById<TextView>(R.id.houseItemStatusTv).text = "贝壳不可见"
                    findViewById<TextView>(R.id.houseItemStatusTv).background = UIUtils.getDrawable(R.drawable.tenant_bg_house_status_label_prirevio_blue)
                }

                else -> {
                    setHouseCardSelectable(false)
                    findViewById<ImageView>(R.id.houseItemSelectStatusIv).setOnClickListener(null)
                    // This hides the label after setHouseCardSelectable(false) has made it
                    // visible, so the two steps must stay in this order.
                    findViewById<TextView>(R.id.houseItemStatusTv).visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Not selectable shows the status label so a status can be drawn on it. Selectable hides the
     * label and restores the normal colours. The score views get the colours saved at
     * construction.
     */
    private fun setHouseCardSelectable(canSelect: Boolean) {
        if (canSelect) {
            findViewById<TextView>(R.id.houseItemCardNameTv).setTextColor(UIUtils.getColor(R.color.main_text))
            findViewById<TextView>(R.id.houseItemCardTimeTv).setTextColor(UIUtils.getColor(R.color.main_text_sub))
            findViewById<TextView>(R.id.houseItemCardInfoTv).setTextColor(UIUtils.getColor(R.color.main_text_sub))
            findViewById<TextView>(R.id.houseItemCardFollowInfoTv).setTextColor(UIUtils.getColor(R.color.main_text_sub))
            findViewById<TextView>(R.id.houseItemCardRecommendMark).setTextColor(UIUtils.getColor(R.color.main_text_sub))
            findViewById<TextView>(R.id.houseItemCardPriceTv).setTextColor(UIUtils.getColor(R.color.color_ff614c))
            // A selectable card has no status text, so the label is hidden even if a previous
            // binding showed one.
            findViewById<TextView>(R.id.houseItemStatusTv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.houseItemCardScoreTv).setTextColor(scoreTextColors)
            findViewById<TextView>(R.id.houseItemCardScoreUnitTv).setTextColor(scoreUnitTextColors)
        } else {
            findViewById<TextView>(R.id.houseItemCardNameTv).setTextColor(UIUtils.getColor(R.color.color_4a4e59_60))
            findViewById<TextView>(R.id.houseItemCardTimeTv).setTextColor(UIUtils.getColor(R.color.color_9297a6_50))
            findViewById<TextView>(R.id.houseItemCardInfoTv).setTextColor(UIUtils.getColor(R.color.color_9297a6_50))
            findViewById<TextView>(R.id.houseItemCardFollowInfoTv).setTextColor(UIUtils.getColor(R.color.color_9297a6_50))
            findViewById<TextView>(R.id.houseItemCardRecommendMark).setTextColor(UIUtils.getColor(R.color.color_9297a6_50))
            findViewById<TextView>(R.id.houseItemCardPriceTv).setTextColor(UIUtils.getColor(R.color.color_ff614c_50))
            findViewById<TextView>(R.id.houseItemStatusTv).visibility = View.VISIBLE
            // Score colours are faded here and restored to the layout's colours when selectable.
            findViewById<TextView>(R.id.houseItemCardScoreTv).setTextColor(UIUtils.getColor(R.color.color_4a4e59_60))
            findViewById<TextView>(R.id.houseItemCardScoreUnitTv).setTextColor(UIUtils.getColor(R.color.color_4a4e59_60))
        }
    }
}
