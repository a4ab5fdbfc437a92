/*
 * Serves a fixed list of prebuilt views as pager pages, using each view itself as the page's key
 * object. The view is added to the container when the page is instantiated and removed when it is
 * destroyed.
 */
package com.cydetec.link.house.detail.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

open class DecorateModelPagerAdapter(private val mData: List<View>?) : PagerAdapter() {

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // Matches because instantiateItem returns the view it added as the key object.
        return view == o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null list or an out-of-range position gets a fresh blank view instead, so
        // instantiation never throws.
        val view = if (mData != null && position >= 0 && position <= mData.size - 1) {
           mData[position]
        } else {
            View(container.context)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (mData != null && position >= 0 && position <= mData.size - 1)
            container.removeView(mData[position])
    }
}
