/*
 * Sets page widths for a pager of prepared views: 0.9 of the pager by default, and full width in
 * two cases.
 */
package com.cydetec.link.house.detail.adapter

import android.view.View

class DecorateMaterialsAdapter(private var viewType: Int?, private var totalSize: Int?, mData: List<View>?) : DecorateModelPagerAdapter(mData) {

    private val mData: List<View>? = mData

    override fun getPageWidth(position: Int): Float {
        val size = totalSize ?: 0
        // A null totalSize counts as zero, so full width needs viewType 1, more than three items
        // in total, and position 2.
        if (viewType == 1 && size > 3 && position == 2) {
            return 1f;
        }
        if (mData?.size == 1) {
            return 1f;
        }
        return 0.9f;
    }
}
