/*
 * Lays out a week strip, a month pager that slides vertically, and a content list under the month,
 * and lets vertical drags expand or collapse the month. The shared value mScrollDistance is the
 * month's top offset from the week strip's top. populate() rebuilds month and list positions and
 * the strip's visibility from it. onInterceptTouchEvent claims qualifying drags, onTouchEvent
 * applies them, and on release a Scroller animates to one end, advanced each frame by
 * computeScroll. Children are found by id in onMeasure, so a measure pass must precede onLayout
 * and populate.
 */
package com.cydetec.link.platform.rushi.calenderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.cydetec.common.log.Logg;
import com.cydetec.link.platform.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @description: 日历布局
 */
public class ScheduleLayout extends ViewGroup {

    private static final String TAG = "ScheduleLayout";
    /**
     * Found by id in onMeasure. The week strip stays at the top, and its display date picks the
     * month cell that populate() tests.
     */
    CalendarPager vCalendarWeek;
    CalendarPager vCalendarMonth;
    View vScheduleList;
    /**
     * Used only to format dates for the populate() log line.
     */
    SimpleDateFormat format = new SimpleDateFormat("MMdd", Locale.getDefault());

    /**
     * Pointer id taken at ACTION_DOWN and used to read the Y velocity on release.
     */
    private int mActivePointerId;
    /**
     * Holds the plain scaled touch slop, not its square. A drag must travel this many pixels from
     * the first touch before it is intercepted.
     */
    private int mTouchSlopSquare;
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;
    private static final int MIN_DISTANCE_FOR_FLING = 25; //滑动的最小距离
    private static final int MAX_SETTLE_DURATION = 180; // ms
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Set from the start of a snap animation until computeScroll sees the Scroller finished. While
     * set, every touch event is consumed and ignored.
     */
    private boolean mAutoScrolling;
    private float mFirstMotionY;
    private float mLastMotionY;
    private float mMinAutoScrollDistance; //最小滑动距离
    /**
     * Kept within [mMaxScrollDistance, 0]. At 0 the whole month shows. At mMaxScrollDistance the
     * month's bottom lines up with the week strip's bottom.
     */
    private int mScrollDistance;
    private int mMaxScrollDistance;
    private boolean mFirstLayout = true;
    /**
     * MIN_DISTANCE_FOR_FLING dp converted to pixels in init, e.g. 75 px at density 3.
     */
    private int mFlingDistance;

