/*
 * A ScrollView holding one vertical LinearLayout of row views made by the models. addModels gives
 * every row the same height, pads the container so the first and last rows can reach the middle
 * slot, and sizes the wheel to an odd row count. Scroll position maps to the nearest row, and
 * onScrollChanged selects rows while scrolling. After a finger lifts, mScrollTask polls until
 * scrolling stops, then snaps to a row. select restyles every row and tells the listener, and the
 * background drawable draws the two divider lines around the middle slot.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.dialog.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: displayCount rows are visible, the middle one (between two divider
 * lines) is the selected one. Scrolling snaps to a row and reports it to the
 * {@link OnSelectListener}.
 */
public class WheelView<M extends WheelView.Model> extends ScrollView {

    /**
     * Milliseconds between polls of the scroll position, and also the delay before scrolling to
     * the selected row.
     */
    private static final int SCROLL_DURATION = 50;

    /**
     * mModels and mViews are parallel lists: view i is the row for model i.
     */
    private final List<M> mModels = new ArrayList<>();
    private final List<View> mViews = new ArrayList<>();
    private LinearLayout mContainer;
    private Paint mPaint;
    private int mDeviderColor = Color.parseColor("#E5E5E5");
    private int mDisplayCount = 3;
    /**
     * May be set before any models exist; addModels then applies it.
     */
    private int mSelectIndex;
    private int mItemHeight;
    /**
     * Scroll position last seen by mScrollTask, used to tell whether a fling is still moving.
     */
    private int mScrollY;
    private OnSelectListener mOnSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setDeviderColor(int deviderColor) {
        mDeviderColor = deviderColor;
        // Clearing the paint makes the background drawable rebuild it with the new colour on its
        // next draw.
        mPaint = null;
        invalidate();
    }

    public void setDisplayCount(int displayCount) {
        // Takes effect on the next addModels call and the next background draw.
        mDisplayCount = displayCount;
    }

    public void setSelectedIndex(int index) {
        if (mModels.isEmpty()) {
            // With no models yet, only a non-negative index is stored for addModels to use.
            mSelectIndex = Math.max(0, index);
        } else {
            // Not forced, so passing the current index causes no restyle or listener callback.
            select(index, false);
        }
        // The scroll is posted after a delay, giving layout time to finish.
        toSelectIndex();
    }

