/*
 * Tracks per-tab transition state and turns pager callbacks into onEnter, onLeave, onSelected and
 * onDeselected calls on the registered listeners. setCount should come first, because dispatches
 * only reach indices below the count and setCount clears the records. The scroll state decides
 * which branch onPageScrolled takes. While the pager moves, the two tabs around the offset get
 * percentages. Once it is idle, the current tab is forced fully entered and selected.
 */
package com.cydetec.common.indicator.helper;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.indicator.OnNavigatorScrollChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns pager events into tab events: while the pager scrolls, the tab being left and the tab
 * being entered get their percentages (with the tab count and the direction, left to right or
 * not); when it settles, the current tab is selected and every other tab deselected once.
 */
public class NavigatorHelper {

    /**
     * True after a tab was sent onDeselected and false after onSelected, so each tab is deselected
     * once and not on every callback.
     */
    private final SparseBooleanArray mDeselectedItems = new SparseBooleanArray();
    /**
     * Last leave percent per tab, where 1.0 means fully left; a tab with no record reads 0.0, so
     * it gets one forced full leave.
     */
    private final SparseArray<Float> mLeavedPercents = new SparseArray<>();
    private final List<OnNavigatorScrollChangeListener> mListeners = new ArrayList<>();

    private int mTotalCount;
    private int mCurrentIndex;
    /**
     * Position plus offset of the previous callback; a rise or no change counts as left to right.
     */
    private float mLastPositionOffsetSum;
    /**
     * Starts idle, so scroll callbacks before any state change take the settle branch.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Null and already-added listeners are ignored, so a listener gets each event once.
     */
    public void addOnNavigatorScrollChangeListener(OnNavigatorScrollChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float offsetSum = position + positionOffset;
        boolean leftToRight = mLastPositionOffsetSum <= offsetSum;
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            if (offsetSum == mLastPositionOffsetSum) {
                return;
            }
            int nextPosition = position + 1;
            boolean normalDispatch = true;
            // An offset of exactly 0 while moving forward means the pager just arrived. From 1.7
            // to 2.0, tab 1 leaves by 1.0 and tab 2 enters by 1.0 in the else branch.
            if (positionOffset == 0.0f && leftToRight) {
                nextPosition = position - 1;
                normalDispatch = false;
            }
            // Tabs outside the animated pair are pushed to fully left once, so a fling that skips
            // tabs leaves none partly entered.
            for (int i = 0; i < mTotalCount; i++) {
                if (i == position || i == nextPosition) {
                    continue;
                }
                if (mLeavedPercents.get(i, 0.0f) != 1.0f) {
                    dispatchOnLeave(i, 1.0f, leftToRight, true);
                }
            }
            if (normalDispatch) {
                if (leftToRight) {
                    // At sum 1.3, tab 1 leaves by 0.3 and tab 2 enters by 0.3.
                    dispatchOnLeave(position, positionOffset, true, false);
                    dispatchOnEnter(nextPosition, positionOffset, true, false);
                } else {
                    // Going from 1.7 to 1.4, tab 2 leaves by 0.6 and tab 1 enters by 0.6.
                    dispatchOnLeave(nextPosition, 1.0f - positionOffset, false, false);
                    dispatchOnEnter(position, 1.0f - positionOffset, false, false);
                }
            } else {
                dispatchOnLeave(nextPosition, 1.0f - positionOffset, true, false);
                dispatchOnEnter(position, 1.0f - positionOffset, true, false);
            }
        } else {
            // The pager is not moving, so these dispatches are forced; otherwise only the current
            // tab would get them.
            for (int i = 0; i < mTotalCount; i++) {
                if (i == mCurrentIndex) {
                    continue;
                }
                if (!mDeselectedItems.get(i)) {
                    dispatchOnDeselected(i);
                }
                if (mLeavedPercents.get(i, 0.0f) != 1.0f) {
                    dispatchOnLeave(i, 1.0f, false, true);
                }
            }
            dispatchOnEnter(mCurrentIndex, 1.0f, false, true);
            dispatchOnSelected(mCurrentIndex);
        }
        mLastPositionOffsetSum = offsetSum;
    }

    public void onPageSelected(int position) {
        // Selection fires at once, before the scroll settles.
        mCurrentIndex = position;
        dispatchOnSelected(mCurrentIndex);
        for (int i = 0; i < mTotalCount; i++) {
            if (i != mCurrentIndex && !mDeselectedItems.get(i)) {
                dispatchOnDeselected(i);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    public int getCurrentPosition() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Clearing both records lets every tab get one forced leave and one deselect again under the
     * new count.
     */
    public void setCount(int count) {
        mTotalCount = count;
        mDeselectedItems.clear();
        mLeavedPercents.clear();
    }

    private void dispatchOnEnter(int index, float enterPercent, boolean leftToRight, boolean force) {
        if (index < 0 || index >= mTotalCount) {
            return;
        }
        if (force || index == mCurrentIndex || mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            for (OnNavigatorScrollChangeListener listener : mListeners) {
                // Listeners get the tab count as the third argument and the direction as the
                // fourth.
                listener.onEnter(index, enterPercent, mTotalCount, leftToRight);
            }
            // Stored as the matching leave amount, so a full enter (1.0) records 0.0.
            mLeavedPercents.put(index, 1.0f - enterPercent);
        }
    }

    private void dispatchOnLeave(int index, float leavePercent, boolean leftToRight, boolean force) {
        if (index < 0 || index >= mTotalCount) {
            return;
        }
        if (force || index == mCurrentIndex || mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            for (OnNavigatorScrollChangeListener listener : mListeners) {
                listener.onLeave(index, leavePercent, mTotalCount, leftToRight);
            }
            mLeavedPercents.put(index, leavePercent);
        }
    }

    private void dispatchOnSelected(int index) {
        if (index < 0 || index >= mTotalCount) {
            return;
        }
        for (OnNavigatorScrollChangeListener listener : mListeners) {
            listener.onSelected(index, mTotalCount);
        }
        mDeselectedItems.put(index, false);
    }

    private void dispatchOnDeselected(int index) {
        for (OnNavigatorScrollChangeListener listener : mListeners) {
            listener.onDeselected(index, mTotalCount);
        }
        mDeselectedItems.put(index, true);
    }
}
