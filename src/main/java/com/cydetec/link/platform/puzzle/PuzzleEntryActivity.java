/*
 * Shows a carousel of five promotional images with a dot indicator and one action button. The
 * image list is picked from one of two fixed URL lists, depending on whether the current package
 * channel is LINK. A handler message advances the pager every three seconds while the activity is
 * resumed. Each page selection, whether automatic, swiped or from a dot click, updates the current
 * position, the dot and the button label, and restarts that timer. The button either opens the
 * poster selector with fixed sample images or shows the photo-source dialog, depending on which
 * image is showing.
 */
package com.cydetec.link.platform.puzzle;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.handler.HandlerWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.CycleGalleryViewPager;
import com.cydetec.alliance.common.view.PointBrowser;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.utils.GetPhotoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * @remark 拼版入口页
 */
public class PuzzleEntryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PointBrowser.OnPointClickListener, View.OnClickListener {
    /**
     * Message code for the auto-advance tick; every remove and resend uses this code.
     */
    private static final int MESSAGE_AUTO_BROWSER = 0;

    /**
     * Delay in milliseconds between auto-advances, so three seconds.
     */
    private static final long BROWSER_INTERVAL = 3000;

    private CycleGalleryViewPager mViewPager;

    private PointBrowser mPointBrowser;

    private Button mButton;

    /**
     * Index last reported by onPageSelected; onClick reads it to choose the action. It starts at
     * 0, so a click before any page change acts on the first image.
     */
    private int mCurrPos = 0;

    private List<String> mPicUrls = new ArrayList<>();

