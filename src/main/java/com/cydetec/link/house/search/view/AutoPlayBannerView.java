/*
 * A FrameLayout that pages through a list of image URLs in a looping pager, with a row of dot
 * indicators, and moves to the next page every five seconds while it is visible. setBannerUrl
 * feeds the adapter and rebuilds the dots, and the page listener moves the selected dot and
 * reports onBannerItemShow. Visibility callbacks start and stop a self-reposting task, posted
 * through MainThreadHandler under a per-instance tag. When the adapter holds at most one URL, this
 * view intercepts all touches and a gesture detector turns a tap into onBannerItemClick(0).
 */
package com.cydetec.link.house.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CycleViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播ViewPager
 */
public class AutoPlayBannerView extends FrameLayout {

    /**
     * Delay in milliseconds before the first advance and between later ones.
     */
    private static final int DELAY_TIME = 5000;

    private final CycleViewPager mCycleViewPager;
    private final LinearLayout mPointContainer;
    private final BannerAdapter mBannerAdapter;
    /**
     * One dot per URL, indexed like adapter positions; it stays empty when only one URL is set.
     */
    private final List<View> mPointList = new ArrayList<>();
    /**
     * Index of the dot currently marked selected; setBannerUrl resets it to 0.
     */
    private int mSelectedItem = 0;

    private OnBannerListener mBannerListener;
    private final boolean mIsAutoPlay = true;   // 是否允许轮播，目前都为true
    private GestureDetectorCompat gestureDetectorCompat;  // 手势监听器

