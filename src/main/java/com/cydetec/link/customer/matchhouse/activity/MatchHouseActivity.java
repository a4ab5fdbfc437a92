/*
 * The entry screen for matching houses to a customer. Its two tabs are each an
 * InputVisitSuggestionFragment, built with mode 1 and mode 2. The three static starters put the
 * customer id, user id, name, launch type and start tab into the intent. One of them first fetches
 * the customer's basic info to supply the user id and name. For non-managers, the title bar's
 * right view shows the favorites count that the fragments report through updateFavoritesCount, and
 * tapping it opens CustomerFavoriteHouseActivity with the same extras.
 */
package com.cydetec.link.customer.matchhouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.matchhouse.fragment.InputVisitSuggestionFragment;
import com.cydetec.link.customer.matchhouse.fragment.IntentionDistrictFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 配房入口页面  输入偏好推荐  系统推荐  意向商圈
 */

public class MatchHouseActivity extends BaseActivity implements InputVisitSuggestionFragment.FavoritesChangeListener {

    /**
     * These tab indices are shared by createFragmentByIndex and getPageTitle. Only the first two
     * are added to the pager in initView.
     */
    public static final int TAB_INDEX_INPUT_SUG = 0;
    public static final int TAB_INDEX_SYSTEM_SUG = 1;
    public static final int TAB_INDEX_DISTRICT = 2;

    private WhiteTabHost mTabStrip;
    private LinkTitleBar mTitleBar;
    private ViewPager mViewPager;
    /**
     * Set once in initView. It controls whether the title bar shows the favorites count and opens
     * the favorites screen.
     */
    private boolean mIsManager;

    public static void startActivity(Context context, CustomerInfoVo customerInfoVo) {
        Intent intent = new Intent(context, MatchHouseActivity.class);
        intent.putExtra("id", customerInfoVo.id);
        intent.putExtra("userId", customerInfoVo.uid);
        intent.putExtra("need_send", customerInfoVo.isLj);
        intent.putExtra("name", customerInfoVo.name);
        intent.putExtra("index", TAB_INDEX_INPUT_SUG);
        // getFirstDelType supplies the launch type, which is later forwarded to the favorites
        // screen.
        intent.putExtra("type", customerInfoVo.getFirstDelType());
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String customerId, String uid, String name, int delType) {
        Intent intent = new Intent(context, MatchHouseActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("userId", uid);
        intent.putExtra("name", name);
        intent.putExtra("index", TAB_INDEX_INPUT_SUG);
        intent.putExtra("type", delType);
        context.startActivity(intent);
    }

    public static void startActivity(final Context context, final String customerId, final boolean isLj, final int delType,
                                     final int initPage) {
        // A progress indicator stays on the caller's context while the customer info loads.
        final MyProgressBar myProgressBar = new MyProgressBar(context);
        myProgressBar.show();
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        customerApi.getSimpleCustomerInfo(customerId)
                .enqueue(new LinkCallbackAdapter<Result<CustomerInfoVo>>(context) {
                    @Override
                    public void onResponse(Result<CustomerInfoVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // If the calling activity is finishing, this returns before dismissing the
                        // progress bar and before launching.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        myProgressBar.dismiss();
                        // Only a correct response with data launches the screen. On failure the
                        // progress bar is dismissed and nothing opens.
                        if (dataCorrect && result.data != null) {
                            Context context1 = context;
                            Intent intent = new Intent(context, MatchHouseActivity.class);
                            intent.putExtra("id", customerId);
                            intent.putExtra("need_send", isLj);
                            intent.putExtra("index", initPage);
                            intent.putExtra("userId", result.data.uid);
                            intent.putExtra("name", result.data.name);
                            intent.putExtra("type", delType);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_share_pool);
        mViewPager = findViewById(R.id.viewpager);
        mTabStrip = findViewById(R.id.tab_strip);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText(UIUtils.getString(R.string.cu_match_house));
        initView();
    }


    private void initView() {

        mIsManager = CommonMethodRouterUtil.isManager();
        // tab数据
        List<Fragment> list = new ArrayList<>();
        list.add(createFragmentByIndex(TAB_INDEX_INPUT_SUG));
        list.add(createFragmentByIndex(TAB_INDEX_SYSTEM_SUG));

        MatchHousePagerAdapter pagerAdapter =
                new MatchHousePagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(pagerAdapter);
        // Starters that pass no index land on tab 0.
        int initIndex = getIntent().getIntExtra("index", TAB_INDEX_INPUT_SUG);

        // Indices outside 0 to 2 fall back to 0. For example, 5 becomes 0 and 1 selects the second
        // tab.
        mViewPager.setCurrentItem(initIndex < 0 || initIndex > TAB_INDEX_DISTRICT ? 0 : initIndex);
        mTabStrip.setupWithViewPager(mViewPager);
        if (!mIsManager) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    // A missing "type" defaults to 1 here, and on the favorites screen that value
                    // adds the booking button.
                    CustomerFavoriteHouseActivity.startActivity(MatchHouseActivity.this, ExtraUtil.getString(getIntent().getExtras(),
                            "id", "customerId"), getIntent().getIntExtra("type", 1),
                            getIntent().getStringExtra("userId"), getIntent().getStringExtra("name"));
                }
            });
        }
    }

    /**
     * Tab 0 gets mode 1 and tab 1 gets mode 2. An unknown index returns null.
     */
    private Fragment createFragmentByIndex(int index) {
        switch (index) {
            case TAB_INDEX_DISTRICT:
                return new IntentionDistrictFragment();
            case TAB_INDEX_INPUT_SUG:
                return InputVisitSuggestionFragment.newInstanceWithParameters(1);
            case TAB_INDEX_SYSTEM_SUG:
                return InputVisitSuggestionFragment.newInstanceWithParameters(2);
        }
        return null;
    }

    @Override
    public void updateFavoritesCount(int count) {
        if (!mIsManager) {
            // The count is formatted into a string resource. Managers never see it, just as they
            // get no click listener on the right view.
            mTitleBar.setRightView(0, getString(R.string.cu_favorite_count, count));
        }
    }

    private static class MatchHousePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        MatchHousePagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int i) {
            return pages.get(i);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * The title is chosen by position, and unknown positions fall back to the first tab's
         * title.
         */
        @Override
        public CharSequence getPageTitle(int i) {
            switch (i) {
                case TAB_INDEX_INPUT_SUG:
                    return UIUtils.getString(R.string.cu_input_visit_sug_title);
                case TAB_INDEX_SYSTEM_SUG:
                    return UIUtils.getString(R.string.cu_system_sug_title);
                case TAB_INDEX_DISTRICT:
                    return UIUtils.getString(R.string.cu_intention_district_title);
                default:
                    return UIUtils.getString(R.string.cu_input_visit_sug_title);
            }
        }
    }
}
