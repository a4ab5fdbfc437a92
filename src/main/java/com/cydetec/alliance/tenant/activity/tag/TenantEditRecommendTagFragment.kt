/*
 * Loads recommendation-tag data for one house and demand, then builds an editing screen inside a
 * ListView. TagListAdapter supplies the tag rows, and two inflated header views hold the free-text
 * reason, customer preference tags, an optional sell-house reason picker, a copyable last reason
 * and a house card. onCreate reads the arguments that getLinkCall and contents use, and initView
 * creates the list, the adapter and the headers. fillView then runs with the fetched data, sets
 * the adapter and fills the headers. The text watcher and the picker dialog keep mRemark and
 * mSellReasonCode current, and isValid and contents read them.
 */
package com.cydetec.alliance.tenant.activity.tag

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.SoftInputUtil
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.model.TenantEditRecommendReasonVo
import com.cydetec.alliance.tenant.util.ConstantUtil
import com.cydetec.alliance.tenant.util.TenantSpInfoUtils
import com.cydetec.alliance.tenant.view.HouseItemCardView
import com.cydetec.alliance.tenant.view.PreferenceLayout
import com.cydetec.alliance.tenant.view.TagListAdapter
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

/**
 * 编辑推荐理由fragment
 */
class TenantEditRecommendTagFragment : BaseHttpCallFragment<TenantEditRecommendReasonVo>(),
    View.OnClickListener {

    /**
     * Parent names for the sell-reason picker, rebuilt on each dialog open; index i here and in
     * mSecondList refers to the same parent in mSellReasonList.
     */
    private val mFirstRowList: ArrayList<String> = ArrayList()
    private val mSecondList: ArrayList<List<String>> = ArrayList()
    private lateinit var mEditText: EditText
    private lateinit var mTextLimit: TextView
    private lateinit var mFavorTagLayout: PreferenceLayout
    private lateinit var mFavorLayout: RelativeLayout
    private lateinit var mAdapter: TagListAdapter
    private lateinit var mListView: ListView
    private var mQualityReasonCode: String? = null
    private var mDemandId: String? = null
    private var mHouseDelCode: String? = null
    private var mResblockId: String? = null
    /**
     * The default is replaced in onCreate by the "type" argument, which newInstance always writes,
     * so it can become null only if null is passed as demandType.
     */
    private var mType: String? = "1"
    private var mRemark: String? = null
    /**
     * Replaced by the server's remarkLimit when present; fillEditText reads it for both the length
     * filter and the counter text.
     */
    private var mMaxLength = 100
    /**
     * Limits the statistics event in the edit-text click listener to the first click per fragment
     * instance.
     */
    private var isFirstClick = true
    private lateinit var mSellReasonLayout: LinearLayout
    private lateinit var mSellReasonTv: TextView
    private lateinit var mLastRecReasonRl: RelativeLayout
    private lateinit var mLastRecReasonTv: TextView
    private lateinit var mLastRecReasonCopyBtn: TextView
    private lateinit var mCustomerRecommendGuide: LinearLayout
    private lateinit var mGuideIv: ImageView

    /**
     * Kept so onComfirm can map picker indices back to ConfigVo codes.
     */
    private var mSellReasonList: List<ConfigVo>? = null
    private var mSellReasonCode: String? = null
    /**
     * Set to true only in fillSellReason when the picker row is shown; isValid then requires
     * mSellReasonCode.
     */
    private var mIsSellReasonNeeded = false
    private var mLastRecReason: String? = null

    /**
     * Builds the load request from mHouseDelCode and mDemandId, so it relies on onCreate having
     * read the arguments first.
     */
    override fun getLinkCall(): HttpCall<Result<TenantEditRecommendReasonVo>> =
        tenantApi.getRecommendTagAggPage(mHouseDelCode, mDemandId)

    override fun getLayoutResId(): Int = R.layout.tenant_activity_edit_recommend_reason

    private val tenantApi = ServiceGenerator.createService(TenantApi::class.java)

    /**
     * The adapter is attached only here, after initView has already added the header views,
     * because older ListView versions reject addHeaderView once an adapter is set.
     */
    override fun fillView(data: TenantEditRecommendReasonVo?) {
        mAdapter?.setDatas(data?.selections)
        mListView.adapter = mAdapter
        fillHeaderView(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDemandId = it.getString("demandId")
            mHouseDelCode = it.getString("houseDelCode")
            mQualityReasonCode = it.getString("qualityReasonCode")
            mResblockId = it.getString("resblockId")
            mType = it.getString("type")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mListView = findViewById(R.id.list)
        // context!! assumes the fragment is attached when initView runs.
        mAdapter = TagListAdapter(context!!)
        initHeaderView()
    }

    /**
     * Adds two headers in this order: the editor block first, then the title row that sits
     * directly above the tag list. Every header-field lateinit is assigned here, so all fill
     * methods must run after initView.
     */
    private fun initHeaderView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.tenant_activity_edit_recommend_reason_header, null) as ViewGroup
        mEditText = view.findViewById(R.id.tenant_recommend_reason_edit_text)
        mTextLimit = view.findViewById(R.id.tenant_recommend_reason_text_limit)
        mFavorLayout = view.findViewById(R.id.tenant_customer_favor_layout)
        mFavorTagLayout = view.findViewById(R.id.tenant_customer_favor_tag_layout)
        mSellReasonLayout = view.findViewById(R.id.tenant_sell_house_reason_layout)
        mSellReasonTv = view.findViewById(R.id.tenant_sell_house_reason_tv)
        mSellReasonLayout.setOnClickListener(this)
        mLastRecReasonRl = view.findViewById(R.id.tenant_last_rec_reason)
        mLastRecReasonTv = view.findViewById(R.id.tv_last_rec_reason)
        mLastRecReasonCopyBtn = view.findViewById(R.id.btn_copy)
        mLastRecReasonRl.setOnClickListener(this)
        mCustomerRecommendGuide = view.findViewById(R.id.ll_customer_recommend_guide)
        mGuideIv = view.findViewById(R.id.iv_close_guide)
        mListView.addHeaderView(view)

        val view_1 = LayoutInflater.from(context)
            .inflate(R.layout.tenant_activity_recommend_tag_title_header, null) as ViewGroup
        mListView.addHeaderView(view_1)
    }

    /**
     * remarkLimit is applied before fillEditText so the length filter and counter use it. With no
     * limit the counter starts at "0/100".
     */
    private fun fillHeaderView(data: TenantEditRecommendReasonVo?) {
        mSellReasonList = data?.sellHouseSelection
        data?.remarkLimit?.let { mMaxLength = it }
        mTextLimit.text = String.format("%s/%s", 0, mMaxLength)
        mEditText.hint = data?.defaultRemark
        fillFavorLayout(data?.speechTag, data?.favorRemark)
        fillSellReason(
            data?.sellHouseSelection,
            data?.lastSellHouseReasonDesc,
            data?.lastSellHouseReasonCode
        )
        fillEditText()
        // A null lastRecReason leaves the row's visibility as the layout defines it. A blank one
        // hides the row, and mLastRecReason stays null, so clicks on the row do nothing.
        data?.lastRecReason?.apply {
            if (TextUtils.isEmpty(this.trim())) {
                mLastRecReasonRl.visibility = View.GONE
            } else {
                mLastRecReasonRl.visibility = View.VISIBLE
                mLastRecReasonTv.text = this
                mLastRecReason = this
            }
        }
        fillHouseCard(data?.houseInfo)
    }

    /**
     * Hidden only when both inputs are empty; for example, an empty tag list with favorRemark "  "
     * hides it. Both branches end in initGuide, so the guide is decided on every fill.
     */
    private fun fillFavorLayout(speechTag: List<String>?, favorRemark: String?) {
        if (speechTag.isNullOrEmpty() && favorRemark?.trim().isNullOrEmpty()) {
            mFavorLayout.visibility = View.GONE
            requireView().findViewById<View>(R.id.tenant_customer_favor_divider).visibility =
                View.GONE
            initGuide()
            return
        }

        mFavorLayout.visibility = View.VISIBLE
        requireView().findViewById<View>(
            R.id.tenant_customer_favor_divider
        ).visibility = View.VISIBLE
        mFavorTagLayout.setShowCollapseButton(false)
            .setLayoutBg(R.drawable.tenant_favor_layout_bg)
            .setTagBg(R.drawable.tenant_favor_tag_border_bg)
            .setTagMargin(6f).setPreferenceInfo(speechTag, favorRemark, null)
        initGuide()
    }

    /**
     * The card, its title and both dividers are always shown or hidden together, depending on
     * whether houseInfo is present.
     */
    private fun fillHouseCard(houseInfo: HouseItemCardViewVo?) {
        houseInfo?.let {
            requireView().findViewById<HouseItemCardView>(R.id.tenant_house_card).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tenant_house_card_title).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tenant_house_card_divider).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.tenant_house_card_big_divider).visibility =
                View.VISIBLE
            requireView().findViewById<HouseItemCardView>(R.id.tenant_house_card).setData(houseInfo)
        } ?: run {

            requireView().findViewById<HouseItemCardView>(R.id.tenant_house_card).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tenant_house_card_title).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.tenant_house_card_divider).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.tenant_house_card_big_divider).visibility =
                View.GONE
        }
    }


    /**
     * The picker row appears only when options exist and the demand type is not the user type. A
     * previous code is preselected even when its description is empty. In that case the label
     * keeps its layout text while isValid still passes.
     */
    private fun fillSellReason(
        sellHouseSelection: List<ConfigVo>?,
        lastSellHouseReasonDesc: String?,
        lastSellHouseReasonCode: String?
    ) {
        // This is the only place that sets mIsSellReasonNeeded.
        if (!sellHouseSelection.isNullOrEmpty() && !ConstantUtil.DemandType.isUserType(mType)) {
            mIsSellReasonNeeded = true
            mSellReasonLayout.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tenant_sell_house_divider).visibility =
                View.VISIBLE

            if (!lastSellHouseReasonDesc.isNullOrEmpty()) {
                mSellReasonTv.text = lastSellHouseReasonDesc
            }
            mSellReasonCode = lastSellHouseReasonCode

        } else {
            mSellReasonLayout.visibility = View.GONE
            requireView().findViewById<View>(R.id.tenant_sell_house_divider).visibility =
                View.GONE
        }
    }

    private fun initGuide() {
        // The shown flag is recorded as soon as the guide appears, not when the user closes it.
        if (ConstantUtil.DemandType.isUserType(mType) && !TenantSpInfoUtils.getHasShowCustomerRecommendGuide()) {
            mCustomerRecommendGuide.visibility = View.VISIBLE
            mGuideIv.setOnClickListener(this)
            TenantSpInfoUtils.setHasShowCustomerRecommendGuide()
        } else {
            mCustomerRecommendGuide.visibility = View.GONE
        }
    }


    private fun fillEditText() {
        // An EditText's filters also apply to programmatic edits, so text inserted by
        // addLastRecReason is cut at mMaxLength as well.
        mEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mMaxLength))
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Any edit hides the last-reason row, including the insert done by addLastRecReason.
            // The counter counts raw characters while mRemark is trimmed. Typing " ab " shows
            // 4/100 and stores "ab". Whitespace-only text stores "", which isValid rejects.
            override fun afterTextChanged(s: Editable) {
                mLastRecReasonRl.visibility = View.GONE
                mTextLimit.text =
                    String.format("%s/%s", s.length, mMaxLength)
                mRemark = if (TextUtils.isEmpty(s)) null else s.toString().trim()
            }
        })

        mEditText.setOnClickListener(View.OnClickListener {
            if (isFirstClick) {
                TenantDigStatisticsManager.postRecommendReasonClick()
                isFirstClick = false
            }
            SoftInputUtil.forceShowKeyBoard(activity, mEditText)
        })
    }

    /**
     * Inserts at the cursor, or appends when there is no cursor (-1) or the cursor is at the end.
     * For example, with text "abc", cursor 1 and reason "X", the result is "aXbc".
     */
    private fun addLastRecReason(lastRecReason: String) {
        val selectIndex = mEditText.selectionStart
        val editable = mEditText.editableText
        if (selectIndex < 0 || selectIndex >= editable.length) {
            editable.append(lastRecReason)
        } else {
            editable.insert(selectIndex, lastRecReason)
        }
    }

    /**
     * The row click does nothing if mLastRecReason was never set, and the row stays visible.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tenant_sell_house_reason_layout) {
            showSellHouseReasonDialog()
        } else if (v?.id == R.id.tenant_last_rec_reason) {
            mLastRecReason?.let {
                addLastRecReason(it)
                mLastRecReasonRl.visibility = View.GONE
            }
        } else if (v?.id == R.id.iv_close_guide) {
            mCustomerRecommendGuide.visibility = View.GONE
        }
    }

    /**
     * Converts mSellReasonList into the picker's parallel name lists. Each call clears and refills
     * the shared lists, so stale entries from an earlier open never remain.
     */
    private fun showSellHouseReasonDialog() {
        mFirstRowList.clear()
        mSecondList.clear()

        mSellReasonList?.apply {
            if(this.isNotEmpty())
            for (i in indices) {
                mFirstRowList.add(this[i].name)
                // Parents with no children add a name and an empty child list. The two lists stay
                // in step, as firstIndex in onComfirm indexes mSellReasonList on the assumption
                // that they match.
                this[i].children.apply {
                    val tmpChileName = ArrayList<String>()
                    if (this.isNotEmpty()) {
                        for (item in this) {
                            tmpChileName.add(item.name)
                        }
                    }
                    mSecondList.add(tmpChileName)

                }
            }
        }
        // Skips the dialog entirely when there are no parents, so no selection can be made.
        if (mFirstRowList.isEmpty() || mSecondList.isEmpty()) {
            return
        }

        DoubleListPickerDialogBuilder(context).setData(mFirstRowList, mSecondList.toTypedArray())
            .setTitle(UIUtils.getString(R.string.tenant_host_sell_house_reason))
            .setCallback(object : DoubleListPickerDialogBuilder.DoubleListPickerCallback {
                override fun onComfirm(
                    firstIndex: Int,
                    secondIndex: Int,
                    firstValue: String,
                    secondValue: String?
                ) {
                    mSellReasonList?.apply {
                        // firstIndex indexes mSellReasonList directly. getOrNull yields a null
                        // code when the parent has no children, and the label still shows
                        // secondValue.
                        mSellReasonCode = this[firstIndex].children.getOrNull(secondIndex)?.value
                    }
                    mSellReasonTv.text = secondValue


                }

                override fun onCancel() {

                }

            })
            .show()
    }

    private fun getSelectedTags(): HashMap<String, String> {
        return mAdapter.getSelectedTags()
    }

    /**
     * Builds a new map on every read. Adapter tags are added first, so a tag key equal to one of
     * the fixed keys below is overwritten. Null fields are left out rather than sent as empty
     * values.
     */
    val contents: HashMap<String, String>
        get() {
            val map = HashMap<String, String>()
            map.putAll(getSelectedTags())
            mRemark?.let {
                map["remark"] = it
            }
            mHouseDelCode?.let {
                map["houseDelCode"] = it
            }
            mQualityReasonCode?.let {
                map["qualityReasonCode"] = it
            }
            mDemandId?.let {
                map["demandId"] = it
            }
            mResblockId?.let {
                map["resblockId"] = it
            }
            mSellReasonCode?.let {
                map["sellReasonCode"] = it
            }
            return map
        }
    /**
     * Checks run in order and only the first failure is toasted: an empty remark, then a missing
     * sell-reason code when the picker row is shown.
     */
    val isValid: Boolean
        get() {
            if (TextUtils.isEmpty(mRemark?.trim())) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.recommend_dialog_empty))
                return false
            }

            if (mIsSellReasonNeeded && TextUtils.isEmpty(mSellReasonCode)) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.tenant_sell_house_reason_empty))
                return false
            }
            return true
        }

    companion object {
        /**
         * demandId and demandType are written even when null. qualityReasonCode and resblockId are
         * written only when non-null, so onCreate reads null for missing ones either way.
         */
        fun newInstance(
            demandId: String?, houseDelCode: String, qualityReasonCode: String?, resblockId: String?,
            demandType: String? = "1"
        ): TenantEditRecommendTagFragment {
            val fragment = TenantEditRecommendTagFragment()
            val bundle = Bundle()
            bundle.putString("demandId", demandId)
            bundle.putString("houseDelCode", houseDelCode)
            bundle.putString("type", demandType)
            qualityReasonCode?.let {
                bundle.putString("qualityReasonCode", it)
            }
            resblockId?.let {
                bundle.putString("resblockId", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
