/*
 * Lists a customer's favorite houses in two tabs, filtered with NO_SHOW and with ALL. Both
 * fragments are built from the customer id in the launching intent. The bottom bar always offers a
 * button to add more houses, and when the launch type is 1 it also offers a booking button that
 * uses the NO_SHOW tab's houses. Selected house ids arrive as a HouseSelectIdEvent on the plugin
 * event bus; the activity then adds them as favorites on the server and refreshes both tabs. The
 * extras written by startActivity are read again from the intent whenever they are needed.
 */
package com.cydetec.link.customer.matchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.matchhouse.fragment.FavoriteHouseListFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 客户收藏房源页
 */

public class CustomerFavoriteHouseActivity extends BaseActivity {

    /**
     * These are filter codes passed to the list fragments, and NO_SHOW is also the default launch
     * type.
     */
    public static final int ALL = 0;
    public static final int NO_SHOW = 2;


    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private ViewPager mViewPager;
    private WhiteTabHost mTabStrip;
    private FavoriteHouseListFragment mWillSeeHouses, mAllHouses;
    private BottomBtnsLayout mBtnsLayout;
    /**
     * Read from the "type" extra. It decides whether the booking button appears and is passed on
     * to the house picker.
     */
    private int mDelType;

    public static void startActivity(Context context, String customerId, int delType, String uid, String name) {
        Intent intent = new Intent(context, CustomerFavoriteHouseActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("type", delType);
        intent.putExtra("userId", uid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_share_pool);
        // Registered here and unregistered in onDestroy, so onHouseSelectEvent is only delivered
        // between those two calls.
        PluginEventBusUtil.register(this);
        mViewPager = findViewById(R.id.viewpager);
        mTabStrip = findViewById(R.id.tab_strip);
        LinkTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.cu_favorite_list));
        mBtnsLayout = findViewById(R.id.button_layout);
        initView();
    }

    private void initView() {
        // A missing "type" falls back to NO_SHOW (2), which leaves out the booking button because
        // only 1 adds it.
        mDelType = getIntent().getIntExtra("type", NO_SHOW);
        List<Fragment> list = new ArrayList<>();
        mWillSeeHouses = FavoriteHouseListFragment.newInstance(getIntent().getStringExtra("id"), NO_SHOW);
        mAllHouses = FavoriteHouseListFragment.newInstance(getIntent().getStringExtra("id"), ALL);
        // The order of adding sets the tab order, and getPageTitle relies on position 0 being the
        // NO_SHOW list.
        list.add(mWillSeeHouses);
        list.add(mAllHouses);
        FavoriteListPagerAdapter pagerAdapter = new FavoriteListPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setupWithViewPager(mViewPager);
        mBtnsLayout.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_50dp));
        if (mDelType == 1) {
            mBtnsLayout.addRightBtn(R.string.cu_goto_book_show, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    // With no user id in the intent, the customer's basic info is fetched first.
                    // The booking screen then opens only for a correct response that has data.
                    // Otherwise it opens straight away using the intent extras.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
                        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                        lifeCycle(customerApi.getSimpleCustomerInfo(getIntent().getStringExtra("id")))
                                .enqueue(new LinkCallbackAdapter<Result<CustomerInfoVo>>(CustomerFavoriteHouseActivity.this) {
                                    @Override
                                    public void onResponse(Result<CustomerInfoVo> result, Response<?> response, Throwable throwable) {
                                        super.onResponse(result, response, throwable);
                                        if (dataCorrect && result.data != null) {
                                            // Passes the houses from the NO_SHOW tab to the
                                            // booking screen, with request code 0.
                                            AddBookShowActivity.startActivityForResult(CustomerFavoriteHouseActivity.this, null, result.data.id,
                                                    result.data.uid, result.data.name,mWillSeeHouses.getArrangeSeeHouses(), 0);
                                        }
                                    }
                                });
                    } else {
                        AddBookShowActivity.startActivityForResult(CustomerFavoriteHouseActivity.this, null, getIntent().getStringExtra("id"),
                                getIntent().getStringExtra("userId"), getIntent().getStringExtra("name"),mWillSeeHouses.getArrangeSeeHouses(), 0);

                    }

                }
            });
        }
        mBtnsLayout.addRightBtn(R.string.cu_add_more_house, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                // Passes the NO_SHOW tab's houses, the launch type and a constant 2 to the house
                // picker.
                CustomerBusUtil.startHouseSelectActivity(CustomerFavoriteHouseActivity.this, mWillSeeHouses.getArrangeSeeHouses(), mDelType, 2);
            }
        });
    }

    /**
     * Delivered on the main thread because the response handling refreshes fragments and shows a
     * toast. The selected id string is sent together with the customer id from the intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseSelectEvent(HouseSelectIdEvent houseSelectIdEvent) {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        lifeCycle(customerApi.addFavoriteHouse(houseSelectIdEvent.getHouseIdStr(), null, getIntent().getStringExtra("id")))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // The response can arrive after the activity is destroyed, and in that
                        // case nothing is refreshed.
                        if (CustomerFavoriteHouseActivity.this.isDestroyed()) {
                            return;
                        }
                        // Both tabs are refreshed because new favorites can appear in either list.
                        if (dataCorrect) {
                            mWillSeeHouses.onRefresh();
                            mAllHouses.onRefresh();
                            ToastUtilWrapper.toast(R.string.cu_favorite_add_success);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    /**
     * A pager adapter over a fixed list of fragments, with titles chosen by position.
     */
    private static class FavoriteListPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        FavoriteListPagerAdapter(FragmentManager fm, List<Fragment> pages) {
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

        @Override
        public CharSequence getPageTitle(int i) {
            // Every position other than 0 gets the second title.
            switch (i) {
                case 0:
                    return "没带看过";
                default:
                    return "全部";
            }
        }
    }
}
