/*
 * Lays out day cells in a grid of seven columns: one row in week mode and six in month mode, with
 * dividerSize pixels between cells. A CellAdapter makes the cells. addOrUpdateCells walks
 * consecutive days from the Monday on or before the display date, or on or before the first of the
 * month in month mode. It asks the adapter to create or reuse a cell for each day, tags that cell
 * with its day's milliseconds under TAG_DATE, and gives new cells a click handler that reports the
 * day and records it as selected. Cells are built only once both an adapter and a nonzero display
 * date exist, and setCellAdapter, setDisplayMode and setDisplayDate each trigger a rebuild.
 */
package com.cydetec.link.platform.rushi.calenderview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;

public class CalendarView extends ViewGroup {

    private static final String TAG = "CalendarView";

    private int dividerSize;
    /**
     * Key for the Long day in milliseconds carried by every cell; getViewAtDate, getDateOnView and
     * the click handler unbox it.
     */
    public static final int TAG_DATE = 0x11111111;
    private int dividerColor;

    public static final int MODE_WEEK = 0;

    public static final int MODE_MONTH = 1;

    /**
     * Starts as month mode, then is overridden by the display_mode attribute or setDisplayMode.
     */
    private int mMode = MODE_MONTH;

    private CellAdapter cellAdapter;

    /**
     * Written by cell clicks and setSelectDate; only getSelectDate reads it here.
     */
    private long mSelectDate;
    /**
     * Zero means no date yet, and addOrUpdateCells builds nothing until this is nonzero.
     */
    private long dispalyDate;

    /**
     * Six rows fit any month with Monday first: a 31-day month starting on a Sunday puts day 1
     * alone in row one, then 2–8, 9–15, 16–22, 23–29 and 30–31.
     */
    private static final int WEEKS_IN_MONTH = 6;
    private static final int DAYS_IN_WEEK = 7;

