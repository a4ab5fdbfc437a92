/*
 * Shows one customer demand. The base activity loads a CustomerDemandDetailVo through getLinkCall,
 * and fillView spreads it over the header, title bar, name-display toggle and bottom buttons.
 * Under a drag-top header, a ViewPager holds three recommended-house list fragments: pending,
 * passed and refused. Their tab counts come from the detail's numInfo and from each fragment's
 * deal callback. Menu and bottom-button actions go through specialBtnClick to dealDemand, which
 * reloads the page on success or opens the edit page when the server reports the demand as
 * incomplete. Results returned from the edit screens also trigger a reload.
 */
package com.cydetec.alliance.tenant.activity.customerDemand

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ke.ljplugin.LjPlugin
import com.cydetec.alliance.common.base.PluginDialogContext
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.UriUtil
import com.cydetec.alliance.common.util.WaterMarkUtil
import com.cydetec.alliance.common.view.MyRatingBar
import com.cydetec.alliance.common.view.WhiteTabHost
import com.cydetec.alliance.common.view.dragtoplayout.AttachUtil
import com.cydetec.alliance.common.view.dragtoplayout.DragTopLayout
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.share.ShareDialog
import com.cydetec.alliance.share.util.ShareConstants
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.tag.TenantEditFavorTagActivity
import com.cydetec.alliance.tenant.activity.tag.TenantRefuseReasonEditActivity
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.fragment.customerDemand.CustomerDemandRecommendHouseListFragment
import com.cydetec.alliance.tenant.model.CustomerDemandDetailVo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.DemandPublishResultVo
import com.cydetec.alliance.tenant.model.DemandShareBean
import com.cydetec.alliance.tenant.model.NumberInfoVo
import com.cydetec.alliance.tenant.util.TenantSpInfoUtils
import com.cydetec.alliance.tenant.util.setStatusTags
import com.cydetec.alliance.tenant.view.DemandGroupView
import com.cydetec.alliance.tenant.view.PreferenceLayout
import com.cydetec.alliance.tenant.view.TenantBottomBtnsLayout
import com.cydetec.common.utils.device.DensityUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId

import retrofit2.Response

/**
 * Implements OnBtnExposeClickCallback so TenantBottomBtnsLayout can route button events back here.
 * The title-bar popup menu also feeds the same specialBtnClick.
 */