    public ScheduleLayout(Context context) {
        super(context);
        init(context);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlopSquare = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        Logg.d(TAG, "mTouchSlopSquare=" + mTouchSlopSquare
                + ", mFlingDistance=" + mFlingDistance
                + ", mMinimumFlingVelocity=" + mMinimumFlingVelocity
                + ", mMaximumFlingVelocity=" + mMaximumFlingVelocity);
        mScroller = new Scroller(context, new LinearInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logg.d(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logg.d(TAG, "onWindowFocusChanged");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final int id = child.getId();
            // The list is only recorded here. It is measured after the loop because its height
            // depends on the week strip's measured height.
            if (id == R.id.calendar_list) {
                vScheduleList = child;
            } else {
                if (id == R.id.calendar_month) {
                    vCalendarMonth = (CalendarPager) child;
                } else if (id == R.id.calendar_week) {
                    vCalendarWeek = (CalendarPager) child;
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        Logg.d(TAG, "onMeasure >>> , specHeight >>> " + specHeight + ", weekHeight=" + vCalendarWeek.getMeasuredHeight());
        // The list is measured at exactly the parent height minus the week height, e.g. 1600 - 120
        // = 1480, which is its layout height when the month is fully collapsed.
        int contentHeightSpecMode = MeasureSpec.makeMeasureSpec(specHeight - vCalendarWeek.getMeasuredHeight(), MeasureSpec.EXACTLY);
        measureChild(vScheduleList, widthMeasureSpec, contentHeightSpecMode);
        setMeasuredDimension(getDefaultSize(specWidth, widthMeasureSpec), getDefaultSize(specHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logg.d(TAG, "onLayout, changed=" + changed + ", l|t|r|b=" + l + "|" + t + "|" + r + "|" + b);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // The list and month are placed by populate() relative to the week strip and the
            // scroll offset, so only the other children are pinned at the origin here.
            if (child.getId() == R.id.calendar_list || child.getId() == R.id.calendar_month) {
                continue;
            }
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }

        // Example: a 120 px week strip and a 720 px month give -600, so a collapsed month starts
        // 600 px above the strip's top.
        mMaxScrollDistance = vCalendarWeek.getMeasuredHeight() - vCalendarMonth.getMeasuredHeight();
        // Only the first layout starts collapsed. Later layouts keep the current offset.
        if (mFirstLayout) mScrollDistance = mMaxScrollDistance;
        // A slow release that travels less than a fifth of the range snaps back. With -600 this
        // threshold is 120 px.
        mMinAutoScrollDistance = Math.abs(mMaxScrollDistance / 5);
        mFirstLayout = false;

        populate();
    }

    /**
     * The month goes mScrollDistance below the week strip's top, and the list fills from the
     * month's bottom to this layout's bottom, so the list grows as the month collapses. The strip
     * is then shown when the selected month cell has scrolled above its top, or sits exactly at it
     * outside the month's first row. Otherwise the strip is hidden.
     */
    private void populate() {
        int left = vCalendarWeek.getLeft();
        int monthTop = vCalendarWeek.getTop() + mScrollDistance;
        int monthBottom = monthTop + vCalendarMonth.getMeasuredHeight();
        vCalendarMonth.layout(left, monthTop, left + vCalendarMonth.getMeasuredWidth(), monthBottom);

        int listBottom = this.getMeasuredHeight();
        vScheduleList.layout(left, monthBottom, left + vScheduleList.getMeasuredWidth(), listBottom);

        CalendarView currWeekView = vCalendarWeek.getCurrView();
        CalendarView currMonthView = vCalendarMonth.getCurrView();
        // Positions are applied even when either pager has no current view yet. Only the
        // visibility update is skipped.
        if (currWeekView == null || currMonthView == null) {
            return;
        }
        long currWeek = currWeekView.getDisplayDate();
        // Looks up the month cell for the week page's display date. When no cell is returned, the
        // month's last child stands in.
        View selectDayView = currMonthView.getViewAtDate(currWeek);
        if (selectDayView == null) {
            selectDayView = currMonthView.getChildAt(currMonthView.getChildCount() - 1);
        }
        if (selectDayView == null) {
            return;
        }
        int selectDayTop = selectDayView == null ? 0 : monthTop + selectDayView.getTop();
        int weekTop = vCalendarWeek.getTop();
        // The cell's date is read from the view tag under a fixed key and is used only for
        // logging.
        long selectDay = (long) selectDayView.getTag(286331153);
        Logg.d(TAG, "selectDay=" + format.format(selectDay) + ", currWeek=" + format.format(currWeek) + ", selectDayTop=" + selectDayTop + ", weekTop=" + weekTop);
        // Example: collapsed at monthTop -600 with the cell 480 px into the month gives
        // selectDayTop -120, which is below weekTop 0, so the strip shows. Fully expanded gives
        // 480, so it hides.
        vCalendarWeek.setVisibility((selectDayTop < weekTop || (selectDayTop == weekTop && selectDayView.getTop() != 0)) ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAutoScrolling) {
            return true;
        }
        // Created lazily and fed from both intercept and touch handlers, so the velocity covers
        // the whole gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mFirstMotionY = y;
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                float yDiff = y - mFirstMotionY;
                // Measured from the first touch. Downward drags are taken only when the list is at
                // its top and the month is not fully open, so otherwise the list keeps its own
                // scrolling.
                if (Math.abs(yDiff) >= mTouchSlopSquare) {
                    // 往下滑，展开月视图
                    if (yDiff > 0 && getListScrollY() == 0 && mScrollDistance < 0) {
                        // Restarting the delta here means onTouchEvent moves the month only by
                        // travel after interception, with no jump of the slop distance.
                        mLastMotionY = y;
                        return true;
                    }
                    // 往上滑，收起月视图
                    if (yDiff < 0 && mScrollDistance > mMaxScrollDistance) {
                        mLastMotionY = y;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAutoScrolling) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        boolean down, fling;
        // ACTION_DOWN needs no case, because both motion values were set in onInterceptTouchEvent.
        // Returning true keeps the rest of the gesture coming here.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The compound assignment truncates to int, then the result is clamped to
                // [mMaxScrollDistance, 0]. For example, -600 plus a 50.7 px move down becomes
                // -549.
                mScrollDistance += y - mLastMotionY;
                mScrollDistance = Math.min(0, Math.max(mScrollDistance, mMaxScrollDistance));
                populate();
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // True when the finger ended above its start, which targets the collapsed end.
                down = mLastMotionY - mFirstMotionY < 0;
                float deltaY = Math.abs(mLastMotionY - mFirstMotionY);
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final float velocityY = mVelocityTracker.getYVelocity(mActivePointerId);
                fling = isFling(deltaY, velocityY);
                // A short, slow release flips the direction, so the month returns to the end the
                // drag left. Example: with range -600 and threshold 120, a slow 80 px drag down
                // from collapsed leaves -520. down is false, it is inverted to true, and dy = -600
                // - (-520) = -80, which restores the collapsed state.
                startAutoScrollIfNeed(deltaY < mMinAutoScrollDistance && !fling ? !down : down, velocityY);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * A fling needs both travel above mFlingDistance and absolute speed above the system minimum
     * fling velocity.
     */
    private boolean isFling(float deltaX, float xVelocity) {
        return deltaX > mFlingDistance && Math.abs(xVelocity) > mMinimumFlingVelocity;
    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's Y into mScrollDistance and lays the children out again.
        // Once the animation ends, the flag is cleared so touches are accepted again.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            mScrollDistance = mScroller.getCurrY();
            populate();
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mAutoScrolling = false;
        }
    }

    private void startAutoScrollIfNeed(boolean down, float velocity) {
        mAutoScrolling = true;
        // dy runs to mMaxScrollDistance when collapsing or to 0 when expanding. Duration is the
        // time needed at the release speed, capped at MAX_SETTLE_DURATION. For example, 300 px at
        // 2000 px/s gives 150 ms, at 1000 px/s it is capped at 180 ms, and zero speed uses 100 ms.
        int dy = down ? mMaxScrollDistance - mScrollDistance : (-mScrollDistance);
        float abs = Math.abs(velocity);
        // Dx/Vx = t
        int duration = Math.min(abs > 0 ?
                        Math.round(Math.abs(dy / abs) * 1000) : 100,
                MAX_SETTLE_DURATION);
        Logg.d(TAG, "startAutoScroll >>> duration=" + duration + ",dy=" + dy);
        mScroller.startScroll(0, mScrollDistance, 0, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Estimates the list's scroll as the hidden part of its first visible row plus the rows above
     * it, each counted at that row's height. It returns 0 at the top or when the list has no
     * children.
     */
    private int getListScrollY() {
        ListView view = vScheduleList.findViewById(R.id.list);
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }
}
