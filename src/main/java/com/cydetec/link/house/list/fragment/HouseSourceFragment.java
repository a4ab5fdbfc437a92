/*
 * Runs the house module's root screen: a title bar of tabs, each shown only when its
 * ManagerPredictor switch is on, and a content area that shows one child fragment per tab at a
 * time. initView builds the tab list and picks a starting tab. MyFragmentManager adds each child
 * once under its tag and afterwards only shows or hides it; every switch updates mCurrentDealType
 * and posts the tab's page id. mCurrentDealType is shared state that bus events also write and
 * that the search and add buttons read. Refresh events and activity results go to the current
 * child only.
 */
package com.cydetec.link.house.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ke.eventbus.PluginEventBusIPC;
import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.event.RentChannelTabEvent;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.common.view.HouseTabsTitleBar;
import com.cydetec.link.house.detail.dialog.HouseAddTypeSelectDialogBuilder;
import com.cydetec.link.house.event.HouseMultiRentTabEvent;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import static com.cydetec.link.house.list.fragment.HouseGroupedFragmentFactory.AGENT_BUY;
import static com.cydetec.link.house.list.fragment.HouseGroupedFragmentFactory.ANENT_APARTMENT;
import static com.cydetec.link.house.list.fragment.HouseGroupedFragmentFactory.ANENT_NEW_HOUSE;
import static com.cydetec.link.house.list.fragment.HouseGroupedFragmentFactory.ANENT_RENT;
import static com.cydetec.link.house.list.fragment.HouseGroupedFragmentFactory.ANENT_XIN_XUAN;
import static com.cydetec.link.house.list.fragment.HouseGroupedFragmentFactory.OFFICE_BUILDING;

/*
 * 房源组件的跟界面Fragment, 负责整个房源模块的界面
 * */
