/*
 * Builds the pages of a decoration pager from an ExclusiveDecorationItemVo in one of two modes
 * chosen by viewType. In plan mode, each frame-change entry becomes a DetailDecorationPlanView
 * page. In case mode, up to three album entries become DetailDecorationCaseView pages. The
 * collected page views then go to a DecorateMaterialsAdapter set on the pager that initView found,
 * so initView has to run before initData.
 */
package com.cydetec.link.house.detail.view.detail

import android.view.View
import com.cydetec.common.ui.view.MyViewPager
import com.cydetec.link.house.R
import com.cydetec.link.house.common.dig.HouseDigStaticsManager
import com.cydetec.link.house.detail.adapter.DecorateMaterialsAdapter
import com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo

/**
 * 装修组件 自定义View
 *
 * @param viewType 0 格局调改，1 样图案例
 */
class DetailDecorationMaterialsView(private var houseId: String?, private var viewType: Int?) :
    AbstractDetailBaseView<ExclusiveDecorationItemVo>() {

    //品牌标识是否包含BW
    private val isBeiWo: Boolean by lazy {
        // Lazy, so it reads mData on first use and caches the result; a later change to mData does
        // not update it. A null mData or brand gives false.
        mData?.brand?.contains("BW") ?: false
    }

    private var mDecorationDemoViewPager: MyViewPager? = null

    override fun getLayoutResId(): Int {
        return R.layout.house_detail_decoration_materials_item
    }

    override fun initView(rootView: View?) {
        mDecorationDemoViewPager = rootView?.findViewById(R.id.vp_decoration_solution)
    }

    override fun initData() {
        val viewList = arrayListOf<View>()
        //格局调改
        if (viewType == DECORATION_PLAN) {
            //格局调改视图埋点
            HouseDigStaticsManager.postDetailDecorationPlanModelExpo(houseId)

            // A null list returns before any adapter is set, so the pager keeps whatever adapter
            // it had.
            val frameChangeInfoApps = mData?.frameChangeInfoApps ?: return
            if (frameChangeInfoApps.isNotEmpty()) {
                frameChangeInfoApps.indices.forEach {
                    // A page is created only when houseId is non-null; with a null houseId the
                    // list stays empty.
                    houseId?.let { id -> DetailDecorationPlanView(id, isBeiWo) }?.let { planView ->
                        planView.bindData(frameChangeInfoApps[it])
                        viewList.add(planView.view)
                    }
                }
            }
        }

        //样图案例
        val albumList = mData?.albumList.orEmpty()
        if (viewType == DECORATION_CASE && albumList.isNotEmpty()) {
            // Example: 5 albums give lastIndex 4, min 2, pages 0..2; 2 albums give pages 0..1.
            val lastIndex = albumList.lastIndex
            //最多加载三个，取最后下标与2的最小值
            val min = minOf(lastIndex, 2)
            (0..min).forEach {
                val roomType = albumList[it]

                val view = if (houseId == null || mData?.caseUrl == null) null else {
                    // The third argument is true only on the third page when there are more than
                    // three albums, such as size 5 with it == 2.
                    DetailDecorationCaseView(houseId!!, mData?.caseUrl!!, (albumList.size > 3 && it == 2), isBeiWo)
                }
                view?.let { caseView ->
                    caseView.bindData(roomType)
                    viewList.add(caseView.view)
                }
            }
        }
        // A null viewType clears the adapter. The album count is passed in plan mode too.
        val pagerAdapter = if (viewType == null) null else DecorateMaterialsAdapter(viewType!!, albumList.size, viewList)
        mDecorationDemoViewPager?.adapter = pagerAdapter
    }

    companion object {
        const val DECORATION_PLAN = 0
        const val DECORATION_CASE = 1
    }
}
