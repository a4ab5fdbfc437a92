/*
 * Shows a pager inflated from a caller-supplied layout, with a text label reading "current/total".
 * init must run before setPagerAdapter, because it finds the pager and label and registers this
 * view as the pager's page-change listener. Selections are folded into the real page range, shown
 * in the label and passed to one optional outside listener. Scroll events go to that listener
 * unchanged.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.ui.R;

public class HouseImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private MyViewPager             mPager;
    private CommonTextView    mIndexText;
    /**
     * Real page count; stays 0 until setPagerAdapter accepts a positive size.
     */
    private int                     mPageSize;
    /**
     * Zero-based real page index; the label shows it plus one.
     */
    private int                     mPageIndex;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public HouseImageBrowser(Context context) {
        super(context);
    }

    public HouseImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseImageBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs ,defStyleAttr);
    }

    /**
     * Ignores a null adapter or a size of zero or less without reporting it. The label uses
     * whatever index is already held, so index 0 with size 5 reads "1/5".
     */
    public void setPagerAdapter(PagerAdapter adapter, int size) {
        if (adapter != null && size > 0) {
            mPageSize = size;
            mIndexText.setText("");
            mIndexText.setText((mPageIndex + 1) + "/" + mPageSize);
            mPager.setAdapter(adapter);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Folds the pager position into the real page range, so position 7 with 5 pages reports
        // index 2; the size is kept only with an adapter, so it is not zero here.
        mPageIndex = position % mPageSize;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(mPageIndex);
        }
        mIndexText.setText((mPageIndex + 1) + "/" + mPageSize);
    }

    /**
     * Sets the pager and label fields that setPagerAdapter and onPageSelected read, so it has to
     * run first.
     */
    void init(int layoutRes) {
        View view = inflate(getContext(), layoutRes, null);
        mPager = (MyViewPager)view.findViewById(R.id.vp_image_browser);
        mIndexText = (CommonTextView)view.findViewById(R.id.tv_image_index);
        mPager.setOnPageChangeListener(this);
        addView(view);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Only stores the index; the pager and label do not change until the next setPagerAdapter or
     * selection.
     */
    void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    int getPageIndex() {
        return mPageIndex;
    }
}
