/*
 * Lets the user swipe between week or month calendars over 200000 virtual positions. Paging starts
 * at 100000, so a long run in either direction is possible. Each page is a CalendarView made on
 * demand, and its date is the current page's date shifted by the page distance in weeks or months.
 * The page's position is stored as a view tag, and getViewAtPosition and getItemPosition read it
 * back. mCurrView follows the primary page through setPrimaryItem and onPageSelected, and
 * setDisplayDate works from it to re-date every attached page.
 */
package com.cydetec.link.platform.rushi.calenderview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;

import java.util.Calendar;

public class CalendarPager extends ViewPager {

    /**
     * Holds CalendarView.MODE_WEEK or MODE_MONTH and decides whether page offsets count weeks or
     * months.
     */
    private int calendarMode;

    private static final String TAG = "CalendarPager";

    private CellAdapter cellAdapter;

    /**
     * Stays null until the adapter reports a primary page; makeCalendarView uses this to pick the
     * first page's date.
     */
    private CalendarView mCurrView;

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarPager(Context context) {
        super(context);
    }

    /**
     * View tag key for a page's adapter position, separate from CalendarView.TAG_DATE.
     */
    private static final int TAG_POSITION = 0x11111112;

    /**
     * Middle of the 200000-item count, leaving 100000 pages on each side.
     */
    private static final int START_POSTION = 100000;

    public void setup(long displayDate, int calendarMode, CellAdapter adapter) {
        this.calendarMode = calendarMode;
        this.cellAdapter = adapter;
        // Keeps one page attached on each side, so setDisplayDate normally re-dates the current
        // page and its two neighbours.
        setOffscreenPageLimit(1);
        // The adapter must be set before setCurrentItem, and its displayDate anchors the first
        // page made while mCurrView is still null.
        setAdapter(new CalendarAdapter(displayDate));
        setCurrentItem(START_POSTION);
        this.setOnPageChangeListener(new OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                Logg.d(TAG, calendarMode + "onPageSelected >> position=" + position);

                // This can be null if the page is not attached yet; setPrimaryItem also updates
                // mCurrView.
                mCurrView = getViewAtPosition(position);
            }

        });
    }

    public void setDisplayDate(long date) {

        // Needs a current view; the date it displays is used for comparison.
        long shownDate = mCurrView.getDisplayDate();

        if (DateUtil.isSameDay(shownDate, date)) {
            Logg.d(TAG, calendarMode + "setDisplayDate >> same day, skip it. ");
            return;
        }

        // Within the same month, only the current month page moves its date, and the neighbouring
        // pages already show the right months.
        if (calendarMode == CalendarView.MODE_MONTH) {
            if (DateUtil.isSameMonth(date, shownDate)) {
                mCurrView.setDisplayDate(date);
                return;
            }
        }

        Logg.d(
                TAG,
                calendarMode + "setDisplayDate from " + DateFormat.format("yy-MM-dd", shownDate) + " to " +
                        DateFormat.format("yy-MM-dd", date));
        int pos = getCurrentItem();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CalendarView view = (CalendarView) getChildAt(i);

            // Shifts each attached page by its distance from the current item; for example, the
            // page at 100001 with current 100000 gets dt = 1, so one week or month after date.
            int dt = ((CalendarAdapter) getAdapter()).getItemPosition(view) - pos;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            if (calendarMode == CalendarView.MODE_WEEK) {
                c.add(Calendar.WEEK_OF_MONTH, dt);
            } else {
                c.add(Calendar.MONTH, dt);
            }
            view.setDisplayDate(c.getTimeInMillis());
        }
    }

    public CalendarView getCurrView() {
        return mCurrView;
    }

    /**
     * Returns null when no attached child holds that position.
     */
    public CalendarView getViewAtPosition(int position) {
        int count = this.getChildCount();
        View v = null;
        for (int i = 0; i < count; i++) {
            v = this.getChildAt(i);
            if (position == ((Integer) v.getTag(TAG_POSITION)).intValue()) {
                return (CalendarView) v;
            }
        }
        return null;
    }

    /**
     * Every page's date is worked out relative to the current page, not stored per position, so
     * pages rebuilt later follow any setDisplayDate change.
     */
    private class CalendarAdapter extends PagerAdapter {

        private long displayDate;

        public CalendarAdapter(long date) {
            this.displayDate = date;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View v = makeCalendarView(position);
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The position tag is what getItemPosition, getViewAtPosition and the offsets in
            // setDisplayDate read later.
            v.setTag(TAG_POSITION, Integer.valueOf(position));
            return v;
        }

        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrView = (CalendarView) object;
            Logg.d(TAG, calendarMode + "setPrimaryItem >>> mCurrView=" + mCurrView);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private View makeCalendarView(int position) {
            // For the first page, mCurrView is null, so the anchor is START_POSTION with
            // displayDate. After that the anchor is the current page; for example, current 100000
            // showing March in month mode, making 99999 gives dt = -1 and so February.
            int currPos = mCurrView == null ? START_POSTION : getItemPosition(mCurrView);
            long currDate = mCurrView == null ? displayDate : mCurrView.getDisplayDate();
            Logg.d(
                    TAG,
                    calendarMode + "instantiateItem >> makeCalendarView at position=" + position + ", currview position=" +
                            currPos + ", currview date=" + DateFormat.format("yy-MM-dd", currDate));
            int dt = position - currPos;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(currDate);
            if (calendarMode == CalendarView.MODE_WEEK) {
                c.add(Calendar.WEEK_OF_MONTH, dt);
                Logg.i(TAG, calendarMode + "create calendar view, date=" + DateFormat.format("yy-MM-dd", c.getTime()));
            } else {
                c.add(Calendar.MONTH, dt);
                Logg.i(TAG, calendarMode + "create calendar view, date=" + DateFormat.format("yy-MM-dd", c.getTime()));
            }
            CalendarView calendarView = new CalendarView(getContext());
            calendarView.setDisplayMode(calendarMode);
            calendarView.setDisplayDate(c.getTimeInMillis());
            calendarView.setCellAdapter(cellAdapter);
            return calendarView;
        }

        /**
         * Returns the stored position instead of POSITION_UNCHANGED or POSITION_NONE;
         * setDisplayDate relies on this to get offsets.
         */
        @Override
        public int getItemPosition(Object object) {
            return ((Integer) ((View) object).getTag(TAG_POSITION)).intValue();
        }

        public int getCount() {
            // A fixed count large enough that normal swiping never reaches either end.
            return 200000;
        }

        public boolean isViewFromObject(View view, Object obj) {
            // Pages are the views themselves, so the key object and the view are the same
            // instance.
            return view == obj;
        }

    }

}
