/*
 * A RelativeLayout that inflates a ViewPager and pages through BannerModel images, marking VR
 * items with a tag icon. A VrBannerModel with a decoration picture also shows that picture, and
 * tapping it opens a VR activity. setData builds a new Adapter on every call and moves to page 0
 * when the list has items. The inner page listener is registered on attach and removed on detach.
 * It reduces each selected page modulo the list size and passes the result to every registered
 * OnPageChangeListener and then to the Callback, which also receives image taps. In the layout
 * editor init is skipped, so viewPager stays null there.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 房源详情页banner.
 */
public class HouseDetailViewPager extends RelativeLayout {
    private ViewPager viewPager;
    /**
     * Holds the list last passed to setData; the adapter keeps the same reference, and the page
     * listener reads it for the modulo.
     */
    private List<BannerModel> items;
    private Adapter adapter;
    private Callback callback;
    /**
     * 换页监听者集合
     */
    private List<OnPageChangeListener> pageChangeListeners = new CopyOnWriteArrayList<>();
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {


        // A one-shot flag owned by this listener instance; it is never reset, so later setData
        // calls do not re-arm it.
        private boolean first = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fires only on a callback where both the fractional and the pixel offsets are zero
            // and items is non-empty; after that, only real selections report pages.
            if (first && positionOffset == 0 && positionOffsetPixels == 0 && CollectionUtil.size(items) > 0) {
                // 第一次进入页面，还有数据源为空，都有可能导致viewPager的currentItem与我们传进来的position不一致
                onPageSelected(position);

                first = false;
            }
        }

