/*
 * Builds a scrolling picker: each non-null model is inflated into a view and stacked in a vertical
 * LinearLayout, which is the ScrollView's only child. The view's height is set to mDisplayCount
 * rows of the tallest item. Padding above and below lets item n sit in the centre slot when
 * scrollY equals n times the item height, so scroll offsets map directly to indices. Every scroll
 * change re-highlights the nearest item; after a touch ends, a polling task waits for scrolling to
 * stop and snaps to an item boundary.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cydetec.common.R;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.model.BasicModel;
import com.cydetec.common.dialog.model.WheelItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWheelView extends ScrollView {

    private static final int SCROLL_DURATION = 50;
    private static final int OFF_SET_DEFAULT = 1;

    private Paint mPaint;
    /**
     * White marks the colour as unset: the constructor then takes the styled dividerColor,
     * defaulting to #E5E5E5.
     */
    private int mDeviderColor = Color.WHITE;
    /**
     * 0 means unset, so the constructor takes the styled defaultDisplayItem, which defaults to 3.
     */
    private int mDisplayCount = 0;
    /**
     * -1 means none; the index may also point past the models, so readers check bounds.
     */
    private int mSelectIndex = -1;

    private int mWidth;
    /**
     * Height of the tallest item; it stays 0 until models are added, and the scroll math returns
     * early on 0.
     */
    private int mItemHeight;

    private LinearLayout mContainer;

    private final List<BasicModel> mModels = new ArrayList<>();
    private final Map<BasicModel, ViewHolder> mViewHolders = new HashMap<>();

    public NewWheelView(Context context) {
        this(context, null);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NewWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public NewWheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        try {
            if (ta != null) {
                int deviderColor = ta.getColor(R.styleable.WheelView_dividerColor, Color.parseColor("#E5E5E5"));
                if (mDeviderColor == Color.WHITE) {
                    mDeviderColor = deviderColor;
                }

                int displayCount = ta.getInt(R.styleable.WheelView_defaultDisplayItem, 3);
                if (mDisplayCount == 0) {
                    mDisplayCount = displayCount;
                }
            }
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setDeviderColor(int deviderColor) {
        mDeviderColor = deviderColor;
    }

    public void setDisplayCount(int displayCount) {
        mDisplayCount = displayCount;
    }

    /**
     * The scroll and highlight happen after SCROLL_DURATION ms on the UI thread. Before any models
     * exist the item height is 0, so the view scrolls to the top and highlights nothing.
     */
    public void setSelectedIndex(int index) {
        mSelectIndex = index;
        toSelectIndex();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Returns null while the index is -1 or past the end of the list.
     */
    public BasicModel getSelectModel() {
        if (mModels.size() > mSelectIndex && mSelectIndex >= 0) {
            return mModels.get(mSelectIndex);
        }
        return null;
    }

    /**
     * Replaces the current models rather than appending to them; a null or empty list leaves the
     * old ones in place.
     */
    public void addModels(List<BasicModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        reset();
        mModels.addAll(models);
        int maxHeight = 0;
        int len = mModels.size();
        for (int i = 0; i < len; ++i) {
            BasicModel model = mModels.get(i);
            if (model == null) {
                continue;
            }
            int layoutRes = model.getLayoutRes();
            View view = View.inflate(getContext(), layoutRes, null);
            ViewHolder viewHolder = new ViewHolder(view);
            mViewHolders.put(model, viewHolder);
            model.bind(viewHolder);
            int mh = getViewMeasuredHeight(view);
            maxHeight = Math.max(mh, maxHeight);
            mContainer.addView(view);
            // Models after i have no holder yet, so this call marks only item i and unselects the
            // earlier ones.
            if (mSelectIndex == i) {
                selectModel(i);
            }
        }

        mItemHeight = maxHeight;
        // Example: a display count of 5 with two models becomes min(5, 2) = 2, then max(3, 2) = 3
        // rows.
        mDisplayCount = Math.min(mDisplayCount, models.size());
        mDisplayCount = Math.max(3, mDisplayCount);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDisplayCount * mItemHeight);
        mContainer.setLayoutParams(lp);

        // Layout params must already be set, usually by the parent, because their height is
        // written directly.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = mDisplayCount * mItemHeight;
        setLayoutParams(params);

        // A display count of 5 gives 2 rows of padding on each side, so item 0 rests in the middle
        // slot at scroll 0.
        int exCount = (mDisplayCount - 1) / 2;
        mContainer.setPadding(0, exCount * mItemHeight, 0, exCount * mItemHeight);

        // An index of 0 or -1 selects the first item at once, which also sets the index to 0; a
        // larger index waits for the delayed scroll.
        if (mSelectIndex <= 0) {
            scrollTo(0, 0);
            adjustViewsUpOrDown(0);
        } else {
            toSelectIndex();
        }
    }

    private void reset() {
        mModels.clear();
        mViewHolders.clear();
        mContainer.removeAllViews();
        mItemHeight = 0;
    }

    /**
     * The task reads mSelectIndex when it runs, so every pending task uses the latest index.
     */
    private void toSelectIndex() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mSelectIndex * mItemHeight);
                selectModel(mSelectIndex);
            }
        }, SCROLL_DURATION);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        adjustViewsUpOrDown(y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The divider lines span this width; the background is replaced on each size change.
        mWidth = w;
        // Background draws the dividers above and below the centre slot; the paint is created
        // once and its colour is refreshed on every draw.
        setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                if (mPaint == null) {
                    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    mPaint.setStrokeWidth(getPixel(0.5f));
                }
                mPaint.setColor(mDeviderColor);
                // The lines bracket the centre slot: with 3 rows of height 40 they fall at y = 40
                // and y = 80.
                int ex = (mDisplayCount - 1) / 2;
                canvas.drawLine(0, ex * mItemHeight, mWidth, ex * mItemHeight, mPaint);
                canvas.drawLine(0, (ex + 1) * mItemHeight, mWidth, (ex + 1) * mItemHeight, mPaint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lifting the finger starts the settle check; super still runs, so a fling continues.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            surplusScroll();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending snap check so it cannot run after the view leaves the window.
        removeCallbacks(mScrollTask);
    }

    /**
     * Scroll offset sampled when the last settle check was scheduled.
     */
    private int mScrollY;

    /**
     * The sample is compared with getScrollY after SCROLL_DURATION ms; equal offsets mean
     * scrolling has stopped.
     */
    private void surplusScroll() {
        mScrollY = getScrollY();
        postDelayed(mScrollTask, SCROLL_DURATION);
    }

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // An unchanged offset means the scroll has settled; otherwise the task resamples and
            // checks again until it stops.
            if (mScrollY - scrollY == 0) {
                if (mItemHeight <= 0) {
                    return;
                }
                // With no items, mItemHeight is 0 and nothing is snapped; snaps to the nearer
                // item, e.g. height 40 and scroll 130 gives remainder 10, back to 120.
                final int reminder = mScrollY % mItemHeight;
                final int index = mScrollY / mItemHeight;
                // A zero remainder means the scroll is already aligned, so only the highlight is
                // set.
                if (reminder <= 0) {
                    selectModel(index);
                } else if (reminder >= mItemHeight / 2) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollTo(0, mScrollY - reminder + mItemHeight);
                            selectModel(index + 1);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollTo(0, mScrollY - reminder);
                            selectModel(index);
                        }
                    });
                }
            } else {
                surplusScroll();
            }
        }
    };

    private void adjustViewsUpOrDown(int y) {
        if (mItemHeight <= 0) {
            return;
        }
        int curIndex;
        // Rounds to the nearest item, with ties going down: height 40 at y = 60 gives index 1, and
        // y = 61 gives index 2.
        final int reminder = y % mItemHeight;
        final int index = y / mItemHeight;
        if (reminder != 0 && reminder > mItemHeight / 2) {
            curIndex = index + 1;
        } else {
            curIndex = index;
        }
        selectModel(curIndex);
    }


    /**
     * An index outside the list is still stored but leaves every item unselected. Only
     * WheelItemModel entries that have a holder receive onSelect or onUnselect.
     */
    private void selectModel(int index) {
        if (mSelectIndex != index) {
            mSelectIndex = index;
        }
        int size = mModels.size();
        for (int i = 0; i < size; ++i) {
            BasicModel bm = mModels.get(i);
            if (bm instanceof WheelItemModel) {
                ViewHolder viewHolder = mViewHolders.get(bm);
                if (viewHolder != null && viewHolder.itemView != null) {
                    if (index == i) {
                        ((WheelItemModel) bm).onSelect(viewHolder);
                    } else {
                        ((WheelItemModel) bm).onUnselect(viewHolder);
                    }
                }
            }
        }
    }

    private int getViewMeasuredHeight(View view) {
        // An unspecified width and a large AT_MOST height let the view report its natural height.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    private int getPixel(float value) {
        // Converts dp to pixels, rounding half up: 0.5 dp at density 3 gives 1.5 + 0.5 = 2 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
