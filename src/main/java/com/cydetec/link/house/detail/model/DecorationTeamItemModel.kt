/*
 * Builds one list item for a decoration team card: a brand-tinted header, the team title, a
 * swipeable pager with one page per service provider and a dot indicator, and a second pager of
 * material pages switched by a tab layout. bindData reports a show event on every call, but
 * rebuilds the views only when the holder's team pager differs from the cached mViewPager. The
 * brand check in isBeiWo picks one of two colour and background sets, used by the header, the
 * materials pager, getTabColor and getSelectIndicatorColor.
 */
package com.cydetec.link.house.detail.model

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.alliance.common.indicator.CircleTabView
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.tab.KeTabLayout
import com.cydetec.common.ui.view.MyViewPager
import com.cydetec.link.house.R
import com.cydetec.link.house.common.dig.HouseDigStaticsManager
import com.cydetec.link.house.detail.adapter.DecorateModelPagerAdapter
import com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo
import com.cydetec.link.house.detail.view.detail.DecorationDemoDividerItemDecoration
import com.cydetec.link.house.detail.view.detail.DetailDecorationItemView
import com.cydetec.link.house.detail.view.detail.DetailDecorationMaterialsView
import com.cydetec.recyclerview.adapter.OrdinaryAdapter
import com.zeus.ui.indicator.IZeusTab
import com.zeus.ui.indicator.IZeusTabIndicator
import com.zeus.ui.indicator.ZeusCommonNavigator
import com.zeus.ui.indicator.ZeusIndicator
import com.zeus.ui.indicator.ZeusIndicatorHeleper
import com.zeus.ui.indicator.adapter.ZeusIndicatorAdapter

/**
 * Wraps one ExclusiveDecorationItemVo with the house id that is passed to every child view and to
 * the show statistics.
 */
