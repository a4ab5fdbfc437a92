/*
 * Wraps a ViewPager and a row of PointView dots that are inflated from a layout. setPagerAdapter
 * builds one dot per page and registers this view as the pager's page listener. onPageSelected
 * then reduces the pager position modulo size to a page index, marks the matching dot and forwards
 * the index to an optional outside listener. In cycle mode the pager starts at size * 10000 +
 * index, so the same modulo step still gives back the page index.
 */
package com.cydetec.alliance.common.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.PointView;

public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Logical page index. After a selection it is in 0..size-1. If set before setPagerAdapter, it
     * picks the first selected dot and the start page.
     */
    private int index;
    private PointView[] points;
    private ViewGroup viewGroup;
    private ViewPager pager;
    /**
     * Page count from the last accepted setPagerAdapter call. It stays 0 until a non-null adapter
     * with a positive size is given.
     */
    private int size;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean isCycle = true;

    public ImageBrowser(Context context) {
        super(context);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so pager and viewGroup are set once construction finishes.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_image_browser, this);
        pager = findViewById(R.id.pager);
        viewGroup = findViewById(R.id.viewGroup);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setIsCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * Before an adapter is set, size is 0 and the pager is left alone; the index is only stored
     * for setPagerAdapter to use. Example: size 4, index 2 with cycling moves to item 40002.
     */
    public void setPagerIndex(int index) {
        this.index = index;
        if (size > 1) {
            pager.setCurrentItem(isCycle ? size * 10000 + this.index : this.index);
        }
    }

    public int getPagerIndex() {
        return index;
    }

    /**
     * Rebuilds the indicators and sets index's dot selected before the pager is moved. A null
     * adapter or size 0 changes nothing. This stays registered as a page listener only once across
     * calls.
     */
    public void setPagerAdapter(PagerAdapter adapter, int size) {
        if (adapter != null && size > 0) {
            this.size = size;
            viewGroup.removeAllViews();
            points = new PointView[size];
            for (int i = 0; i < points.length; i++) {
                PointView pointView = new PointView(getContext());
                points[i] = pointView;
                if (i == index) {
                    points[i].setSelected(true);
                } else {
                    points[i].setSelected(false);
                }
                viewGroup.addView(points[i]);
            }
            pager.setAdapter(adapter);
            pager.removeOnPageChangeListener(this);
            pager.addOnPageChangeListener(this);
            // With a single page the pager is not moved and stays at its default item.
            if (size > 1) {
                pager.setCurrentItem(isCycle ? size * 10000 + index : index);
            }
        }
    }

    public void setPointsVisible(boolean visible) {
        // INVISIBLE hides the dots but keeps their layout space.
        viewGroup.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The raw pager position is forwarded here, not reduced modulo size as in onPageSelected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position back to a page. Example: size 4, position 40002 gives 40002 % 4
        // = 2, so dot 2 is selected and the listener receives 2.
        index = position % size;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
        for (int i = 0; i < size; i++) {
            if (i == index) {
                points[i].setSelected(true);
            } else {
                points[i].setSelected(false);
            }
        }
    }

    /**
     * The scroll state is passed through unchanged.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
