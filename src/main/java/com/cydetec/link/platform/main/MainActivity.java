/*
 * Builds the main screen's bottom tabs from the stored index config and picks the tab to show from
 * the launching intent. onCreate turns each configured action url into a fragment and an icon, and
 * adds only urls that have a known page. mTabActions records the accepted urls in the same order,
 * so its indexes match the tab indexes. selectTab runs on first launch and on every new intent, so
 * a link or pageIndex sent to an already running screen also switches tabs. Tab changes are posted
 * on the plugin event bus.
 */
package com.cydetec.link.platform.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseMainTabHostActivity;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.UrlSchemeUtils.TAB_ACTION_URL;
import com.torneza.model.event.MainActivityTabChangedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: one bottom tab for each tab of the stored index config (home, house, customer, messages,
 * me; a tab whose page is not in the app is left out). "pageIndex" picks the tab; opened by
 * main/customer or ershou/customerlist it shows the customer tab.
 */
public class MainActivity extends BaseMainTabHostActivity {

    /**
     * The action urls of the tabs shown, in tab order.
     */
    private final List<String> mTabActions = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ConfigItemVo tab : IndexConfigSPUtil.getTab()) {
            Fragment fragment = createTabFragment(tab.actionUrl);
            // A null fragment, from an empty or unknown action url, skips the tab and its url is
            // not recorded, so later tabs move up one index; e.g. config index, house, unknown, my
            // gives tabs 0 to 2 with my at 2.
            if (fragment != null) {
                mTabActions.add(tab.actionUrl);
                addTab(fragment, tab.title == null ? "" : tab.title, getTabIcon(tab.actionUrl));
            }
        }
        MainPageInitializer.preloadMainApiMethods();
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return the newest intent rather than the one that first
        // started the screen.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        Uri data = intent.getData();
        // Host and path are joined, e.g. a uri with host main and path /customer gives
        // main/customer; with no uri the key is empty and matches no link.
        String key = data == null ? "" : data.getHost() + data.getPath();
        int customerIndex = mTabActions.indexOf(TAB_ACTION_URL.TAB_ACTION_CUSTOMER);
        // A customer link wins over pageIndex, but only when the customer tab is shown; otherwise
        // it falls through to pageIndex.
        if (("main/customer".equals(key) || "ershou/customerlist".equals(key)) && customerIndex >= 0) {
            setCurrentIndex(customerIndex);
            return;
        }
        int pageIndex = intent.getIntExtra("pageIndex", -1);
        // A missing pageIndex (-1), or one past the last shown tab, leaves the current tab
        // unchanged.
        if (pageIndex >= 0 && pageIndex < mTabActions.size()) {
            setCurrentIndex(pageIndex);
        }
    }

    private Fragment createTabFragment(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return null;
        }
        switch (actionUrl) {
            case TAB_ACTION_URL.TAB_ACTION_INDEX:
                return FragmentRouterUtil.createMainPageFragment(this);
            case TAB_ACTION_URL.TAB_ACTION_HOUSE:
                return FragmentRouterUtil.createHouseSourceFragment(this);
            case TAB_ACTION_URL.TAB_ACTION_CUSTOMER:
                return FragmentRouterUtil.createAllCustomerFragment(this);
            case TAB_ACTION_URL.TAB_ACTION_MSG:
                return FragmentRouterUtil.createMessageListFragment(this);
            case TAB_ACTION_URL.TAB_ACTION_MY:
                return FragmentRouterUtil.createSelfHomePageFragment(this);
            default:
                return null;
        }
    }

    private int getTabIcon(String actionUrl) {
        switch (actionUrl) {
            case TAB_ACTION_URL.TAB_ACTION_INDEX:
                return R.drawable.pl_tab_index;
            case TAB_ACTION_URL.TAB_ACTION_HOUSE:
                return R.drawable.pl_tab_house;
            case TAB_ACTION_URL.TAB_ACTION_CUSTOMER:
                return R.drawable.pl_tab_customer;
            case TAB_ACTION_URL.TAB_ACTION_MSG:
                return R.drawable.pl_tab_msg;
            default:
                // Any other url, including the me tab, gets the me icon; only urls accepted by
                // createTabFragment reach here.
                return R.drawable.pl_tab_my;
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        PluginEventBusUtil.post(new MainActivityTabChangedEvent(tabId));
    }
}