    public AutoPlayBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.auto_play_banner_view_layout, this);
        mCycleViewPager = view.findViewById(R.id.viewpager);
        mPointContainer = view.findViewById(R.id.point_container);
        mBannerAdapter = new BannerAdapter(context, null);
        // Keeps up to three pages on each side of the current one attached, so nearby pages are
        // not rebuilt while paging.
        mCycleViewPager.setOffscreenPageLimit(3);
        mCycleViewPager.setAdapter(mBannerAdapter);
        mCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                int total = mPointList.size();
                // Skips re-selecting the same page and any index outside the dot list. With one
                // URL the list is empty, so total is 0 and no show callback fires. Page 0 is never
                // reported on first display, because mSelectedItem already starts at 0.
                if (position == mSelectedItem
                        || mSelectedItem >= total
                        || position >= total) {
                    return;
                }
                // The old dot is cleared before the new one is set, so exactly one dot stays
                // selected.
                mPointList.get(mSelectedItem).setSelected(false);
                mPointList.get(position).setSelected(true);
                mSelectedItem = position;
                if (mBannerListener != null) {
                    mBannerListener.onBannerItemShow(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 为ViewPager增加手势监听，判断是否只有一个banner
        gestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // In single-banner mode, claiming the down event makes onTouchEvent return true,
                // so this view receives the rest of the gesture and the tap can be detected.
                if (shouldInterceptTouchEvent()){
                    return true;
                }
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The listener needs exactly one URL, so an empty list swallows taps without any
                // callback.
                if (shouldInterceptTouchEvent() && mBannerListener != null && mBannerAdapter.mUrlList.size() == 1){
                    // 只有一个banner时，且监听器不为空，回调ViewPager所在的banner被点击了
                    mBannerListener.onBannerItemClick(0);
                    return true;
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With at most one banner, every touch is taken from the pager, so it cannot be swiped and
        // the page's own click listener never fires. The tap reaches onTouchEvent and the gesture
        // detector instead.
        if (shouldInterceptTouchEvent()){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shouldInterceptTouchEvent()){
            return gestureDetectorCompat.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    // 判断当前banner是否只有一个
    private boolean shouldInterceptTouchEvent(){
        return mBannerAdapter != null && mBannerAdapter.mUrlList != null && mBannerAdapter.mUrlList.size() <= 1;
    }

    public void setBannerUrl(List<String> bannerList) {
        // Null or empty input is ignored, and the previous pages and dots are kept.
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        mBannerAdapter.setData(bannerList);
        mPointContainer.removeAllViews();
        mPointList.clear();
        mSelectedItem = 0;
        // One URL gets no dots, which leaves mPointList empty and turns off the dot updates in
        // onPageSelected.
        if (bannerList.size() <= 1) {
            return;
        }
        for (int i = 0; i < bannerList.size(); i++) {
            View point = new View(getContext());
            // Each dot is 6dp square, and every dot after the first gets a 6dp left margin as a
            // gap.
            int pointSize = UIUtils.dip2px(getContext(), 6);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            if (i > 0) {
                layoutParams.leftMargin = UIUtils.dip2px(getContext(), 6);
            }
            point.setBackgroundResource(R.drawable.banner_point);
            point.setLayoutParams(layoutParams);
            // Only dot 0 starts selected, since mSelectedItem was just reset to 0.
            point.setSelected(i == mSelectedItem);
            mPointContainer.addView(point);
            mPointList.add(point);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both visibility hooks go through handlePlay; any value other than VISIBLE, such as
        // INVISIBLE or GONE, stops playback.
        handlePlay(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        handlePlay(visibility);
    }

    private void handlePlay(int visibility) {
        if (visibility == VISIBLE) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    /**
     * Keeps startPlay from queuing a second task while one is already scheduled.
     */
    private boolean isPlaying = false;
    private final Runnable mAutoPlayTask = new AutoPlayRunnable(this);

    public void startPlay() {
        if (mIsAutoPlay) {
            if (!isPlaying) {
                isPlaying = true;
                // Cancels any earlier post under this tag before queuing, so repeated starts do
                // not stack tasks.
                MainThreadHandler.cancelSpecificRunnable(getTaskTag(), mAutoPlayTask);
                MainThreadHandler.postDelayed(getTaskTag(), mAutoPlayTask, DELAY_TIME);
            }
        }
    }

    public void stopPlay() {
        if (isPlaying) {
            isPlaying = false;
            MainThreadHandler.cancelSpecificRunnable(getTaskTag(), mAutoPlayTask);
        }
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mBannerListener = listener;
    }

    /**
     * Builds a tag from the class name and this instance's hash code in hex. It returns an equal
     * string on every call for the same instance, and separate banners get separate tags.
     */
    private Object getTaskTag() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public interface OnBannerListener {
        void onBannerItemClick(int position);

        void onBannerItemShow(int position);
    }

    /**
     * Builds one full-size, center-cropped ImageView per URL, and reports taps with the page
     * index.
     */
    private class BannerAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> mUrlList;

        public BannerAdapter(Context context, List<String> urlList) {
            this.mContext = context;
            this.mUrlList = urlList;
        }

        public void setData(List<String> urlList) {
            this.mUrlList = urlList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUrlList == null ? 0 : mUrlList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a new URL list replaces all old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);
            // The same default banner drawable is passed for both drawable arguments, together
            // with a corner value of 4.
            ImageUtil.loadCenterCropWithRoundCorner(mContext, mUrlList.get(position),
                    R.drawable.bg_default_banner, R.drawable.bg_default_banner, imageView,4);

            // The lambda captures this page's position. With a single URL this listener is not
            // reached, because the parent intercepts the touch.
            imageView.setOnClickListener(v -> {
                if (mBannerListener != null) {
                    mBannerListener.onBannerItemClick(position);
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

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Holds the banner only through a weak reference, so a pending post does not keep it alive.
     * Once the banner is collected, run does nothing and the repost chain ends.
     */
    private static class AutoPlayRunnable implements Runnable {
        WeakReference<AutoPlayBannerView> reference;

        public AutoPlayRunnable(AutoPlayBannerView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (reference != null) {
                AutoPlayBannerView view = reference.get();
                if (view != null) {
                    // Wraps to the start: with 3 pages and the current item 2, next is 3, and 3 >=
                    // 3 gives 0. With 0 pages the result is also 0.
                    int nextPosition = view.mCycleViewPager.getCurrentItem() + 1;
                    int currentPosition = nextPosition >= view.mBannerAdapter.getCount() ? 0 : nextPosition;
                    view.mCycleViewPager.setCurrentItem(currentPosition);
                    // Reposts itself under the same tag, so the loop runs until stopPlay cancels
                    // it.
                    MainThreadHandler.postDelayed(view.getTaskTag(), this, DELAY_TIME);
                }
            }
        }
    }
}
