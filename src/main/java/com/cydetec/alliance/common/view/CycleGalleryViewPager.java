package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A gallery pager whose page can be moved on by a timer: setNextItem goes to the next page and,
 * when looping is on (default), from the last page back to the first.
 */
public class CycleGalleryViewPager extends ViewPager {

    private boolean mNeedLoop = true;
    private int mScrollState = SCROLL_STATE_IDLE;

    public CycleGalleryViewPager(Context context) {
        this(context, null);
    }

    public CycleGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        });
    }

    public void setNeedLoop(boolean needLoop) {
        mNeedLoop = needLoop;
    }

    /**
     * Whether the user is dragging the pager now.
     */
    public boolean isBeingDraging() {
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    public void setNextItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (!mNeedLoop) {
                return;
            }
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }
}