    public CalendarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // attrs is null from the context-only constructor, and then every lookup below returns its
        // default.
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.calendar, defStyle, 0);
        mMode = attrArray.getInt(R.styleable.calendar_display_mode, MODE_MONTH);
        dividerSize = attrArray.getDimensionPixelSize(R.styleable.calendar_divider_size, 0);
        dividerColor = attrArray.getResourceId(R.styleable.calendar_divider_color, 0xff000000);
        attrArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int perRow, perCol;
        if (mMode == MODE_WEEK) {
            perRow = 1;
            perCol = DAYS_IN_WEEK;
        } else {
            perRow = WEEKS_IN_MONTH;
            perCol = DAYS_IN_WEEK;
        }
        int parentHeight = 0;
        int maxWidth = 0;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Each cell is as wide as the space left after the column dividers, split evenly; for
        // example, (720 − 2·6) / 7 = 101.14 rounds to 101px.
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.EXACTLY) {
            int cellHeight =
                    Math.round(((float) (widthSpecSize - dividerSize * (perCol - 1))) / ((float) perCol));
            // From here on, the width spec is a per-cell EXACTLY size passed to every child, not
            // this view's own width.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.EXACTLY) {
            // The operands are ints, so the quotient is already whole; for example, (1000 − 2·5) /
            // 6 = 165px per row in month mode. In week mode the single row takes the full height.
            int cellHeight =
                    Math.round((heightSpecSize - dividerSize * (perRow - 1)) / perRow);

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        }

        // Sums children in rows of seven to find the widest row and the total height of all rows.
        int rowWidth = 0;
        int rowHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Rows of 7, as layout places them: the widest row and the sum of row heights.
            if (i % DAYS_IN_WEEK == 0) {
                maxWidth = Math.max(maxWidth, rowWidth);
                parentHeight += rowHeight;
                rowWidth = rowHeight = 0;
            }
            rowWidth += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        maxWidth = Math.max(maxWidth, rowWidth);
        parentHeight += rowHeight;
        // The result is never below the given spec size; with an UNSPECIFIED spec of 0 it falls
        // back to the cell total plus dividers.
        int w = Math.max(widthSpecSize, maxWidth + dividerSize * (perCol - 1));
        int h = Math.max(heightSpecSize, parentHeight + dividerSize * (perRow - 1));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places children from this view's own origin, left to right, starting a new row every
        // seven cells.
        int childCount = getChildCount();
        int rowY = 0;
        int nextLeft = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (i > 0 && i % DAYS_IN_WEEK == 0) {
                // The next row starts below the height of its first cell plus one divider.
                rowY += dividerSize + childHeight;
                nextLeft = 0;
            }
            child.layout(nextLeft, rowY, nextLeft + childWidth, rowY + childHeight);
            nextLeft += dividerSize + childWidth;
        }
    }


    private void addOrUpdateCells() {
        if (cellAdapter == null || dispalyDate == 0) {
            return;
        }

        int rows, cols;
        if (mMode == MODE_WEEK) {
            rows = 1;
            cols = DAYS_IN_WEEK;
        } else {
            rows = WEEKS_IN_MONTH;
            cols = DAYS_IN_WEEK;
        }

        // Steps forward one day per cell, starting from the first Monday shown.
        Calendar cal = getDisplayFirstDay();
        int itemCount = rows * cols;
        for (int i = 0; i < itemCount; ++i) {
            long dayTime = cal.getTimeInMillis();
            // On the first build there are no children, so getChildAt returns null and the adapter
            // must create each cell.
            View oldView = getChildAt(i);
            // The adapter may return the old cell updated, a new view, or null.
            View newView = cellAdapter.createDayCell(this, oldView, dayTime);
            // The day advances only when a cell comes back, so after a null the next index gets
            // the same day.
            if (newView != null) {
                newView.setTag(TAG_DATE, dayTime);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            // A new view takes the old one's place at this index; no view adds nothing.
            if (newView != null && newView != oldView) {
                LayoutParams lp = newView.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    newView.setLayoutParams(lp);
                }
                // Only new views get a listener; a reused cell keeps its earlier one. This still
                // works because the date is read from the tag at click time.
                newView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        long date = (Long) v.getTag(TAG_DATE);
                        cellAdapter.onDayCellClick(date, v);
                        // The selection is recorded after the adapter's callback has run.
                        mSelectDate = date;
                        Logg.d(TAG, "mMode=" + mMode + ",set selected item=" + DateFormat.format("yy-MM-dd", date));
                    }
                });
                if (oldView != null) {
                    // The old cell is removed and the new one added at the same index, so the grid
                    // order matches the day order.
                    removeViewAt(i);
                }
                // An index of -1 appends, which fills empty slots in order on the first build.
                this.addView(newView, oldView == null ? -1 : i, lp);
            }
        }
    }

    private Calendar getDisplayFirstDay() {
        Calendar displayDateCal = Calendar.getInstance();
        displayDateCal.setTimeInMillis(dispalyDate);
        // The weekday offset below maps Sunday to 7 by itself, so the grid always starts on
        // Monday.
        displayDateCal.setFirstDayOfWeek(Calendar.MONDAY);
        if (mMode == MODE_MONTH) {
            displayDateCal.set(Calendar.DAY_OF_MONTH, 1);
        }

        // get first day of first week
        int w = displayDateCal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w == 0)
            w = 7;
        // For example, Thursday has DAY_OF_WEEK 5, so w = 4 and the date moves back 3 days to
        // Monday; Sunday gives w = 7 and moves back 6.
        displayDateCal.add(Calendar.DAY_OF_MONTH, 1 - w);
        Logg.d(
                TAG,
                "mMode=" + mMode + ", displayDate=" + DateFormat.format("yyyy-MM-dd", dispalyDate) +
                        ", displayFirstDay=" + DateFormat.format("yyyy-MM-dd", displayDateCal));
        return displayDateCal;
    }

    /**
     * Returns null when no cell's day matches; every child must carry a TAG_DATE, or the unboxing
     * fails.
     */
    public View getViewAtDate(long date) {
        int count = getChildCount();
        View result = null;
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            long dateOnView = (Long) cell.getTag(TAG_DATE);
            if (DateUtil.isSameDay(dateOnView, date)) {
                result = cell;
                break;
            }
        }
        return result;
    }

    public void setSelectDate(long date) {
        mSelectDate = date;
    }

    public long getSelectDate() {
        return mSelectDate;
    }

    public void setCellAdapter(CellAdapter adapter) {
        cellAdapter = adapter;
        // Clears all cells so the new adapter builds each one rather than reusing cells from
        // another adapter.
        removeAllViews();
        addOrUpdateCells();
        // The cell count may change, so measure and layout are requested again.
        requestLayout();
    }

    /**
     * Neither divider setter requests layout; the new size takes effect on the next measure and
     * layout pass.
     */
    public void setDividerSize(int sz) {
        dividerSize = sz;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    private String getSpecName(int spec) {
        String name;
        switch (spec) {
            case MeasureSpec.AT_MOST:
                name = "AT_MOST";
                break;
            case MeasureSpec.EXACTLY:
                name = "EXACTLY";
                break;
            case MeasureSpec.UNSPECIFIED:
                name = "UNSPECIFIED";
                break;
            default:
                name = "unknow";
                break;
        }
        return name;
    }

    public void setDisplayDate(long date) {
        // Zero is the unset marker, so it is ignored and the current cells stay.
        if (date == 0)
            return;

        // Compared against the current display date; an equal day skips the rebuild.
        if (dispalyDate == 0 || !DateUtil.isSameDay(date, dispalyDate)) {
            dispalyDate = date;
            addOrUpdateCells();
        }
    }

    public long getDisplayDate() {
        return dispalyDate;
    }

    public void setDisplayMode(int displayMode) {
        mMode = displayMode;
        // Changing the mode changes the number of cells, so all are rebuilt from scratch.
        removeAllViews();
        addOrUpdateCells();
    }

    /**
     * The view must be a cell of this calendar, since a view without a TAG_DATE fails on unboxing.
     */
    public long getDateOnView(View view) {
        return (Long) view.getTag(TAG_DATE);
    }

}
