/*
 * Builds a tabbed page whose tabs are child fragments inside a ViewPager, chosen by the list of
 * keys that CustomerBusUtil returns through TabConfig. initView registers on the plugin event bus
 * and builds the first tabs on the main thread. asyncLoadTab then appends the plugin-dependent and
 * optional tabs on a pool thread and hands the list back to the main thread to refresh the title
 * bar and adapter. The title bar and the pager keep each other's position in step, and the
 * selected tab's page id drives the title bar icons, search and add actions, and the
 * PageIdChangeEvent posts. mTabItemList is shared by both threads, and its order is the tab order.
 */
package com.cydetec.link.customer.detail.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.eventbus.PluginEventBusIPC;
import com.ke.ljplugin.LjPlugin;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.fragment.CustomerBusinessFragment;
import com.cydetec.link.customer.clue.activity.ClueConfigActivity;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.getcustomer.fragment.GetCustomerFragment;
import com.cydetec.link.customer.newlist.fragment.CustomerTabListFragment;
import com.cydetec.plugin.alliance.event.MainActivityDispatchEvent;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户(全部)页面
 * Fragment 直接管理 ViewPager里面内容为Fragment
 */

public class AllCustomerFragment extends BaseFragment implements TabsTitleBar.OnSelectChangedListener, ViewPager.OnPageChangeListener,
        View.OnClickListener {


    //tab配置
    public static final String TAB_LIST_CUSTOMER = "SECONDHAND_CUSTOMER"; //二手客源
    /**
     * Keys below are looked up in TabConfig.mTabMenu; tabUrl2Title maps the list and business keys
     * to tab titles.
     */
    public static final String TAB_LIST_NEWHOUSE = "NEWHOUSE_CUSTOMER"; //新房客源
    public static final String TAB_LIST_XINXUAN = "XINXUAN_CUSTOMER"; //新选客源
    public static final String BUSINESS_HOMEPAGE = "BUSINESS_HOMEPAGE"; //获客首页
    public static final String TAB_LIST_NEWHOUSE_BIZCIRCLE = "NEWHOUSE_CUSTOMER_BIZCIRCLE";// 按商圈管理-新房客源
    public static final String TAB_LIST_XINXUAN_BIZCIRCLE = "XINXUAN_CUSTOMER_BIZCIRCLE";// 按商圈管理-新选客源
    public static final String KEY_NEWHOUSE_BIZCIRCLE = "NEWHOUSE_CUSTOMER";// 获取显示的key
    public static final String TAB_BUSINESS = "SECONDHAND_BUSINESS";// 二手商机
    public static final String TAB_BUSINESS_NEWHOUSE = "NEWHOUSE_BUSINESS";// 新房商机
    public static final String TAB_BUSINESS_XINXUAN = "XINXUAN_BUSINESS";// 新选商机
    public static final String TAB_BUSINESS_NEWHOUSE_MANAGER = "NEWHOUSE_BUSINESS_BIZCIRCLE";// 新房商机管理
    public static final String TAB_BUSINESS_XINXUAN_MANAGER = "XINXUAN_BUSINESS_BIZCIRCLE";// 新选商机管理

    //新增客源
    public static final String ADD_CUSTOMER = "SECONDHAND_CUSTOMER_ADD";// 新增二手客源
    public static final String ADD_CUSTOMER_NEWHOUSE = "NEWHOUSE_CUSTOMER_ADD";// 新增新房客源
    public static final String ADD_CUSTOMER_XINXUAN = "XINXUAN_CUSTOMER_ADD";// 新增新选客源
    /**
     * Fallback delType values for the old search flow, chosen by ManagerPredictor.hasBuy() when
     * the list fragment has no delType filter.
     */
    public static final String DEL_TYPE_BUY = "1";
    public static final String DEL_TYPE_RENT = "2";
    public static final String CUSTOMER_LIST_COOPERATION = "CUSTOMER_LIST_COOPERATION"; //合作客源
    public static final String NEW_CUSTOMER_LIST = "CUSTOMER_LIST_GRAY";   // 用户列表

    // 线索管理入口
    public static final String ENTRY_CLUE = "SHOW_CLUE_ENTRY";

    /**
     * The fragment fields below are kept so that search, tab-change callbacks and onActivityResult
     * can reach specific tabs; each stays null when its tab was not built.
     */
    private TabsTitleBar mTabsTitleBar;
    private ViewPager mViewPager;
    private TabAdapter mTabAdapter;
    private TabConfig mTabConfig;
    private String mPageId;
    /**
     * Set by TabAdapter.getItem after it posts the first PageIdChangeEvent, so that post happens
     * once per fragment instance.
     */
    private boolean mInitialed = false;
    private CustomerListFragment mCustomerListFragment;
    private CustomerTabListFragment mCustomerTabListFragment;
    private CustomerTabListFragment mCoopCustomerFragment;
    private GetCustomerFragment mGetCustomerFragment;
    /**
     * Synchronized because appendTabItem adds to it on a pool thread while main-thread code reads
     * it; the adapter works on its own copies made in setData.
     */
    private List<TabItem> mTabItemList = Collections.synchronizedList(new ArrayList<TabItem>());

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Wraps the menu key list fetched once at construction; every feature check in this class goes
     * through hasTab.
     */
    public static class TabConfig {
        List<String> mTabMenu;

        public TabConfig() {
            mTabMenu = CustomerBusUtil.getCustomerTabConfig();
        }

        /**
         * A null menu or an absent key both give false, so a missing config hides every optional
         * tab and action.
         */
        public boolean hasTab(String tabStrIndex) {
            if (mTabMenu != null && mTabMenu.contains(tabStrIndex)) {
                return true;
            }
            return false;
        }
    }

    /**
     * The CUSTOMER_LIST_GRAY key switches the whole page between the single tabbed customer list
     * and the older secondhand list with plugin tabs.
     */
    private boolean isNewCustomerList() {
        return mTabConfig != null && mTabConfig.hasTab(NEW_CUSTOMER_LIST);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.all_customer_layout;
    }

    /**
     * Order matters: the bus is registered before any event can arrive, the config must exist
     * before initTabList, and setupTitleBar and setupViewpager both read the list initTabList
     * built, before asyncLoadTab extends it.
     */
    @Override
    protected void initView(View view) {
        PluginEventBusUtil.register(this);
        mTabsTitleBar = (TabsTitleBar) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mTabConfig = new TabConfig();
        initTabList();
        setupTitleBar();
        setupViewpager();
        asyncLoadTab();
    }

    private void setupViewpager() {
        // The limit equals the tab count so every tab's fragment is kept alive while switching;
        // changeTab raises it again after more tabs are added.
        mViewPager.setOffscreenPageLimit(mTabItemList.size());
        mTabAdapter = new TabAdapter(getChildFragmentManager());
        mTabAdapter.setData(mTabItemList);
        mViewPager.setAdapter(mTabAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initTabList() {
        // In the new mode the first tab is a CustomerTabListFragment with mainType "1"; the coop
        // tab built later uses the same class with "2".
        if (isNewCustomerList()) {
            String tabTitle = UIUtils.getString(R.string.cu_list_customer_title);
            Bundle bundle = new Bundle();
            bundle.putString("mainType", "1");
            Fragment fragment = Fragment.instantiate(LibConfig.getContext(), CustomerTabListFragment.class.getName(), bundle);
            mCustomerTabListFragment = (CustomerTabListFragment) fragment;
            if (fragment != null) {
                TabItem item = new TabItem();
                item.title = tabTitle;
                item.fragment = fragment;
                item.pageId = "customerlist/all";
                mTabItemList.add(item);
            }
        } else {
            // In the old mode the first tab exists only when SECONDHAND_CUSTOMER is configured, so
            // the list can start empty and get all its tabs from appendTabItem.
            String tabTitle = "";
            Fragment fragment = null;
            if (mTabConfig.hasTab(TAB_LIST_CUSTOMER)) {
                tabTitle = tabUrl2Title(TAB_LIST_CUSTOMER);
                fragment = Fragment.instantiate(LibConfig.getContext(), CustomerListFragment.class.getName());
                mCustomerListFragment = (CustomerListFragment) fragment;
            }
            if (fragment != null) {
                TabItem item = new TabItem();
                item.title = tabTitle;
                item.fragment = fragment;
                item.pageId = "ershouke/liebiao";
                mTabItemList.add(item);
            }
        }
    }

    private void setupTitleBar() {
        // The right (add) button works only if one of the three add keys is configured; otherwise
        // its view is cleared.
        if (mTabConfig.hasTab(ADD_CUSTOMER) || mTabConfig.hasTab(ADD_CUSTOMER_NEWHOUSE) || mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN)) {
            mTabsTitleBar.setOnRightClickListener(this);
        } else {
            mTabsTitleBar.setRightView(0, null);
        }
        mTabsTitleBar.setOnSelectChangedListener(this);

        mTabsTitleBar.setOnLeftClickListener(this);

        // Titles come from the list as it stands now; changeTab calls this again after the async
        // tabs are added.
        changeTitlebar(mTabItemList);
    }

    /**
     * Only applies when BUSINESS_HOMEPAGE is configured: on the get-customer page the left button
     * is removed and the right one shows the config icon, which onClick opens as clue config;
     * other pages show search and add icons.
     */
    private void updateTitleBar() {
        if (mTabConfig != null && mTabConfig.hasTab(BUSINESS_HOMEPAGE)) {
            if ("huoke/yemian".equals(mPageId)) {
                mTabsTitleBar.setLeftView(0, null);
                mTabsTitleBar.setRightView(R.drawable.cu_to_config, null);
                return;
            } else {
                mTabsTitleBar.setLeftView(R.drawable.icon_search, null);
                mTabsTitleBar.setRightView(R.drawable.icon_add, null);

                if (mTabConfig.hasTab(ADD_CUSTOMER) || mTabConfig.hasTab(ADD_CUSTOMER_NEWHOUSE) || mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN)) {
                    mTabsTitleBar.setOnRightClickListener(this);
                } else {
                    mTabsTitleBar.setRightView(0, null);
                }
            }
        }
    }

    private void changeTitlebar(List<TabItem> list) {
        // An empty list leaves the current titles alone, so the title bar never receives a
        // zero-length array.
        if (!CollectionUtil.isEmpty(list)) {
            String[] tabs = new String[list.size()];
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = list.get(i).title;
            }
            mTabsTitleBar.setTabsTitle(tabs);
        }
    }

    /**
     * tab页面增加新房和商机 （对插件进行了判断，在后台线程中加载，完成后回到主线程刷新tab）
     */
    private void asyncLoadTab() {
        // Plugin context fetching runs off the main thread; the view and adapter updates in
        // changeTab must run on the main thread, hence the second post.
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                appendTabItem();
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeTab();
                    }
                });
            }
        });
    }

    /**
     * 异步更新tab内容
     */
    private void changeTab() {
        // Runs after appendTabItem has finished, so the size, titles and adapter snapshot all
        // include the new tabs.
        mViewPager.setOffscreenPageLimit(mTabItemList.size());
        changeTitlebar(mTabItemList);
        mTabAdapter.setData(mTabItemList);
    }

    /**
     * 增加新房和商机page
     */
    private void appendTabItem() {
        // Plugin tabs are added only in the old mode; the coop, business and get-customer tabs
        // below are added in either mode. The order of these blocks is the order the tabs appear
        // after the first ones.
        if (!isNewCustomerList()) {
            LjPlugin.fetchContext("newlink");
            LjPlugin.fetchContext("xinxuan");

            //增加新房
            if (LjPlugin.isPluginRunning("newlink")) { //根据插件情况动态添加新房
                // tabUrl2Title maps every newhouse and xinxuan key to cu_newhouse, so the title
                // checks in these blocks pass whenever the key is present; each matching key adds
                // its own tab, all with the same title.
                if (mTabConfig.hasTab(TAB_LIST_NEWHOUSE)) {
                    String tabTitle = tabUrl2Title(TAB_LIST_NEWHOUSE);
                    if (TextUtils.equals(tabTitle, UIUtils.getString(R.string.cu_newhouse))) {
                        addXinfangTabItem(tabTitle);
                    }
                }

                if (mTabConfig.hasTab(TAB_LIST_NEWHOUSE_BIZCIRCLE)) {
                    String tabTitle = tabUrl2Title(TAB_LIST_NEWHOUSE_BIZCIRCLE);
                    if (TextUtils.equals(tabTitle, UIUtils.getString(R.string.cu_newhouse))) {
                        addXinfangTabItem(tabTitle);
                    }
                }
            } else {
                // This failure report is sent from the pool thread, while the xinxuan one below is
                // posted to the main thread.
                CustomerErrorUtil.simpleUpload("load newlink failed", this.getClass().getName(), "initView()", "新房插件加载失败");
            }

            //增加新选
            if (LjPlugin.isPluginRunning("xinxuan")) { //根据插件情况动态添加新选
                if (mTabConfig.hasTab(TAB_LIST_XINXUAN)) {
                    String tabTitle = tabUrl2Title(TAB_LIST_XINXUAN);
                    if (TextUtils.equals(tabTitle, UIUtils.getString(R.string.cu_newhouse))) {
                        addXinfangTabItem(tabTitle);
                    }
                }

                if (mTabConfig.hasTab(TAB_LIST_XINXUAN_BIZCIRCLE)) {
                    String tabTitle = tabUrl2Title(TAB_LIST_XINXUAN);
                    if (TextUtils.equals(tabTitle, UIUtils.getString(R.string.cu_newhouse))) {
                        addXinfangTabItem(tabTitle);
                    }
                }
            } else {
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomerErrorUtil.simpleUpload("load xinxuan failed", AllCustomerFragment.this.getClass().getName(), "initView()", "新网销插件加载失败");
                    }
                });
            }

        }

        // The coop tab needs no plugin and is added in both modes when CUSTOMER_LIST_COOPERATION
        // is configured.
        if (mTabConfig.hasTab(CUSTOMER_LIST_COOPERATION)) {
            addCoopCustomerTabItem();
        }

        // At most one business tab is added: any of the three business keys, or failing those the
        // newhouse manager key. Its title is always taken from TAB_BUSINESS, which maps to
        // cu_business.
        if (mTabConfig.hasTab(TAB_BUSINESS) || mTabConfig.hasTab(TAB_BUSINESS_NEWHOUSE) || mTabConfig.hasTab(TAB_BUSINESS_XINXUAN)) {
            String tabTitle = tabUrl2Title(TAB_BUSINESS);
            if (TextUtils.equals(tabTitle, UIUtils.getString(R.string.cu_business))) {
                addBusinessTabItem(tabTitle);
            }
        }

        else if (mTabConfig.hasTab(TAB_BUSINESS_NEWHOUSE_MANAGER)) {
            String tabTitle = tabUrl2Title(TAB_BUSINESS);
            if (TextUtils.equals(tabTitle, UIUtils.getString(R.string.cu_business))) {
                addBusinessTabItem(tabTitle);
            }
        }

        // The get-customer tab is always appended last, so it ends up as the rightmost tab.
        if (mTabConfig != null && mTabConfig.hasTab(BUSINESS_HOMEPAGE)) {
            String tabTitle = UIUtils.getString(R.string.cu_get_customer);
            addGetCustomerTabItem(tabTitle);
        }
    }

    /**
     * Fragment choice follows a fixed precedence: newhouse manager key, then xinxuan manager key,
     * then CustomerBusinessFragment. The cast passes the menu list on as an ArrayList, which needs
     * the list returned by CustomerBusUtil to be that type at runtime.
     */
    private void addBusinessTabItem(String tabTitle) {
        Fragment fragment;
        if (mTabConfig.hasTab(TAB_BUSINESS_NEWHOUSE_MANAGER)) {
            fragment = FragmentRouterUtil.createNewHouseOpportunityManagerFragment(getActivity());
        } else if (mTabConfig.hasTab(TAB_BUSINESS_XINXUAN_MANAGER)) {
            fragment = FragmentRouterUtil.createXinxuanManagerFragment(getActivity());
        } else {
            fragment = CustomerBusinessFragment.newInstance(LibConfig.getContext(), (ArrayList<String>) mTabConfig.mTabMenu);
        }

        if (fragment != null) {
            TabItem item = new TabItem();
            item.title = tabTitle;
            item.fragment = fragment;
            item.pageId = "shangji/liebiao";
            mTabItemList.add(item);
        }
    }

    private void addXinfangTabItem(String tabTitle) {
        Fragment fragment;
        // Which fragment fills the tab is decided by ManagerPredictor.hasXinxuan(), not by which
        // config key triggered the call.
        if (ManagerPredictor.hasXinxuan()) {
            fragment = FragmentRouterUtil.createXinxuanCustomerListFragment(getActivity());
        } else {
            fragment = FragmentRouterUtil.createNewHouseCustomerListFragment(getActivity());
        }

        if (fragment != null) {
            //获取显示的key
            String key = mTabConfig.hasTab(TAB_LIST_NEWHOUSE) || mTabConfig.hasTab(TAB_LIST_XINXUAN) ?
                    TAB_LIST_NEWHOUSE : TAB_LIST_NEWHOUSE_BIZCIRCLE;
            // The value is TAB_LIST_NEWHOUSE when either plain list key is configured, else the
            // bizcircle key; for a menu holding only NEWHOUSE_CUSTOMER_BIZCIRCLE the bundle gets
            // "NEWHOUSE_CUSTOMER" to "NEWHOUSE_CUSTOMER_BIZCIRCLE". setArguments replaces any
            // bundle the router set.
            Bundle bundle = new Bundle();
            bundle.putString(KEY_NEWHOUSE_BIZCIRCLE, key);
            fragment.setArguments(bundle);

            TabItem item = new TabItem();
            item.title = tabTitle;
            item.fragment = fragment;
            item.pageId = "xinfangke/liebiao";
            mTabItemList.add(item);
        }
    }

    private void addGetCustomerTabItem(String tabTitle) {
        // Kept in mGetCustomerFragment so onActivityResult can forward results to it.
        Fragment fragment = GetCustomerFragment.newInstance(LibConfig.getContext());
        mGetCustomerFragment = (GetCustomerFragment) fragment;

        if (fragment != null) {
            TabItem item = new TabItem();
            item.title = tabTitle;
            item.fragment = fragment;
            item.pageId = "huoke/yemian";
            mTabItemList.add(item);
        }
    }

    private void addCoopCustomerTabItem() {
        String tabTitle = UIUtils.getString(R.string.cu_coop_customer);
        Bundle bundle = new Bundle();
        bundle.putString("mainType", "2");
        Fragment fragment = Fragment.instantiate(LibConfig.getContext(), CustomerTabListFragment.class.getName(), bundle);
        // Kept so search can target it and getPagerId can ask it for its current page id.
        mCoopCustomerFragment = (CustomerTabListFragment) fragment;
        if (fragment != null) {
            TabItem item = new TabItem();
            item.title = tabTitle;
            item.fragment = fragment;
            item.pageId = "customerlist/coop";
            mTabItemList.add(item);
        }
    }

    /**
     * Keys outside the list and business groups, such as the add keys, give null, which
     * indexOfTitle never matches.
     */
    private String tabUrl2Title(String urlTab) {
        switch (urlTab) {
            case TAB_LIST_CUSTOMER:
                return UIUtils.getString(R.string.cu_secondhand);
            case TAB_LIST_NEWHOUSE:
            case TAB_LIST_NEWHOUSE_BIZCIRCLE:
            case TAB_LIST_XINXUAN:
            case TAB_LIST_XINXUAN_BIZCIRCLE:
                return UIUtils.getString(R.string.cu_newhouse);
            case TAB_BUSINESS:
            case TAB_BUSINESS_NEWHOUSE:
            case TAB_BUSINESS_NEWHOUSE_MANAGER:
            case TAB_BUSINESS_XINXUAN:
            case TAB_BUSINESS_XINXUAN_MANAGER:
                return UIUtils.getString(R.string.cu_business);
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends handling before any action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.left) {  //搜索
            // The search target defaults to the main list fragment and switches to the coop
            // fragment when the current page id has the "cooperative/" prefix.
            if (isNewCustomerList()) {
                String pagerId = getPagerId(mViewPager.getCurrentItem());
                CustomerTabListFragment fragment = mCustomerTabListFragment;
                if (!TextUtils.isEmpty(pagerId) && pagerId.startsWith("cooperative/")) {
                    fragment = mCoopCustomerFragment;
                }
                if (fragment != null) {
                    // 埋点
                    CustomerDigStaticsManager.postCustomerListSearchClick(fragment.getTypeValue());
                    CustomerBusUtil.startNewCustomerSearchActivity(getContext(), fragment.getCurTypeTab(), getPagerId(mViewPager.getCurrentItem()), fragment.getSearchFilterList(), true);
                }
            } else {
                // The old search takes delType from the secondhand list's filter; when that is
                // absent or empty it falls back to "1" if ManagerPredictor.hasBuy() is true,
                // otherwise "2".
                String delType = null;
                if (mCustomerListFragment != null) {
                    delType = mCustomerListFragment.getFilterParams().get("delType");
                }
                if (TextUtils.isEmpty(delType)) {
                    delType = ManagerPredictor.hasBuy() ? DEL_TYPE_BUY : DEL_TYPE_RENT;
                }
                CustomerBusUtil.startOldCustomerSearchActivity(getContext(), delType, getPagerId(mViewPager.getCurrentItem()), false);
            }
        } else if (id == R.id.right) {  //新增
            // On the get-customer page the right button opens clue configuration instead of adding
            // a customer, matching the icon updateTitleBar shows there.
            if ("huoke/yemian".equals(mPageId)) {
                ClueConfigActivity.startActivity(LibConfig.getContext());
                // 埋点
                CustomerDigStaticsManager.postGetCustomerSettingClick();

            } else {
                startAddCustomerSwitchOpen();
            }

        }
    }

    /**
     * The page id is derived from the tab's title, not from TabItem.pageId; an empty list or an
     * unknown title gives "". The coop and list tabs ask their fragment for its sub-page id and
     * fall back to a fixed id before it exists.
     */
    private String getPagerId(int position) {
        if (CollectionUtil.isEmpty(mTabItemList)) {
            return "";
        }

        String title = mTabItemList.get(position).title;

        if (TextUtils.equals(title, UIUtils.getString(R.string.cu_secondhand))) {
            return "ershouke/liebiao";
        } else if (TextUtils.equals(title, UIUtils.getString(R.string.cu_newhouse))) {
            return "xinfangke/liebiao";
        } else if (TextUtils.equals(title, UIUtils.getString(R.string.cu_business))) {
            return "shangji/liebiao";
        } else if (TextUtils.equals(title, UIUtils.getString(R.string.cu_get_customer))) {
            return "huoke/yemian";
        } else if (TextUtils.equals(title, UIUtils.getString(R.string.cu_coop_customer))) {
            if (mCoopCustomerFragment == null) {
                return "cooperative/all";
            }
            return mCoopCustomerFragment.getCurrentPageId();
        } else if (TextUtils.equals(title, UIUtils.getString(R.string.cu_list_customer_title))) {
            if (mCustomerTabListFragment == null) {
                return "customerlist/all";
            }
            return mCustomerTabListFragment.getCurrentPageId();
        }

        return "";
    }

    private void showAddHousePopupWindow() {
        // The popup height is the content height minus the title bar's bottom edge, so it fills
        // the area under the bar it drops from.
        int popupHeight = UIUtils.getContentViewHeight();
        Rect rect = new Rect();
        if (mTabsTitleBar.getGlobalVisibleRect(rect)) {
            popupHeight -= rect.bottom;
        }
        View popupView = getPluginLayoutInflater().inflate(R.layout.add_customer_choose_dialog, null);
        View llNewhouse = popupView.findViewById(R.id.ll_newhouse);
        // The newhouse add row shows only when a newhouse or xinxuan add key is configured.
        boolean visible = mTabConfig.hasTab(ADD_CUSTOMER_NEWHOUSE) || mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN);
        llNewhouse.setVisibility(visible ? View.VISIBLE : View.GONE);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.add_effect_customer) {
                    CustomerDigStaticsManager.postToAddCutomer();
                    CustomerBusUtil.startAddCustomerActivity(getActivity(), "ershou_add_customer", -1);
                } else if (id == R.id.add_newhouse_customer) {
                    startNewHouseAddCustomer();
                }
                // Any tap handled here closes the popup; the background view and
                // add_potential_customer have no branch, so tapping them only dismisses it.
                popupWindow.dismiss();
            }
        };

        popupView.setOnClickListener(clickListener);
        popupView.findViewById(R.id.add_effect_customer).setOnClickListener(clickListener);
        popupView.findViewById(R.id.add_potential_customer).setOnClickListener(clickListener);
        popupView.findViewById(R.id.add_newhouse_customer).setOnClickListener(clickListener);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mTabsTitleBar);
    }

    private void startAddCustomerSwitchOpen() {
        // Precedence: the secondhand or newhouse add key opens the secondhand add screen; the
        // xinxuan screen is used only when that is the sole add key.
        if (mTabConfig.hasTab(ADD_CUSTOMER) || mTabConfig.hasTab(ADD_CUSTOMER_NEWHOUSE)) {
            CustomerDigStaticsManager.postToAddCutomer();
            CustomerBusUtil.startAddCustomerActivity(getActivity(), "ershou_add_customer", -1);
        } else if (mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN)) {
            CustomerBusUtil.startXinxuanAddCustomer(getActivity());
        }
    }

    private void startNewHouseAddCustomer() {
        // The xinxuan add key takes priority over the plain newhouse add flow.
        if (mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN)) {
            CustomerBusUtil.startXinxuanAddCustomer(getActivity());
        } else {
            CustomerBusUtil.startNewHouseAddCustomer(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(MainActivityDispatchEvent event) {
        // A "sub_tab" entry is mapped to its tab title and then to a position; an absent or
        // unknown key gives null, then -1, and the current page stays. For example
        // "SECONDHAND_BUSINESS" selects the business tab if it exists.
        if (event.paramMap != null) {
            String subTab = event.paramMap.get("sub_tab");
            String title = subTab == null ? null : tabUrl2Title(subTab);
            int index = indexOfTitle(title);
            if (index >= 0) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    public int indexOfTitle(String target) {
        // Returns the first tab with an equal title, or -1; a null target never matches because
        // equals(null) is false.
        for (int index = 0; index < mTabItemList.size(); index++) {
            if (mTabItemList.get(index).title.equals(target)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * mTabsTitleBar 点击回调
     */
    @Override
    public void onItemSelected(int position, View view) {
        // mPageId is updated only while attached and for a valid position; the later steps all
        // read it, so it must be set before updateTitleBar and the event post.
        mViewPager.setCurrentItem(position);
        if (getActivity() != null && position < mTabItemList.size()) {
            mPageId = getPagerId(position);
        }

        updateTitleBar();

        if (!TextUtils.isEmpty(mPageId)) {
            PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
        }

        if (mCustomerListFragment != null) {
            //是否选择的是二手客源
            int selectOldCustomer = indexOfTitle(LibConfig.getResources().getString(R.string.cu_secondhand));
            // The secondhand list is told on every selection whether its own tab is the selected
            // one.
            mCustomerListFragment.onTabMoved(selectOldCustomer == position);
        }

        if (mCustomerTabListFragment != null) {
            //是否选择的是客源列表
            int selectNewCustomer = indexOfTitle(LibConfig.getResources().getString(R.string.cu_list_customer_title));
            // The tabbed list is only notified when selection moves away from its tab.
            if (selectNewCustomer != position) {
                mCustomerTabListFragment.onTabCurrentFragmentMoved();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the title bar in step when the user swipes the pager.
        mTabsTitleBar.setSelectPosition(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView.
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * One tab: its title is what title-based lookups match on; pageId is only checked for being
     * non-empty in getItem.
     */
    private static class TabItem {
        String title;
        Fragment fragment;
        String pageId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the three held fragments that are not detached; the coop and business
        // tabs are not forwarded anything here.
        if (mCustomerListFragment != null && !mCustomerListFragment.isDetached()) {
            mCustomerListFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mCustomerTabListFragment != null && !mCustomerTabListFragment.isDetached()) {
            mCustomerTabListFragment.onActivityResult(requestCode, resultCode, data);
        }

        //通知获客页刷新
        if (mGetCustomerFragment != null && !mGetCustomerFragment.isDetached()) {
            mGetCustomerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again the current page id is re-posted, but in the new mode only
        // while the business tab is selected.
        if (!hidden && (!isNewCustomerList() || TextUtils.equals(mPageId, "shangji/liebiao"))) {
            PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
        }
    }

    /**
     * Serves tabs from a snapshot of mTabItemList and keeps the previous snapshot to report how
     * fragments moved when setData is called again.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        private List<TabItem> newTabList;
        private List<TabItem> oldTabList;

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copying the list means later additions to mTabItemList are not seen until the next
         * setData; notifyDataSetChanged makes the pager query getCount and getItemPosition.
         */
        public void setData(List<TabItem> tabGroup) {
            oldTabList = newTabList;
            newTabList = new ArrayList<>(tabGroup);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // The first fragment creation that meets the mode check posts the current mPageId
            // once; mPageId is whatever onItemSelected last stored, and may not yet be set.
            TabItem item = newTabList.get(position);
            if ((!isNewCustomerList() || TextUtils.equals(mPageId, "shangji/liebiao"))
                    && !TextUtils.isEmpty(item.pageId) && !mInitialed) {
                PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
                mInitialed = true;
            }

            return item.fragment;
        }

        @Override
        public int getCount() {
            return newTabList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // With no previous snapshot, as after the first setData, every page is reported as
            // changed. Otherwise, for old [A] and new [A, B, C], A is at 0 in both and stays
            // unchanged; a fragment that moved reports its new index, or -1 if it is gone.
            if (CollectionUtil.isEmpty(oldTabList)) {
                return POSITION_NONE;
            }
            int oldPosition = indexOfFragment(oldTabList, object);
            int newPosition = indexOfFragment(newTabList, object);
            if (oldPosition != newPosition) {
                return newPosition;
            }
            return POSITION_UNCHANGED;
        }

        private int indexOfFragment(List<TabItem> list, Object fragment) {
            // Matches by reference, since the same fragment instances move between snapshots.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).fragment == fragment) {
                    return i;
                }
            }
            return -1;
        }
    }

}
