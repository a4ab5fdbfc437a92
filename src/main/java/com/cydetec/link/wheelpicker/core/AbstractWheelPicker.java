/*
 * A base view for a vertical text wheel whose whole scroll state is one pixel offset into the item
 * list. Touch moves that offset directly. On release, an OverScroller finds where a fling would
 * end and eases onto the nearest whole item. computeScroll then advances the offset frame by
 * frame; when the scroll ends, it records the item index and reports it. Subclasses only draw:
 * onDraw places the optional decor band on the centre row and calls drawItems with that row's
 * centre line.
 */
package com.cydetec.link.wheelpicker.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.cydetec.link.house.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical wheel of text items: dragging or flinging scrolls it, and it always comes to rest on
 * one item, which is then reported as selected. The items come from the wheel_data array
 * attribute of the layout.
 */
public abstract class AbstractWheelPicker extends View {

    /**
     * These states are passed to onWheelScrollStateChanged; computeScroll moves the offset only
     * while the state is scrolling.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    protected final OverScroller mScroller;
    protected List<String> mData = new ArrayList<>();
    /**
     * The number of rows visible at once; together with mItemHeight it sets the measured height.
     */
    protected int mItemCount = 5;
    protected int mItemHeight;
    protected int mTextColor = Color.GRAY;
    protected int mCurrentTextColor = Color.BLACK;
    /**
     * Scroll offset in pixels: item i is centred when it equals i * mItemHeight.
     */
    protected int mOffset;
    protected int mItemIndex;
    protected int mState = SCROLL_STATE_IDLE;
    protected OnWheelChangeListener mListener;
    protected AbstractWheelDecor mWheelDecor;
    protected boolean mIgnorePadding;

    private VelocityTracker mTracker;
    private float mLastY;

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 40 dp tall and text is 18 dp, converted to pixels with the screen density.
        mItemHeight = (int) (40 * density);
        mPaint.setTextSize(18 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelPicker);
            int dataId = a.getResourceId(R.styleable.AbstractWheelPicker_wheel_data, 0);
            if (dataId != 0) {
                // Copied into a resizable ArrayList, since Arrays.asList is fixed-size.
                mData = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(dataId)));
            }
            mItemCount = a.getInt(R.styleable.AbstractWheelPicker_wheel_item_count, mItemCount);
            mTextColor = a.getColor(R.styleable.AbstractWheelPicker_wheel_text_color, mTextColor);
            mCurrentTextColor = a.getColor(R.styleable.AbstractWheelPicker_wheel_item_text_color_current, mCurrentTextColor);
            a.recycle();
        }
    }

    /**
     * Shows the item at index without scrolling animation; nothing is reported.
     */
    public void setItemIndex(int index) {
        mItemIndex = index;
        mOffset = index * mItemHeight;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        mIgnorePadding = ignorePadding;
        mWheelDecor = decor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 rows of 120 px with 10 px padding top and bottom ask for 620 px;
        // resolveSize lets a parent's limit shrink that.
        int height = mItemHeight * mItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items there is nothing to scroll, so touches fall through to the parent.
        if (mData.isEmpty()) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture, and stops any running settle
                // where it is.
                getParent().requestDisallowInterceptTouchEvent(true);
                mScroller.forceFinished(true);
                mLastY = event.getY();
                setState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down (positive dy) lowers the offset, bringing earlier items to
                // the centre; clamping stops the wheel at the first and last items.
                mOffset = clamp(mOffset - (int) (event.getY() - mLastY));
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                // Velocity in pixels per second, negated so it runs the same way as the offset.
                int velocity = (int) -mTracker.getYVelocity();
                mTracker.recycle();
                mTracker = null;
                // This fling only computes where the wheel would stop; it is cancelled right
                // after.
                mScroller.fling(0, mOffset, 0, velocity, 0, 0, 0, maxOffset());
                // Rounds that end point to the nearest row. With 120 px rows, a fling ending at
                // 430 rounds to 4 × 120 = 480, and a 300 ms scroll then eases there from the
                // current offset.
                int target = Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight;
                mScroller.forceFinished(true);
                mScroller.startScroll(0, mOffset, 0, clamp(target) - mOffset, 300);
                setState(SCROLL_STATE_SCROLLING);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mState != SCROLL_STATE_SCROLLING) {
            return;
        }
        // computeScrollOffset returns true while the scroll runs; each frame copies its position
        // and redraws, which leads to computeScroll being called again.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
        } else {
            mOffset = clamp(mOffset);
            // Maps the resting offset to the centred item, for example 480 / 120 = 4. The range
            // check below stops an empty list (index 0, size 0) from reporting anything.
            int index = Math.round(mOffset / (float) mItemHeight);
            mItemIndex = index;
            setState(SCROLL_STATE_IDLE);
            if (mListener != null && index >= 0 && index < mData.size()) {
                mListener.onWheelSelected(index, mData.get(index));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre of the visible rows; with 5 rows of 120 px and 10 px top padding it is 10 +
        // 300 = 310.
        int centerY = getPaddingTop() + mItemHeight * mItemCount / 2;
        if (mWheelDecor != null) {
            int left = mIgnorePadding ? 0 : getPaddingLeft();
            // With mIgnorePadding the band spans the full view width; otherwise it stays inside
            // the side padding.
            int right = mIgnorePadding ? getWidth() : getWidth() - getPaddingRight();
            int top = centerY - mItemHeight / 2;
            int middle = (left + right) / 2;
            mWheelDecor.drawDecor(canvas, new Rect(left, top, middle, top + mItemHeight),
                    new Rect(middle, top, right, top + mItemHeight), mPaint);
        }
        drawItems(canvas, centerY);
    }

    /**
     * Draws the items around the centre line centerY for the current offset.
     */
    protected abstract void drawItems(Canvas canvas, int centerY);

    private int maxOffset() {
        // The offset of the last item; it is 0 for zero or one item, so the range never goes
        // negative.
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            if (mListener != null) {
                // Only real changes are reported, so one drag or settle yields each state once.
                mListener.onWheelScrollStateChanged(state);
            }
        }
    }

    public interface OnWheelChangeListener {
        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    /**
     * A no-op listener to extend when only one callback is needed.
     */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }
}