        @Override
        public void onPageSelected(int position) {

            // For example, with 3 items a position of 4 maps to 1.
            int realPos = position % items.size();
            for (OnPageChangeListener changeListener : pageChangeListeners) {
                changeListener.onPageSelected(realPos);
            }
            if (callback != null) {
                callback.onPageChange(realPos);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public HouseDetailViewPager(Context context) {
        super(context);
        // Each constructor calls init only outside the layout editor.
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

    public HouseDetailViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        // Attaching to this view places the inflated layout as its child, so findViewById can find
        // the pager next.
        LayoutInflater.from(getContext()).inflate(R.layout.house_source_detail_pager, this, true);
        viewPager = (ViewPager) findViewById(R.id.house_source_detail_viewpager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Pairs with the removal in onDetachedFromWindow, so a detached view forwards no page
            // changes.
            viewPager.addOnPageChangeListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Edit mode is skipped, since viewPager is null there.
        if (!isInEditMode()) {
            viewPager.removeOnPageChangeListener(listener);
        }
    }

    public void setData(List<BannerModel> items) {
        // A null or empty list still installs an adapter, with a count of 0 from
        // CollectionUtil.size, and leaves the current item unchanged.
        boolean isEmpty = items == null || items.size() == 0;
        this.items = items;
        adapter = new Adapter(getContext(), items);
        viewPager.setAdapter(adapter);
        if (!isEmpty) {
            viewPager.setCurrentItem(0);
        }
    }

    public void setItemSelected(int position) {
        // ViewPager limits the index to the adapter's range.
        viewPager.setCurrentItem(position);
    }

    /**
     * Each page inflates a fresh view and returns that view as its key, which is why
     * isViewFromObject compares by identity and destroyItem removes the key itself.
     */
    private class Adapter extends PagerAdapter {
        private Context context;
        private List<BannerModel> items;

        public Adapter(Context context, List<BannerModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(items);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.house_item_detail_banner, null);
            ImageView picView = (ImageView) view.findViewById(R.id.house_pic);
            ImageView vrTagView = (ImageView) view.findViewById(R.id.house_banner_tag);
            ImageView futureHomeView = (ImageView) view.findViewById(R.id.iv_future_home);
            // Kept final so the image click listener reports the index of this page.
            final int realPosition = position % items.size();
            BannerModel model = items.get(realPosition);
            String url = model.imageUrl;
            // Non-VR items hide both the tag and the decoration picture. VR items show the tag,
            // and show the decoration picture only for a VrBannerModel with a non-empty
            // decorationPictureUrl.
            if (model.type == BannerModel.TYPE_VR) {
                ImageUtil.loadFitCenter(context, model.vrIconUrl, R.drawable.house_detail_vr_tag_icon, R.drawable.house_detail_vr_tag_icon, vrTagView);
                vrTagView.setVisibility(View.VISIBLE);
                if (model instanceof VrBannerModel) {
                    final VrBannerModel vrmodel = (VrBannerModel) model;
                    if (vrmodel != null && !TextUtils.isEmpty(vrmodel.decorationPictureUrl)) {
                        ImageUtil.loadFitCenter(context, vrmodel.decorationPictureUrl, null, null, futureHomeView);
                        futureHomeView.setVisibility(View.VISIBLE);
                        futureHomeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                // Opens vrDecorationUrl, not the picture URL that was loaded.
                                NewCommonBusUtil.startVRActivity(getContext(), vrmodel.vrDecorationUrl);
                            }
                        });
                    }
                }
            } else {
                vrTagView.setVisibility(View.GONE);
                futureHomeView.setVisibility(View.GONE);
            }

            ImageUtil.loadCenterCrop(context, url, R.drawable.img_default, R.drawable.img_default, picView);
            // The page has to be added to the container before it is returned, since ViewPager
            // only tracks the key.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (callback != null) {
                        callback.onClick(realPosition);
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Only one callback is held; a new call replaces it, and null stops both page and click
     * callbacks.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 添加资源页发生变化的监听者
     * 
     * @param listener 监听者
     */
    public void addChangeListener(OnPageChangeListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per selection.
        pageChangeListeners.add(listener);
    }

    /**
     * 移除资源页发生变化的监听者
     * 
     * @param listener 监听者
     */
    public void removeChangeListener(OnPageChangeListener listener) {
        // Removes only the first matching entry.
        pageChangeListeners.remove(listener);
    }

    /**
     * 清除资源页发生变化的监听者
     */
    public void clearChangeListener() {
        pageChangeListeners.clear();
    }

    public interface Callback {
        /**
         * 点击回调
         * 
         * @param position 当前点击的位置
         */
        void onClick(int position);

        /**
         * 页码改变时的回调
         * 
         * @param position 当前页的位置
         */
        void onPageChange(int position);
    }

    public interface OnPageChangeListener {
        /**
         * 当资源页发生变化
         * 
         * @param position 当前资源页的位置
         */
        void onPageSelected(int position);
    }

    /**
     * type is meant to be TYPE_NORMAL or TYPE_VR; only TYPE_VR changes how instantiateItem renders
     * a page.
     */
    public static class BannerModel {
        public static final int TYPE_NORMAL = 1;// 图片
        public static final int TYPE_VR = 2;// vr
        @BannerType
        public int type;// banner类型
        public String imageUrl;// 轮播图的url
        public String schemeUrl;// 点击跳转
        public String vrIconUrl;// vr的icon url

        public BannerModel(String imageUrl, String schemeUrl, @BannerType int type) {
            this.imageUrl = imageUrl;
            this.schemeUrl = schemeUrl;
            this.type = type;
        }

        /**
         * SOURCE retention drops the annotation from class files, so it has no runtime effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface BannerType {}
    }

    public static class VrBannerModel extends BannerModel {
        public String vrDecorationIconUrl;// 未来家的icon url
        public String vrDecorationUrl; // 进入后的Url
        /**
         * instantiateItem shows the decoration picture only when this is non-empty.
         */
        public String decorationPictureUrl;// 未来家的图片snap url

        public VrBannerModel(String imageUrl, String schemeUrl, String vrIconUrl, String vrDecorationUrl, String decorUrl,
                        @BannerType int type) {
            super(imageUrl, schemeUrl, type);
            this.vrDecorationIconUrl = vrIconUrl;
            this.vrDecorationUrl = vrDecorationUrl;
            this.decorationPictureUrl = decorUrl;
        }

    }

    /**
     * Keeps the input order and makes each URL a TYPE_NORMAL banner with an empty scheme.
     */
    public static List<BannerModel> convertUrl2BannerModel(List<String> urls) {
        List<BannerModel> bannerModels = new ArrayList<BannerModel>();
        for (String url : urls) {
            bannerModels.add(new BannerModel(url, "", BannerModel.TYPE_NORMAL));
        }
        return bannerModels;
    }
}
