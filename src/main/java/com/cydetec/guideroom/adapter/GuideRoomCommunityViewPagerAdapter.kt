/*
 * Supplies one full-size image page per list entry to a ViewPager. instantiateItem inflates the
 * page, starts a URL image load with the default drawable as placeholder and error image, adds the
 * view to the container and returns that same view as the page key. isViewFromObject and
 * destroyItem rely on this: one compares by identity and the other removes that view.
 */
package com.cydetec.guideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.GuideRoomCommunityListItemData
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.imageloader2.loader.LJImageLoader

/**
 * 特意写的viewpager的适配器
 *
 */
class GuideRoomCommunityViewPagerAdapter(private val mContext: Context?,
                                         private val mData: List<GuideRoomCommunityListItemData>?) : PagerAdapter() {

    override fun getCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * 销毁布局
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        //移除当前页的布局
        if (any is View) {
            // Removes the page view once the pager drops that position, undoing the addView in
            // instantiateItem.
            container.removeView(any)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //实例化数据
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_room_community_big, container, false)
        val iv = view.findViewById<ImageView>(R.id.iv)

        // A null list or entry still produces a page, just with no image request.
        val item = mData?.get(position)
        if (item != null) {
            LJImageLoader.with(mContext)
                .url(item.url)
                .placeHolder(UIUtils.getDrawable(R.drawable.prirevio_default_image))
                .error(UIUtils.getDrawable(R.drawable.prirevio_default_image))
                .into(iv)
        }

        // The view must be attached here, because returning it does not add it to the pager.
        container?.addView(view)
        return view
    }
}
