/*
 * Turns a pager's scroll callbacks into tab events for its listeners. onPageScrolled compares
 * position plus offset with the previous sum to find the direction, then reports the tab being
 * left and the tab being entered with a percent, but only while the pager is not idle.
 * onPageSelected clamps the position into range, reports the old tab as deselected and the new one
 * as selected. Both report nothing until setCount gives a positive count.
 */
package com.ke.live.compose.indicator.helper;

import com.ke.live.compose.indicator.OnNavigatorScrollChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a pager's scroll events into tab events for a navigator: which tab is being left or
 * entered and by how much while the pager moves, and which tab is selected.
 */
public class NavigatorHelper {
    /**
     * Any other state counts as dragging or settling.
     */
    private static final int SCROLL_STATE_IDLE = 0;

    private final List<OnNavigatorScrollChangeListener> listeners = new ArrayList<>();
    private int totalCount;
    private int currentIndex;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastPositionOffsetSum;

    public void addOnNavigatorScrollChangeListener(OnNavigatorScrollChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A new tab count; the selection goes back to the first tab.
     */
    public void setCount(int count) {
        totalCount = count;
        currentIndex = 0;
        lastPositionOffsetSum = 0;
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float sum = position + positionOffset;
        // Equal sums count as moving left to right.
        boolean leftToRight = sum >= lastPositionOffsetSum;
        // An offset of 0 means the pager rests on a page, so nothing is dispatched.
        if (scrollState != SCROLL_STATE_IDLE && totalCount > 0 && positionOffset > 0) {
            // Clamped so that on the last page no tab past the end is named.
            int next = Math.min(position + 1, totalCount - 1);
            if (leftToRight) {
                // Moving forward, position 1 with offset 0.3 means tab 1 is left by 0.3 and tab 2
                // is entered by 0.3.
                dispatchLeave(position, positionOffset, 1);
                dispatchEnter(next, positionOffset, 1);
            } else {
                // Moving back, position 1 with offset 0.7 means tab 2 is left by 0.3 and tab 1 is
                // entered by 0.3.
                dispatchLeave(next, 1 - positionOffset, 0);
                dispatchEnter(position, 1 - positionOffset, 0);
            }
        }
        // Stored even when nothing was dispatched, so the direction is always judged against the
        // last event.
        lastPositionOffsetSum = sum;
    }

    public void onPageSelected(int position) {
        if (totalCount <= 0) {
            return;
        }
        int previous = currentIndex;
        currentIndex = Math.max(0, Math.min(position, totalCount - 1));
        // Selecting the current tab again sends only onSelected.
        if (previous != currentIndex && previous < totalCount) {
            for (OnNavigatorScrollChangeListener listener : listeners) {
                listener.onDeselected(previous, totalCount);
            }
        }
        for (OnNavigatorScrollChangeListener listener : listeners) {
            listener.onSelected(currentIndex, totalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void dispatchLeave(int index, float percent, int leftToRight) {
        for (OnNavigatorScrollChangeListener listener : listeners) {
            listener.onLeave(index, percent, leftToRight, false);
        }
    }

    private void dispatchEnter(int index, float percent, int leftToRight) {
        for (OnNavigatorScrollChangeListener listener : listeners) {
            listener.onEnter(index, percent, leftToRight, false);
        }
    }
}
