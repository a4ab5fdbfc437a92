/*
 * Lays out the first child at the top at its measured height, and the second child at a tracked
 * top offset that starts just below the first. ViewDragHelper lets only the second child be
 * dragged vertically, between 0 and the first child's height, plus a quarter of this layout's
 * height when over-drag is on. On release the child settles open or closed, and computeScroll
 * drives that animation frame by frame. The drag position is kept in mContentTop so that later
 * layout passes hold it.
 */
package com.cydetec.alliance.common.view.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A header (first child) over content (second child): the content can be dragged up over the
 * header and back down, snapping open or closed. Dragging is only taken while touch mode is on
 * (the owner turns it on when its list is scrolled to the top).
 */
public class DragTopLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private boolean mTouchMode = true;
    private boolean mOverDrag = true;
    /**
     * -1 until the first layout pass, which sets it to the header height, so the content starts
     * open.
     */
    private int mContentTop = -1;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content child can be captured, so with fewer than two children nothing
                // is dragged.
                return child == content();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int max = headerHeight();
                if (mOverDrag) {
                    // With a 300px header and a 1200px layout, the limit is 600px while over-drag
                    // is on.
                    max += getHeight() / 4;
                }
                return Math.max(0, Math.min(top, max));
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero range lets the helper treat vertical moves as drags; with no header it
                // is 0.
                return headerHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Stored so that onLayout, which may run again during the drag, keeps the content
                // where it was dragged.
                mContentTop = top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Downward velocity opens and upward velocity closes; with no velocity it goes to
                // the nearer end, so with a 300px header top 160 opens to 300 and top 140 closes
                // to 0. An over-dragged position released without velocity returns to the header
                // height.
                int target = (yvel > 0 || (yvel == 0 && mContentTop > headerHeight() / 2)) ? headerHeight() : 0;
                mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
                // Starts the settle; computeScroll carries it on.
                invalidate();
            }
        });
    }

    /**
     * Whether a drag on the content may move it.
     */
    public void setTouchMode(boolean touchMode) {
        mTouchMode = touchMode;
    }

    /**
     * Whether the content may be pulled below the header's bottom (it springs back).
     */
    public void setOverDrag(boolean overDrag) {
        mOverDrag = overDrag;
    }

    private View header() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int headerHeight() {
        View header = header();
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View header = header();
        if (header != null) {
            header.layout(0, 0, right - left, header.getMeasuredHeight());
        }
        View content = content();
        if (content != null) {
            if (mContentTop < 0) {
                mContentTop = headerHeight();
            }
            // The content keeps this layout's full height, so when open its bottom lies below this
            // layout's bottom edge by the header height.
            content.layout(0, mContentTop, right - left, mContentTop + (bottom - top));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Cancels any drag in progress, so turning touch mode off mid-gesture leaves no captured
        // view behind.
        if (!mTouchMode) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchMode) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Claims every event while in touch mode so the helper receives the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // True while the settle is still moving, so another animation frame is requested.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
