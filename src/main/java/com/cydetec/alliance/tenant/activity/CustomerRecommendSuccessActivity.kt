/*
 * Shows the result screen after a customer recommendation, built from a CustomerRecommendSuccessVo
 * fetched for one demand id. onInitIntentData reads the id from the launching intent. getLinkCall
 * sends that id in the request, so it relies on the id being read first. When fillView receives
 * the data it stores it and renders three parts from it: a header (title, subtitle, success icon,
 * divider), a column of top cards and a column of bottom buttons. Button clicks log a statistics
 * event and then open the item's url through NewCommonBusUtil. Pressing back also broadcasts a
 * CustomerRecommendSuccessEvent.
 */
package com.cydetec.alliance.tenant.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity
import com.cydetec.alliance.common.bus.NewCommonBusUtil
import com.cydetec.alliance.common.model.house.HouseAddSuccessDetailVo
import com.cydetec.alliance.common.util.CustomerErrorUtil
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.SelfDesignTextView
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.event.CustomerRecommendSuccessEvent
import com.cydetec.alliance.tenant.model.CustomerRecommendSuccessVo
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

class CustomerRecommendSuccessActivity : BaseHttpCallActivity<CustomerRecommendSuccessVo>() {

    /**
     * Null until onInitIntentData runs, or empty when the extra is absent. The same value keys the
     * request and every statistics event.
     */
    private var mDemandId: String? = null

    private lateinit var mIvSubmitSuccess: ImageView
    private lateinit var mTopFrameLayout: LinearLayout//顶部渲染区域
    private lateinit var mBottomDividerLayout: LinearLayout
    private lateinit var mBottomFrameLayout: LinearLayout//底部渲染区域
    private lateinit var mTvSubmitTip: TextView
    private lateinit var mTvSubmitComment: TextView
    private lateinit var mIvTopDivider: ImageView

    /**
     * Latest data from fillView. The set* and add* helpers read this field instead of taking a
     * parameter, so it must be assigned before they run; each helper does nothing while it is
     * null.
     */
    private var mCustomerRecommendSuccessVo: CustomerRecommendSuccessVo? = null

    override fun getLayoutResId(): Int {
        return R.layout.tenant_activity_customer_recommend_success_layout
    }

    /**
     * A new service is created on every call, and the request is keyed only on mDemandId.
     */
    override fun getLinkCall(): HttpCall<Result<CustomerRecommendSuccessVo>> {
        val tenantApi = ServiceGenerator.createService(TenantApi::class.java)
        return tenantApi.getCustomerRecommendSuccessResult(mDemandId)
    }

    override fun initView(view: View?) {
        mTopFrameLayout = findViewById(R.id.ll_recommend_success_top_frame)
        mBottomFrameLayout = findViewById(R.id.ll_recommend_success_bottom_operation)
        mTvSubmitTip = findViewById(R.id.tv_recommend_submit_success)
        mTvSubmitComment = findViewById(R.id.tv_recommend_success_comment)
        mIvTopDivider = findViewById(R.id.iv_recommend_divider)
        mBottomDividerLayout = findViewById(R.id.ll_recommend_success_bottom_tip)
        mIvSubmitSuccess = findViewById(R.id.iv_submit_success)
    }

    override fun fillView(data: CustomerRecommendSuccessVo) {
        mCustomerRecommendSuccessVo = data
        setSubmitViewVisible()
        setTopFrameContent()//顶部渲染区域
        setBottomFrameContent()//底部渲染区域
    }

    override fun onInitIntentData() {
        super.onInitIntentData()
        // Only a missing key counts as an error. A key present with a null value, as
        // startActivityWithParams writes for a null id, leaves mDemandId null without any report.
        // A missing key is reported through CustomerErrorUtil and falls back to an empty string,
        // so the request still goes out.
        mDemandId = if (intent.hasExtra("demandId")) {
            intent.getStringExtra("demandId")
        } else {
            CustomerErrorUtil.simpleUpload("paramsEmpty", "intent.getStringExtra(ConstantUtil.TENANT_CUSTOMER_DEMAND_ID)", "demandId 为空", "intent 中没有DemandId")
            ""
        }
    }

    /**
     * 根据后端传递的数据来更新提交成功面板
     */
    private fun setSubmitViewVisible() {
        mCustomerRecommendSuccessVo?.run {
            // The success icon follows the title: both are shown or both are hidden.
            mTvSubmitTip.visibility = if (!TextUtils.isEmpty(title)) {
                mTvSubmitTip.text = title
                mIvSubmitSuccess.visibility = View.VISIBLE
                View.VISIBLE
            } else {
                mIvSubmitSuccess.visibility = View.GONE
                View.GONE
            }
            mTvSubmitComment.visibility = if (!TextUtils.isEmpty(subTitle)) {
                mTvSubmitComment.text = subTitle
                View.VISIBLE
            } else {
                View.GONE
            }

            // The divider is shown only when both texts are visible. For example, a title with an
            // empty subTitle hides it.
            val hasContent = mTvSubmitTip.visibility == View.VISIBLE && mTvSubmitComment.visibility == View.VISIBLE
            mIvTopDivider.visibility = if (hasContent) View.VISIBLE else View.GONE
        }
    }

