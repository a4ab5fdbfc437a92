/*
 * Places a main child under a sliding panel and moves the panel between states. Each position is
 * kept as an offset, a fraction of mSlideRange: onMeasure sets that range from the panel's height,
 * onLayout places the panel at topForOffset(mSlideOffset), and later moves, from setPanelState or
 * a finger, go through ViewDragHelper, which reports positions back so the offset and the
 * PanelSlideListeners stay current. Touch enters through onInterceptTouchEvent, which records the
 * down point and chooses between the panel and its children, and then through onTouchEvent, which
 * feeds the drag helper and turns taps into toggles.
 */
package com.cydetec.guideroom.basiclib.view.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.cydetec.guideroom.basiclib.R;
import com.cydetec.guideroom.view.slidinguppanel.ScrollableViewHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout of two children: the first fills the layout, the second is a panel anchored at the
 * bottom that slides up over it. Collapsed, only umanoPanelHeight of the panel shows; expanded,
 * the whole panel shows. The panel is dragged by its drag view (umanoDragView, else the whole
 * panel); a tap on the drag view toggles it while dragViewClickChangeStatus is true. While the
 * panel is expanded, a drag starting on the scrollable view scrolls it until it is back at its top.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        /**
         * slideOffset: 0 collapsed, 1 expanded.
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Height of the collapsed strip when umanoPanelHeight is not set; 68dp rounds to 136 px at
     * density 2.0.
     */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback while the
     * loops below iterate.
     */
    private final List<PanelSlideListener> mListeners = new CopyOnWriteArrayList<>();
    private final ViewDragHelper mDragHelper;
    private final ScrollableViewHelper mScrollableViewHelper = new ScrollableViewHelper();

    private int mPanelHeight;
    private boolean mOverlay;
    /**
     * Offset used for ANCHORED, read from umanoAnchorPoint; the default 1 puts ANCHORED at the
     * same position as EXPANDED.
     */
    private float mAnchorPoint = 1f;
    private int mDragViewResId = -1;
    private int mScrollableViewResId = -1;
    private View mSlideableView;
    private View mDragView;
    private View mScrollableView;
    private PanelState mSlideState = PanelState.COLLAPSED;
    /**
     * Current position as a fraction of mSlideRange: 0 collapsed, 1 expanded, negative for HIDDEN;
     * onLayout places the panel from it.
     */
    private float mSlideOffset;
    /**
     * Pixels the panel travels between collapsed and expanded, set in onMeasure.
     */
    private int mSlideRange;
    /**
     * True until the first onLayout and again after each attach; while it is set, setPanelState
     * jumps instead of animating.
     */
    private boolean mFirstLayout = true;
    private boolean mDragViewClickChangeStatus = true;
    private float mDownX;
    private float mDownY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            mPanelHeight = ta.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, mPanelHeight);
            mOverlay = ta.getBoolean(R.styleable.SlidingUpPanelLayout_umanoOverlay, false);
            mDragViewResId = ta.getResourceId(R.styleable.SlidingUpPanelLayout_umanoDragView, -1);
            mScrollableViewResId = ta.getResourceId(R.styleable.SlidingUpPanelLayout_umanoScrollableView, -1);
            mAnchorPoint = ta.getFloat(R.styleable.SlidingUpPanelLayout_umanoAnchorPoint, 1f);
            int initial = ta.getInt(R.styleable.SlidingUpPanelLayout_umanoInitialState, PanelState.COLLAPSED.ordinal());
            // The attribute is read as an ordinal of PanelState, so its values follow the order in
            // which the enum declares its constants.
            mSlideState = PanelState.values()[initial];
            ta.recycle();
        }
        mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids are resolved here because the child views exist only once inflation has
        // finished; the views found may sit anywhere inside this layout.
        if (mDragViewResId != -1) {
            setDragView(findViewById(mDragViewResId));
        }
        if (mScrollableViewResId != -1) {
            setScrollableView(findViewById(mScrollableViewResId));
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mListeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        mListeners.remove(listener);
    }

    public boolean isDragViewClickChangeStatus() {
        return mDragViewClickChangeStatus;
    }

    /**
     * Whether a tap on the drag view toggles the panel; false leaves the panel to dragging only.
     */
    public void setDragViewClickChangeStatus(boolean dragViewClickChangeStatus) {
        mDragViewClickChangeStatus = dragViewClickChangeStatus;
    }

    public void setDragView(View dragView) {
        mDragView = dragView;
    }

    public void setScrollableView(View scrollableView) {
        mScrollableView = scrollableView;
    }

    public int getPanelHeight() {
        return mPanelHeight;
    }

    public void setPanelHeight(int panelHeight) {
        mPanelHeight = panelHeight;
        requestLayout();
    }

    public PanelState getPanelState() {
        return mSlideState;
    }

    /**
     * Moves the panel to the state, animated once the layout has been laid out. DRAGGING is not a
     * state one can set.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == mSlideState) {
            return;
        }
        // Before the first layout the state is only recorded; onLayout then turns it into an
        // offset and places the panel there without animation.
        if (mFirstLayout || mSlideableView == null) {
            setPanelStateInternal(state);
            requestLayout();
            return;
        }
        setPanelStateInternal(state);
        float offset = offsetOf(state);
        // While smoothSlideViewTo returns true, computeScroll keeps settling frame by frame and
        // onViewPositionChanged updates the offset and the listeners; false means there is nothing
        // to animate, so the offset and listeners are brought up to date directly.
        if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), topForOffset(offset))) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onPanelDragged(topForOffset(offset));
        }
    }

    /**
     * Notifies listeners of real changes only; the panel passed to them is null while no second
     * child has been measured.
     */
    private void setPanelStateInternal(PanelState state) {
        if (mSlideState == state) {
            return;
        }
        PanelState previous = mSlideState;
        mSlideState = state;
        for (PanelSlideListener listener : mListeners) {
            listener.onPanelStateChanged(mSlideableView, previous, state);
        }
    }

    private float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return mAnchorPoint;
            case HIDDEN:
                // HIDDEN moves the panel down by its whole collapsed height. Example: height 1000,
                // no padding, mPanelHeight 136 and a panel 600 tall give mSlideRange 464, so the
                // offset -136/464 puts the top at 864 + 136, about 1000, just below the bottom
                // edge.
                return mSlideRange == 0 ? 0f : -(float) mPanelHeight / mSlideRange;
            default:
                return 0f;
        }
    }

    /**
     * Converts an offset to the panel's top: offset 0 gives the collapsed top and 1 subtracts the
     * whole range; with the numbers above, 0 gives 864, 1 gives 400 and an anchor of 0.5 gives
     * 632.
     */
    private int topForOffset(float offset) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
        return (int) (collapsedTop - offset * mSlideRange);
    }

    /**
     * Inverse of topForOffset; with no range every top counts as collapsed.
     */
    private float offsetForTop(int top) {
        if (mSlideRange == 0) {
            return 0f;
        }
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
        return (float) (collapsedTop - top) / mSlideRange;
    }

    private void onPanelDragged(int newTop) {
        mSlideOffset = offsetForTop(newTop);
        if (mSlideableView != null) {
            // Moves the view by the difference instead of laying it out again, so the other
            // children stay where they are.
            mSlideableView.offsetTopAndBottom(newTop - mSlideableView.getTop());
            for (PanelSlideListener listener : mListeners) {
                listener.onPanelSlide(mSlideableView, mSlideOffset);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // The panel is always the second child; with fewer than two children there is nothing to
        // slide, and touch handling falls back to the ViewGroup default.
        mSlideableView = getChildCount() > 1 ? getChildAt(1) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // the panel is measured (and laid out) while GONE too, so one shown and expanded in the same turn has its range
            if (child.getVisibility() == GONE && child != mSlideableView) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerWidth, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int childHeightSpec;
            if (child == mSlideableView) {
                childHeightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(innerHeight, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            } else {
                // Without overlay the main child ends above the collapsed strip, so the strip
                // never covers it; with overlay it takes the full height under the panel.
                int mainHeight = mOverlay ? innerHeight : innerHeight - mPanelHeight;
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, mainHeight), MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
        if (mSlideableView != null) {
            // A panel no taller than the collapsed strip gets range 0, so it cannot be dragged and
            // every offset maps to the collapsed top.
            mSlideRange = Math.max(0, mSlideableView.getMeasuredHeight() - mPanelHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mFirstLayout) {
            // Only the first layout derives the offset from the state; later layouts keep the
            // offset that dragging or settling left behind.
            mSlideOffset = offsetOf(mSlideState);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && child != mSlideableView) {
                continue;
            }
            int left = getPaddingLeft();
            int top = child == mSlideableView ? topForOffset(mSlideOffset) : getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        mFirstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached layout places the panel from its state again at the next layout, without
        // animating.
        mFirstLayout = true;
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation started by setPanelState or by a release; each frame moves
        // the panel until the helper reports it is done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean isUnder(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        // Compares in screen coordinates, so a drag or scrollable view nested anywhere inside the
        // panel can be tested against this layout's touch point; the right and bottom edges are
        // exclusive.
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        float screenX = parentLocation[0] + x;
        float screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    private View dragHandle() {
        return mDragView != null ? mDragView : mSlideableView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Drops any drag in progress while disabled or without a panel.
        if (!isEnabled() || mSlideableView == null) {
            mDragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // A gesture that does not start on the drag handle is never intercepted, which
                // leaves it to the children.
                if (!isUnder(dragHandle(), mDownX, mDownY)) {
                    mDragHelper.cancel();
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // An expanded panel leaves a drag on its scrollable view to the view until the view
                // is scrolled back to its top and the finger moves down.
                if (mSlideState == PanelState.EXPANDED && isUnder(mScrollableView, mDownX, mDownY)
                        && (dy < 0 || mScrollableViewHelper.getScrollableViewScrollPosition(mScrollableView, true) > 0)) {
                    return false;
                }
                break;
            default:
                break;
        }
        // The helper takes the gesture once the finger has moved past its touch slop over the
        // panel.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mSlideableView == null) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            int slop = mDragHelper.getTouchSlop();
            // A tap is a move shorter than the touch slop that started on the handle; EXPANDED
            // collapses, and any other state, ANCHORED included, expands.
            if (dx * dx + dy * dy < slop * slop && isUnder(dragHandle(), mDownX, mDownY)
                    && mDragViewClickChangeStatus) {
                setPanelState(mSlideState == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED);
            }
        }
        // Returning true keeps the rest of the gesture coming here after the down event.
        return true;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel moves; the main child is never dragged.
            return child == mSlideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                // Only the start of a drag changes the state here; the state it settles into is
                // set in onViewReleased.
                setPanelStateInternal(PanelState.DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSlideOffset = offsetForTop(top);
            for (PanelSlideListener listener : mListeners) {
                listener.onPanelSlide(changedView, mSlideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Released upward (or past the middle without a fling) the panel expands, else it
            // collapses.
            boolean expand = yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f);
            // The state switches to the target at release, before the settle animation has
            // finished moving the panel there.
            PanelState target = expand ? PanelState.EXPANDED : PanelState.COLLAPSED;
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), topForOffset(offsetOf(target)));
            setPanelStateInternal(target);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Dragging is held between the expanded and collapsed tops, so HIDDEN and offsets
            // outside 0 to 1 are reached only through setPanelState.
            int collapsedTop = topForOffset(0f);
            int expandedTop = topForOffset(1f);
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }
}
