/*
 * Hosts a tabbed listings screen whose tabs come from ManagerPredictor permission checks, one
 * child fragment per tab. The inner MyFragmentManager adds each child lazily under its enum tag
 * and then switches tabs by showing one child and hiding the other. An integer deal type follows
 * the active tab, is sent to search and add-listing statistics, and is also overwritten by two bus
 * events. The fragment is registered on the plugin event bus from onCreate to onDestroy, and
 * refresh events are forwarded to the current child. A one-time guide overlay is loaded only on
 * the second-hand start path, and only until its dismissal flag is saved.
 */
package com.cydetec.link.house;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.event.RentChannelTabEvent;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.common.utils.HouseSpInfoUtils;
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

/**
 * 我的房源fragment
 */
public class HouseSourceFragment extends BaseFragment implements View.OnClickListener, HouseTabsTitleBar.OnSelectChangedListener {

    /**
     * Simple name of the IPC bus class, resolved once when the class loads.
     */
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Overlay root looked up in initView; when the layout lacks it, initGuideView and
     * showGuideView return early.
     */
    private View guideView;

    /**
     * Code of the active listing category, passed to the search screen and to add-listing
     * statistics; MyFragmentManager sets it on tab changes and both bus handlers overwrite it.
     */
    private int mCurrentDealType;

    /**
     * Last type from HouseMultiRentTabEvent, starting at 2; changeFragment uses it as the deal
     * type when returning to the rent tab with hosting rent enabled.
     */
    private int mRentTabType = 2;

    /**
     * Tab titles in display order; onItemSelected uses the tab position as an index into this
     * array.
     */
    private String[] mTabText;