    //顶部渲染区域
    private fun setTopFrameContent() {
        mCustomerRecommendSuccessVo?.run {
            // Old children are removed before adding, so a second fillView replaces the cards
            // instead of appending to them.
            mTopFrameLayout.visibility = if (!CollectionUtil.isEmpty(frames)) {
                mTopFrameLayout.removeAllViews()
                addTopFrameChild()
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    //添加子卡片
    private fun addTopFrameChild() {
        mCustomerRecommendSuccessVo?.frames?.forEach {
            mTopFrameLayout.addView(generateTopFrameView(it))
        }
    }

    //底部渲染区域
    private fun setBottomFrameContent() {
        mCustomerRecommendSuccessVo?.run {
            // The divider row above the buttons is shown or hidden together with the bottom area.
            mBottomFrameLayout.visibility = if (!CollectionUtil.isEmpty(bottomFrames)) {
                mBottomDividerLayout.visibility = View.VISIBLE
                mBottomFrameLayout.removeAllViews()
                addBottomFrameChild()
                View.VISIBLE
            } else {
                mBottomDividerLayout.visibility = View.GONE
                View.GONE
            }
        }
    }

    //添加子卡片
    private fun addBottomFrameChild() {
        mCustomerRecommendSuccessVo?.bottomFrames?.forEach {
            // Entries whose button is null are skipped. A non-empty bottomFrames made only of such
            // entries leaves the area visible but with no children.
            val bottomButton = it.button
            bottomButton?.run {
                mBottomFrameLayout.addView(generateBottomFrameView(this))
            }
        }
    }

    //顶部卡片生成子控件
    private fun generateTopFrameView(frameVo: HouseAddSuccessDetailVo.FrameVo): View {
        val view = UIUtils.inflate(R.layout.tenant_customer_recommend_success_top_frame)
        val topTip = view.findViewById<SelfDesignTextView>(R.id.tv_recommend_success_top_frame_text)
        val topButton = view.findViewById<ImageView>(R.id.iv_recommend_success_top_frame_button)
        // Each card fills the width and wraps its height, with a 15dp top margin converted to
        // pixels for the current screen.
        val linearLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.run {
            topMargin = UIUtils.dip2px(this@CustomerRecommendSuccessActivity, 15.0f)
        }
        view.layoutParams = linearLayout

        topTip.run {
            visibility = if (TextUtils.isEmpty(frameVo.comment)) {
                View.GONE
            } else {
                text = frameVo.comment
                View.VISIBLE
            }
        }

        topButton.run {
            // The image is hidden when the button or its image is missing. In that case the card
            // gets no click listener and no exposure event.
            visibility = if ((frameVo.button == null) || TextUtils.isEmpty(frameVo.button?.image)) {
                View.GONE
            } else {
                ImageUtil.loadCenterInside(this@CustomerRecommendSuccessActivity, frameVo.button?.image, R.drawable.bg_holder_default, R.drawable.bg_holder_default, this)
                val url = frameVo.button?.url
                // The image can show without being clickable: a listener is attached only when a
                // url exists.
                if (url != null) {
                    setOnClickListener {
                        TenantDigStatisticsManager.postCustomerRecommendHouseSuccessClick(mDemandId, "去联系")
                        NewCommonBusUtil.start(this@CustomerRecommendSuccessActivity, url)
                    }
                }
                // One exposure event is posted per card with a visible button, at inflate time.
                // Each later fillView therefore posts them again.
                TenantDigStatisticsManager.postCustomerRecommendHouseSuccessExpro(mDemandId)
                View.VISIBLE
            }
        }
        return view
    }

    //底部卡片生成子控件
    private fun generateBottomFrameView(buttonVo: HouseAddSuccessDetailVo.FrameButtonVo): View {
        val view = UIUtils.inflate(R.layout.tenant_customer_recommend_success_bottom_frame)
        val bottomButton = view.findViewById<SelfDesignTextView>(R.id.tv_recommend_success_bottom_frame_text)
        val linearLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.run {
            // Bottom buttons use the same full-width layout as the cards, but with a 22dp top
            // margin.
            topMargin = UIUtils.dip2px(this@CustomerRecommendSuccessActivity, 22.0f)
        }
        view.layoutParams = linearLayout

        bottomButton.run {
            text = buttonVo.desc
            // Every bottom button gets a listener, which logs a click under a fixed label and then
            // opens buttonVo.url.
            setOnClickListener {
                TenantDigStatisticsManager.postCustomerRecommendHouseSuccessClick(mDemandId, "返回列表继续推房")
                NewCommonBusUtil.start(this@CustomerRecommendSuccessActivity, buttonVo.url)
            }
        }
        return view
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is posted after super, so it goes out even though the activity is already
        // finishing.
        PluginEventBusUtil.post(CustomerRecommendSuccessEvent())
    }

    companion object {

        /**
         * demandId may be null and is stored as the extra anyway, so the key is always present
         * when the activity starts this way.
         */
        fun startActivityWithParams(context: Context, demandId: String?) {
            val intent = Intent(context, CustomerRecommendSuccessActivity::class.java)
            intent.putExtra("demandId", demandId)
            context.startActivity(intent)
        }
    }
}
