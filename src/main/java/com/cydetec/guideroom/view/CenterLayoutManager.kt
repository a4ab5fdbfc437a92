/*
 * A LinearLayoutManager whose smooth scrolls bring the target item to the middle of the
 * RecyclerView rather than just into view, by handing each request to a new CenterSmoothScroller
 * built from the stored context.
 */
package com.cydetec.guideroom.view

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 居中滑动 LinearLayoutManager
 *
 */
class CenterLayoutManager(val context: Context, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        val scroller = CenterSmoothScroller(context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        /**
         * The value is milliseconds per pixel. At density 3 it is about 0.33 ms, so a 900 px
         * scroll takes roughly 300 ms whatever the screen's dpi.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 1 / displayMetrics.density
        }

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // This returns the offset that moves the view's center onto the box's center, and
            // snapPreference is ignored. For example, a box of 0–1000 and a view of 100–300 give
            // 500 − 200 = 300, with integer division rounding halves toward zero.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

    }


}
