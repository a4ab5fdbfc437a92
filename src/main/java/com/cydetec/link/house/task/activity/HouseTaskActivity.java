/*
 * Hosts a tabbed task screen whose tabs and pages come from the task navigation data that fillView
 * receives. getLinkCall sends the source field, which initView fills from the intent, so the
 * request carries it only once initView has run. fillView copies each server tab into a display
 * list and into a lookup keyed by navType. It then picks the starting tab from the navType extra,
 * else the server default, else the verify-truth type, and highlights it and shows its page. Each
 * page is a fragment added once under its navType tag and then shown while the previous one is
 * hidden, so pages built earlier stay alive across tab switches.
 */
package com.cydetec.link.house.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.task.bean.HouseTaskNavVo;
import com.cydetec.link.house.task.bean.HouseTaskVo;
import com.cydetec.link.house.task.fragment.HouseVerifyTruthFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabIndicator;
import com.zeus.ui.indicator.ZeusCommonNavigator;
import com.zeus.ui.indicator.ZeusIndicator;
import com.zeus.ui.indicator.adapter.ZeusCommonIndicatorAdapter;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageId("ershou/tasklist")
public class HouseTaskActivity extends BaseHttpCallActivity<HouseTaskVo> {


    /**
     * Intent extra keys: navType chooses the starting tab, and source is sent with the navigation
     * request.
     */
    private static final String NAV_TYPE = "navType";
    private static final String SOURCE = "source";

    /**
     * The only navTypes that get a page. A server tab of any other type still appears in the
     * strip, but clicking it moves the highlight and leaves the current page showing.
     */
    private static final String TYPE_NAV_VERIFY_TRUTH = "trueHouse";
    private static final String TYPE_NAV_MAINTAINER = "houseTask";
    private static final String TYPE_NAV_INTERVIEW = "visitHouse";

    private ZeusTitleBar zeusTitleBar;
    private ZeusIndicator zeusIndicator;

    /**
     * Tabs in server order; an index here is the same as the indicator position passed to click
     * handlers.
     */
    private List<HouseTaskNavVo> taskNavVoList;
    /**
     * Stays empty when the intent carries no source extra.
     */
    private String source = "";
    /**
     * navType chosen at startup. Only fillView assigns it, so tab clicks never update it.
     */
    private String curTab;
    /**
     * 当前Fragment
     */
    private Fragment currentFragment;

