/*
 * Base pager adapter in which subclasses build one view per position; the adapter adds that view
 * to the container, uses the view itself as the page key and removes it again on destroy.
 * notifyDataSetChanged also informs an optional listener, and subclasses supply the real item
 * count and the loop setting.
 */
package com.cydetec.common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class MyPagerViewAdapter extends PagerAdapter {
    public static final int IGNORE_ITEM_VIEW_TYPE = -1;
    private DataChangeListener mDataChangeListener;

    public abstract View getView(int position, ViewGroup container);

    public DataChangeListener getDataChangeListener() {
        return mDataChangeListener;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener is told of the change before the pager itself is notified.
        if (mDataChangeListener != null) {
            mDataChangeListener.notifyDataChange();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, container);
        // Pages fill the container's width but use their own content height.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Works only because instantiateItem returns the view itself as the key.
        return view == obj;
    }

    public abstract int getRealCount();

    /**
     * 是否循环滚动
     */
    public abstract void setLoop(boolean loop);

    /**
     * The defaults give a single view type, with type 0 at every position.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public interface DataChangeListener {
        void notifyDataChange();
    }
}
