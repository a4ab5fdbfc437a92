/*
 * A vertical LinearLayout that shows adapter items one after another at a fixed interval,
 * appending one view per tick. A LayoutTransition listener trims the oldest child once there are
 * more than displayCount children. It tags that child so the adapter can push its holder onto a
 * reuse stack. Playing needs non-empty data and a prior onResume. onResume and onPause, and attach
 * and detach, drive play and stop, and blockFlip can halt the loop.
 */
package com.cydetec.guideroom.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.guideroom.R

import java.util.Stack

open class LinearLayoutFlipper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val TAG = "LinearLayoutFlipper"
    private var flipInterval = 1000L
    /**
     * The most children kept on screen. An extra child triggers removal of the oldest one when its
     * appear animation ends.
     */
    var displayCount = 2
        private set
    /**
     * The default adapter has no data, so play returns early until setAdapter supplies a non-empty
     * list.
     */
    private var adapter: Adapter<*> = DefaultAdapter(ArrayList())
    private var curDataIndex = 0
    private var isResume = false
    /**
     * Receives the index that was just added. Returning true ends the loop without advancing the
     * index.
     */
    var blockFlip: ((currentIndex: Int) -> Boolean)? = null
    private val mFlipRunnable: Runnable = object : Runnable {
        override fun run() {
            // The view for curDataIndex is added before the block and transition checks, so a
            // blocked tick still shows that item.
            addView(adapter.getHolder(context, this@LinearLayoutFlipper, curDataIndex).view)
            if (blockFlip?.invoke(curDataIndex) == true) {
                isRunning = false
                return
            }
            // If the layout transition does not report running after the add, the loop ends and
            // isRunning is cleared.
            if (!layoutTransition.isRunning) {
                isRunning = false
                return
            }
            runIndex()
            postDelayed(this, flipInterval)
        }
    }

    var isRunning: Boolean = false
        private set

    init {
        orientation = VERTICAL
        layoutTransition = LayoutTransition().apply {
            //防止第一个view消失后留空
            addTransitionListener(object : LayoutTransition.TransitionListener {
                override fun startTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) {
                    // Acts only while an extra child is present, for example three children with
                    // displayCount 2.
                    if (childCount > displayCount) {
                        if (transitionType == LayoutTransition.DISAPPEARING) {
                            endViewTransition(getChildAt(0))
                        }
                        if (transitionType == LayoutTransition.CHANGE_APPEARING) {
                            getChildAt(0).animate().alpha(0f).start()
                        }
                    }
                }

                override fun endTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) {
                    // Tag 0 marks the removed child as abandoned. putAbandonedHolderToCache then
                    // reuses holders whose view carries that tag and has no parent.
                    if (transitionType == LayoutTransition.APPEARING && childCount > displayCount) {
                        getChildAt(0).apply {
                            setTag(R.id.LinearLayoutFlipperTagId, 0)
                            removeView(this)
                            adapter.putAbandonedHolderToCache()
                        }
                    }
                }

            })
        }
    }

    fun setDisPlayCount(count: Int) {
        // Counts below 2 are ignored, so setDisPlayCount(1) leaves the previous value.
        if (count < 2) {
            return
        }
        displayCount = count
    }

    fun setFlipInterval(time: Long) {
        flipInterval = time
    }

    fun <T> setAdapter(adapter: Adapter<T>) {
        // The running loop reads this field on its next tick, so a swap takes effect without a
        // restart. The index is not reset.
        this.adapter = adapter
    }

    fun play() {
        // All three checks must pass. A call from onAttachedToWindow does nothing until onResume
        // has set isResume.
        if (adapter.dataSet.isNullOrEmpty()) return
        //只有在可见的时候才能play
        if (!isResume) return
        if (isRunning) return
        // A delay of 0 posts the first tick to the message queue instead of running it inline.
        postDelayed(mFlipRunnable, 0)
        isRunning = true
    }

    fun stop() {
        if (isRunning) {
            removeCallbacks(mFlipRunnable)
            // Resetting to 0 makes the next play start from the first item. Children already added
            // stay in place.
            curDataIndex = 0
            isRunning = false
        }
    }

    fun onResume() {
        isResume = true
        play()
    }

    fun onPause() {
        isResume = false
        stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        play()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
        // Drops every tracked and cached holder, so holders are created anew after the next
        // attach.
        adapter.clearCacheHolder()
    }

    private fun runIndex() {
        // The index wraps to 0 at the end; with three items it goes 0, 1, 2, 0.
        curDataIndex++
        if (curDataIndex >= adapter.dataSet.size) {
            curDataIndex = 0
        }
    }

    abstract class FlipperViewHolder<T>(var view: View) {
        abstract fun bind(data: T)
    }

    class DefaultAdapter(val list: List<String>) : Adapter<String>(list) {
        override fun createHolder(context: Context, parent: ViewGroup, position: Int): FlipperViewHolder<String> {
            return TextFlipperHolder(TextView(context))
        }

        override fun bindHolder(holder: FlipperViewHolder<String>, position: Int) {
            holder.bind(dataSet[position])
        }
    }

    abstract class Adapter<T>(val dataSet: List<T>) {
        private val holders: MutableList<FlipperViewHolder<T>> = ArrayList()
        private val holderCaches = Stack<FlipperViewHolder<T>>()

        fun getHolder(context: Context, parent: ViewGroup, position: Int): FlipperViewHolder<T> {
            // Out-of-range positions fall back to 0, so position 5 with three items binds item 0.
            val pos = if (position < 0 || position >= dataSet.size) 0 else position
            val holder: FlipperViewHolder<T>
            // A holder is created and tracked only when no cached holder is available. Otherwise,
            // one is popped and rebound.
            if (holderCaches.size == 0 || holderCaches.peek() == null) {
                holder = createHolder(context, parent, pos)
                holders.add(holder)
                bindHolder(holder, pos)
            } else {
                holder = holderCaches.pop() as FlipperViewHolder<T>
                // A reused view is removed from any old parent first, because a view can be added
                // to only one parent.
                if (holder.view.parent != null) {
                    (holder.view.parent as ViewGroup).removeView(holder.view)
                }
                bindHolder(holder, pos)
            }

            return holder
        }

        fun putAbandonedHolderToCache() {
            for (holder in holders) {
                // Holders whose views are still attached are skipped, because their parent is not
                // null.
                if ((holder.view.getTag(R.id.LinearLayoutFlipperTagId) == 0) && (holder.view.parent == null)) {
                    holderCaches.push(holder)
                }
            }
        }

        fun clearCacheHolder() {
            holders.clear()
            holderCaches.clear()
        }

        abstract fun createHolder(context: Context, parent: ViewGroup, position: Int): FlipperViewHolder<T>
        abstract fun bindHolder(holder: FlipperViewHolder<T>, position: Int)
    }

    class TextFlipperHolder(view: View) : FlipperViewHolder<String>(view) {
        override fun bind(data: String) {
            (view as TextView).text = data
        }

    }
}