    /**
     * Static, so it is shared across instances of this activity. getHandler recreates it when it
     * is null or its getView() returns null, and onDestroy drops it.
     */
    private static AutoBrowserHandler mAutoBrowserHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_entry);
        // The channel decides which set of five images is shown; the first entry of each set is
        // the "real house" image that setBtnText and onClick check for.
        if (PackageChannel.LINK.isCurrentChannel()) {
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1570677357308.png");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1568198192167.jpg");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1568198192170.jpg");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1568198192185.jpg");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1568198192192.jpg");
        } else {
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1570677357299.png");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1569225533002.png");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1569225533024.png");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1569225533046.png");
            mPicUrls.add("https://img.cdn.example/alliance_plugin/1569225533064.png");
        }
        bindView();

        int widthPixel = getResources().getDisplayMetrics().widthPixels;
        // Fraction of the pager width each page takes. For example, if 280dp converts to 840px on
        // a 1080px-wide screen, each page is 840/1080 ≈ 0.78 of the pager width.
        final float itemRatio = (float) UIUtils.dip2px(this,280) / widthPixel;

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPicUrls.size();
            }

            @Override
            public float getPageWidth(int position) {
                return itemRatio;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView, added to the container and returned as the page
                // key. isViewFromObject matches it by identity, and destroyItem removes it.
                ImageView itemView = new ImageView(PuzzleEntryActivity.this);

                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(itemView);
                LJImageLoader.with(PuzzleEntryActivity.this).
                        dontAnimate().
                        placeHolder(UIUtils.getDrawable(R.drawable.bg_holder_default)).
                        url(mPicUrls.get(position)).into(itemView);


                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        mViewPager.addOnPageChangeListener(this);

        // One dot per image, so the dots and pages stay in step.
        mPointBrowser.setPointCount(mPicUrls.size());
        mPointBrowser.setOnPointClickListener(this);
        mButton.setOnClickListener(this);
    }

    private void bindView() {
        mViewPager = (CycleGalleryViewPager) findViewById(R.id.viewpager);
        mPointBrowser = (PointBrowser) findViewById(R.id.pointbrowser);
        mButton = (Button) findViewById(R.id.button);
    }

    /**
     * Chooses the real-house label when the page holds the first image of either channel list, and
     * the decorate-photo label otherwise. It runs only from onPageSelected, so the label before
     * the first selection comes from the layout.
     */
    private void setBtnText(int position)
    {
        if (mPicUrls.get(position) == "https://img.cdn.example/alliance_plugin/1570677357308.png" || mPicUrls.get(position) == "https://img.cdn.example/alliance_plugin/1570677357299.png") {
            mButton.setText(R.string.puzzle_speak_for_real_house);
        } else {
            mButton.setText(R.string.puzzle_decorate_my_photo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before scheduling means repeated resumes never leave two ticks queued.
        getHandler().removeMessages(MESSAGE_AUTO_BROWSER);
        getHandler().sendEmptyMessageDelayed(MESSAGE_AUTO_BROWSER, BROWSER_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-advance while the activity is not in the foreground.
        getHandler().removeMessages(MESSAGE_AUTO_BROWSER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPicUrls != null) {
            mPicUrls.clear();
        }

        // Clears every pending message and callback, then drops the static reference so the next
        // getHandler call builds a new handler.
        getHandler().removeCallbacksAndMessages(null);
        mAutoBrowserHandler = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrPos = position;
        setBtnText(mCurrPos);
        mPointBrowser.setSelect(position);
        // Restarting the delay here means a manual swipe or dot click resets the three-second
        // countdown.
        getHandler().removeMessages(MESSAGE_AUTO_BROWSER);
        getHandler().sendEmptyMessageDelayed(MESSAGE_AUTO_BROWSER, BROWSER_INTERVAL);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPointClick(int index) {
        // Jumping the pager triggers onPageSelected, which syncs the position, the label and the
        // dot.
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        // Stops handling when the analytics bridge returns 1.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

        if (v.getId() == R.id.button) {
            // The real-house image for the current channel, compared against the page the user is
            // on.
            String realHouseSpeak = PackageChannel.LINK.isCurrentChannel() ?
                    "https://img.cdn.example/alliance_plugin/1570677357308.png" : "https://img.cdn.example/alliance_plugin/1570677357299.png";
            if (mPicUrls.get(mCurrPos) == realHouseSpeak) {
                ArrayList<String> stringArrayList = new ArrayList<>();
                stringArrayList.add("https://img.cdn.example/alliance_plugin/1570677366595.jpg");
                stringArrayList.add("https://img.cdn.example/alliance_plugin/1570677366600.jpg");
                stringArrayList.add("https://img.cdn.example/alliance_plugin/1570677366619.jpg");
                stringArrayList.add("https://img.cdn.example/alliance_plugin/1570677366618.jpg");
                // Opens the poster selector with four fixed sample images, then records the
                // real-house click statistic.
                PuzzlePosterSelectActivity.startActivity(PuzzleEntryActivity.this, stringArrayList);
                PlatformDigStatisticsManager.postRealHouseClick("speck_for_real_house");
            } else {
                // Every other page opens the picture-source dialog.
                GetPhotoUtils.showGetPictureDialog(PuzzleEntryActivity.this);
            }
        }
    }

    /**
     * Creates the handler lazily, and again whenever the old one has lost its activity.
     */
    private AutoBrowserHandler getHandler() {
        if (mAutoBrowserHandler == null || mAutoBrowserHandler.getView() == null) {
            mAutoBrowserHandler = new AutoBrowserHandler(this);
        }

        return mAutoBrowserHandler;
    }

    private static final class AutoBrowserHandler extends HandlerWrapper<PuzzleEntryActivity> {

        public AutoBrowserHandler(PuzzleEntryActivity view) {
            super(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PuzzleEntryActivity view = getView();
            // When the activity is gone or finishing, the tick is not resent, which ends the
            // auto-advance loop.
            if (view == null || view.isFinishing()) {
                return;
            }

            // Skips the advance while the user is dragging, but still reschedules so the loop
            // continues.
            if (!view.mViewPager.isBeingDraging()) {
                view.mViewPager.setNextItem();
            }
            sendEmptyMessageDelayed(MESSAGE_AUTO_BROWSER, BROWSER_INTERVAL);
        }
    }
}
