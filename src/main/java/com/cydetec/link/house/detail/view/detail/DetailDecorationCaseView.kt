/*
 * Renders one decoration case card with a cover picture, an optional author row (avatar and
 * title), an optional more button and up to three tags. initView looks up the child views from the
 * inflated root. initData must run after it: it copies mData into mDecorationHouse, applies the
 * isBeiwo colour scheme, fills the views and attaches click listeners that post a click statistic
 * and then open a URI. The constructor values are fixed per card, and houseId goes with each
 * statistic.
 */
package com.cydetec.link.house.detail.view.detail

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.SchemeAction
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.link.house.R
import com.cydetec.link.house.common.dig.HouseDigStaticsManager
import com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo

/**
 * houseId only feeds statistics and caseUrl is the more button's target. isShowMoreBtn and isBeiwo
 * take effect only when explicitly true; null acts as false.
 */
class DetailDecorationCaseView
    (private val houseId : String?, private val caseUrl : String?, private val isShowMoreBtn : Boolean? , private val isBeiwo: Boolean?): AbstractDetailBaseView<ExclusiveDecorationItemVo.DecorationHouse>() {

    private var mIvHousePic: ImageView? = null
    private var mIvAvatar: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvMore: TextView? = null
    private var mDecorationHouse: ExclusiveDecorationItemVo.DecorationHouse? = null
    private var mRootView: View? = null
    private var mRvTags: RecyclerView? = null

    private var mLlHousePic : LinearLayout? = null

    override fun getLayoutResId(): Int {
        return R.layout.house_detail_decoration_demo_item
    }

    override fun initView(rootView: View?) {
        mRootView = rootView
        mIvHousePic = mRootView?.findViewById(R.id.iv_house_pic)
        mLlHousePic = mRootView?.findViewById(R.id.ll_house_pic)
        mIvAvatar = mRootView?.findViewById(R.id.iv_avatar)
        mTvTitle = mRootView?.findViewById(R.id.tv_title)
        mTvMore = mRootView?.findViewById(R.id.tv_more)
        mRvTags = mRootView?.findViewById(R.id.recycler_tags)
    }

    override fun initData() {
        // The exposure statistic is posted on each initData call, so binding the same card again
        // posts it again.
        HouseDigStaticsManager.postDetailDecorationCaseItemExpo(houseId)
        if (isBeiwo == true) {
            mRvTags?.setBackgroundResource(R.drawable.bg_corner_4_bl_br_88fff0bb)
            mTvTitle?.setBackgroundResource(R.drawable.bg_corner_4_88fff0bb)
            mTvMore?.setBackgroundColor(UIUtils.getColor(R.color.color_66FFE177))
            mTvMore?.setTextColor(UIUtils.getColor(R.color.color_966439))
        } else {
            mRvTags?.setBackgroundResource(R.drawable.bg_corner_4_bl_br_eff6f4)
            mTvTitle?.setBackgroundResource(R.drawable.bg_corner_4_33025e49)
            mTvMore?.setBackgroundColor(UIUtils.getColor(R.color.color_025E49))
            mTvMore?.setTextColor(UIUtils.getColor(R.color.white))
        }
        // The click listeners read this field when tapped, so they act on the item from the latest
        // initData call.
        mDecorationHouse = mData
        mTvMore?.visibility = if(isShowMoreBtn == true)  View.VISIBLE else View.GONE
        // TextUtils.isEmpty treats null and "" alike, so a missing name hides the avatar and the
        // title together.
        if(TextUtils.isEmpty(mDecorationHouse?.ucName)) {
            mTvTitle?.visibility = View.GONE
            mIvAvatar?.visibility = View.GONE
        } else {
            mTvTitle?.visibility = View.VISIBLE
            mIvAvatar?.visibility = View.VISIBLE
            mTvTitle?.let {
                // The name is followed by a fixed suffix before display.
                val sequence = "${mDecorationHouse?.ucName}作品"
                SensitiveDataMonitor.monitor(sequence)
                it.text = sequence
            }
            mIvAvatar?.let {
                ImageUtil.loadCenterCropWithCircle(it.context, mDecorationHouse?.ucImgURL, R.drawable.icon_avator, R.drawable.icon_avator, it)
            }
        }
        mIvHousePic?.let {
            ImageUtil.loadCenterCropWithRoundCorner(LibConfig.getContext(), mDecorationHouse?.coverURL, R.drawable.img_default, R.drawable.img_default, it,4)
        }
        mLlHousePic?.setOnClickListener {
            // With a null link, a tap does nothing at all, not even the click statistic.
            mDecorationHouse?.linkJumpURL?.let {
                HouseDigStaticsManager.postDetailDecorationCaseItemClickEvent(houseId)
                SchemeAction.doUriAction(mRootView!!.context, it)
            }
        }

        mTvMore?.setOnClickListener {
            // With caseUrl null, the more button posts no statistic and opens nothing, even when
            // it is visible.
            caseUrl?.let {
                HouseDigStaticsManager.postDetailDecorationCaseMoreItemClickEvent(houseId)
                SchemeAction.doUriAction(UIUtils.getContext(), it)
            }
        }

        // isNullOrEmpty on a null chain counts as empty, so tags are set up only when the list
        // exists and has an element. Otherwise the RecyclerView keeps whatever layout manager and
        // adapter it already had.
        if(!mDecorationHouse?.decorationTags.isNullOrEmpty()) {
             mRvTags?.layoutManager = LinearLayoutManager(UIUtils.getContext(), RecyclerView.HORIZONTAL, false)
            // With isBeiwo null the adapter is built with false, so the tags still show.
            mRvTags?.adapter = DecorationDemoTagsAdapter(mDecorationHouse?.decorationTags, isBeiwo == true)
        }
    }
}
