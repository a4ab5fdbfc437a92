/*
 * Lays out two full-size children: the first at the top, and the second (the panel) at a top
 * computed from mSlideOffset. A ViewDragHelper moves the panel. onLayout places the panel from the
 * offset, and drags rewrite the offset in onViewPositionChanged. Before the first layout,
 * setPanelState sets the offset directly; after it, setPanelState animates toward panelTop of the
 * target offset, and computeScroll drives each settle frame. Every state change goes through
 * setStateInternal, which notifies listeners. When a drag or settle stops, onViewDragStateChanged
 * maps the panel's resting top back to a state.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.cydetec.link.house.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout whose second child is a panel that slides up over the first: collapsed it shows
 * panelHeight pixels at the bottom, expanded (or anchored) it covers the layout, hidden it is out
 * of sight. The user drags it while touch is enabled; listeners hear of every move and state
 * change. Attributes: umanoPanelHeight, umanoShadowHeight, umanoInitialState.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING is transient: it is set while a finger drags or an animation runs, and
     * setPanelState refuses it as a target.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        /**
         * slideOffset runs from 0 (collapsed) to 1 (expanded).
         */
        void onPanelSlide(View panel, float slideOffset);

        /**
         * Fired only from setStateInternal, and only when the state really changes. The panel
         * argument is null when the layout has fewer than two children.
         */
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Empty implementations, so a caller can override only the callback it needs.
     */
    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    }

    private final ViewDragHelper mDragHelper;
    /**
     * A copy-on-write list lets a listener add listeners while being notified without a
     * ConcurrentModificationException.
     */
    private final List<PanelSlideListener> mListeners = new CopyOnWriteArrayList<>();
    private final GradientDrawable mShadow;
    private int mPanelHeight;
    private int mShadowHeight;
    private boolean mTouchEnabled = true;
    private PanelState mState = PanelState.COLLAPSED;
    /**
     * The state to settle into once DRAGGING ends. setPanelState stores an animation's target
     * here, and onViewDragStateChanged reads it to tell ANCHORED from EXPANDED.
     */
    private PanelState mLastNotDraggingState = PanelState.COLLAPSED;
    /**
     * Set by offsetOf or by drags: 1 is the top, 0 is collapsed and -1 is hidden. It goes negative
     * while animating toward hidden.
     */
    private float mSlideOffset;
    /**
     * True until the first onLayout and again after each re-attach. While it is true,
     * setPanelState jumps instead of animating and onLayout re-derives the offset from mState.
     */
    private boolean mFirstLayout = true;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Default sizes of 68dp and 4dp in pixels. For example, density 3 gives 204 px and 12 px,
        // with the fraction truncated.
        mPanelHeight = (int) (68 * density);
        mShadowHeight = (int) (4 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            mPanelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, mPanelHeight);
            mShadowHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoShadowHeight, mShadowHeight);
            // Read as a PanelState ordinal: 0 EXPANDED, 1 COLLAPSED, 2 ANCHORED, 3 HIDDEN. It is
            // -1 when the attribute is absent, and any value outside the enum keeps COLLAPSED.
            int initial = a.getInt(R.styleable.SlidingUpPanelLayout_umanoInitialState, -1);
            if (initial >= 0 && initial < PanelState.values().length) {
                mState = PanelState.values()[initial];
                mLastNotDraggingState = mState;
            }
            a.recycle();
        }
        // BOTTOM_TOP puts the first colour at the bottom. The shadow is darkest (alpha 40 of 255)
        // right at the panel edge and fades upward.
        mShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.argb(40, 0, 0, 0), Color.TRANSPARENT});
        // ViewDragHelper divides its touch slop by the sensitivity, so 0.5 doubles the distance a
        // finger must move before a drag starts.
        mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        setWillNotDraw(false);
    }

    /**
     * Takes effect on the next touch event; onInterceptTouchEvent then aborts any drag in
     * progress.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setPanelHeight(int height) {
        mPanelHeight = height;
        // Before the first layout no request is needed, because the coming layout reads the new
        // height anyway.
        if (!mFirstLayout) {
            requestLayout();
        }
    }

    public void setShadowHeight(int height) {
        mShadowHeight = height;
        invalidate();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mListeners.add(listener);
    }

    public PanelState getPanelState() {
        return mState;
    }

    /**
     * Moves the panel to the state: animated once laid out, at once before.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == mState) {
            return;
        }
        View panel = getPanel();
        // Before layout the measured height is 0, so panelTop would be meaningless. The method
        // records the state and offset and lets onLayout place the panel. With no panel, only the
        // state is stored.
        if (mFirstLayout || panel == null) {
            setStateInternal(state);
            mSlideOffset = offsetOf(state);
            requestLayout();
            return;
        }
        // smoothSlideViewTo returns false when the panel already sits at the target top, so the
        // state is set at once. For example, HIDDEN targets panelTop(-1), the full measured
        // height.
        if (mDragHelper.smoothSlideViewTo(panel, panel.getLeft(), panelTop(offsetOf(state)))) {
            setStateInternal(PanelState.DRAGGING);
            // This must come after setStateInternal(DRAGGING), which leaves this field alone for
            // DRAGGING. The idle handler can then restore ANCHORED rather than EXPANDED.
            mLastNotDraggingState = state;
            // Starts the frames; each frame's computeScroll advances the settle.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setStateInternal(state);
        }
    }

    private View getPanel() {
        // The second child is the panel. With one child there is no panel and touch dragging is
        // off.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private float offsetOf(PanelState state) {
        switch (state) {
            // ANCHORED shares offset 1 with EXPANDED, so both rest at the top; only
            // mLastNotDraggingState tells them apart.
            case EXPANDED:
            case ANCHORED:
                return 1f;
            case HIDDEN:
                return -1f;
            // COLLAPSED and DRAGGING both map to 0.
            default:
                return 0f;
        }
    }

    private int slideRange() {
        // Example: height 1920, no padding, panel height 204 gives 1716 px of travel. The result
        // is clamped at 0 when panelHeight leaves no room.
        return Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mPanelHeight);
    }

    /**
     * Panel top for an offset: 1 at the layout top, 0 showing panelHeight, -1 below the bottom.
     */
    private int panelTop(float offset) {
        // Example: height 1920, paddingTop 20, panel height 204. collapsedTop is 1716 and the
        // range is 1696. Offset 1 gives 20 (the padding top), offset 0 gives 1716, and any
        // negative offset gives 1920.
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
        // Any negative offset means hidden, whatever its size. The panel is placed at the full
        // measured height, just past the bottom edge.
        if (offset < 0) {
            return getMeasuredHeight();
        }
        return (int) (collapsedTop - offset * slideRange());
    }

    private void setStateInternal(PanelState state) {
        // Without this guard, listeners would hear a change from a state to itself.
        if (mState == state) {
            return;
        }
        PanelState previous = mState;
        mState = state;
        if (state != PanelState.DRAGGING) {
            mLastNotDraggingState = state;
        }
        for (PanelSlideListener listener : mListeners) {
            listener.onPanelStateChanged(getPanel(), previous, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the spec modes and always takes the full offered size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child, the panel included, is as tall as the padded layout. How much of the
            // panel shows is decided by its top, not its height.
            int childHeight = height - getPaddingTop() - getPaddingBottom();
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mFirstLayout) {
            // Only on the first layout. Later layouts keep the dragged or animated offset, so a
            // relayout does not snap the panel back.
            mSlideOffset = offsetOf(mState);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Child 1 follows the offset. Child 0, and any child after index 1, sits at the
            // padding top.
            int top = i == 1 ? panelTop(mSlideOffset) : getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        mFirstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attach makes the next layout rebuild the panel position from mState.
        mFirstLayout = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // abort cancels any capture or settle in progress, and returning false leaves the events
        // to the children.
        if (!mTouchEnabled || getPanel() == null) {
            mDragHelper.abort();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || getPanel() == null) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        // Returning true claims the gesture, so the following move and up events reach this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Drives both smoothSlideViewTo and settleCapturedViewAt animations; it returns true while
        // the panel is still moving.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Drawn right after the panel, in the strip just above its top edge, so it overlays the
        // first child. It is skipped in HIDDEN.
        if (child == getPanel() && mShadowHeight > 0 && mState != PanelState.HIDDEN) {
            mShadow.setBounds(child.getLeft(), child.getTop() - mShadowHeight, child.getRight(), child.getTop());
            mShadow.draw(canvas);
        }
        return result;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be captured; touches on the first child never start a drag.
            return child == getPanel();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps a finger drag between the expanded top and the collapsed top (0..1716 in the
            // example above). A drag alone can never reach hidden.
            return Math.max(panelTop(1f), Math.min(panelTop(0f), top));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // When the range is 0, ViewDragHelper sees no vertical draggability and does not start
            // a drag from touch slop.
            return slideRange();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // When motion stops, the resting top picks the state. At or below the measured height
            // it is HIDDEN. At or above the expanded top it is ANCHORED or EXPANDED. Anything in
            // between is COLLAPSED.
            if (state == ViewDragHelper.STATE_IDLE) {
                View panel = getPanel();
                if (panel == null) {
                    return;
                }
                int top = panel.getTop();
                if (top >= getMeasuredHeight()) {
                    setStateInternal(PanelState.HIDDEN);
                } else if (top <= panelTop(1f)) {
                    // ANCHORED and EXPANDED share one position, so the remembered target decides
                    // between them.
                    setStateInternal(mLastNotDraggingState == PanelState.ANCHORED ? PanelState.ANCHORED : PanelState.EXPANDED);
                } else {
                    setStateInternal(PanelState.COLLAPSED);
                }
            } else if (state == ViewDragHelper.STATE_DRAGGING) {
                // STATE_SETTLING changes nothing here: the drag or setPanelState has already set
                // DRAGGING.
                setStateInternal(PanelState.DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = slideRange();
            // Example with range 1716: top 858 gives (1716 - 858) / 1716 = 0.5, and top 1920 while
            // animating to hidden gives about -0.119. A zero range returns 0 to avoid dividing by
            // zero.
            mSlideOffset = range == 0 ? 0 : (panelTop(0f) - top) / (float) range;
            for (PanelSlideListener listener : mListeners) {
                listener.onPanelSlide(changedView, mSlideOffset);
            }
            // Redraws so the shadow follows the panel's new top.
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling (negative yvel) expands and any downward fling collapses. With no
            // velocity, an offset above half wins: for example, 0.6 settles at 1.
            float offset = yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f) ? 1f : 0f;
            // Set before settling so the idle handler resolves the top to EXPANDED. A release
            // never yields ANCHORED.
            mLastNotDraggingState = offset == 1f ? PanelState.EXPANDED : PanelState.COLLAPSED;
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), panelTop(offset));
            invalidate();
        }
    }
}
