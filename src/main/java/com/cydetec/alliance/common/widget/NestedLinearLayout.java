/*
 * Acts as the nested-scrolling parent for vertical scrolls coming from a descendant in its last
 * child: before the child scrolls, onNestedPreScroll moves this layout's own scroll offset to hide
 * or reveal the children above the last one. The scroll range is the summed measured height of
 * those upper children, onMeasure makes the last child as tall as the layout, and each scrollTo
 * clamps to that range and reports stickiness and progress to the StickListener. Flings are left
 * to the child.
 */
package com.cydetec.alliance.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * A vertical layout whose upper children scroll away before the nested list in its last child
 * scrolls; when they are gone the last child "sticks" at the top and fills the layout.
 */
public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent {

    public interface StickListener {
        /**
         * isStick: the upper part is scrolled away; percent: how far (0..1).
         */
        void scroll(boolean isStick, float percent);
    }

    /**
     * When false, onStartNestedScroll refuses every nested scroll, so the child scrolls alone and
     * this layout stays where it is.
     */
    private boolean mNestedEnable = true;
    private StickListener mStickListener;

    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNestedEnable(boolean enable) {
        mNestedEnable = enable;
    }

    public void setStickListener(StickListener listener) {
        mStickListener = listener;
    }

    /**
     * Scrolls the upper part away (true) or back into view (false).
     */
    public void handleStick(boolean stick) {
        // Goes through the clamping scrollTo, so the listener is told even when the offset does
        // not change.
        scrollTo(0, stick ? getScrollRange() : 0);
    }

    /**
     * Sums the measured heights of every child except the last, skipping GONE ones, e.g. a 200 px
     * header and a 60 px row give 260; it reads measured sizes, so it is 0 before the first
     * measure.
     */
    private int getScrollRange() {
        int upper = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                upper += child.getMeasuredHeight();
            }
        }
        return upper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an UNSPECIFIED height there is no fixed height to hand the last child, so the
        // normal LinearLayout measurement is kept.
        if (getChildCount() == 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // The last child gets the whole height, so it fills the layout once the rest scrolled away.
        View last = getChildAt(getChildCount() - 1);
        last.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        int range = getScrollRange();
        // Clamps to 0..range, e.g. a request for 500 with a range of 260 lands at 260, and a
        // negative request lands at 0.
        y = Math.max(0, Math.min(y, range));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (mStickListener != null) {
            // The percent is offset over range, e.g. 130 of 260 gives 0.5; with no upper children
            // the range is 0 and the listener gets not stuck and 0.
            mStickListener.scroll(range > 0 && y >= range, range > 0 ? y / (float) range : 0);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, and only while nesting is enabled.
        return mNestedEnable && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // An upward drag (dy > 0) first hides the upper part until the range is used up; a
        // downward drag reveals it only once the child cannot scroll further up, so the child's
        // own content returns to its top first.
        boolean hideUpper = dy > 0 && getScrollY() < getScrollRange();
        boolean showUpper = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideUpper || showUpper) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Reports only what the clamped scroll actually moved, so the child gets the rest,
            // e.g. dy 50 with 20 px left to hide consumes 20 and the child scrolls 30.
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Returning false leaves flings to the child; the upper part moves only through drags or
        // handleStick.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
