/*
 * Shows a pager from a fixed layout, with an optional row of dot indicators. Page events reach a
 * deprecated single listener and then a list of listeners. Positions are reduced modulo the real
 * page count, so an adapter holding more items than that count maps back into range. The view
 * listens to the pager only while attached to a window. The first scroll after each
 * setPagerAdapter stands in for a selection.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = ImageBrowser.class.getSimpleName();

    /**
     * Stays -1 until the first scroll or selection callback, so getPagerIndex returns -1 before
     * then.
     */
    private int mVirtualPosition = -1;
    private int mSize;
    private boolean mIsFirst = true;
    /**
     * Null when no dots were requested; otherwise it holds one dot per real page.
     */
    private PageViewPointView[] mPointViews;
    private ViewGroup mContainer;
    private MyViewPager mMyViewPager;
    private PagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private List<ViewPager.OnPageChangeListener> mOnPageChangeListeners;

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

    private void init() {
        inflate(getContext(), R.layout.common_ui_image_browser_layout, this);

        mMyViewPager = (MyViewPager) findViewById(R.id.vp_image_browser);
        mContainer = (ViewGroup) findViewById(R.id.ll_image_browser);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and removing on detach keeps one registration, so a re-attached view
        // does not get each event twice.
        mMyViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMyViewPager.removeOnPageChangeListener(this);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if(mOnPageChangeListeners == null){
            mOnPageChangeListeners = new ArrayList<>();
        }
        // Duplicates are kept and called once per entry; a null entry is skipped when events are
        // sent.
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        if(mOnPageChangeListeners != null){
            // Removes only the first matching entry.
            mOnPageChangeListeners.remove(listener);
        }
    }

    public void clearOnPageChangeListeners(){
        if(mOnPageChangeListeners != null){
            mOnPageChangeListeners.clear();
        }
    }

    public void setPagerIndex(int index) {
        setPagerIndex(index, false);
    }

    /**
     * @param index 滚动后的当前 index
     */
    public void setPagerIndex(int index, boolean smooth) {
        if (mPagerAdapter == null) {
            throw new IllegalStateException("you must call setAdapter() first");
        }
        // The index goes to the pager unreduced; the callbacks that follow report it modulo the
        // size.
        mMyViewPager.setCurrentItem(index, smooth);
    }

    /**
     * @return 当前 position
     */
    public int getPagerIndex() {
        return mVirtualPosition;
    }

    /**
     * @param size     实际页数，回调中的 position 对其取模
     * @param hasPoint 是否创建页码指示点
     */
    public void setPagerAdapter(final PagerAdapter adapter, final int size, boolean hasPoint) {
        // A size of 0 is accepted. With dots requested it makes an empty array, which
        // onPageSelected treats as having no dots.
        if (adapter == null) {
            throw new NullPointerException("adapter == null");
        }

        if (size < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "size \"%s\" must not be less than zero", size));
        }

        mPagerAdapter = adapter;

        mSize = size;
        // Re-arming this lets the first scroll after the new adapter report the initial selection.
        mIsFirst = true;

        if (hasPoint) {
            // Dots are rebuilt before the adapter is set, so the first reported selection can
            // highlight one.
            mContainer.removeAllViews();
            mPointViews = new PageViewPointView[mSize];
            for (int i = 0; i < mSize; i++) {
                PageViewPointView pointView = new PageViewPointView(getContext());
                mPointViews[i] = pointView;
                mContainer.addView(mPointViews[i]);
            }
        } else {
            mContainer.removeAllViews();
            mPointViews = null;
        }

        // Setting the adapter makes the pager scroll, and that first scroll triggers the initial
        // selection through mIsFirst.
        mMyViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Size 0, which setPagerAdapter accepts, leaves position unreduced; this also covers
        // any scroll callback before setPagerAdapter.
        mVirtualPosition = mSize > 0 ? position % mSize : position;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
        }
        if(mOnPageChangeListeners != null){
            // Listeners are called from a snapshot, so adding or removing a listener from inside
            // a callback takes effect from the next callback.
            final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>(mOnPageChangeListeners);
            final int size = listeners.size();
            ViewPager.OnPageChangeListener listener;
            for(int index = 0; index < size; index++){
                listener = listeners.get(index);
                if(listener != null){
                    listener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
                }
            }
        }
        // The pager does not report a selection for the page shown first, so the first scroll
        // callback stands in for it; this runs once per call to setPagerAdapter.
        if (mIsFirst) {
            // Passes the raw position, which onPageSelected reduces again; size 3 and position 4
            // give index 1 either way.
            onPageSelected(position);
            mIsFirst = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Size 3 and position 7 give 7 % 3 = 1, so listeners receive 1 and dot 1 is highlighted.
        mVirtualPosition = mSize > 0 ? position % mSize : position;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(mVirtualPosition);
        }

        if(mOnPageChangeListeners != null){
            final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>(mOnPageChangeListeners);
            final int size = listeners.size();
            ViewPager.OnPageChangeListener listener;
            for(int index = 0; index < size; index++){
                listener = listeners.get(index);
                if(listener != null){
                    listener.onPageSelected(mVirtualPosition);
                }
            }
        }

        // Listeners have already been told by this point; only the dot update is skipped.
        if (mPointViews == null || mPointViews.length == 0) {
            return;
        }
        // Assumes mPointViews holds at least mSize entries; setPagerAdapter rebuilds or clears
        // the dots on every call.
        for (int i = 0; i < mSize; i++) {
            // Exactly one dot is selected and every other dot is cleared.
            mPointViews[i].setSelected(i == mVirtualPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state has no position, so it is passed through unchanged.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }

        if(mOnPageChangeListeners != null){
            final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>(mOnPageChangeListeners);
            final int size = listeners.size();
            ViewPager.OnPageChangeListener listener;
            for(int index = 0; index < size; index++){
                listener = listeners.get(index);
                if(listener != null){
                    listener.onPageScrollStateChanged(state);
                }
            }
        }
    }

    public void setPointsVisible(boolean visible) {
        // INVISIBLE keeps the dot row's space in the layout, so the pager does not shift.
        mContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
