/*
 * Shows a swipeable gallery of image URLs with a "current/total" counter and an optional valuation
 * label. setData stores the list, builds a fresh Adapter and jumps to a page deep inside a very
 * large virtual page range, so the gallery appears to loop in both directions. Every virtual
 * position is reduced modulo the list size before use. The inner ViewPager listener is registered
 * only while the view is attached to a window; it turns positions into real indices, updates the
 * counter and forwards the index to the registered OnPageChangeListeners. Click and inflate
 * callbacks live on the Adapter, so they must be set after each setData call.
 */
package com.cydetec.alliance.business.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HouseDetailViewPager extends RelativeLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public interface ClickCallback {
        void onClick(int position);
    }

    public interface InflateViewCallback {
        void onInflate(ViewGroup parent, int position);
    }

    private ViewPager viewPager;
    private ImageView mDefaultIv;
    private TextView textView;
    private TextView mTvValuation;
    private List<String> items;
    private Adapter adapter;
    /**
     * Copy-on-write list, so a listener may add or remove listeners while being notified without
     * breaking the dispatch loop in onPageSelected.
     */
    private List<OnPageChangeListener> pageChangeListeners = new CopyOnWriteArrayList<>();
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        // Lets the first settled scroll report act as a selection once, so listeners and the
        // counter learn the starting page even when no onPageSelected arrives for it.
        private boolean first = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A zero offset in both fraction and pixels means the pager rests exactly on a page
            // rather than between two.
            if (first && positionOffset == 0 && positionOffsetPixels == 0) {
                onPageSelected(position);
                first = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the virtual position back to the real image: with 3 images, virtual page 152
            // becomes 152 % 3 = 2 and the counter reads "3/3".
            position = position % items.size();
            for (OnPageChangeListener listener : pageChangeListeners) {
                listener.onPageSelected(position);
            }
            textView.setText((position + 1) + "/" + items.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public HouseDetailViewPager(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * Each constructor calls this outside the layout editor; it inflates the pager layout into
     * this view and binds the pager, the counter and the valuation label.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_house_source_detail_pager, this, true);
        viewPager = (ViewPager) findViewById(R.id.house_source_detail_viewpager);
        textView = (TextView) findViewById(R.id.house_source_detail_count_tv);
        mTvValuation = (TextView) findViewById(R.id.house_source_detail_valuation_tv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Paired with the removal in onDetachedFromWindow, so the pager listener is attached
            // only while this view is in a window.
            viewPager.addOnPageChangeListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped in the layout editor, where init did not run and viewPager is absent.
        if (!isInEditMode()) {
            viewPager.removeOnPageChangeListener(listener);
        }
    }

    /**
     * 设置数据
     *
     * @param items 图片url列表
     */
    public void setData(List<String> items, String valuation, BusinessType businessType) {
        // A null or empty list hides the counter and yields an adapter with zero pages.
        boolean empty = items == null || items.size() == 0;
        this.items = items;
        textView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A new Adapter is made on every call, which drops any click or inflate callback set on
        // the previous one.
        adapter = new Adapter(getContext(), items);
        viewPager.setAdapter(adapter);
        if (!empty) {
            // Starts fifty laps into the loop so the user can also swipe backwards: with 4 images
            // the pager opens at page 200, and 200 % 4 = 0 shows the first image, matching the
            // "1/4" text.
            viewPager.setCurrentItem(items.size() * 50);
            textView.setText("1/" + items.size());
        }
        // The valuation label shows only for BusinessType.CHUSHOU with a non-empty valuation,
        // inserted into the business_detail_valuation format string; every other case hides it.
        if (BusinessType.CHUSHOU == businessType && !TextUtils.isEmpty(valuation)) {
            mTvValuation.setVisibility(View.VISIBLE);
            mTvValuation.setText(String.format(UIUtils.getString(R.string.business_detail_valuation), valuation));
        } else {
            mTvValuation.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片点击回调
     */
    public void setClickCallback(ClickCallback callback) {
        // Needs setData to have run first, since the adapter is created there.
        adapter.setClickCallback(callback);
    }

    /**
     * 每次生成View的时候回调，方便用于对View本身进行自定义样式处理
     */
    public void setInflateViewCallback(InflateViewCallback callback) {
        // Also needs setData first; the callback receives each page's wrapper layout and real
        // index while the page is built.
        adapter.setInflateViewCallback(callback);
    }

    public void addChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removeChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public void clearChangeListener() {
        pageChangeListeners.clear();
    }

    private static class Adapter extends PagerAdapter {
        private List<String> items;
        private Context context;
        private ClickCallback clickCallback;
        private InflateViewCallback inflateViewCallback;

        public Adapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        void setClickCallback(ClickCallback clickCallback) {
            this.clickCallback = clickCallback;
        }

        void setInflateViewCallback(InflateViewCallback inflateViewCallback) {
            this.inflateViewCallback = inflateViewCallback;
        }

        @Override
        public int getCount() {
            // No images give no pages, and one image gives a single page with no looping; two or
            // more give Integer.MAX_VALUE / 2 virtual pages, so a swipe in practice never reaches
            // an end.
            return items == null || items.size() == 0 ? 0 : items.size() == 1 ? 1 : Integer.MAX_VALUE / 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new RelativeLayout wrapping a full-size, centre-cropped ImageView;
            // the wrapper takes the clicks and is what the inflate callback can restyle.
            final RelativeLayout item = new RelativeLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The real index is captured once here, so the click handler and the inflate callback
            // both report the image's place in the list, not the virtual page.
            final int realPosition = position % items.size();
            String url = items.get(realPosition);
            // The img_default drawable serves as both the placeholder and the error image.
            ImageUtil.loadCenterCrop(context, url, R.drawable.img_default, R.drawable.img_default, imageView);

            LayoutParams imgParams = new LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
            imgParams.addRule(CENTER_IN_PARENT);
            item.addView(imageView, imgParams);

            item.setClickable(true);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When AnalyticsEventsBridge.onViewClick returns 1, the click stops here and
                    // the callback is not invoked.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (clickCallback != null) {
                        clickCallback.onClick(realPosition);
                    }
                }
            });

            if (inflateViewCallback != null) {
                inflateViewCallback.onInflate(item, realPosition);
            }
            container.addView(item, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same wrapper view that instantiateItem added and returned.
            container.removeView((View) object);
        }

    }

}