    /**
     * Whole tab config per navType. addFragment uses it to build pages and postPageExpo uses it to
     * name the tab; with duplicate navTypes the later entry wins.
     */
    private Map<String, HouseTaskVo.HouseTaskTabVo> taskTabVoMap;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_activity_task_layout;
    }

    @Override
    protected HttpCall<Result<HouseTaskVo>> getLinkCall() {
        return ServiceGenerator.createService(HouseSourceApi.class).getTaskNav(source);
    }

    @Override
    protected void initView(View mRootView) {
        Intent intent = getIntent();
        // The source extra must be read here, before any request is built, for getLinkCall to send
        // it.
        if (intent != null && intent.hasExtra(SOURCE)) {
            source = intent.getStringExtra(SOURCE);
        }


        zeusTitleBar = findViewById(R.id.house_task_layout_titlebar);
        // Puts a back button at index 0 of the title bar; initTabView later adds the tab strip to
        // the same bar as its title.
        zeusTitleBar.addZeusChild(new ZeusReturnView(this), 0);
        zeusTitleBar.setIsDeepTheme(false);
    }

    @Override
    protected void fillView(HouseTaskVo value) {
        // Without nav data nothing is built: no tabs, no page and no exposure event.
        if (value == null || value.navs == null) {
            return;
        }

        // Fresh collections on each call, so a repeated fillView replaces the earlier tab data.
        taskNavVoList = new ArrayList<>();
        taskTabVoMap = new HashMap<>(16);

        // Copies the name, type and remind flag into the display list and keeps the full config in
        // the map. Duplicate navTypes produce two tabs but only one map entry.
        for (HouseTaskVo.HouseTaskTabVo tabVo : value.navs) {
            HouseTaskNavVo navVo = new HouseTaskNavVo();
            navVo.navName = tabVo.navName;
            navVo.navType = tabVo.navType;
            navVo.remind = tabVo.remind;
            taskNavVoList.add(navVo);
            taskTabVoMap.put(tabVo.navType, tabVo);
        }

        Intent intent = getIntent();
        // A non-blank navType extra wins and is not checked against the server's tabs. A blank or
        // absent extra leaves curTab as it was.
        if (intent != null && intent.hasExtra(NAV_TYPE)) {
            String navType = intent.getStringExtra(NAV_TYPE);
            if (!StringUtil.isBlanks(navType)) {
                curTab = navType;
            }
        }

        // Fallback chain. For example, with no extra and a blank defaultNav.navType, curTab
        // becomes trueHouse.
        if (curTab == null) {
            if (value.defaultNav != null && !StringUtil.isBlanks(value.defaultNav.navType)) {
                curTab = value.defaultNav.navType;
            } else {
                curTab = TYPE_NAV_VERIFY_TRUTH;
            }
        }

        // Order matters: the strip reads taskNavVoList, the page reads taskTabVoMap, and the
        // exposure event looks up curTab in that map.
        initTabView();

        initTabFragment();

        postPageExpo();
    }

    /**
     * Builds one tab view per taskNavVoList entry, mounts the strip in the title bar and
     * highlights the starting tab.
     */
    private void initTabView() {
        zeusIndicator = new ZeusIndicator(this);
        ZeusCommonNavigator publicOpenNav = new ZeusCommonNavigator(this);
        publicOpenNav.setAdapter(new ZeusCommonIndicatorAdapter() {
            @Override
            public int getCount() {
                // The tab count is read from the list built in fillView, so this adapter needs
                // fillView to have run first.
                return taskNavVoList.size();
            }

            @Override
            public IZeusTab getTab(final int position) {
                ZeusTabView view = new ZeusTabView(HouseTaskActivity.this);
                view.setText(taskNavVoList.get(position).navName);
                // The remind flag shows the tips badge and adds 8dp, converted to pixels, of right
                // padding to the label to make room for it.
                if (taskNavVoList.get(position).remind) {
                    ((TextView) view.findViewById(R.id.tv_tips)).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_tab)).setPadding(0, 0, UIUtils.dip2px(HouseTaskActivity.this, 8.0F), 0);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 the click is consumed: no statistic,
                        // no page switch and no highlight change.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        onItemSelected(position, v);
                        // The highlight moves after the page switch, using the tab's position in
                        // taskNavVoList.
                        zeusIndicator.onPageSelected(position);
                    }
                });

                return view;
            }

            @Override
            public IZeusTabIndicator getIndicator() {
                return null;
            }
        });

        zeusIndicator.setNavigator(publicOpenNav);
        zeusTitleBar.addZeusTitle(zeusIndicator, true);
        // A curTab missing from the server tabs highlights position 0, because getPosByNavType
        // falls back to it.
        zeusIndicator.onPageSelected(getPosByNavType(curTab));
    }

    private void initTabFragment() {
        // Only the three known navTypes get a page at startup; any other curTab leaves the content
        // area empty.
        switch (curTab) {
            case TYPE_NAV_VERIFY_TRUTH:
                showVerifyTruthFragment();
                break;
            case TYPE_NAV_MAINTAINER:
                showMaintainerFragment();
                break;
            case TYPE_NAV_INTERVIEW:
                showInterviewFragment();
                break;
            default:
        }
    }

    /**
     * 显示验真任务Fragment
     */
    private void showVerifyTruthFragment() {
        switchFragment(TYPE_NAV_VERIFY_TRUTH);
    }

    /**
     * 显示养护回访Fragment
     */
    private void showMaintainerFragment() {
        switchFragment(TYPE_NAV_MAINTAINER);
    }

    /**
     * 显示采访Fragment
     */
    private void showInterviewFragment() {
        switchFragment(TYPE_NAV_INTERVIEW);
    }

    /**
     * Looks up the page by its navType tag first, so each type is created at most once per
     * fragment manager. A type that yields no page leaves the current one visible.
     */
    private void switchFragment(String navType) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(navType);
        if (fragment == null) {
            fragment = addFragment(navType);
        }

        // Reselecting the tab that is already showing does nothing.
        if (fragment != null && currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Hiding instead of removing keeps the previous page's state for when its tab is
            // chosen again.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(fragment);
            // Commits even after the state is saved and executes at once, so currentFragment
            // matches the screen before the next switch.
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            currentFragment = fragment;
        }
    }

    /**
     * Creates the page for a navType and adds it under that tag, where switchFragment will find it
     * later. Returns null for unknown types and for the interview type when it has no config.
     */
    private Fragment addFragment(String navType) {
        Fragment fragment = null;
        // Null when the server sent no tab of this type.
        HouseTaskVo.HouseTaskTabVo vo = taskTabVoMap.get(navType);
        switch (navType) {
            case TYPE_NAV_VERIFY_TRUTH: {
               // The verify-truth page needs no tab config.
               fragment = HouseVerifyTruthFragment.newInstance();
                break;
            }
            case TYPE_NAV_MAINTAINER: {
                // The maintainer page gets its whole tab config as JSON, plus the houseId extra
                // when there is an intent, and is built by FlutterBusUtil for the given route.
                Bundle bundle = new Bundle();
                bundle.putString("config", GsonUtils.toJson(vo));

                Intent intent = getIntent();
                if (intent != null) {
                    String houseId = intent.getStringExtra("houseId");
                    bundle.putString("houseId", houseId);
                }

                fragment = FlutterBusUtil.createFlutterRunnerFragment(this, "alliance/house/task/maintenance/container", bundle);
                break;
            }
            case TYPE_NAV_INTERVIEW: {
                // The interview page uses the tab's schema as its url argument, with the title bar
                // hidden and full screen, so it cannot be built without the config.
                if (vo == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", vo.schema);
                bundle.putBoolean("isHideTitleBar", true);
                bundle.putBoolean("is_fullscreen", true);
                fragment = FragmentRouterUtil.createFragment(this, "lianjiaatom://platform/fragment/common/webView", bundle);
                break;
            }
            default:
        }

        if (fragment == null) {
            return null;
        }

        // Adds the page under its navType tag and executes at once, so findFragmentByTag sees it
        // and switchFragment shows an attached fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.house_task_layout_content_placeholder, fragment, navType).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        return fragment;
    }

    private void onItemSelected(int index, View view) {
        // Reports the clicked tab's name before switching to its page.
        HouseDigStaticsManager.poseHouseTaskTabClick(taskNavVoList.get(index).navName);
        switchFragment(taskNavVoList.get(index).navType);
    }

    /**
     * Linear scan for the first tab whose navType equals type. Returns 0 when none match, for
     * example a null type or one the server did not send.
     */
    private int getPosByNavType(String type) {
        int pos = 0;
        for (int i = 0; i < taskNavVoList.size(); i++) {
            if (TextUtils.equals(type, taskNavVoList.get(i).navType)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    private void postPageExpo() {
        Map<String, Object> map = new HashMap<>();
        CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
        // city_name falls back to empty when no city is stored.
        map.put("city_name",cityCodeVo!=null ? cityCodeVo.name : "");
        // Sends an empty type when curTab is not a key in taskTabVoMap.
        HouseTaskVo.HouseTaskTabVo curTabVo = taskTabVoMap.get(curTab);
        map.put("type", curTabVo != null ? curTabVo.navName : "");
        HouseDigStaticsManager.postPageExpo(map);
    }
}
