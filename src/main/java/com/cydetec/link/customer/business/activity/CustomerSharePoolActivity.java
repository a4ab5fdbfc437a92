/*
 * Shows a swipeable pager of two share-pool list fragments under a tab strip, and keeps the
 * analytics page id in step with the selected page. onCreate inflates the layout and finds both
 * views, then initView builds the fragment list, sets the adapter on the pager, binds the tab
 * strip to the pager and registers this activity as the page-change listener. When a page is
 * selected, its index is mapped to a page id, and only a non-empty id replaces the current one.
 * getAnalyticsPageId hands back the base class's getPageId.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.fragment.CallsSharePoolListFragment;
import com.cydetec.link.customer.business.fragment.ShareClueListFragment;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 400公共池
 */
public class CustomerSharePoolActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, AnalyticsPageInfo {
    private ViewPager mViewPager;

    private WhiteTabHost mTabStrip;

    /**
     * Starts the screen with no extras, so everything shown comes from the fragments.
     */
    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, CustomerSharePoolActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cu_activity_share_pool);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabStrip = (WhiteTabHost) findViewById(R.id.tab_strip);

        // initView needs both views found first: it sets the adapter on mViewPager and binds
        // mTabStrip to it.
        initView();
    }

    private void initView() {
        // Page order matters: index 0 is ShareClueListFragment and 1 is
        // CallsSharePoolListFragment, and getPageTitle and getPageIdByPosition both use these
        // indices.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new ShareClueListFragment());
        pages.add(new CallsSharePoolListFragment());

        SharePoolPagerAdapter adapter = new SharePoolPagerAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // The adapter is set before this call, so the tab strip is bound to a pager that already
        // has its pages.
        mTabStrip.setupWithViewPager(mViewPager);
        // ViewPager does not report the page shown at start, so onPageSelected runs only on later
        // page changes.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 yields "400call/List" and updates the id; position 0 yields "", so the update
        // is skipped and the previous page id stays.
        String pageId = getPageIdByPosition(position);
        if (!TextUtils.isEmpty(pageId)) {
            updatePageId(pageId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public String getAnalyticsPageId() {
        return getPageId();
    }

    /**
     * Only index 1 has an id; every other index, 0 included, returns the empty string, which
     * onPageSelected treats as no change.
     */
    public String getPageIdByPosition(int position) {
        switch (position) {
            case 1:
                return "400call/List";
            default:
                return "";
        }
    }

    /**
     * Backed by the prebuilt list, so getItem returns the same fragment instances rather than
     * creating new ones.
     */
    private class SharePoolPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        SharePoolPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0 and index 1 get their own titles; 2 and any other index fall through to the
            // default title, though with two pages only 0 and 1 are asked for.
            switch (position) {
                case 0:
                    return UIUtils.getString(R.string.cu_customer_client);
                case 1:
                    return UIUtils.getString(R.string.cu_400);
                case 2:
                default:
                    return UIUtils.getString(R.string.cu_share_pool_ershou);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
