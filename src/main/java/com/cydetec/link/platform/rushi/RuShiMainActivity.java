/*
 * Builds the three tabs once in onCreate, in the order jobs, orders, me, and then picks the tab
 * from the intent's data. onNewIntent repeats that choice when the running activity is opened
 * again, so a link also reaches the orders tab while the activity is alive.
 */
package com.cydetec.link.platform.rushi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseMainTabHostActivity;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.fragment.RuShiHomeFragment;
import com.cydetec.link.platform.rushi.fragment.RuShiMeFragment;
import com.cydetec.link.platform.rushi.fragment.RuShiOrderFragment;

/**
 * 如实 (the photographer's app) home: the tabs jobs, my orders and me; opened by rushi/orderlist
 * it shows the orders.
 */
public class RuShiMainActivity extends BaseMainTabHostActivity {

    /**
     * Index of the orders tab: it is the second addTab call in onCreate, so reordering the tabs
     * must change this number.
     */
    private static final int TAB_ORDER = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTab(new RuShiHomeFragment(), getString(R.string.rs_tab_home), R.drawable.pl_tab_index);
        addTab(new RuShiOrderFragment(), getString(R.string.rs_tab_order), R.drawable.pl_tab_msg);
        addTab(new RuShiMeFragment(), getString(R.string.rs_tab_me), R.drawable.pl_tab_my);
        // Runs after the three addTab calls, so index 1 already names the orders tab.
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the newest link for any later reader.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        Uri data = intent.getData();
        // Only the path is compared, so any link whose path is exactly /orderlist selects the
        // orders tab; other links or no data leave the current tab.
        if (data != null && "/orderlist".equals(data.getPath())) {
            setCurrentIndex(TAB_ORDER);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
    }
}