class DecorationTeamItemModel(
        data: ExclusiveDecorationItemVo,
        houseId: String
) : OrdinaryAdapter.AbstractModelWrapper() {
    private var mTvTeamTitle: TextView? = null
    private var mViewPager: ViewPager? = null
    private var mViewGradientBg: View? = null
    private var mData: ExclusiveDecorationItemVo? = data
    private var mHouseId = houseId
    private var mItemDecoration: DecorationDemoDividerItemDecoration = DecorationDemoDividerItemDecoration()
    /**
     * Worked out once, on first use, as a substring match on brand, so a brand such as "XBW1" also
     * counts; a null item or null brand gives false.
     */
    private val isBeiWo: Boolean by lazy {
        mData?.brand?.contains("BW") ?: false
    }

    override fun getLayoutRes(): Int {
        return R.layout.house_source_detail_exclusive_decoration_team_model_layout
    }

    /**
     * The show event is posted before the rebind check, so it fires on every bind, including
     * repeat binds of the same holder.
     */
    override fun bindData(holder: OrdinaryAdapter.ViewHolderWrapper?) {
        super.bindData(holder)
        HouseDigStaticsManager.postDetailDecorationCardShowEvent(mHouseId)
        // Views are bound when the holder changes; binds on the same holder only report the show event
        if (mViewPager == null || mViewPager !== holder?.findViewById(R.id.vp_decoration_team) as ViewPager?) {
            setTopGradientBg(holder)
            bindTeamInfo(holder)
            bindDecorationMaterials(holder)
        }
    }

    /**
     * Chooses the header background from the brand; nothing is drawn if the holder has no
     * bg_gradient view.
     */
    private fun setTopGradientBg(holder: OrdinaryAdapter.ViewHolderWrapper?) {
        mViewGradientBg = holder?.findViewById(R.id.bg_gradient)
        if (isBeiWo) {
            mViewGradientBg?.setBackgroundResource(R.drawable.bg_house_detail_decoration_focus_bw)
        } else {
            mViewGradientBg?.setBackgroundResource(R.drawable.bg_house_detail_decoration_focus_sd)
        }
    }

    private fun bindTeamInfo(holder: OrdinaryAdapter.ViewHolderWrapper?) {
        mTvTeamTitle = holder?.findViewById(R.id.tv_decoration_team_title) as TextView?
        mTvTeamTitle?.let {
            val position = mData?.teamName
            // The team name goes through SensitiveDataMonitor before it is put on screen; a null
            // name is passed through as it is.
            SensitiveDataMonitor.monitor(position)
            it.text = position
        }
        // Builds one page for each service provider, in list order, and each page gets the team
        // name and brand for its own use.
        var viewList = arrayListOf<View>()
        // This requires a non-null item with a non-null servicerInfoList; if either is null, the
        // !! throws a NullPointerException.
        mData?.servicerInfoList!!.forEach {
            var view = DetailDecorationItemView(mHouseId, mData?.teamName, mData?.brand)
            view.bindData(it)
            viewList.add(view.view)
        }
        mViewPager = holder?.findViewById(R.id.vp_decoration_team) as ViewPager?
        mDecorateAdapter = DecorateModelPagerAdapter(viewList)
        mViewPager?.adapter = mDecorateAdapter
        var indicator = holder?.findViewById(R.id.indicator) as ZeusIndicator?
        if (viewList.size > 1) {
            indicator?.visibility = View.VISIBLE
            val commonNavigator = ZeusCommonNavigator(indicator?.context)
            commonNavigator.isIndicatorToFront = true
            // Each tab is a CircleTabView tinted with the brand's selected colour, and the tab
            // count follows viewList.
            val adapter = object : ZeusIndicatorAdapter() {
                override fun getTab(position: Int): IZeusTab {
                    return CircleTabView(indicator?.context).apply {
                        setSelectColor(getSelectIndicatorColor())
                    }
                }

                override fun getCount(): Int {
                    return viewList.size
                }

                // Returning null means the navigator draws only the circle tabs, with no separate
                // indicator.
                override fun getIndicator(): IZeusTabIndicator? {
                    return null
                }
            }
            commonNavigator.setAdapter(adapter)
            indicator?.navigator = commonNavigator
            // Links the team pager to the navigator so that the dots follow the current page.
            ZeusIndicatorHeleper.bind(mViewPager, commonNavigator)
        } else {
            indicator?.visibility = View.GONE
        }
    }

    private var mDecorateAdapter: DecorateModelPagerAdapter? = null
    private fun bindDecorationMaterials(holder: OrdinaryAdapter.ViewHolderWrapper?) {
        // True only when the list of layout-change plans exists and has at least one entry.
        val hasChange = mData?.frameChangeInfoApps?.isNotEmpty() ?: false
        val tabLayout = holder?.findViewById(R.id.my_tab_layout) as KeTabLayout?
        val viewPager = holder?.findViewById(R.id.vp_decoration_materials) as MyViewPager?
        var viewList = arrayListOf<View>()
        // Page order is the change-plan page (type 0) when there is one, then the reference-case
        // page (type 1), which is always added, giving one or two pages.
        if (hasChange) {
            val view = DetailDecorationMaterialsView(mHouseId, 0)
            view.bindData(mData)
            viewList.add(view.view)
        }
        DetailDecorationMaterialsView(mHouseId, 1).apply {
            bindData(mData)
            viewList.add(view)
        }
        val adapter = DecorateModelPagerAdapter(viewList)
        viewPager?.adapter = adapter
        viewPager?.setLocked(true)
        if (isBeiWo) {
            viewPager?.setBackgroundResource(R.drawable.bg_house_detail_decoration_focus_bw)
        } else {
            viewPager?.setBackgroundResource(R.drawable.bg_house_detail_decoration_focus_sd)
        }
        // After the tabs are set up from the pager, tab index 0 or 1 is matched to the page order
        // built above.
        tabLayout?.setupWithViewPager(viewPager)

        if (hasChange) {
            // For example, three change plans give a first tab of "户改方案(3)", styled as selected,
            // and the case tab at index 1 is styled as unselected.
            tabLayout?.getTabAt(0)?.text = "户改方案(${mData?.frameChangeInfoApps?.size})"
            tabLayout?.getTabAt(0)?.tabView?.tabTextView?.setTextColor(getTabColor(true, false))
            tabLayout?.getTabAt(0)?.tabView?.setBackgroundColor(getTabColor(true, true))

            tabLayout?.getTabAt(1)?.text = "可参考案例(${mData?.albumList?.size})"
            tabLayout?.getTabAt(1)?.tabView?.tabTextView?.setTextColor(getTabColor(false, false))
            tabLayout?.getTabAt(1)?.tabView?.setBackgroundColor(getTabColor(false, true))
        } else {
            tabLayout?.getTabAt(0)?.text = "可参考案例(${mData?.albumList?.size})"
            tabLayout?.getTabAt(0)?.tabView?.tabTextView?.setTextColor(getTabColor(true, false))
            tabLayout?.getTabAt(0)?.tabView?.setBackgroundColor(getTabColor(true, true))
        }

        // On selection, the selected tab gets the selected background, and the tab text colours
        // are set again for every tab; the unselected tab only gets its faded background back.
        tabLayout?.addOnTabSelectedListener(object : KeTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: KeTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: KeTabLayout.Tab?) {
                tab?.tabView?.setBackgroundColor(getTabColor(true, true))
                tabLayout?.setTabTextColors(getTabColor(false, false), getTabColor(true, false))
            }

            override fun onTabUnselected(tab: KeTabLayout.Tab?) {
                tab?.tabView?.setBackgroundColor(getTabColor(false, true))
            }
        })

    }

    /**
     * The two flags pick one of four colours within the brand's set; for example, BW plus a
     * selected background gives color_88FFF0BB, while any other brand with unselected text gives
     * color_66025E49.
     */
    private fun getTabColor(isSelected: Boolean, isBackground: Boolean): Int {
        return if (isBeiWo) {
            if (isBackground) {
                UIUtils.getColor(if (isSelected) R.color.color_88FFF0BB else R.color.color_33FFF0BB)
            } else {
                UIUtils.getColor(if (isSelected) R.color.color_966439 else R.color.color_66966439)
            }
        } else {
            if (isBackground) {
                UIUtils.getColor(if (isSelected) R.color.color_E1F9F4 else R.color.color_66E1F9F4)
            } else {
                UIUtils.getColor(if (isSelected) R.color.color_025E49 else R.color.color_66025E49)
            }
        }
    }

    /**
     * Supplies the selected colour for the circle tabs of the team pager's indicator.
     */
    fun getSelectIndicatorColor(): Int {
        return if (isBeiWo) {
            UIUtils.getColor(R.color.color_FFE177)
        } else {
            UIUtils.getColor(R.color.color_03bf6d)
        }
    }

}
