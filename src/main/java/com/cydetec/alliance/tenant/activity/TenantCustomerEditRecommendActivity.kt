/*
 * Lets the user write a recommendation reason for a house against a customer demand and submit it.
 * onCreate reads the demandId and houseDelCode extras first, then wires up the screen: a
 * length-capped edit text with a live counter, four example buttons that swap a description text,
 * and a title bar submit button. At the same time the last recommendation reason is fetched; if it
 * is not blank, it appears in a popup that inserts it at the cursor when tapped. Submitting sends
 * the trimmed text and, on success, shows a dialog whose two buttons each navigate onward, set
 * RESULT_OK and finish.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.util.ResizableHelper
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.SquareCustomerDemandDetailActivity
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.LastRecReasonVo
import com.cydetec.common.utils.device.DensityUtil
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import java.util.HashMap

@PageId(value = "rfq_houseReason")
class TenantCustomerEditRecommendActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set from the intent extras in initIntentData, which runs before initView, so
     * getLastRecommend and submitFavor can read them.
     */
    private var mDemandId: String? = null
    private var mHouseDelCode: String? = null
    /**
     * Created in showLastRecReason and dismissed when the edit text gains focus, when the popup is
     * tapped, or in onDestroy.
     */
    private var mRecReasonPopupWindow: PopupWindow? = null
    /**
     * Position of the selected example button within favor_btns_container; 0 pairs with
     * areaExampleBtn being marked selected in fillView and with mExampleText[0].
     */
    private var mSelectedIndex = 0
    private var tenantApi = ServiceGenerator.createService(TenantApi::class.java)
    /**
     * Holds the edit text's trimmed content, or null when it is empty; submitFavor sends this
     * value rather than reading the view.
     */
    private var mFavorRemark: String? = ""
    /**
     * Indexed by mSelectedIndex, so its order must match the child order of the example buttons in
     * favor_btns_container.
     */
    private var mExampleText = arrayOf(
            UIUtils.getString(R.string.tenant_customer_edit_favor_area_example),
            UIUtils.getString(R.string.tenant_customer_edit_favor_community_example),
            UIUtils.getString(R.string.tenant_customer_edit_favor_house_example),
            UIUtils.getString(R.string.tenant_customer_edit_favor_owner_example))
    /**
     * Makes the recommend-reason click statistic post only once per activity instance.
     */
    private var isFirstClick: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the soft keyboard hidden when the screen opens, even though it has an edit text.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tenant_activity_customer_edit_favor)
        // Must run before initView, because fillView calls getLastRecommend, which needs
        // mHouseDelCode.
        initIntentData()
        initView()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // onContentChanged runs after setContentView, so the helper receives the inflated layout.
        ResizableHelper.assistActivity(this)
    }

    private fun initView() {
        (findViewById<View>(R.id.customerEditFavorTitleBar) as LinkTitleBar)
                .setRightView(0, UIUtils.getString(R.string.submit))
        (findViewById<View>(R.id.customerEditFavorTitleBar) as LinkTitleBar)
                .setOnRightClickListener(this)
        fillView()
    }

    private fun fillView() {
        // Starts empty, with the counter reading "0/200".
        setEditText(UIUtils.getString(R.string.tenant_customer_edit_favor_text_hint), "")
        // The watcher is attached after setEditText, so the initial empty text does not pass
        // through afterTextChanged.
        onLimitEditTextSize()
        getLastRecommend()

        findViewById<View>(R.id.areaExampleBtn).isSelected = true
        findViewById<View>(R.id.areaExampleBtn).setOnClickListener(this)
        findViewById<View>(R.id.communityExampleBtn).setOnClickListener(this)
        findViewById<View>(R.id.houseSourceExampleBtn).setOnClickListener(this)
        findViewById<View>(R.id.ownerExampleBtn).setOnClickListener(this)
    }

    private fun onLimitEditTextSize() {
        (findViewById<View>(R.id.customerEditFavorEditText) as EditText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_LENGTH))
        (findViewById<View>(R.id.customerEditFavorEditText) as EditText).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {}

                    // Example: typing "  hi " shows "5/200" and stores "hi"; clearing the field
                    // shows "0/200" and stores null.
                    override fun afterTextChanged(s: Editable) {
                        (findViewById<View>(R.id.customerEditFavorTextLimit) as TextView).text = String.format("%s/%s", s.length, MAX_LENGTH)
                        mFavorRemark = if (TextUtils.isEmpty(s)) null else s.toString().trim()
                    }
                })
        (findViewById<View>(R.id.customerEditFavorEditText) as EditText).onFocusChangeListener = this
        (findViewById<View>(R.id.customerEditFavorEditText) as EditText).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A return value of 1 from the analytics bridge ends the handler early; the other
                // click handlers follow the same pattern.
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return
                }
                if (isFirstClick){
                    TenantDigStatisticsManager.postRecommendReasonClick()
                    isFirstClick = false
                }
            }

        })

    }

    private fun initIntentData() {
        mDemandId = getIntent().getStringExtra("demandId")
        mHouseDelCode = getIntent().getStringExtra("houseDelCode")
    }

    override fun onClick(v: View?) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return
        }
        val viewId = v?.id
        when (viewId) {
            // Sends the stored remark, not the live view text.
            R.id.right -> submitFavor(mFavorRemark)
            R.id.areaExampleBtn, R.id.communityExampleBtn, R.id.houseSourceExampleBtn, R.id.ownerExampleBtn -> {
                // Example: tapping the third child gives 2, which differs from 0; that child is
                // selected, child 0 is deselected, and the text becomes mExampleText[2]. Tapping
                // the already selected button changes nothing.
                val selectedIndex = ( findViewById<View>(R.id.favor_btns_container) as LinearLayout).indexOfChild(v)
                if (selectedIndex != mSelectedIndex) {
                    setItemState(v!!, true)
                    v.isSelected = true
                    if (mSelectedIndex >= 0) {
                        // Deselects the previous button by its position in the same container.
                        setItemState((findViewById<View>(R.id.favor_btns_container) as LinearLayout).getChildAt(mSelectedIndex), false)
                    }
                    mSelectedIndex = selectedIndex
                    (findViewById<View>(R.id.exampleDescriptionTv) as TextView).text = mExampleText[mSelectedIndex]
                }
            }
        }
    }

    private fun setItemState(v: View, isSelected: Boolean) {
        v.isSelected = isSelected
    }

    /**
     * Sets the hint, counter and content together, then moves the cursor to the end; the counter
     * comes from originStr, so it is correct even before the watcher exists.
     */
    private fun setEditText(hint: String, originStr: String) {
        (findViewById<View>(R.id.customerEditFavorEditText) as EditText).hint = hint
        (findViewById<View>(R.id.customerEditFavorTextLimit) as TextView).text = String.format("%s/%s", originStr.length, MAX_LENGTH)
        (findViewById<View>(R.id.customerEditFavorEditText) as EditText)
                .setText(Editable.Factory.getInstance().newEditable(originStr))
        (findViewById<View>(R.id.customerEditFavorEditText) as EditText)
                .setSelection((findViewById<View>(R.id.customerEditFavorEditText) as EditText)
                        .text.length)
    }

    private fun submitFavor(favorRemark: String?) {
        // Trimming rejects whitespace-only input as well as null or empty input.
        if (TextUtils.isEmpty(favorRemark?.trim())) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.recommend_dialog_empty))
            return
        }
        val context: Context = this
        val progressBar = MyProgressBar(context)
        progressBar.show()

        mDemandId?.let { demandId ->
            mHouseDelCode?.let { houseDelCode ->
                lifeCycle(tenantApi.toRecommendSelectHouse(demandId,
                        houseDelCode, favorRemark, null, null, null, HashMap())).enqueue(object : LinkCallbackAdapter<Result<Any?>?>(context) {
                    override fun onResponse(result: Result<Any?>?, response: retrofit2.Response<*>?, throwable: Throwable?) {
                        // dataCorrect is read only after super.onResponse has processed the
                        // result; the progress bar is dismissed in every case.
                        super.onResponse(result, response, throwable)
                        progressBar.dismiss()
                        if (dataCorrect) {
                            showRecommendSuccess()
                        }
                    }

                })
                // Posted right after enqueue, so it records the send attempt whatever the response
                // turns out to be.
                TenantDigStatisticsManager.postCuDemandSendRecommendEvent()
            }
        }

    }

    /**
     * The dialog offers two exits. Both set RESULT_OK and finish, so the caller of
     * startActivityForResult sees success either way.
     */
    fun showRecommendSuccess() {
        val alertDialog: MyAlertDialog = MyAlertDialog(this).setMessage(
                UIUtils.getString(R.string.recommend_success_subtitle_message))
                .setMessageColor(UIUtils.getColor(R.color.main_text_sub))
                .setSubTitle(UIUtils.getString(R.string.recommend_success_dialog_message))
                .setIcon(R.drawable.tenant_house_recommend_success)
                .setNegativeButton(R.string.recommend_success_to_detail, object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface,i)){
                            return
                        }
                        // Navigation, the result and finish all happen only when a demand id is
                        // present.
                        mDemandId?.let {
                            SquareCustomerDemandDetailActivity.startActivity(this@TenantCustomerEditRecommendActivity, it)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                })
                .setPositiveButton(R.string.recommend_success_to_customer_list, DialogInterface.OnClickListener { dialog, which ->
                    if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                        return@OnClickListener
                    }
                    // Opens the main screen with the argument "1", then reports success and
                    // closes.
                    TenantMainActivity.startActivity(this@TenantCustomerEditRecommendActivity, "1")
                    setResult(Activity.RESULT_OK)
                    finish()
                })
        // Not cancelable, so the user has to pick one of the two buttons.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * The popup is hidden only when the edit text gains focus; losing focus leaves it as it is.
     * Nothing is touched while the activity is finishing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(!isFinishing){
            if(mRecReasonPopupWindow != null && mRecReasonPopupWindow!!.isShowing){
                if(hasFocus)
                    mRecReasonPopupWindow!!.dismiss()
            }
        }
    }

    private fun getLastRecommend(){
        // The lambda parameter holds mHouseDelCode, which is the key sent; 2 is passed as given.
        mHouseDelCode?.let { demandId ->
            lifeCycle(tenantApi.getLastRecommendReason(demandId, 2)).enqueue(object : LinkCallbackAdapter<Result<LastRecReasonVo>?>(this) {
                override fun onResponse(result: Result<LastRecReasonVo>?, response: retrofit2.Response<*>?, throwable: Throwable?) {
                    super.onResponse(result, response, throwable)
                    // A popup appears only when the result, its data and lastRecReason are all
                    // non-null.
                    if (dataCorrect && result != null) {
                        val lastRecReasonVo = result.data
                        lastRecReasonVo?.lastRecReason?.let { showLastRecReason(it) }
                    }
                }
            })
        }
    }

    fun showLastRecReason(lastRecReason: String){
        // A blank reason such as "   " shows no popup.
        if(TextUtils.isEmpty(lastRecReason.trim())){
            return
        }
        val context: Context = this
        val view = LayoutInflater.from(context).inflate(R.layout.tenant_last_rec_reason_layout, null)
        // Fixed size of 280 by 43 dp, converted to pixels for this device.
        mRecReasonPopupWindow = PopupWindow(view, DensityUtil.dip2px(this, 280f), DensityUtil.dip2px(this, 43f))
        mRecReasonPopupWindow?.isOutsideTouchable = false
        val lastRecReasonView = view.findViewById<TextView>(R.id.tv_last_rec_reason)
        lastRecReasonView.text = lastRecReason
        if (!isFinishing) {
            // Anchored to the counter view, shifted up 70 dp and aligned to its end edge.
            mRecReasonPopupWindow?.showAsDropDown((findViewById<View>(R.id.customerEditFavorTextLimit) as TextView),
                    0, -DensityUtil.dip2px(this, 70f), Gravity.END)

        }

        (view as View).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return
                }
                addLastRecReason(lastRecReason)
                if(!isFinishing){
                    if(mRecReasonPopupWindow != null && mRecReasonPopupWindow!!.isShowing){
                        mRecReasonPopupWindow!!.dismiss()
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any popup still showing so its window does not outlive the activity.
        if(mRecReasonPopupWindow != null){
            mRecReasonPopupWindow!!.dismiss()
        }
        mRecReasonPopupWindow = null
    }

    private fun addLastRecReason(lastRecReason: String){
        // Example: with text "abc" and the cursor at 1, the result is "a" + reason + "bc". A
        // cursor at 3 falls outside 0..2 and takes the append branch, which has the same effect as
        // inserting at the end; -1 also appends.
        val cursor = (findViewById<View>(R.id.customerEditFavorEditText) as EditText).selectionStart
        val editable = (findViewById<View>(R.id.customerEditFavorEditText) as EditText).getEditableText()
        if (cursor in 0..(editable.length - 1)) {
            editable.insert(cursor,lastRecReason)
        } else {
            editable.append(lastRecReason)
        }
    }


    companion object {
        private const val CUSTOMER_FIND_HOUSE_TYPE = "1"


        private const val MAX_LENGTH = 200
        /**
         * The extra keys must match those read in initIntentData; the result code comes back
         * through the success dialog's buttons.
         */
        fun startActivityForResult(activity: Activity, demandId: String, houseDelCode: String, requestCode: Int) {
            val intent = Intent(activity, TenantCustomerEditRecommendActivity::class.java)
            intent.putExtra("demandId", demandId)
            intent.putExtra("houseDelCode", houseDelCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }


}
