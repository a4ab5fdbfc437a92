/*
 * Shows a house's viewing content as one or two HouseShowFragment pages in a swipeable pager with
 * a tab strip. starWithHouseId packs the house id and the VR flag into the launch Intent. initView
 * reads them back, adds a VR page first when the flag is set and always adds the normal page last,
 * then wires the adapter, pager and tabs. With VR, the pager can open on the normal page, and each
 * page selection posts its own statistics event. Without VR the tabs are hidden and there is a
 * single page.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.adapter.HouseShowLookPagerAdapter;
import com.cydetec.link.house.detail.fragment.HouseShowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源展示
 */
public class HouseShowActivity extends BaseActivity {
    public static final String TYPE_NORMAL = "visit";
    public static final String TYPE_VR = "vrVisit";

    public static final String KEY = "key";
    public static final String hasVrKey = "hasVr";
    private String houseId;
    private String mDefaultTab = TYPE_VR;
    private boolean hasVr;
    private PagerSlidingTabStrip mTabs; // Switcher

    /**
     * An empty or null houseId throws before anything starts. The VR flag travels as the string
     * "true" or "false", which initView turns back into a boolean.
     */
    public static void starWithHouseId(Context ctx, String houseId, boolean hasVr) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(ctx, HouseShowActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(hasVrKey, String.valueOf(hasVr));
        ctx.startActivity(intent);
    }

    /**
     * Captured in onCreate before initView runs, because setTabsValue needs these metrics to
     * convert the tab text size.
     */
    private DisplayMetrics mDM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_show_layout);
        mDM = getResources().getDisplayMetrics();
        initView();
    }

    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            houseId = intent.getStringExtra("house_id");
            // Overwrites the TYPE_VR default with the KEY extra. starWithHouseId does not set that
            // extra, so a launch from there leaves mDefaultTab null and the pager stays on its
            // first page.
            mDefaultTab = intent.getStringExtra(KEY);
            // A missing extra parses as false, so the page falls back to the single normal view.
            hasVr = Boolean.parseBoolean(intent.getStringExtra(hasVrKey));
        }
        mTabs = findViewById(R.id.tabs);
        List<Fragment> fragments = new ArrayList<>();
        if (hasVr) {
            fragments.add(HouseShowFragment.newInstance(houseId, TYPE_VR));
        } else {
            mTabs.setVisibility(View.GONE);
            findViewById(R.id.tabs_layout).setVisibility(View.GONE);
        }
        // The order fragments are added sets the page indexes used below: with VR, index 0 is VR
        // and 1 is normal; without VR, the normal page is index 0.
        fragments.add(HouseShowFragment.newInstance(houseId, TYPE_NORMAL));
        HouseShowLookPagerAdapter pagerAdapter = new HouseShowLookPagerAdapter(getSupportFragmentManager(),
                fragments, hasVr);
        MyViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        mTabs.setViewPager(pager);
        setTabsValue();
        if (hasVr) {
            if (TYPE_NORMAL.equals(mDefaultTab)) {
                pager.setCurrentItem(1);
            }

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(@IntRange(from = 0L) int position, float positionOffset, @IntRange(from = 0L) int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(@IntRange(from = 0L) int position) {
                    // The positions follow the order in which fragments were added. The listener
                    // is only attached when both pages exist.
                    if (position == 0) {
                        HouseDigStaticsManager.postHouseVrShowLookClick();
                    } else if (position == 1) {
                        HouseDigStaticsManager.postHouseShowLookClick();
                    }
                }

                @Override
                public void onPageScrollStateChanged(@IntRange(from = 0L, to = 2L) int state) {

                }
            });
        }
    }

    private void setTabsValue() {
        // 16dp is converted to pixels for the current screen, e.g. 48 px at a density of 3.0.
        mTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mDM));
        mTabs.setSelectedTextColorResource(R.color.main_color);
        mTabs.setTextColorResource(R.color.main_text_sub);
    }
}
