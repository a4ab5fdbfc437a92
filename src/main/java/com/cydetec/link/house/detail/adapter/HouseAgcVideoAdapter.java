/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key object is the view itself,
 * so isViewFromObject is an identity check and destroyItem can cast the key back to View and
 * remove it.
 */
package com.cydetec.link.house.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class HouseAgcVideoAdapter extends PagerAdapter {

    List<View> videoListViews;

    public HouseAgcVideoAdapter(List<View> viewsList) {
        this.videoListViews = viewsList;
    }

    @Override
    public int getCount() {
        return videoListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added as is, so it must not be attached to another parent when its page is
        // created, or addView throws.
        View view = videoListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
