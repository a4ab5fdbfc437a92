/*
 * Renders one decoration team member card from mData and handles its two contact icons. initView
 * finds the child views and registers this object as the click listener for the phone and WeChat
 * icons. initData then loads the avatar, fills the name, role and description text, and chooses
 * the icon artwork from the brand string. On click, the phone icon posts a statistic and dials the
 * stored number. The WeChat icon opens a transparent Flutter page that carries the member's
 * details in a Bundle, with mHouseId and mTeamName passed along.
 */
package com.cydetec.link.house.detail.view.detail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.alliance.common.bus.FlutterBusUtil
import com.cydetec.alliance.common.util.ContactUtil
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.link.house.R
import com.cydetec.link.house.common.dig.HouseDigStaticsManager
import com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.cydetec.ui.toast.ToastUtil

class DetailDecorationItemView(
    private val mHouseId: String?,
    private val mTeamName: String?,
    private val mBrand: String?
) : AbstractDetailBaseView<ExclusiveDecorationItemVo.Role>(), View.OnClickListener {

    private var mIvAvatar: ImageView? = null
    private var mTvName: TextView? = null
    private var mTvRole: TextView? = null
    private var mTvAchievement: TextView? = null
    private var mIvPhone: ImageView? = null
    private var mIvWechat: ImageView? = null

    override fun getLayoutResId(): Int {
        return R.layout.house_detail_decoration_team_model_item
    }

    override fun initView(rootView: View?) {
        mIvAvatar = rootView?.findViewById(R.id.house_detail_decoration_avatar_iv)
        mIvPhone = rootView?.findViewById(R.id.house_detail_decoration_phone_iv)
        mIvWechat = rootView?.findViewById(R.id.house_detail_decoration_wechat_iv)
        mTvName = rootView?.findViewById(R.id.house_detail_decoration_name_tv)
        mTvRole = rootView?.findViewById(R.id.house_detail_decoration_role_tv)
        mTvAchievement = rootView?.findViewById(R.id.house_detail_decoration_description_tv)
        // Listeners are attached at view creation, not in initData, and they read mData only when
        // tapped.
        initListener()
    }

    /**
     * Only a brand containing the substring SD gets the sd icons, so "XSDY" counts as SD. Null,
     * empty or any other brand gets the bw icons.
     */
    private fun initIconByBrand() {
        if (mBrand?.contains("SD") == true) {
            mIvPhone?.setBackgroundResource(R.drawable.icon_house_detail_decoration_phone_for_sd)
            mIvWechat?.setBackgroundResource(R.drawable.icon_house_detail_decoration_wework_for_sd)
        } else {
            mIvPhone?.setBackgroundResource(R.drawable.icon_house_detail_decoration_phone_for_bw)
            mIvWechat?.setBackgroundResource(R.drawable.icon_house_detail_decoration_wework_for_bw)
        }
    }

    private fun initListener() {
        mIvWechat?.setOnClickListener(this)
        mIvPhone?.setOnClickListener(this)
    }

    override fun initData() {
        mIvAvatar?.let {
            ImageUtil.loadCenterCropWithCircle(
                it.context,
                mData?.avatar,
                R.drawable.icon_avator,
                R.drawable.icon_avator,
                it
            )
        }
        mTvName?.let {
            // A null userName leaves the TextView with null text, which shows as empty. Role and
            // description behave the same way.
            val sequence: CharSequence? = mData?.userName
            SensitiveDataMonitor.monitor(sequence)
            it.text = sequence
        }
        mTvRole?.let {
            val sequence: CharSequence? = mData?.workType
            SensitiveDataMonitor.monitor(sequence)
            it.text = sequence
        }
        mTvAchievement?.let {
            val sequence: CharSequence? = mData?.userDescribe
            SensitiveDataMonitor.monitor(sequence)
            it.text = sequence
        }
        initIconByBrand()
    }

    override fun onClick(v: View?) {
        // When the analytics bridge returns 1, the click is consumed and no statistic or action
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
        when (v?.id) {
            R.id.house_detail_decoration_phone_iv -> {
                // The statistic is posted before the empty check, so it counts taps even when
                // there is no number and no call starts.
                HouseDigStaticsManager.postDetailDecorationPhoneClickEvent(mHouseId)
                if (!TextUtils.isEmpty(mData.userPhone)) {
                    ContactUtil.goToCall(mIvPhone?.context, mData.userPhone)
                }
            }

            R.id.house_detail_decoration_wechat_iv -> {
                // A view without a context skips the page and its statistic entirely.
                v?.context?.let {
                    goWeChatQrCodeFltPage(it)
                }
            }

            else -> {}
        }
    }

    private fun goWeChatQrCodeFltPage(context: Context) {
        // A null or empty qrCode shows an error toast and returns before the Bundle is built, so
        // neither the page nor its statistic fires.
        if (TextUtils.isEmpty(mData.qrCode)) {
            ToastUtil.toast(context,"遇到点问题，请退出页面重试")
            return
        }
        // The Bundle passes the route's arguments as string extras. Any of them may be null except
        // qrCode, which was checked above.
        val bundle = Bundle()
        bundle.putString("qrCode", mData.qrCode)
        bundle.putString("avatar", mData.avatar)
        bundle.putString("userName", mData.userName)
        bundle.putString("workType", mData.workType)
        bundle.putString("teamName", mTeamName)
        bundle.putString("userCode", mData.userCode)
        bundle.putString("houseId", mHouseId)
        FlutterBusUtil.startFlutterTransparentActivity(
            context,
            "alliance/house/detail/decorationTeamQrCode",
            bundle
        )
        // The WeWork statistic is posted only after the start call returns, so it follows the page
        // launch.
        HouseDigStaticsManager.postDetailDecorationWeWorkClickEvent(mHouseId)
    }
}