    /**
     * Created in initView, so it stays null if that method returns early; onActivityResult checks
     * for this.
     */
    private MyFragmentManager mFragmentManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_layout;
    }

    @Override
    protected void initView(View rootView) {
        // Reads getView() rather than the rootView argument; if no view is attached yet, nothing
        // below runs and no child fragment is created.
        View view = getView();
        if (view == null) return;
        guideView = findViewById(R.id.rl_quantity_share_guide);

        HouseTabsTitleBar titleTabsView = view.findViewById(R.id.house_source_layout_titlebar);
        titleTabsView.findViewById(R.id.iv_search).setOnClickListener(this);
        TextView addHouseBtn = titleTabsView.findViewById(R.id.iv_add_house);
        addHouseBtn.setOnClickListener(this);
        titleTabsView.setOnSelectChangedListener(this);
        // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does not
        // shift.
        if (!ManagerPredictor.canAddHouse()) {
            addHouseBtn.setVisibility(View.INVISIBLE);
        }

        mFragmentManager = new MyFragmentManager(getChildFragmentManager());
        // Display order is fixed: second-hand, new house, Xinxuan, rent, apartment, office; each
        // tab is added only when its permission check passes.
        List<String> tabs = new ArrayList<>();
        if (ManagerPredictor.hasSecondHandHouse()) {
            tabs.add(HouseGroupedFragmentFactory.AGENT_BUY.getTabText());
        }
        if (ManagerPredictor.hasNewHouse()) {
            tabs.add(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE.getTabText());
        }
        if (ManagerPredictor.hasXinxuan()) {
            tabs.add(HouseGroupedFragmentFactory.ANENT_XIN_XUAN.getTabText());
        }
        if (ManagerPredictor.hasRentHouse()) {
            tabs.add(HouseGroupedFragmentFactory.ANENT_RENT.getTabText());
        }
        if (ManagerPredictor.hasApartment()) {
            tabs.add(HouseGroupedFragmentFactory.ANENT_APARTMENT.getTabText());
        }
        if (ManagerPredictor.hasOfficeBuilding()) {
            tabs.add(HouseGroupedFragmentFactory.OFFICE_BUILDING.getTabText());
        }
        mTabText = tabs.toArray(new String[0]);
        // The start tab priority differs from display order: second-hand, rent, new house,
        // Xinxuan, apartment, office. Second-hand is always index 0 when present, so no index is
        // passed. If no check passes, no titles are set and no child is created.
        if (ManagerPredictor.hasSecondHandHouse()) {
            titleTabsView.setTabsTitle(mTabText);
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.AGENT_BUY);
            initGuideView();
        } else if (ManagerPredictor.hasRentHouse()) {
            // indexOf gives the rent title's position, e.g. tabs [new house, rent] give 1, so the
            // highlighted tab matches the created fragment.
            titleTabsView.setTabsTitle(mTabText, tabs.indexOf(HouseGroupedFragmentFactory.ANENT_RENT.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_RENT);
        } else if (ManagerPredictor.hasNewHouse()) {
            titleTabsView.setTabsTitle(mTabText, tabs.indexOf(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE);
        } else if (ManagerPredictor.hasXinxuan()) {
            // This branch runs only when no new-house tab was added, so indexOf finds the Xinxuan
            // title even if it equals the new-house title.
            titleTabsView.setTabsTitle(mTabText, tabs.indexOf(HouseGroupedFragmentFactory.ANENT_XIN_XUAN.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_XIN_XUAN);
        } else if (ManagerPredictor.hasApartment()) {
            titleTabsView.setTabsTitle(mTabText, tabs.indexOf(HouseGroupedFragmentFactory.ANENT_APARTMENT.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_APARTMENT);
        } else if (ManagerPredictor.hasOfficeBuilding()) {
            titleTabsView.setTabsTitle(mTabText, tabs.indexOf(HouseGroupedFragmentFactory.OFFICE_BUILDING.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.OFFICE_BUILDING);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe handlers receive events for
        // the fragment's whole life, including while it is hidden.
        PluginEventBusUtil.register(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is ended here without any action.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_search) {
            // Passes the current deal type so search opens for the active category.
            HouseBusUtil.goToHouseSearchActivity(getActivity(), mCurrentDealType);
        } else if (viewId == R.id.iv_add_house) {
            //添加房源
            if (UriUtil.showAddHouseChooseDialog()) {
                // Item positions map to the switch cases below (0, 1, 2); reordering this array
                // requires reordering the cases.
                String[] arr = {"出售", "出租", "商业"};
                new HouseAddTypeSelectDialogBuilder(getPluginContext()).setTitle("请选择委托类型").setItem(Arrays.asList(arr)).setOnItemClickListener(new HouseAddTypeSelectDialogBuilder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 0 opens the native add screen with argument 1; positions 1 and
                        // 2 open URIs through SchemeAction.
                        switch (position) {
                            case 0:
                                HouseBusUtil.startAddNewHouseActivity(getActivity(), 1);
                                break;
                            case 1:
                                SchemeAction.doUriAction(getActivity(), UIUtils.getString(R.string.house_add_house_rent_url));
                                break;
                            case 2:
                                SchemeAction.doUriAction(getActivity(), UriUtil.getBusinessUrl());
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getContext());
            } else {
                // Without the chooser, the add screen is opened with a null argument instead of 1.
                HouseBusUtil.startAddNewHouseActivity(getActivity(), null);
            }
            // Posted once per tap on the add button; on the dialog path it fires when the dialog
            // opens, not when an item is picked.
            HouseDigStaticsManager.postAddSourceHouseEvent(mCurrentDealType);
        }


    }

    @Override
    public void onItemSelected(int position, View titleView) {
        // Positions always fall within mTabText, because the title bar was given this same array.
        String text = mTabText[position];
        if (HouseGroupedFragmentFactory.AGENT_BUY.getTabText().equals(text)) {
            //出售
            mFragmentManager.changeFragment(HouseGroupedFragmentFactory.AGENT_BUY);
        } else if (HouseGroupedFragmentFactory.ANENT_RENT.getTabText().equals(text)) {
            //出租
            mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_RENT);

        } else if (HouseGroupedFragmentFactory.ANENT_NEW_HOUSE.getTabText().equals(text)) {
            // The new-house tab and the Xinxuan tab share this text; the Xinxuan tab is the last
            // of them, so the position tells which fragment to show.
            if (ManagerPredictor.hasXinxuan() && Arrays.asList(mTabText).lastIndexOf(text) == position) {
                // Example: tabs [second-hand, new house, Xinxuan] where the last two titles match.
                // Position 2 equals lastIndexOf, so Xinxuan is shown; position 1 falls through to
                // new house.
                mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_XIN_XUAN);
            } else {
                mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE);
            }
        } else if (HouseGroupedFragmentFactory.ANENT_APARTMENT.getTabText().equals(text)) {
            //品寓
            mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_APARTMENT);
        } else if (HouseGroupedFragmentFactory.OFFICE_BUILDING.getTabText().equals(text)) {
            //网络家办
            mFragmentManager.changeFragment(HouseGroupedFragmentFactory.OFFICE_BUILDING);
        }

    }

    @Subscribe
    public void onRefreshAction(RefreshEvent refreshEvent) {
        // Triggered by posting any RefreshEvent instance on the plugin bus.
        refreshCurrentFragment();
    }

    @Subscribe
    public void onRentChannelTabChangeAction(RentChannelTabEvent event) {
        // Changes only the deal type; mRentTabType keeps its old value, so a later return to the
        // rent tab restores that older value.
        mCurrentDealType = event.getType();
    }

    @Subscribe
    public void onHosueMultiRentTabChangeAction(HouseMultiRentTabEvent event) {
        // Storing the type in both fields lets changeFragment restore it when the rent tab is
        // chosen again.
        mCurrentDealType = event.getType();
        mRentTabType = event.getType();
    }

    private void refreshCurrentFragment() {
        Fragment currentFragment = mFragmentManager.getCurrentFragment();
        // Refresh is skipped when no child exists or the child is not added and resumed, for
        // example while the host is paused.
        if (currentFragment == null || !currentFragment.isAdded() || !currentFragment.isResumed()) {
            return;
        }
        // Only children implementing HouseSourceGroupedListener can refresh; other children ignore
        // the event.
        if (currentFragment instanceof HouseSourceGroupedListener) {
            ((HouseSourceGroupedListener) currentFragment).onRefreshAction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register in onCreate so the bus stops calling this fragment once it is
        // destroyed.
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the current child; children of other tabs never receive them.
        if (mFragmentManager != null) {
            Fragment currentFragment = mFragmentManager.getCurrentFragment();
            if (currentFragment!=null&&!currentFragment.isDetached()) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 发送转场event
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, re-announces the current tab's page id; this is an empty
        // string if no tab was ever set.
        if (!hidden) {
            PluginEventBusUtil.post(new PageIdChangeEvent(mFragmentManager.getCurrentPageId()));
        }
    }

    //==========================================================================
    //  房源引导
    //==========================================================================
    boolean isGuideShowing = false;

    boolean isShowGuideViewShowed() {
        // Persisted flag, written by the overlay's confirm button.
        return HouseSpInfoUtils.getShowAddShareGuideShowed();
    }

    void initGuideView() {
        if (guideView == null) {
            return;
        }
        if (!isShowGuideViewShowed()) {
            // The image is preloaded first; the overlay appears only after the load succeeds and
            // converts to a bitmap, and a failed load leaves it hidden.
            String url = "https://img.cdn.example/guide/1574168598689.png";
            LJImageLoader.with(getActivity()).url(url).
                    listener(new ILoadListener() {
                        @Override
                        public boolean onResourceReady(Drawable drawable, String url) {
                            Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                            if (bitmap != null) {
                                showGuideView(bitmap);
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String url) {
                            return false;
                        }
                    }).preload();

        }
    }

    void showGuideView(Bitmap bitmap) {
        if (guideView == null) {
            return;
        }
        ImageView imageView = guideView.findViewById(R.id.rl_quantity_share_guide_img);
        // A missing image view or a null bitmap leaves the overlay hidden and the flag unchanged.
        if (imageView == null || bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        guideView.setVisibility(View.VISIBLE);
        // A click listener makes the overlay clickable, so it consumes taps instead of passing
        // them to the views beneath it.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // do nothing
            }
        });
        guideView.findViewById(R.id.rl_quantity_share_guide_know_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Saves the flag before hiding, so later initView calls skip loading the guide.
                HouseSpInfoUtils.saveShowAddShareGuide(true);
                guideView.setVisibility(View.GONE);
            }
        });
        isGuideShowing = true;
    }

    //===============================================================
    //  内部类
    //===============================================================

    /**
     * 封装GroupedTabsFragment的添加、移除、显示
     */
    private class MyFragmentManager {

        /**
         * Child fragment manager of the host; this name shadows the outer mFragmentManager field.
         */
        private FragmentManager mFragmentManager;
        /**
         * The child currently shown; it stays null until a fragment is added successfully.
         */
        private Fragment currentFragment;
        /**
         * Enum of the current child; getCurrentPageId reads its page id.
         */
        private HouseGroupedFragmentFactory currentFragmentEnum;

        private MyFragmentManager(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }


        private void changeFragment(HouseGroupedFragmentFactory factoryEnum) {
            // Lookup by tag means each tab's fragment is created once and then reused. Choosing
            // the current tab again returns before the deal type or page id is changed.
            Fragment onlyFragment = mFragmentManager.findFragmentByTag(factoryEnum.getTag());
            if (currentFragment == onlyFragment) {
                return;
            }
            if (onlyFragment == null) {
                onlyFragment = addFragment(factoryEnum);
            }
            // If the fragment could not be created, the shown child and the deal type stay as they
            // were.
            if (onlyFragment == null) {
                return;
            }
            // Show and hide happen in one transaction that runs immediately, so the fields below
            // match the screen. commitAllowingStateLoss lets this run after state is saved, at the
            // risk of losing the change on restore.
            mFragmentManager.beginTransaction().show(onlyFragment).hide(currentFragment).commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            currentFragment = onlyFragment;
            currentFragmentEnum = factoryEnum;

            // Codes: second-hand 1, new house and Xinxuan 3, apartment 5, rent either mRentTabType
            // or 2; office falls to default and keeps the previous value.
            switch (factoryEnum) {
                case AGENT_BUY:
                    //二手房
                    mCurrentDealType = 1;
                    break;
                case ANENT_RENT:
                    //出租
                    if (ManagerPredictor.hasHostingRentHouse()) {
                        mCurrentDealType = mRentTabType;
                    } else {
                        mCurrentDealType = 2;
                    }
                    break;
                case ANENT_NEW_HOUSE:
                case ANENT_XIN_XUAN:
                    //新房
                    mCurrentDealType = 3;
                    break;
                case ANENT_APARTMENT:
                    //品寓
                    mCurrentDealType = 5;
                    break;
                default:
                    break;

            }

            String id = factoryEnum.pageId;
            // A page id change is posted only when the tab defines a non-empty page id.
            if (!TextUtils.isEmpty(id)) {
                PluginEventBusUtil.post(new PageIdChangeEvent(id));
            }

        }

        private void initCurrentFragment(HouseGroupedFragmentFactory factoryEnum) {
            // Called once from initView; no show or hide is needed because a newly added fragment
            // is visible and no other child exists yet.
            Fragment onlyFragment = initNewFragment(factoryEnum);
            if (onlyFragment != null) {
                currentFragment = onlyFragment;
                currentFragmentEnum = factoryEnum;
            }
        }

        private Fragment initNewFragment(HouseGroupedFragmentFactory factoryEnum) {
            Fragment newFragment = addFragment(factoryEnum);
            if (newFragment == null) {
                return null;
            }
            // The start codes differ from changeFragment: rent with hosting gives 6 instead of
            // mRentTabType, and apartment gives 4 instead of 5. Example: starting on apartment
            // gives 4, while leaving and returning gives 5.
            switch (factoryEnum) {
                case AGENT_BUY:
                    //二手房
                    mCurrentDealType = 1;
                    break;
                case ANENT_RENT:
                    //出租
                    if (ManagerPredictor.hasHostingRentHouse()) {
                        mCurrentDealType = 6;
                    } else {
                        mCurrentDealType = 2;
                    }
                    break;
                case ANENT_NEW_HOUSE:
                case ANENT_XIN_XUAN:
                    //新房
                    mCurrentDealType = 3;
                    break;
                case ANENT_APARTMENT:
                    //品寓
                    mCurrentDealType = 4;
                    break;
                default:
                    break;

            }

            String id = factoryEnum.pageId;
            if (!TextUtils.isEmpty(id)) {
                PluginEventBusUtil.post(new PageIdChangeEvent(id));
            }

            return newFragment;
        }

        private Fragment addFragment(HouseGroupedFragmentFactory factoryEnum) {
            Fragment newFragment = factoryEnum.generateNewFragment();
            // A null fragment is reported as a non-fatal error carrying the deal type, and null is
            // returned, so callers keep their previous state.
            if (newFragment == null) {
                CustomerError.simpleUpload(1, "addFragmentNullError", "Alliance/house/HouseSourceFragment", "dealType : " + factoryEnum.dealType, "");
                return null;
            }
            // Adding under the enum tag is what lets changeFragment find the fragment again by
            // findFragmentByTag.
            mFragmentManager.beginTransaction().add(R.id.house_source_layout_content_placeholder, newFragment, factoryEnum.getTag()).commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            return newFragment;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public String getCurrentPageId() {
            // Returns an empty string when no tab has been set.
            return currentFragmentEnum != null ? currentFragmentEnum.pageId : "";
        }
    }

    /**
     * Empty marker event; posting any instance makes the current child refresh.
     */
    public final static class RefreshEvent {
    }
}
