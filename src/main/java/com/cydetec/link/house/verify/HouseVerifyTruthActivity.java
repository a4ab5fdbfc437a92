/*
 * Hosts two swipeable tabs of house verification tasks, pending (state 1) and done (state 2), each
 * a HouseVerifyTruthFragment created with that state. The activity joins the plugin event bus in
 * onCreate and leaves it in onDestroy. While joined it receives TabUpdateEvent posts, which the
 * pending fragment sends with its list total so the total is written into a tab badge. Tab
 * switches and the title bar's right button also post click statistics.
 */
package com.cydetec.link.house.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.adapter.HouseVerifyTruthPagerAdapter;
import com.cydetec.link.house.verify.event.TabUpdateEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HouseVerifyTruthActivity extends BaseActivity {

    /**
     * State values handed to the fragments; each fragment also sends its value as the server task
     * status and uses it to pick its adapter and the screen a card opens.
     */
    public static final int VERIFY_STATE_CHECK = 1;
    public static final int VERIFY_STATE_DONE = 2;

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private WhiteTabHost mTabHost;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, HouseVerifyTruthActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
        setContentView(R.layout.house_source_verify_truth_activity_layout);
        initView();
    }

    private void initView() {
        // Fragment order sets tab order, so the pending list is page 0, the index the fragment's
        // TabUpdateEvent targets.
        HouseVerifyTruthFragment verifyFragment = HouseVerifyTruthFragment.newInstanceWithId(VERIFY_STATE_CHECK);
        HouseVerifyTruthFragment verifyDoneFragment = HouseVerifyTruthFragment.newInstanceWithId(VERIFY_STATE_DONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(verifyFragment);
        fragments.add(verifyDoneFragment);

        ViewPager viewPager = findViewById(R.id.hs_verify_truth_viewpager);
        viewPager.setAdapter(new HouseVerifyTruthPagerAdapter(getSupportFragmentManager(), fragments));
        // index 0 待核验tab
        mTabHost = findViewById(R.id.tab_host);
        mTabHost.setupWithViewPager(viewPager);
        mTabHost.setPostDigEventListener(new WhiteTabHost.PostDigEventListener() {
            @Override
            public void postDigEvent(int position) {
                // Position 0 posts the first statistic code and every other position posts the
                // second.
                String backCode = position == 0 ? "17670" : "17671";
                DigStatisticsManager.post(backCode, "AppClick", null);
            }
        });
        LinkTitleBar titleBar = findViewById(R.id.hs_verify_truth_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here before the statistic
                // is posted and the help page opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                DigStatisticsManager
                        .post("18456", "AppClick", null);
                NewCommonBusUtil.startCommonWebView(HouseVerifyTruthActivity.this,
                        "https://help.example/house/hVeriHelp", null);
            }
        });
    }

    @Subscribe
    public void updateTabHost(TabUpdateEvent event) {
        // Writes event.dispaly into the indicator of the tab at event.index and makes it visible,
        // so a total of 0 shows as "0" rather than hiding the badge; mTabHost is assigned in
        // initView.
        View v = mTabHost.getTabHostChildView(event.index);
        TextView textView = v.findViewById(R.id.super_indicator);
        textView.setText(event.dispaly);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        PluginEventBusUtil.unregister(this);
    }

}