public class HouseSourceFragment extends BaseFragment implements
        View.OnClickListener, HouseTabsTitleBar.OnSelectChangedListener {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class
            .getSimpleName();

    /**
     * Titles of the enabled tabs in display order; onItemSelected maps a selected position back to
     * a fragment type by looking up its text here.
     */
    private String[] mTabText;
    private MyFragmentManager mFragmentManager;
    /**
     * Value handed to the search screen and to the add-house statistics. Tab switches and the two
     * tab-change bus events all write it, so it holds whichever of these happened last.
     */
    private int mCurrentDealType;
    /**
     * Last type received in a HouseMultiRentTabEvent, starting at 2. When hosted rent houses are
     * enabled, changeFragment reuses it for the rent tab, so the chosen sub-tab survives leaving
     * the rent tab and coming back.
     */
    private int mRentTabType = 2;

    public HouseSourceFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_layout;
    }

    @Override
    protected void initView(View root) {
        // Without a root view nothing is wired up and no child fragment is created.
        View view = getView();
        if (view == null) {
            return;
        }
        HouseTabsTitleBar titleBar = (HouseTabsTitleBar) view.findViewById(R.id.house_source_layout_titlebar);
        titleBar.findViewById(R.id.iv_search).setOnClickListener(this);
        TextView addBtn = (TextView) titleBar.findViewById(R.id.iv_add_house);
        addBtn.setOnClickListener(this);
        titleBar.setOnSelectChangedListener(this);

        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        if (!ManagerPredictor.canAddHouse()) {
            addBtn.setVisibility(View.INVISIBLE);
        }
        mFragmentManager = new MyFragmentManager(getChildFragmentManager());

        // Tabs are appended in a fixed order, so the second-hand tab, when enabled, is always at
        // index 0; the starting tab below is chosen by a different priority.
        List<String> tabsTitle = new ArrayList<>();
        if (ManagerPredictor.hasSecondHandHouse()) {
            tabsTitle.add(AGENT_BUY.getTabText());
        }
        if (ManagerPredictor.hasNewHouse()) {
            tabsTitle.add(ANENT_NEW_HOUSE.getTabText());
        }
        if (ManagerPredictor.hasXinxuan()) {
            tabsTitle.add(ANENT_XIN_XUAN.getTabText());
        }
        if (ManagerPredictor.hasRentHouse()) {
            tabsTitle.add(ANENT_RENT.getTabText());
        }
        if (ManagerPredictor.hasApartment()) {
            tabsTitle.add(ANENT_APARTMENT.getTabText());
        }
        if (ManagerPredictor.hasOfficeBuilding()) {
            tabsTitle.add(OFFICE_BUILDING.getTabText());
        }

        // 处理开关的逻辑
        mTabText = tabsTitle.toArray(new String[0]);
        // Starting tab priority is second-hand, rent, new house, xinxuan, apartment, office
        // building, with its index looked up in the built list. Example: with only new house and
        // rent enabled the tabs are [new house, rent], indexOf gives 1 and rent starts selected.
        // With no switch on, no tab and no child fragment is created.
        if (ManagerPredictor.hasSecondHandHouse()) {
            titleBar.setTabsTitle(mTabText);
            mFragmentManager.initCurrentFragment(AGENT_BUY);
        } else if (ManagerPredictor.hasRentHouse()) {
            titleBar.setTabsTitle(mTabText, tabsTitle.indexOf(ANENT_RENT.getTabText()));
            mFragmentManager.initCurrentFragment(ANENT_RENT);
        } else if (ManagerPredictor.hasNewHouse()) {
            titleBar.setTabsTitle(mTabText, tabsTitle.indexOf(ANENT_NEW_HOUSE.getTabText()));
            mFragmentManager.initCurrentFragment(ANENT_NEW_HOUSE);
        } else if (ManagerPredictor.hasXinxuan()) {
            // New house is off in this branch, so the shared text occurs once and indexOf finds
            // the xinxuan tab.
            titleBar.setTabsTitle(mTabText, tabsTitle.indexOf(ANENT_XIN_XUAN.getTabText()));
            mFragmentManager.initCurrentFragment(ANENT_XIN_XUAN);
        } else if (ManagerPredictor.hasApartment()) {
            titleBar.setTabsTitle(mTabText, tabsTitle.indexOf(ANENT_APARTMENT.getTabText()));
            mFragmentManager.initCurrentFragment(ANENT_APARTMENT);
        } else if(ManagerPredictor.hasOfficeBuilding()){
            titleBar.setTabsTitle(mTabText, tabsTitle.indexOf(OFFICE_BUILDING.getTabText()));
            mFragmentManager.initCurrentFragment(OFFICE_BUILDING);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment, so the Subscribe methods below also run
        // while it is hidden; onDestroy unregisters it.
        PluginEventBusUtil.register(this);
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge ends click handling before any action.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.iv_search) {
            HouseBusUtil.goToHouseSearchActivity(getActivity(), mCurrentDealType);
        } else if (id == R.id.iv_add_house) {
            // When the chooser is enabled, index 0 opens the in-app add screen with argument 1,
            // index 1 opens the rent URL from resources and index 2 opens the business URL;
            // otherwise the add screen opens with a null argument.
            if (UriUtil.showAddHouseChooseDialog()) {
                String[] items = {"出售", "出租", "商业"};
                new HouseAddTypeSelectDialogBuilder(getPluginContext())
                        .setTitle("请选择委托类型")
                        .setItem(Arrays.asList(items))
                        .setOnItemClickListener(new HouseAddTypeSelectDialogBuilder.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                switch (index) {
                                    case 0:
                                        HouseBusUtil.startAddNewHouseActivity(getActivity(), 1); // 二手房、新房
                                        break;
                                    case 1:
                                        String rentUrl = UIUtils.getString(R.string.house_add_house_rent_url);  // 租房
                                        SchemeAction.doUriAction(getActivity(), rentUrl);
                                        break;
                                    case 2:
                                        SchemeAction.doUriAction(getActivity(), UriUtil.getBusinessUrl());  // 商业
                                        break;
                                }
                            }
                        })
                        .show(getContext());
            } else {
                HouseBusUtil.startAddNewHouseActivity(getActivity(), null);
            }

            // Logged with the current deal type as soon as the button is tapped, before any dialog
            // choice is made.
            HouseDigStaticsManager.postAddSourceHouseEvent(mCurrentDealType);
        }
    }

    @Override
    public void onItemSelected(int position, View view) {
        // position must be within mTabText. Matching is by text, so tabs that share a title need
        // the position check below.
        String currentText = mTabText[position];
        if (AGENT_BUY.getTabText().equals(currentText)) {
            mFragmentManager.changeFragment(AGENT_BUY);
        } else if (ANENT_RENT.getTabText().equals(currentText)) {
            mFragmentManager.changeFragment(ANENT_RENT);
        } else if (ANENT_NEW_HOUSE.getTabText().equals(currentText)) {
            // The new-house tab and the xinxuan tab share this text; the xinxuan tab is the last of
            // them, so the position tells which fragment to show.
            if (ManagerPredictor.hasXinxuan() && Arrays.asList(mTabText).lastIndexOf(currentText) == position) {
                mFragmentManager.changeFragment(ANENT_XIN_XUAN);
            } else {
                mFragmentManager.changeFragment(ANENT_NEW_HOUSE);
            }
        }else if (ANENT_APARTMENT.getTabText().equals(currentText)) {
            mFragmentManager.changeFragment(ANENT_APARTMENT);
        }else if(OFFICE_BUILDING.getTabText().equals(currentText)){
            mFragmentManager.changeFragment(OFFICE_BUILDING);
        }
    }

    public final static class RefreshEvent {
    }

    /**
     * 这里处理下刷新逻辑，由于在头部切换到不同的Fragment中单独刷新，更新熵的事件根据情况放到List的内部去处理
     *
     * @param refreshEvent 接收刷新事件
     */
    @Subscribe
    public void onRefreshAction(RefreshEvent refreshEvent) {
        refreshCurrentFragment();  // 如果需要刷新
    }

    @Subscribe
    public void onRentChannelTabChangeAction(RentChannelTabEvent refreshEvent) {
        // Only the deal type changes here; mRentTabType keeps its value.
        mCurrentDealType = refreshEvent.getType();
    }

    @Subscribe
    public void onHosueMultiRentTabChangeAction(HouseMultiRentTabEvent refreshEvent) {
        // Both fields take the event's type, so a later switch back to the rent tab restores it.
        mCurrentDealType = refreshEvent.getType();
        mRentTabType = refreshEvent.getType();
    }

    private void refreshCurrentFragment() {
        // Only a child that is added, resumed and implements HouseSourceGroupedListener is
        // refreshed; a hidden or not-yet-created child ignores the event.
        Fragment currentFragment = mFragmentManager.getCurrentFragment();
        if (currentFragment != null && currentFragment.isAdded() && currentFragment.isResumed() &&
                (currentFragment instanceof HouseSourceGroupedListener)) {
            ((HouseSourceGroupedListener) currentFragment).onRefreshAction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the current child, and are dropped while there is no child or it is
        // detached.
        if (null != mFragmentManager) {
            Fragment currentFragment = mFragmentManager.getCurrentFragment();
            if (null != currentFragment && !currentFragment.isDetached()) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Keeps one child per tab in the child FragmentManager, found by the type's tag, and tracks
     * which one is showing together with its type for page ids.
     */
    private class MyFragmentManager {
        private FragmentManager fragmentManager;
        private Fragment currentFragment;
        private HouseGroupedFragmentFactory currentFragmentEnum;

        private MyFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        private void changeFragment(HouseGroupedFragmentFactory type) {
            // The lookup by tag tells whether this tab's fragment was added before; if so, it is
            // reused with its state instead of being recreated.
            Fragment targetFragment = fragmentManager.findFragmentByTag(type.getTag());
            // If no fragment is current and none exists for the tag, both are null and the call
            // returns without adding one.
            if (currentFragment == targetFragment) {
                //当前被选中的Fragment再次点击，不做任何操作
                return;
            }

            if (targetFragment == null) {
                targetFragment = addFragment(type);
            }

            if (targetFragment == null) {
                return;
            }
            // executePendingTransactions runs the commit at once, so the visibility change and the
            // next tag lookup do not wait for the main loop; commitAllowingStateLoss lets this run
            // even after state was saved.
            fragmentManager.beginTransaction().show(targetFragment).hide(currentFragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            currentFragment = targetFragment;
            currentFragmentEnum = type;

            // 熵点改变, 设置房源列表的请求参数
            switch (type) {
                case AGENT_BUY:
                    mCurrentDealType = 1;
                    break;
                case ANENT_RENT:// 租房
                    if (ManagerPredictor.hasHostingRentHouse()) {
                        // With hosting enabled, rent uses the last sub-tab type from
                        // HouseMultiRentTabEvent, which is 2 until one arrives.
                        mCurrentDealType = mRentTabType;
                    } else {
                        mCurrentDealType = 2;
                    }
                    break;
                case ANENT_NEW_HOUSE:// 新房
                case ANENT_XIN_XUAN:// 新房
                    mCurrentDealType = 3;
                    break;
                case ANENT_APARTMENT:// 公寓
                    mCurrentDealType = 5;
                    break;
            }

            // An empty page id posts nothing.
            String pageId = type.pageId;
            if (!TextUtils.isEmpty(pageId)) {
                PluginEventBusUtil.post(new PageIdChangeEvent(pageId));  //页面熵点
            }

        }

        /**
         * Called once from initView; when the factory gives no fragment, currentFragment stays
         * null.
         */
        private void initCurrentFragment(HouseGroupedFragmentFactory type) {
            Fragment newFragment = initNewFragment(type);
            if (newFragment != null) {
                currentFragment = newFragment;
                currentFragmentEnum = type;
            }
        }

        private Fragment initNewFragment(HouseGroupedFragmentFactory type) {
            Fragment newFragment = addFragment(type);
            if (newFragment == null) {
                return null;
            }

            // Same mapping as changeFragment except the starting values: hosted rent starts at 6
            // rather than mRentTabType, and apartment at 4 rather than 5.
            switch (type) {
                case AGENT_BUY:
                    // 熵点用
                    mCurrentDealType = 1;
                    break;
                case ANENT_RENT:
                    if (ManagerPredictor.hasHostingRentHouse()) {
                        mCurrentDealType = 6;
                    } else {
                        mCurrentDealType = 2;
                    }
                    break;
                case ANENT_NEW_HOUSE:
                case ANENT_XIN_XUAN:
                    mCurrentDealType = 3;
                    break;
                case ANENT_APARTMENT:
                    mCurrentDealType = 4;
                    break;
            }

            String pageId = type.pageId;
            if (!TextUtils.isEmpty(pageId)) {
                PluginEventBusUtil.post(new PageIdChangeEvent(pageId));  //页面熵点
            }
            return newFragment;
        }

        private Fragment addFragment(HouseGroupedFragmentFactory type) {
            // A null fragment from the factory is reported with the type's dealType, and every
            // caller then backs out without changing the current state.
            Fragment newFragment = type.generateNewFragment();
            if (newFragment == null) {
                CustomerError.simpleUpload(
                        1,
                        "addFragmentNullError",
                        "Alliance/house/HouseSourceFragment",
                        "dealType : " + type.dealType,
                        ""
                );
                return null;
            }
            // Added under the type's tag into the content placeholder; the synchronous execute
            // lets findFragmentByTag find it immediately.
            fragmentManager.beginTransaction().add(R.id.house_source_layout_content_placeholder, newFragment, type.getTag()).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            return newFragment;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public String getCurrentPageId() {
            // Empty string until a fragment has been made current.
            return currentFragmentEnum != null ? currentFragmentEnum.pageId : "";
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts the current page id again whenever the fragment becomes visible; unlike the switch
        // methods, it also posts an empty id.
        if (!hidden) {
            PluginEventBusUtil.post(new PageIdChangeEvent(mFragmentManager.getCurrentPageId()));
        }
    }
}
