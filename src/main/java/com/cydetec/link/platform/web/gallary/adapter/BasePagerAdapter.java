/*
 * Base for the gallery's ViewPager adapters. It counts the picture list, with null counting as
 * zero, and treats each page object as its own view. It also records the page the pager marks
 * primary, so callers can ask which picture shows.
 */
package com.cydetec.link.platform.web.gallary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.common.browser.model.PhotoBrowserBean;

import java.util.List;

/**
 * A pager over pictures that knows the page showing; subclasses build each page's view in
 * instantiateItem.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    protected final Context mContext;
    protected final List<PhotoBrowserBean.PicBean> mResources;
    private int mCurrentPosition;

    public BasePagerAdapter(Context context, List<PhotoBrowserBean.PicBean> resources) {
        mContext = context;
        mResources = resources;
    }

    @Override
    public int getCount() {
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Subclasses must return the page view itself from instantiateItem; this check and the
        // cast in destroyItem both depend on it.
        return view == object;
    }

    /**
     * The page that shows now.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Follows each page the pager marks primary; it stays 0 until the first call.
        mCurrentPosition = position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