@PageId("rfq_myDemand")
class CustomerDemandDetailActivity : BaseHttpCallActivity<CustomerDemandDetailVo>(),
        TenantBottomBtnsLayout.OnBtnExposeClickCallback {
    /**
     * The fragment with relation status "3" (pending), kept apart so refresh() can reload that
     * list after an edit.
     */
    var mPendingFragment: CustomerDemandRecommendHouseListFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.tenant_activity_customer_demand_detail
    }

    /**
     * Builds the detail request from demandId, which initView fills from the intent. If no id was
     * passed, it is the empty string.
     */
    override fun getLinkCall(): HttpCall<Result<CustomerDemandDetailVo>> {
        return tenantApi.getCustomerDemandDetail(demandId)
    }

    private var tenantApi = ServiceGenerator.createService(TenantApi::class.java)
    private var demandId: String = ""
    private var customerId: String = ""
    private var mDemandStatus: Int = 0
    /**
     * Whether the customer name is shown. It comes from the detail, and setNameDisplayBtn draws
     * the icon from it.
     */
    private var mDisplayType: Boolean = false
    /**
     * Looked up on first use, which happens inside the list scroll callbacks set up in
     * getFragmentByType.
     */
    private val mDragTopLayout: DragTopLayout by lazy {
        findViewById(R.id.drag_top_layout) as DragTopLayout
    }
    /**
     * Built once in initViewPager. Index 0 is pending ("3"), 1 is passed ("1") and 2 is refused
     * ("2"). These match the tab title order and the positions that updateTabText writes to.
     */
    val mFragments = ArrayList<CustomerDemandRecommendHouseListFragment>()
    /**
     * Set to 6 for a rush demand and 1 otherwise, the same numbers that specialBtnClick sends to
     * dealDemand for rush and unrush.
     */
    private var mDemandStickStatus: Int? = 0
    /**
     * The last displayName call, kept so that a new toggle can cancel a request that is still
     * pending.
     */
    private var mDisplayNameHttpCall: HttpCall<Result<Any>>? = null
    /**
     * Share data taken from the latest detail in setTitleBar and read by shareToWx.
     */
    private var mDemandShareBean: DemandShareBean? = null
    /**
     * Has the value 2, the same as EDIT_FAVOR_REQUESTCODE. onActivityResult tests this code first,
     * so a RESULT_OK with request code 2 always takes the refresh() branch.
     */
    var CUSTOMER_EDIT_BACK_REQUEST_CODE = 2


    companion object {
        @JvmStatic
        fun startActivity(activity: Activity, demandId: String) {
            val intent = Intent(activity, CustomerDemandDetailActivity::class.java)
            intent.putExtra("demandId", demandId)
            activity.startActivity(intent)
        }

        const val EDIT_FAVOR_REQUESTCODE = 2
        const val EDIT_LOCATION_FAVOR_REQUEST_CODE = 3
        /**
         * Passed to the customer edit screen by toEditPage, together with the edit type below.
         */
        const val IS_NAVIGATE_TO_DETAIL_PAGE = "1"
        const val ITEM_TENANT_TO_CUSTOMER_EDIT_TYPE = "1"
    }

    override fun initView(view: View) {
        // An optional "from" extra. It is reported to statistics only when it is not blank.
        val intentFrom = intent.getStringExtra("from")
        if (!intentFrom.isNullOrBlank()) {
            TenantDigStatisticsManager.postCustomerDemandDetailOpenedFromIM(intentFrom)
        }
        WaterMarkUtil.setWatermarkBitmapBackground(this, mProgressLayout, ConfigSpUtils.getUsername())
        // A missing extra becomes "", so later lookups and requests get an empty id rather than
        // null.
        demandId = intent.getStringExtra("demandId") ?: ""
        initViewPager()
    }

    private fun initViewPager() {
        // Creates the fragments only while the list is empty, so another pass through here reuses
        // the existing three.
        if (mFragments.size == 0) {
            mPendingFragment = getFragmentByType("3", demandId)
            if (mPendingFragment != null) {
                mFragments.add(mPendingFragment!!)
            }
            mFragments.add(getFragmentByType("1", demandId))
            mFragments.add(getFragmentByType("2", demandId))
        }
        val pager = findViewById<ViewPager>(R.id.recommend_house_view_pager)
        // A limit of 2 keeps both neighbours of the current page alive, so all three lists stay in
        // memory.
        pager.offscreenPageLimit = 2
        // Titles start with a count of 0. updateTabText later rewrites them by position once real
        // counts arrive.
        val pageTitles = ArrayList<String>()
        pageTitles.add(getString(R.string.tenant_tab_title_undeal, 0))
        pageTitles.add(getString(R.string.tenant_tab_title_pass, 0))
        pageTitles.add(getString(R.string.tenant_tab_title_refuse, 0))
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return pageTitles[position]
            }
        }

        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Selecting a page reloads that page's list and moves the tab highlight to match. The
            // tab listener below drives the pager the other way.
            override fun onPageSelected(position: Int) {
                mFragments[position].onRefresh()
                var tabHost = findViewById<WhiteTabHost>(R.id.tab_host)
                tabHost.setItemSelected(position)

            }

        })


        var tabHost = findViewById<WhiteTabHost>(R.id.tab_host)
        tabHost.setupWithViewPager(findViewById<ViewPager>(R.id.recommend_house_view_pager))
        tabHost.setItemSelectedListener(object : WhiteTabHost.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                var viewPager = findViewById<ViewPager>(R.id.recommend_house_view_pager)
                viewPager.currentItem = position
            }
        })
        // Starts with the pending tab selected.
        tabHost.setItemSelected(0)
    }

    /**
     * Asks for confirmation before dealDemand runs. Cancel just closes the dialog and sends
     * nothing.
     */
    private fun showAlertDialog(actionId: Int, title: Int, message: Int) {
        MyAlertDialog(this)
                .setSubTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sure, DialogInterface.OnClickListener { _, _ ->
                    dealDemand(actionId)
                })
                .setNegativeButton(R.string.cancel, null)
                .show()
    }


    /**
     * Sends the action for demandId. After the adapter's own handling, dataCorrect decides whether
     * the reply is used at all.
     */
    private fun dealDemand(actionId: Int) {
        lifeCycle(tenantApi.dealDemand(demandId, actionId)).enqueue(object : LinkCallbackAdapter<Result<DemandPublishResultVo>>(this) {
            override fun onResponse(entity: Result<DemandPublishResultVo>?, originResponse: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, originResponse, throwable)
                if (dataCorrect) {
                    // Only an explicit complete == false means the demand is missing information:
                    // the server's message is shown and the edit page opens. A null data or
                    // complete value falls through to the success branch.
                    if (entity?.data?.complete == false) {
                        ToastUtilWrapper.toast(entity?.data?.content)
                        toEditPage()
                    } else {
                        // actionId 1 (which also removes the rush) is counted as a publish and 2
                        // as a withdrawal in the statistics; 6 (rush) is not counted.
                        if (actionId == 1)
                            TenantDigStatisticsManager.postPublishDemandSucceeded()
                        else if (actionId == 2)
                            TenantDigStatisticsManager.postWithdrawDemandSucceeded()//撤回需求
                        // Reloads the detail so the buttons, tags and title bar reflect the new
                        // demand state.
                        performRequest(true)
                    }
                }
            }
        })
    }

    /**
     * Runs on each successful load. The title bar goes first, so share data and the rush state are
     * stored before the body is filled.
     */
    override fun fillView(customerDemandDetail: CustomerDemandDetailVo) {
        setTitleBar(customerDemandDetail)
        var userGuide = findViewById<RelativeLayout>(R.id.rl_user_guide)
        initUserShareGuide(userGuide)
        fillDemand(customerDemandDetail)


        fillBottomButtons(customerDemandDetail)
        // Takes the name-display state from the server on every load, overriding any local toggle.
        mDisplayType = customerDemandDetail.displayType
        setNameDisplayBtn()
        findViewById<ImageView>(R.id.nameDisplayBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                changeNameDisplayStatus(demandId)
            }

        })
    }


    /**
     * Asks the server for the opposite of mDisplayType. The local flag and icon change only when
     * the reply is correct, so a failed call leaves them as they were.
     */
    private fun changeNameDisplayStatus(demandId: String) {
        // Cancels the previous toggle call so that only the newest request can answer.
        if (mDisplayNameHttpCall != null && mDisplayNameHttpCall != null) {
            mDisplayNameHttpCall!!.cancel()
        }
        mDisplayNameHttpCall = tenantApi.displayName(demandId, !mDisplayType)
        lifeCycle(mDisplayNameHttpCall)
        mDisplayNameHttpCall?.enqueue(object : LinkCallbackAdapter<Result<Any>>(this) {
            override fun onResponse(entity: Result<Any>?, originResponse: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, originResponse, throwable)
                if (dataCorrect) {
                    mDisplayType = !mDisplayType
                    setNameDisplayBtn()
                }
            }
        })
    }

    private fun setNameDisplayBtn() {
        if (mDisplayType) {
            findViewById<ImageView>(R.id.nameDisplayBtn).setImageDrawable(UIUtils.getDrawable(R.drawable.tenant_name_display_open_btn))
        } else {
            findViewById<ImageView>(R.id.nameDisplayBtn).setImageDrawable(UIUtils.getDrawable(R.drawable.tenant_name_display_close_btn))
        }
    }

    /**
     * Fills the header and preference parts, and records customerId and customerDemandId for
     * toEditPage.
     */
    private fun fillDemand(customerDemandDetail: CustomerDemandDetailVo) {
        var rushDemandTag = findViewById<TextView>(R.id.tvRushDemandTag)
        rushDemandTag.visibility = if (customerDemandDetail.isRushDemand()) View.VISIBLE else View.GONE
        var customerName = findViewById<TextView>(R.id.tv_customer_name)
        customerName.text = customerDemandDetail.customerName
        var desireStrengthRatingbar = findViewById<MyRatingBar>(R.id.desire_strength_ratingbar)
        // A null starNum counts as "0". A value that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        desireStrengthRatingbar.setRating(Integer.valueOf(customerDemandDetail.starNum ?: "0").toFloat())
        this.findViewById<TextView>(R.id.tv_customer_demand_status).setStatusTags(customerDemandDetail.tagVo)
        // Posted so that widths are read after layout. For example, parent 1080px, rating bar
        // 300px and 30dp = 90px give 690. A visible status tag of 150px plus 10dp = 30px takes
        // 180, leaving a name maxWidth of 510.
        findViewById<TextView>(R.id.tv_customer_name).post(object : Runnable {
            override fun run() {
                val parentWidth = (findViewById<TextView>(R.id.tv_customer_name).parent as ViewGroup).width
                val ratingBarWidth = findViewById<MyRatingBar>(R.id.desire_strength_ratingbar).width
                val titleMaxWidth: Int = parentWidth - ratingBarWidth - DensityUtil.dip2px(this@CustomerDemandDetailActivity, 30f)
                val tagWidth = if (findViewById<TextView>(R.id.tv_customer_demand_status).visibility == View.GONE) {
                    DensityUtil.dip2px(this@CustomerDemandDetailActivity, 20f);
                } else {
                    findViewById<TextView>(R.id.tv_customer_demand_status).width + DensityUtil.dip2px(this@CustomerDemandDetailActivity, 10f);
                }
                findViewById<TextView>(R.id.tv_customer_name).maxWidth = titleMaxWidth - tagWidth
            }
        })
        var customerDemandTitle = findViewById<TextView>(R.id.tv_customer_demand_title)
        customerDemandTitle.text = customerDemandDetail.title

        findViewById<TextView>(R.id.tv_customer_demand_all_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toEditPage()
            }

        })

        // Keeps the earlier customerId when the new detail has none.
        customerId = customerDemandDetail.customerId ?: customerId

        //需求客户基础信息
        findViewById<DemandGroupView>(R.id.common_demand_view).setDemandInfo(true, customerDemandDetail)
        //变化进展
        var processTextView = findViewById<TextView>(R.id.tv_process)
        processTextView.text = getString(R.string.tenant_demand_process).plus(customerDemandDetail.process)

        //维护时间
        var updateTimeTv = findViewById<TextView>(R.id.tv_update_date)
        updateTimeTv.text = getString(R.string.tenant_demand_maintain_time, customerDemandDetail.updateTime)

        // With no numInfo, the tab titles keep their previous counts.
        customerDemandDetail?.numInfo?.let {
            updateTabText(it)
        }

        findViewById<TextView>(R.id.btn_edit_favor).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                TenantDigStatisticsManager.postEditFavorClickEvent()
                // Opens tag editing with the current favor remark, or "" if there is none. The
                // result comes back as EDIT_FAVOR_REQUESTCODE.
                TenantEditFavorTagActivity.startActivityForResult(this@CustomerDemandDetailActivity, demandId, customerDemandDetail.favorRemark
                        ?: "", EDIT_FAVOR_REQUESTCODE)
            }
        })
        findViewById<PreferenceLayout>(R.id.preference_layout).setPreferenceInfo(customerDemandDetail.speechTag, customerDemandDetail.favorRemark, customerDemandDetail.defaultRemark)

        // The recommendation tip is shown only for a non-empty prompt and hidden otherwise.
        if (!TextUtils.isEmpty(customerDemandDetail.prompt)) {
            findViewById<TextView>(R.id.tv_recommend_tip).text = customerDemandDetail.prompt
            findViewById<TextView>(R.id.tv_recommend_tip).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_recommend_tip).visibility = View.GONE
        }
        // Like customerId, keeps the previous value when the new detail has none. toEditPage reads
        // it.
        customerDemandId = customerDemandDetail.customerDemandId ?: customerDemandId
    }


    /**
     * Registers this activity for button callbacks, then passes rightActionButtons as the
     * right-side buttons with no left-side list.
     */
    private fun fillBottomButtons(customerDemandDetail: CustomerDemandDetailVo) {
        val bottomBtnsLayout: TenantBottomBtnsLayout = findViewById(R.id.btnsLayout)
        bottomBtnsLayout.setOnBtnExposeClickCallback(this)
        bottomBtnsLayout.fillBottomBtns(null, customerDemandDetail.rightActionButtons)
    }


    override fun btnClickDig(btnVo: DemandInfoVo.ButtonItem) {

    }

    override fun btnExposeDig(btnVo: DemandInfoVo.ButtonItem) {

    }

    /**
     * Publish and withdraw go through a confirmation dialog with action 1 or 2. Rush (6) and
     * unrush (1) are sent at once. A button matching none of these does nothing.
     */
    override fun specialBtnClick(btnVo: DemandInfoVo.ButtonItem) {
        if (btnVo.actPostDemand()) {
            showAlertDialog(1, R.string.tn_publish_demand, R.string.tn_publish_tip)
        } else if (btnVo.actUnpostDemand()) {
            showAlertDialog(2, R.string.tn_withdraw_demand, R.string.tn_withdraw_tip)
        } else if (btnVo.actRushDemand()) {
            dealDemand(6)
        } else if (btnVo.actUnRushDemand()) {
            dealDemand(1)
        }
    }

    /**
     * Stores the status, the rush state and the share data, then sets up the title bar. The "more"
     * icon appears only when there are right action buttons, while the share icon is always added.
     */
    private fun setTitleBar(customerDemandDetail: CustomerDemandDetailVo) {
        mDemandStatus = customerDemandDetail.demandStatus
        mDemandStickStatus = if (customerDemandDetail.isRushDemand()) 6 else 1
        mDemandShareBean = customerDemandDetail.shareInfo
        if (!customerDemandDetail.rightActionButtons.isNullOrEmpty()) {
            findViewById<LinkTitleBar>(R.id.title_bar).setRightView(R.drawable.tenant_ic_demand_more, "")
            findViewById<LinkTitleBar>(R.id.title_bar).setOnRightClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    setMenuButtons(customerDemandDetail)
                }

            })
        }
        findViewById<LinkTitleBar>(R.id.title_bar).setSubRightView(R.drawable.tenant_ic_share, "")
        findViewById<LinkTitleBar>(R.id.title_bar).setOnSubRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                shareToWx(customerDemandDetail)
            }
        })
        val mSubRightRootView = findViewById<LinkTitleBar>(R.id.title_bar).mSubRightRootView
        var marginLayoutParams: ViewGroup.MarginLayoutParams? = mSubRightRootView.layoutParams as? ViewGroup.MarginLayoutParams
        // Changes only the share view's right margin, to 12.5dp, and keeps its other margins.
        marginLayoutParams?.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, UIUtils.dip2px(this, 12.5f), marginLayoutParams.bottomMargin)
        findViewById<LinkTitleBar>(R.id.title_bar).mSubRightRootView.layoutParams = marginLayoutParams;
    }

    /**
     * Builds a new 104dp by 104dp popup on each click. Each action becomes a 41dp-high row that
     * closes the popup and then goes through specialBtnClick.
     */
    private fun setMenuButtons(customerDemandDetail: CustomerDemandDetailVo) {
        val contentView by lazy {
            layoutInflater.inflate(R.layout.tenant_pop_window_more, null)
        }
        val container = contentView.findViewById<LinearLayout>(R.id.btns_container)

        val window = PopupWindow(contentView, UIUtils.dip2px(this, 104f), UIUtils.dip2px(this, 104f), true)
        if (!customerDemandDetail.rightActionButtons.isNullOrEmpty()) {
            container.removeAllViews()
            customerDemandDetail.rightActionButtons?.forEach { item ->
                val btn = TextView(this)
                btn.text = item.desc
                btn.textSize = 15f
                btn.setTextColor(UIUtils.getColor(R.color.color_222222))
                btn.gravity = Gravity.CENTER
                btn.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 41f))
                btn.setOnClickListener {
                    // Dismisses before acting, so a confirmation dialog opened by the action does
                    // not sit under the popup.
                    window.dismiss()
                    specialBtnClick(item)
                }
                container.addView(btn)
            }
        }
        window.isOutsideTouchable = true
        window.animationStyle = 0
        // Drops down below the title bar's right view, which is the "more" icon set in
        // setTitleBar.
        window.showAsDropDown(this.findViewById<LinkTitleBar>(R.id.title_bar).mRightView)
    }

    /**
     * Builds a list fragment for one relation status. Its scroll listener and deal callback
     * connect the list to this activity's header and tabs.
     */
    private fun getFragmentByType(type: String, demandID: String): CustomerDemandRecommendHouseListFragment {
        val argument = HashMap<String, String>()
        argument["demandId"] = demandID
        argument["relationStatus"] = type
        val fragment = CustomerDemandRecommendHouseListFragment.newInstanceWithParameters(argument) as CustomerDemandRecommendHouseListFragment
        fragment.setListOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Switches the drag-top layout's touch mode according to AttachUtil's check on the
                // list's scroll position, on every scroll event.
                mDragTopLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view))
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }
        })
        fragment.setOnDealRecommendSuccess(object : CustomerDemandRecommendHouseListFragment.OnDealRecommendSuccessListener {
            override fun onDealRecommendSuccess(numInfo: NumberInfoVo) {
                // After the fragment handles a recommendation, the returned counts rewrite all
                // three tab titles.
                updateTabText(numInfo)
            }
        })
        return fragment
    }

    /**
     * Writes the pending, passed and refused counts into tabs 0 to 2. Any null count shows as "0".
     */
    private fun updateTabText(numInfo: NumberInfoVo) {
        findViewById<WhiteTabHost>(R.id.tab_host)
                .updateTabTextByPosition(0, getString(R.string.tenant_tab_title_undeal, numInfo.pendingNum ?: "0"));
        findViewById<WhiteTabHost>(R.id.tab_host)
                .updateTabTextByPosition(1, getString(R.string.tenant_tab_title_pass, numInfo.passedNum ?: "0"));
        findViewById<WhiteTabHost>(R.id.tab_host)
                .updateTabTextByPosition(2, getString(R.string.tenant_tab_title_refuse, numInfo.refusedNum ?: "0"));
    }

    /**
     * Shows the share guide until it is tapped once. The tap is saved, so later visits hide it at
     * once.
     */
    private fun initUserShareGuide(userGuide: RelativeLayout) {
        if (!TenantSpInfoUtils.getHasShowCustomerDemandShareGuide()) {
            userGuide.visibility = View.VISIBLE
            userGuide.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    TenantSpInfoUtils.setHasShowCustomerDemandShareGuide()
                    userGuide.visibility = View.GONE
                }
            })
        } else {
            userGuide.visibility = View.GONE
        }
    }

    /**
     * Offers only the two WeChat channels. Title, description, link and picture come from
     * mDemandShareBean, and all of them are null when the detail had no share info.
     */
    private fun shareToWx(customerDemandDetail: CustomerDemandDetailVo) {
        val shareTo = ShareDialog.ShareToThirdAppBean(mDemandShareBean?.title,
                mDemandShareBean?.description,
                mDemandShareBean?.redirectUrl,
                mDemandShareBean?.picUrl,
                null)
        val clickListener = ShareDialog(PluginDialogContext(this, LjPlugin.getHostContext()),
                shareTo,
                arrayOf(ShareConstants.ShareChannel.SHARE_WEIXIN,
                        ShareConstants.ShareChannel.SHARE_FRIEND),
                null,
                false,
                false,
                false,
                object : ShareDialog.IShareStateListener {
                    override fun onShareExecute(shareChannel: ShareConstants.ShareChannel, shareToThirdAppBean: ShareDialog.ShareToThirdAppBean?) {
                        if (shareToThirdAppBean != null) {
                            // The real target sits in the "url" query parameter. Appending
                            // &from=chat or &from=moments to it lets the landing page tell the two
                            // share channels apart. If the link has no "url", it is kept as it is.
                            val queryParameter = Uri.parse(shareToThirdAppBean.mWebUrl).getQueryParameter("url")
                            val newUrl = when (shareChannel) {
                                ShareConstants.ShareChannel.SHARE_WEIXIN -> {
                                    queryParameter?.let {
                                        UriUtil.addQueryParam(
                                                Uri.parse(shareToThirdAppBean.mWebUrl),
                                                "url",
                                                "$queryParameter&from=chat").toString()
                                    } ?: shareToThirdAppBean.mWebUrl
                                }
                                ShareConstants.ShareChannel.SHARE_FRIEND -> {
                                    queryParameter?.let {
                                        UriUtil.addQueryParam(
                                                Uri.parse(shareToThirdAppBean.mWebUrl),
                                                "url",
                                                "$queryParameter&from=moments").toString()
                                    } ?: shareToThirdAppBean.mWebUrl
                                }
                                else -> {
                                    shareToThirdAppBean.mWebUrl
                                }
                            }
                            // Writes the adjusted link back into the bean passed to
                            // onShareExecute. Channels other than the two listed keep their link.
                            shareToThirdAppBean.mWebUrl = newUrl
                        }
                    }

                    override fun onShareSucc(shareChannel: ShareConstants.ShareChannel, shareSuccUrl: MutableList<String>) {

                    }
                }
        )
        clickListener.show()
        // Records the share click only when the detail has a customerId, after the dialog is
        // shown.
        customerDemandDetail.customerId?.let { TenantDigStatisticsManager.postShareDemandClicked(it) }
    }

    /**
     * Uses the customerId and customerDemandId captured in fillDemand. Both are "" until a detail
     * has loaded. The result returns under CUSTOMER_EDIT_BACK_REQUEST_CODE.
     */
    internal fun toEditPage() {
        TenantBusUtil.startCustomerDetailEditActivityForResult(this,
                CUSTOMER_EDIT_BACK_REQUEST_CODE,
                customerId,
                customerDemandId,
                IS_NAVIGATE_TO_DETAIL_PAGE,
                ITEM_TENANT_TO_CUSTOMER_EDIT_TYPE)
    }

    /**
     * Acts only on RESULT_OK. Refuse-reason and customer edits reload both the page and the
     * pending list. Favor edits reload only the detail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (TenantRefuseReasonEditActivity.CUSTOMER_DEMAND_DETAIL_REQUEST_CODE == requestCode
                    || this.CUSTOMER_EDIT_BACK_REQUEST_CODE == requestCode) {
                refresh()
            } else if (EDIT_FAVOR_REQUESTCODE == requestCode
                    || CustomerDemandDetailActivity.EDIT_LOCATION_FAVOR_REQUEST_CODE == requestCode) {
                performRequest()
            }
        }
    }

    /**
     * The customer demand id from the latest detail. It is sent to the edit screen alongside
     * customerId.
     */
    private var customerDemandId: String = ""

    /**
     * Reloads through the base activity's onRefresh, then reloads the pending list, which the edit
     * screens can change.
     */
    private fun refresh() {
        onRefresh()
        mPendingFragment?.onRefresh()
    }
}
