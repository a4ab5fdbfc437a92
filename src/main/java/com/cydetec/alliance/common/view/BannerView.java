/*
 * Image carousel that advances one page every five seconds, with a row of dot indicators.
 * setBannerUrl hands the URLs to the inner adapter, rebuilds one dot per URL and restarts
 * autoplay. Page selection moves the selected dot and reports the position to the show listener.
 * The autoplay runnable is posted on MainThreadHandler under a per-instance tag and reposts
 * itself. The view registers on the plugin event bus while attached, keeps autoplay running only
 * while the page id is "HomePage", and clears its state on detach.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class BannerView extends FrameLayout {

    /**
     * Milliseconds between automatic page advances.
     */
    private static final int DELAY_TIME = 5000;

    private CycleViewPager mCycleViewPager;
    private LinearLayout mPointContainer;
    private List<View> mPointList = new ArrayList<>();
    private int mSelectedItem = 0;

    private OnBannerClickListener mBannerClickListener;
    private OnBannerShowListener mBannerShowListener;

    private BannerAdapter mBannerAdapter;

    /**
     * Codes already reported by isOrderShowed; emptied by clear().
     */
    private Set<String> mExposuredBannerCodes = new HashSet<>();

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();


    private boolean mIsAutoPlay = true;

    /**
     * Advances one page and wraps to 0 at the adapter count. For example, with 3 pages at index 2,
     * the next index is 3, which is ≥ 3, so it goes to 0. It reposts itself, so one post keeps
     * running until it is cancelled by tag.
     */
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mIsAutoPlay) {
                int currentItem = mCycleViewPager.getCurrentItem();
                currentItem++;
                if (currentItem >= mBannerAdapter.getCount()) {
                    currentItem = 0;
                }
                mCycleViewPager.setCurrentItem(currentItem);
                MainThreadHandler.postDelayed(getTaskTag(), this, DELAY_TIME);
            }
        }
    };


    /**
     * Set.add returns false for a code already present. So the first call with a new code returns
     * false and later calls return true. An empty code always returns true.
     */
    public boolean isOrderShowed(String code) {
        return TextUtils.isEmpty(code) || !mExposuredBannerCodes.add(code);
    }


    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.banner_view_layout, this);
        mCycleViewPager = (CycleViewPager) view.findViewById(R.id.viewpager);
        mPointContainer = (LinearLayout) view.findViewById(R.id.point_container);

        mBannerAdapter = new BannerAdapter(context, null);
        // Keeps up to three pages on each side of the current one alive.
        mCycleViewPager.setOffscreenPageLimit(3);
        mCycleViewPager.setAdapter(mBannerAdapter);
        mCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int count = mPointList.size();
                // Skips reselection of the current page and any position outside the dot list, for
                // example after clear() has emptied it.
                if (position == mSelectedItem || mSelectedItem >= count || position >= count) {
                    return;
                }
                mPointList.get(mSelectedItem).setSelected(false);
                mPointList.get(position).setSelected(true);
                mSelectedItem = position;
                if (mBannerShowListener != null) {
                    mBannerShowListener.onBannerItemShow(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * urls must not be null. Dots are 6dp squares with a 6dp gap before every dot but the first.
     * Selection resets to the first dot, and autoPlay restarts the timer.
     */
    public void setBannerUrl(List<String> urls) {
        mBannerAdapter.setData(urls);
        mPointContainer.removeAllViews();
        mPointList.clear();
        mSelectedItem = 0;
        for (int i = 0; i < urls.size(); i++) {
            View point = new View(getContext());
            int size = UIUtils.dip2px(getContext(), 6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = UIUtils.dip2px(getContext(), 6);
            }
            point.setBackgroundResource(R.drawable.banner_point);
            point.setLayoutParams(params);
            point.setSelected(i == mSelectedItem);
            mPointContainer.addView(point);
            mPointList.add(point);
        }
        autoPlay();
    }

    /**
     * Delivered through the plugin event bus, which this view joins in onAttachedToWindow.
     */
    @Subscribe
    public void onPageIdChanged(PageIdChangeEvent event) {
        if ("HomePage".equals(event.getPageId())) {
            autoPlay();
        } else {
            stopPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the click and show listeners are gone and must be set again if the view
        // is reused.
        PluginEventBusUtil.unregister(this);
        stopPlay();
        clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PluginEventBusUtil.register(this);
        // clear() on detach empties mPointList but leaves the dot views in the container, so
        // reattaching rebuilds the list from those children.
        if (mPointList.isEmpty()) {
            for (int i = 0; i < mPointContainer.getChildCount(); i++) {
                mPointList.add(mPointContainer.getChildAt(i));
            }
        }
    }

    public void autoPlay() {
        if (mIsAutoPlay) {
            // Cancelling first keeps repeated calls from stacking several copies of the task.
            MainThreadHandler.cancelSpecificRunnable(getTaskTag(), mAutoPlayTask);
            MainThreadHandler.postDelayed(getTaskTag(), mAutoPlayTask, DELAY_TIME);
        }
    }

    public void stopPlay() {
        MainThreadHandler.cancelSpecificRunnable(getTaskTag(), mAutoPlayTask);
    }

    /**
     * Creates an ImageView per page on demand and removes it in destroyItem. Each page's view is
     * also its key object, matched by identity in isViewFromObject.
     */
    private class BannerAdapter extends PagerAdapter {

        private List<String> mUrlList;
        private Context mContext;

        public BannerAdapter(Context context, List<String> list) {
            mContext = context;
            mUrlList = list;
        }

        public void setData(List<String> list) {
            mUrlList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUrlList == null ? 0 : mUrlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);
            // The default banner drawable serves as both placeholder and error image.
            ImageUtil.loadWithoutAnimation(mContext, mUrlList.get(position),
                    R.drawable.bg_default_banner,
                    R.drawable.bg_default_banner,
                    imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge consumes the click before the
                    // banner listener sees it.
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    if (mBannerClickListener != null) {
                        mBannerClickListener.onBannerItemClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    public void setOnItemClickListener(OnBannerClickListener listener) {
        mBannerClickListener = listener;
    }

    public void setOnItemShowListener(OnBannerShowListener listener) {
        mBannerShowListener = listener;
    }

    public interface OnBannerClickListener {
        void onBannerItemClick(int position);
    }

    public interface OnBannerShowListener {
        void onBannerItemShow(int position);
    }

    /**
     * Built from the class name and the hexadecimal hashCode, so each banner instance posts and
     * cancels under its own tag.
     */
    private Object getTaskTag() {
        return getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }

    /**
     * Drops both listeners, the exposure codes and the dot list, and cancels autoplay. The dot
     * views stay in the container.
     */
    public void clear() {
        if (null != mBannerClickListener) {
            mBannerClickListener = null;
        }
        if (null != mBannerShowListener) {
            mBannerShowListener = null;
        }
        if (null != mExposuredBannerCodes) {
            mExposuredBannerCodes.clear();
        }
        if (null != mPointList) {
            mPointList.clear();
        }
        MainThreadHandler.cancelSpecificRunnable(getTaskTag(), mAutoPlayTask);
    }
}
