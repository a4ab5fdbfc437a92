/*
 * Shows one house's recommendation list in a fragment and keeps the title's count in step with
 * counts posted on the event bus. onCreate sets the title, registers for events, reads the house
 * code and demand type from the intent and puts the list fragment into the placeholder.
 * onCountChanged appends the total to the title, and onDestroy unregisters.
 */
package com.cydetec.alliance.tenant.activity.myHouse

import android.os.Bundle
import android.widget.AbsListView

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.event.RecHouseTabCountChangeEvent
import com.cydetec.alliance.tenant.fragment.myHouse.HouseRecommendDetailListFragment
import com.cydetec.alliance.tenant.util.ConstantUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The recommendations of one of my houses (extra "houseDelCode"): every demand it was recommended
 * to, of the kind in extra "demandType" (2 user demands, the default; else broker demands), with
 * the total in the title.
 */
class HouseRecommendDetailActivity : BaseActivity(), AbsListView.OnScrollListener {

    private lateinit var mTitleBar: LinkTitleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.tenant_activity_house_recommend_detail)
        mTitleBar = findViewById(R.id.title_bar)
        mTitleBar.setTitleText(UIUtils.getString(R.string.tenant_recommend_house_detail))
        PluginEventBusUtil.register(this)

        // A missing house code becomes an empty string, so the fragment never gets null.
        val houseCode = intent.getStringExtra(ConstantUtil.HOUSE_CODE) ?: ""
        // The type may come as a string or an int extra. A string "3" gives 3. A missing or
        // non-numeric string falls back to the int extra, and without that to USER_DEMAND_TYPE.
        val type = intent.getStringExtra(ConstantUtil.DEMAND_TYPE)?.toIntOrNull()
                ?: intent.getIntExtra(ConstantUtil.DEMAND_TYPE, ConstantUtil.USER_DEMAND_TYPE)
        val fragment = HouseRecommendDetailListFragment.newInstanceWithParameters(houseCode,
                ConstantUtil.RecommendHouseDetailDemandType.ALL, type) as HouseRecommendDetailListFragment
        fragment.setListOnScrollListener(this)
        // Committing with state loss allowed keeps this from throwing if state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentPlaceHolder, fragment).commitAllowingStateLoss()
    }

    /**
     * Delivered on the main thread because it changes the title view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountChanged(event: RecHouseTabCountChangeEvent) {
        val total = event.numInfo?.totalNum
        // Only events for the ALL status with a non-empty total change the title. A total "12"
        // adds "(12)"; a null numInfo leaves the title as it is.
        if (event.status == ConstantUtil.RecommendHouseDetailDemandType.ALL && !total.isNullOrEmpty()) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.tenant_recommend_house_detail) + "(" + total + ")")
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        PluginEventBusUtil.unregister(this)
    }
}
