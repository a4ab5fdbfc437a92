/*
 * Renders one layout-change plan page: a rounded cover image, a tag strip and a tap target that
 * opens the plan's h5Url. initData copies the bound mData into mDecorationPlanInfo, and the click
 * listener reads it when tapped. Every initData call posts an exposure event. isBeiwo picks the
 * tag strip background and is passed to the tags adapter.
 */
package com.cydetec.link.house.detail.view.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.SchemeAction
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.link.house.R
import com.cydetec.link.house.common.dig.HouseDigStaticsManager
import com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo

/**
 * 格局调改方案 自定义View
 * 调用方法 bindData() 该方法为DetailDecorationPlanView的父类方法
 */
class DetailDecorationPlanView(private var houseId: String?, private var isBeiwo: Boolean?) : AbstractDetailBaseView<ExclusiveDecorationItemVo.FrameChangeInfoApps>() {


    private var mIvHousePic: ImageView? = null

    private var mLlHousePic: LinearLayout? = null

    private var mRootView: View? = null

    private var mRvTags: RecyclerView? = null

    //格局调改方案信息
    private var mDecorationPlanInfo: ExclusiveDecorationItemVo.FrameChangeInfoApps? = null

    override fun getLayoutResId(): Int {
        return R.layout.house_detail_decoration_demo_item
    }

    override fun initView(rootView: View?) {
        // Kept so the click handler can take its context from the root view.
        mRootView = rootView
        mIvHousePic = rootView?.findViewById(R.id.iv_house_pic)
        mLlHousePic = rootView?.findViewById(R.id.ll_house_pic)
        mLlHousePic?.elevation = 10f
        mRvTags = rootView?.findViewById(R.id.recycler_tags)
    }

    override fun initData() {
        //赋值给成员变量，供点击跳转 & 埋点使用
        mDecorationPlanInfo = mData
        //格局调改条目被展示的埋点
        HouseDigStaticsManager.postHouseDetailDecorationPlanItemExpo(houseId, mDecorationPlanInfo)

        // Both false and null isBeiwo fall to the second background.
        if (isBeiwo == true) {
            mRvTags?.setBackgroundResource(R.drawable.bg_corner_4_bl_br_88fff0bb)
        } else {
            mRvTags?.setBackgroundResource(R.drawable.bg_corner_4_bl_br_eff6f4)
        }

        mIvHousePic?.let {
            ImageUtil.loadCenterCropWithRoundCorner(
                LibConfig.getContext(),
                mDecorationPlanInfo?.coverImage, R.drawable.img_default, R.drawable.img_default, it, 4
            )
        }

        mLlHousePic?.setOnClickListener {
            // Checked at tap time. With no plan or no h5Url, the tap does nothing and no click
            // event is posted.
            if (mDecorationPlanInfo == null || mDecorationPlanInfo?.h5Url == null) {
                return@setOnClickListener
            } else {
                //格局调改条目点击埋点
                HouseDigStaticsManager.postDetailDecorationPlanItemClickEvent(houseId, mDecorationPlanInfo)
                SchemeAction.doUriAction(mRootView!!.context, mDecorationPlanInfo?.h5Url)
            }
        }

        // Null tags return here. Null and empty tags both leave the RecyclerView without a layout
        // manager or adapter.
        val tagList = mDecorationPlanInfo?.tags ?: return
        if (tagList.isNotEmpty()) {
            val layoutManager = LinearLayoutManager(UIUtils.getContext(), LinearLayoutManager.HORIZONTAL, false)
            mRvTags?.layoutManager = layoutManager
            // A null isBeiwo yields a null adapter, so no tags are shown even when the list has
            // items.
            val demoTagsAdapter = isBeiwo?.let { DecorationDemoTagsAdapter(tagList, it) }
            mRvTags?.adapter = demoTagsAdapter
        }
    }
}
