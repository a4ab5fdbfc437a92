/*
 * Shows a horizontally paged banner of content items, each page holding a rounded image and a
 * title, and opens the item's URL in a web view when a page is tapped. Data arrives through
 * setDataAndNotify, which swaps the list and asks the pager to rebuild every page; until then
 * getCount reports zero pages.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.model.ContentBannerItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ContentBannerItemVo> items;
    /**
     * Fraction of the pager's width each page occupies, returned unchanged for every position; a
     * value below 1.0 lets neighbouring pages show at the edges.
     */
    private float pageWidth;

    public BannerViewPagerAdapter(Context context, float pageWidth) {
        this.context = context;
        this.pageWidth = pageWidth;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is its own view, as returned by instantiateItem.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final View view = LayoutInflater.from(context).inflate(R.layout.pl_content_banner_viewpager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.content_banner_item_iv);
        TextView textView = (TextView) view.findViewById(R.id.content_banner_item_tv);
        // The size suffix is appended to the stored image path, so "x/banner" is requested as
        // "x/banner.300x190.jpg".
        String urlImage = items.get(position).image + ".300x190.jpg";
        ImageUtil.loadCenterCropWithRoundCorner(context, urlImage, R.drawable.icon_moren, R.drawable.icon_moren, imageView, 2);
        textView.setText(items.get(position).title);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A result of 1 from the analytics hook ends the click before any navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (items != null) {
                    ContentBannerItemVo itemEntity = items.get(position);
                    if (itemEntity != null) {
                        PlatformBusUtil.startCommonWebView(context, itemEntity.url, "");
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager discard and re-create all pages on each
        // notifyDataSetChanged, so a replaced list does not leave stale pages on screen.
        return POSITION_NONE;
    }

    public void setDataAndNotify(List<ContentBannerItemVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