    public int getSelectedIndex() {
        return mSelectIndex;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public M getSelectedModel() {
        return mSelectIndex >= 0 && mSelectIndex < mModels.size() ? mModels.get(mSelectIndex) : null;
    }

    /** Position of the first row holding this model, -1 when none. */
    public int findPositonByModel(Model model) {
        return model == null ? -1 : mModels.indexOf(model);
    }

    /** Replaces the rows; the selected index is kept when the new list is long enough. */
    public void addModels(List<? extends M> models) {
        mModels.clear();
        mViews.clear();
        mContainer.removeAllViews();
        if (models == null) {
            // A null list leaves the wheel empty and mSelectIndex unchanged.
            return;
        }
        mModels.addAll(models);
        // Rows are at least 40 dp tall; a taller row raises the height shared by all rows.
        int maxHeight = dp(40);
        for (M model : mModels) {
            View view = model.onCreateView(getContext());
            // UNSPECIFIED specs let each row report its natural height.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
            mViews.add(view);
        }
        mItemHeight = maxHeight;
        for (View view : mViews) {
            mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // OR with 1 makes the count odd, with a minimum of 3: 4 becomes 5, 2 becomes 3, and 5
        // stays 5.
        int display = Math.max(3, mDisplayCount | 1);
        // With 5 visible rows, ex is 2. Padding of 2 rows above and below puts row 0 in the middle
        // slot at scrollY 0.
        int ex = (display - 1) / 2;
        mContainer.setPadding(0, ex * mItemHeight, 0, ex * mItemHeight);
        // The wheel's height becomes exactly display rows. When the view has no layout params yet,
        // FrameLayout params are created.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = display * mItemHeight;
            setLayoutParams(params);
        } else {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, display * mItemHeight));
        }
        // An index left from an older list, or from setSelectedIndex, that is past the new list's
        // end falls back to row 0.
        if (mSelectIndex >= mModels.size()) {
            mSelectIndex = 0;
        }
        // Forced, so the rows get their styling and the listener hears of the selection even when
        // the index is unchanged.
        select(mSelectIndex, true);
        toSelectIndex();
    }

    private void toSelectIndex() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Because of the top padding, row i sits in the middle slot at scrollY = i *
                // mItemHeight.
                scrollTo(0, mSelectIndex * mItemHeight);
            }
        }, SCROLL_DURATION);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mItemHeight > 0) {
            // Rounds to the nearest row: with rows 100 px tall, y 149 gives (149 + 50) / 100 = 1,
            // and y 150 gives 2.
            int index = (y + mItemHeight / 2) / mItemHeight;
            select(index, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Records the position at finger lift; mScrollTask compares against it to detect a
            // fling.
            mScrollY = getScrollY();
            postDelayed(mScrollTask, SCROLL_DURATION);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any pending snap polls once the view leaves the window.
        removeCallbacks(mScrollTask);
    }

    /** Snaps to the nearest row once the fling stops. */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // The position is still changing, so the fling is recorded and checked again after
            // another delay.
            if (mScrollY != scrollY) {
                mScrollY = scrollY;
                postDelayed(this, SCROLL_DURATION);
                return;
            }
            if (mItemHeight > 0) {
                int index = (scrollY + mItemHeight / 2) / mItemHeight;
                // Scrolls to the row's exact offset, so the wheel never rests between two rows.
                smoothScrollTo(0, index * mItemHeight);
                select(index, false);
            }
        }
    };

    private void select(int index, boolean force) {
        if (mModels.isEmpty()) {
            return;
        }
        // An index past either end is clamped to the first or last row.
        index = Math.max(0, Math.min(index, mModels.size() - 1));
        // An unforced repeat of the current index skips both restyling and the callback.
        if (index == mSelectIndex && !force) {
            return;
        }
        mSelectIndex = index;
        for (int i = 0; i < mViews.size(); i++) {
            // Every row is told whether it is now the selected one.
            mModels.get(i).onSelect(mViews.get(i), i == index);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelect(mModels.get(index), index);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = w;
        // The background is replaced on each size change, so the divider lines span the new width.
        setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                if (mPaint == null) {
                    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPaint.setColor(mDeviderColor);
                    // The stroke is at least 1 px: 0.5 dp at density 1 truncates to 0, which
                    // becomes 1.
                    mPaint.setStrokeWidth(Math.max(1, dp(0.5f)));
                }
                // Uses the same ex as addModels, so the lines bound the middle slot: with 3 rows
                // 100 px tall they fall at y 100 and y 200.
                int ex = (Math.max(3, mDisplayCount | 1) - 1) / 2;
                canvas.drawLine(0, ex * mItemHeight, width, ex * mItemHeight, mPaint);
                canvas.drawLine(0, (ex + 1) * mItemHeight, width, (ex + 1) * mItemHeight, mPaint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }

    public interface OnSelectListener {
        void onSelect(Model model, int position);
    }

    /** A row of the wheel: it makes its view and shows whether it is the selected row. */
    public abstract static class Model {

        public abstract View onCreateView(Context context);

        public void onSelect(View view, boolean selected) {
            // Marking the view selected lets state-list colours or drawables in the row react.
            view.setSelected(selected);
        }
    }

    /** A text row showing a {@link Value}'s title; the selected row in the select colour. */
    public static class ModelWrapper extends Model {

        private final Value value;

        public ModelWrapper(Value value) {
            this.value = value;
        }

        public Value getValue() {
            return value;
        }

        @Override
        public View onCreateView(Context context) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(value == null ? "" : value.getTitle());
            // Rows start in the normal colour; select recolours the chosen one.
            textView.setTextColor(DialogConfig.getNormalColor());
            return textView;
        }

        @Override
        public void onSelect(View view, boolean selected) {
            super.onSelect(view, selected);
            // Only TextView rows are recoloured; super has already set the selected state for any
            // view.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(selected ? DialogConfig.getSelectColor() : DialogConfig.getNormalColor());
            }
        }
    }
}
