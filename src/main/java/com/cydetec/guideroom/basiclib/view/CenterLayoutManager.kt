/*
 * Makes smooth scrolls in a RecyclerView end with the target item centred rather than at an edge.
 * It does this by swapping in a scroller that measures offsets from both centres.
 */
package com.cydetec.guideroom.basiclib.view

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView居中滚动支持
 *
 */
class CenterLayoutManager (val context: Context, orientation: Int = LinearLayoutManager.VERTICAL, reverseLayout: Boolean = false)
    : androidx.recyclerview.widget.LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * The recyclerView and state arguments are not used. A new centring scroller is built on each
     * call and started through this layout manager.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        CenterSmoothScroller(context).run {
            targetPosition = position
            startSmoothScroll(this)
        }
    }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // For example, with a box of 0..1000 and a view of 100..300, the result is 500 - 200 =
            // 300, moving the view 300 px to the centre. Odd sizes lose half a pixel to integer
            // division.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2) // View中心距离 与 RecyclerView中心距离的差值
        }

        //每像素滚动耗时 1/density 毫秒，即每 dp 约 1 毫秒
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // On a density 3 screen this gives about 0.33 ms per pixel, so a 300 px scroll takes
            // about 100 ms.
            return 1 / displayMetrics.density
        }

    }
}
