/*
 * Lets the user review a list of houses received as JSON, delete entries while in an edit mode,
 * open a house's detail page, and then return the edited list or submit its codes. Callers start
 * it through startForResult. initData fills mHousesData from the intent before initView gives that
 * same list to the adapter, so deletions made in the adapter change the activity's state directly.
 * Leaving through the back key or the left title button goes through showConfirmDialog.
 * setBackResult returns the list as JSON together with a flag that says whether its size changed.
 */
package com.cydetec.alliance.tenant.activity.recommendSelected

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.adapter.TenantSelectHouseManageEditorAdapter
import com.cydetec.alliance.tenant.event.RecommendHouseManageSubmitEvent
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.common.utils.json.JsonTools
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 管理推荐列表界面
 */
class TenantSelectedManageActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These lazy lookups resolve on first access, so they only work after setContentView has run
     * in onCreate.
     */
    private val mTvSubmit by lazy { findViewById<TextView>(R.id.tv_recommend_commit) }
    private val mListView by lazy { findViewById<ListView>(R.id.tenant_select_editor_listview) }

    private var mListAdapter: TenantSelectHouseManageEditorAdapter? = null

    /**
     * The adapter is given this same list object as its datas, so removing an item here and
     * removing it in the adapter's delete callback act on one list.
     */
    private val mHousesData = ArrayList<HouseItemCardViewVo>()
    /**
     * Holds the size after parsing, which setBackResult compares against. For example, 5 loaded
     * and 2 deleted gives 3 != 5, so change is true. Because only counts are compared, the flag
     * depends on size alone.
     */
    private var mInitCount = 0

    private val titleBar by lazy { findViewById<LinkTitleBar>(R.id.tenant_select_editor_titlebar) }
    private var mRequestCode: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tenant_recomment_selected_manage_activity)
        // initData has to run before initView, because the button state and the adapter both read
        // mHousesData.
        initData()
        initView()

    }

    private fun initData() {
        if (intent.hasExtra("data")) {
            // The TypeToken keeps the generic element type for Gson. A null result leaves
            // mHousesData empty and mInitCount at 0.
            val list: List<HouseItemCardViewVo>? = JsonTools.fromJson(intent.getStringExtra("data"),
                    object : TypeToken<List<HouseItemCardViewVo>>() {}.type)
            list?.let {
                mHousesData.addAll(it)
            }
            mInitCount = mHousesData.size
        }
        if (intent.hasExtra("requestCode")) {
            mRequestCode = intent.getIntExtra("requestCode", 0)
        }
    }

    private fun initView() {
        titleBar.setRightView(0, getString(R.string.delete))
        titleBar.setOnRightClickListener(this)
        titleBar.setOnLeftClickListener(this)
        mTvSubmit.setOnClickListener(this)
        mTvSubmit.text = UIUtils.getString(R.string.recommend_select_btn_text)
        mTvSubmit.setBackgroundColor(UIUtils.getColor(R.color.main_color))
        // The state is set before the adapter is bound, so an empty list starts with the submit
        // button disabled.
        changeBottomButtonStateByList()
        mListView.onItemClickListener = this
        mListAdapter = TenantSelectHouseManageEditorAdapter(this, R.layout.tenant_recommend_select_card_view).apply {
            datas = mHousesData
            // Each delete also refreshes the submit button, so removing the last house disables
            // submission.
            onDeleteItemListener = { house ->
                mHousesData.remove(house)
                changeBottomButtonStateByList()
                notifyDataSetChanged()
            }
        }
        mListView.adapter = mListAdapter

    }

    private fun changeBottomButtonStateByList() {
        if (mHousesData.isEmpty()) {
            // 255 * 0.65 = 165.75, which truncates to 165 and dims the button while it is
            // disabled.
            mTvSubmit.background.alpha = (255 * 0.65).toInt()
            mTvSubmit.isEnabled = false
        } else {
            mTvSubmit.background.alpha = 255
            mTvSubmit.isEnabled = true
        }
    }

    override fun onClick(v: View) {
        // When the analytics bridge returns 1, the click is consumed and no action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return

        when (v.id) {
            R.id.left -> showConfirmDialog()
            R.id.right -> updateRightState()
            R.id.tv_recommend_commit -> {
                // This repeats the disabled-button check and shows a tip if the click still
                // arrives with an empty list.
                if (mHousesData.size == 0) {
                    ToastUtilWrapper.toast(R.string.tenant_selected_empty_house_tip)
                    return
                }
                submitSelectedHouses()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press, with repeatCount 0, is sent to showConfirmDialog instead of
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            showConfirmDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showConfirmDialog() {
        // If the adapter is null, this does nothing, so back neither asks nor closes.
        mListAdapter?.run {
            if (isInEditor) {
                MyAlertDialog(this@TenantSelectedManageActivity).apply {
                    // The positive button "否" only dismisses the dialog and keeps the screen open.
                    // The negative button "是" saves and closes. Outside edit mode the list is
                    // returned without asking.
                    setMessage("是否保存当前列表")
                            .setPositiveButton("否", null)
                            .setNegativeButton("是") { dialog, which ->
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return@setNegativeButton

                                setBackResult()
                            }
                }.show()
            } else {
                setBackResult()
            }

        }
    }

    private fun setBackResult() {
        Intent().apply {
            putExtra("data", JsonTools.toJson(mHousesData))
            // The result key is HSE_CHANGE, and the flag is true when the count differs from the
            // count at load time.
            putExtra(HSE_CHANGE, mInitCount != mHousesData.size)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }


    private fun updateRightState() {
        mListAdapter?.let {
            // The label shows the next action. Leaving edit mode restores the delete label, and
            // entering it shows finish. The mode flips after that and the list is redrawn.
            var str = if (it.isInEditor) {
                UIUtils.getString(R.string.delete)
            } else {
                UIUtils.getString(R.string.finish)
            }
            titleBar.setRightView(0, str)
            it.isInEditor = !it.isInEditor
            it.notifyDataSetChanged()
        }

    }

    private fun submitSelectedHouses() {
        // Collects each non-empty houseDelCode. If none remain, no dialog appears and the screen
        // stays open.
        ArrayList<String>().apply {
            mHousesData.map { it ->
                it.houseDelCode
            }?.forEach { houseDelCode ->
                if (!houseDelCode.isNullOrEmpty()) {
                    this.add(houseDelCode)
                }
            }
            if (this.isNotEmpty()) {
                RecommendHouseManageSubmitEvent(this).run {
                    MyAlertDialog(this@TenantSelectedManageActivity).apply {
                        setMessage(UIUtils.getString(R.string.tenant_selected_house_submit_tip))
                                .setPositiveButton(UIUtils.getString(R.string.no), null)
                                .setNegativeButton(UIUtils.getString(R.string.yes)) { dialog, which ->
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return@setNegativeButton

                                    // The event is posted before setBackResult finishes the
                                    // activity, so both the plugin-bus listeners and the caller
                                    // receive the list.
                                    PluginEventBusUtil.post(this@run)
                                    setBackResult()
                                }
                    }.show()
                }
            }
        }

    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return

        // position indexes mHousesData directly, which holds because the adapter shows this same
        // list.
        val vo = mHousesData[position]
        CommonMethodRouterUtil.goToHouseDetailActivity(this, vo.houseDelCode)
    }

    companion object {
        const val HSE_CHANGE = "change"

        /**
         * Passes the JSON list and the request code both as extras and as the activity request
         * code.
         */
        fun startForResult(activity: Activity, selectsJson: String, requestCode: Int) {
            activity.run {
                startActivityForResult(Intent(this@run, TenantSelectedManageActivity::class.java).apply {
                    putExtra("data", selectsJson)
                    putExtra("requestCode", requestCode)
                }, requestCode)
            }
        }

        const val MANAGE_HOUSE_REQUEST_CODE = 34
    }

}
