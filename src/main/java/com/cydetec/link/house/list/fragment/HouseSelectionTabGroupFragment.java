/*
 * Builds the filter tab bar above a house listing and turns the user's picks into a key/value
 * parameter map. The search configuration comes from a cache keyed by deal type or from the
 * server, and each top-level item becomes a pop-up tab. Every selection change runs refreshList,
 * which merges the map with any results from the "more" filter screen and passes it to the parent
 * fragment through HouseSelectionConfigListener. A city tab is loaded separately and inserted at
 * position 0. Outside the customer flow, picking a city calls the server and, on success, posts a
 * CitySwitchEvent that this fragment receives itself to clear its tabs and rebuild them.
 */
package com.cydetec.link.house.list.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.alliance.common.view.selection.CityListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.selection.SelfDesignListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.TwoLevelListPopWindowFactory;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.event.CitySwitchEvent;
import com.cydetec.link.house.search.bean.HouseSearchCityVo;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class HouseSelectionTabGroupFragment extends BaseFragment {
    /**
     * Static, so the value is shared by every instance and outlives this fragment. It is written
     * only when a two-level tab whose key matches "searchTab" (ignoring case) is picked, and it is
     * read through getHouseListTypeValue.
     */
    public static String HouseListTypeValue = "";

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Index into mAllCities of the city shown as selected. It can be -1 when the server's current
     * work city is not found by indexOf, and it is only moved forward for a non-customer switch
     * when refreshPage handles the event.
     */
    private int mSelectedIndex;
    /**
     * The city tab, kept in a field so that a failed city switch can roll its selection back to
     * mSelectedIndex.
     */
    private ListPopWindowFactory tabController;

    private HouseSourceApi service = ServiceGenerator
            .createService(HouseSourceApi.class);
    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_DELTYPE = "delType";
    public static final String KEY_COME_FROM_TYPE = "comeFromType";
    public final static String KEY_PARAM = "parameters";
    /**
     * Current selections keyed by config key, for example a tab key mapped to the chosen child's
     * value. refreshList sends this map to the parent.
     */
    private Map<String, String> parameters = new HashMap<>();
    /**
     * Holds only what addParams received, so refreshPage can restore these entries after it clears
     * parameters on a city switch.
     */
    private final Map<String, String> addedParameters = new HashMap<>();
    private String origin;
    private int delType;

    private SelectionTabGroup selectionTabGroup;
    private HttpCall<Result<HouseSearchConfigVo>> houseSourceSearchConfig;

    /**
     * Request code that onActivityResult checks before it accepts results from the "more" filter
     * screen.
     */
    private static final int REQUEST_CODE_FILTER_MORE = 17;

    public static final String HOUSE_LIST_TYPE_KEY = "searchTab";
    /**
     * Selections returned by the "more" filter screen, where null means none. It is reset to null
     * whenever a "vertical" or "searchTab" tab changes, or a city switch succeeds, because those
     * choices change what the "more" screen offers.
     */
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;

    /**
     * The "more" tab. It stays null when business houses are shown or before the configuration has
     * loaded, so every use is null-checked.
     */
    private SelectionTabGroup.TabController mMoreController;
    /**
     * Last value picked in a flat "vertical" tab. It lets a repeated pick of the same value be
     * ignored, and it is passed to the "more" screen.
     */
    private String vertical;
    private int mComeFromType;
    /**
     * Set in onCreate and true when comeFromType is 2, 5 or 6. It picks the city endpoint and
     * decides whether a city pick stays local or goes through the server.
     */
    private boolean isFromCustomer;

    private HttpCall<Result<HouseSearchCityVo>> mCitySearchConfigCall;
    private HttpCall<Result> mCitySwitchCall;

    /**
     * Empty until the city config arrives, then replaced by the server's list. When it is
     * non-empty, initCitySelectTab reuses it without a new request.
     */
    private List<HouseSearchCityVo.CityVo> mAllCities = new ArrayList<>();
    /**
     * City code taken from the arguments, updated when a customer picks a city. It is matched
     * against mAllCities to choose the default city.
     */
    private String mCurCity;

    /**
     * Leaves comeFromType and cityCode unset. onCreate therefore reads comeFromType as 0 and
     * mCurCity as null, and the city tab falls back to the server's current work city.
     */
    public static HouseSelectionTabGroupFragment newInstance(int delType, String origin) {
        Bundle args = new Bundle();
        args.putInt(KEY_DELTYPE, delType);
        args.putString(KEY_ORIGIN, origin);
        HouseSelectionTabGroupFragment fragment = new HouseSelectionTabGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes every argument that onCreate reads. cityCode becomes mCurCity and preselects that
     * city once the city list arrives.
     */
    public static HouseSelectionTabGroupFragment newInstance(int delType, String origin, int comeFromType, String cityCode) {
        Bundle args = new Bundle();
        args.putInt(KEY_DELTYPE, delType);
        args.putString(KEY_ORIGIN, origin);
        args.putInt(KEY_COME_FROM_TYPE, comeFromType);
        args.putString("cityCode", cityCode);
        HouseSelectionTabGroupFragment fragment = new HouseSelectionTabGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_base_selection_tab_group_layout;
    }

    @Override
    protected void initView(View root) {
        selectionTabGroup = root.findViewById(R.id.house_source_layout_search_tab);
        if (isBookShowAndHosting() || isBookShowBusinessHouse()) {
            performRequest();
        } else {
            initCitySelectTab();
            fetchWebServer();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and needs an attached activity. The argument reads below need
        // the Bundle that the newInstance factories set, because getArguments() is dereferenced
        // directly.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        delType = getArguments().getInt(KEY_DELTYPE);
        origin = getArguments().getString(KEY_ORIGIN);
        mCurCity = getArguments().getString("cityCode");
        mComeFromType = getArguments().getInt(KEY_COME_FROM_TYPE);
        isFromCustomer = mComeFromType == 2 || mComeFromType == 5 || mComeFromType == 6;
        PluginEventBusUtil.register(this);
    }

    /**
     * 优先渲染缓存配置，无缓存时请求webServer
     */
    private void performRequest() {
        // The cache key is the deal type as a string, so delType 101 reads entry "101".
        // fetchWebServer writes the same key on success, so a later visit renders without a
        // network call.
        String configStr = PersonalConfigSP.getInstance().getHouseSearchConfigByType(String.valueOf(delType));
        if (!TextUtils.isEmpty(configStr)) {
            HouseSearchConfigVo houseConfig = GsonUtils.getInstance().fromJson(configStr, HouseSearchConfigVo.class);
            initSelectionTabs(houseConfig);
        } else {
            fetchWebServer();
        }
    }

    /**
     * 从webServer获取配置
     */
    private void fetchWebServer() {

        // The hosting case uses its own endpoint, which takes neither delType nor origin.
        if (isBookShowAndHosting()) {
            houseSourceSearchConfig = service.getHouseSourceSearchConfigForHosting();
        } else {
            houseSourceSearchConfig = service.getHouseSourceListConfigSimple(delType, origin);
        }
        // The call is kept in a field so onDestroyView can cancel it if the view goes away before
        // the response arrives.
        houseSourceSearchConfig.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {

            @Override
            public void onResponse(Result<HouseSearchConfigVo> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // super.onResponse runs first, before dataCorrect is read. A failure or a null
                // payload goes to the parent's initOnError, and no tabs are built.
                if (dataCorrect && result.data != null) {
                    // Only a good payload is cached, as JSON under the deal-type key, so
                    // performRequest can skip the network next time.
                    PersonalConfigSP.getInstance().setHouseSearchConfigByDealType(String.valueOf(delType), GsonUtils.getInstance().toJson(result.data));
                    initSelectionTabs(result.data);
                } else {
                    Fragment f = getParentFragment();
                    if (f instanceof HouseSelectionConfigListener) {
                        ((HouseSelectionConfigListener) f).initOnError();
                    }
                }
            }
        });
    }

    /**
     * Tells the parent the load has completed before it checks the items, so initOnCompleted fires
     * even when no tabs result. Each item with children becomes one of three tab kinds: a list
     * with a custom range, a two-level list, or a plain list. A "more" tab is added last.
     */
    private void initSelectionTabs(HouseSearchConfigVo houseConfig) {

        Fragment f = getParentFragment();
        if (f instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) f).initOnCompleted();
        }
        List<ConfigVo> searchConfig = houseConfig.items;
        if (searchConfig == null || searchConfig.size() == 0) {
            return;
        }
        for (int i = 0, size = searchConfig.size(); i < size; i++) {
            final ConfigVo superItem = searchConfig.get(i);
            final List<ConfigVo> subItems = superItem.children;
            // An item without children produces no tab at all.
            if (subItems == null || subItems.size() == 0) {
                continue;
            }
            SelectionTabGroup.SyncTabController controller;
            List<String> itemTitles = new ArrayList<>();
            boolean hasRange = false;
            String min = null;
            String max = null;
            String unit = null;
            boolean hasChildren = false;
            // Range entries are removed from the config's own children list, so positions in
            // subItems match the indexes of itemTitles in the click callbacks. For example,
            // [range, "0-50", "50-100"] gives titles ["0-50","50-100"], and position 1 maps to
            // "50-100". If several range entries exist, the last one sets min, max and unit.
            for (Iterator<ConfigVo> it = subItems.iterator(); it.hasNext(); ) {
                ConfigVo vo = it.next();
                if ("range".equalsIgnoreCase(vo.type)) {
                    hasRange = true;
                    max = vo.ext.max;
                    min = vo.ext.min;
                    unit = vo.ext.unit;
                    it.remove();
                } else {
                    itemTitles.add(vo.name);
                }
                // One child with children of its own is enough to make this a two-level tab. That
                // choice only applies when no complete range was found.
                if (CollectionUtil.isNotEmpty(vo.children)) {
                    hasChildren = true;
                }
            }
            // All three range values are needed. min and max must be integer strings for
            // Integer.valueOf. Without them, the item becomes a two-level or flat tab, and its
            // range entries are already removed.
            if (hasRange && min != null && max != null && unit != null) {
                /**对价格做特殊处理(添加了请输入自定义范围)**/
                final String finalUnit = unit;
                controller = new SelfDesignListPopWindowFactory(selectionTabGroup,
                        itemTitles.toArray(new String[itemTitles.size()]),
                        Integer.valueOf(min), Integer.valueOf(max),
                        unit, new ListPopWindowFactory.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // position indexes subItems after the range entries were removed, which
                        // keeps it in step with the shown titles.
                        parameters.put(superItem.key, subItems.get(position).value);
                        refreshList();
                        //房源列表页筛选条件-area/price
                        HouseDigStaticsManager.postSelectionEvent(superItem.key, "app房源列表页筛选条件-" + superItem.name,
                                subItems.get(position).name, delType);
                    }
                }, new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
                    @Override
                    public void onSelfDesignCompleted(int min, int max) {
                        // A custom range is stored as "min:max", so 50 and 100 give "50:100". The
                        // statistics label uses "50~100" followed by the unit.
                        parameters.put(superItem.key, min + ":" + max);
                        refreshList();
                        //房源列表页筛选条件
                        HouseDigStaticsManager.postSelectionEvent(superItem.key,
                                "app房源列表页筛选条件-" + superItem.name, min + "~" + max + finalUnit, delType);
                    }
                });
                ((SelfDesignListPopWindowFactory) controller).setDefaultAsFirstText(superItem.name);
            } else if (hasChildren) {
                // superItem.children is the same list as subItems, so range entries are already
                // gone. contents[z] stays null for a first-level entry with no children, and a
                // null config leaves its title or cell null.
                String[] titles = new String[superItem.children.size()];
                String[][] contents = new String[titles.length][];
                for (int z = 0; z < titles.length; z++) {
                    ConfigVo firstConfig = superItem.children.get(z);
                    if (firstConfig != null) {
                        titles[z] = firstConfig.name;
                        if (!CollectionUtil.isEmpty(firstConfig.children)) {
                            contents[z] = new String[firstConfig.children.size()];
                            for (int w = 0; w < contents[z].length; w++) {
                                ConfigVo secondConfig = firstConfig.children.get(w);
                                if (secondConfig != null) {
                                    contents[z][w] = secondConfig.name;
                                }
                            }
                        }
                    }
                }
                controller = new TwoLevelListPopWindowFactory(selectionTabGroup,
                        titles, contents, new TwoLevelListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int first, int second) {
                        ConfigVo firstConfig = null;
                        ConfigVo secondConfig = null;
                        if (superItem.children.size() > first) {
                            firstConfig = superItem.children.get(first);
                            if (firstConfig.children.size() > second) {
                                secondConfig = firstConfig.children.get(second);
                            }
                        }
                        // The callback makes no changes when either index falls outside the config
                        // lists.
                        if (first >= superItem.children.size()) {
                            return;
                        } else {
                            firstConfig = superItem.children.get(first);
                        }
                        if (second >= firstConfig.children.size()) {
                            return;
                        } else {
                            secondConfig = firstConfig.children.get(second);
                        }

                        // Changing a "searchTab" or "vertical" tab drops the "more" selections,
                        // and refreshTitle clears that tab's highlight. Only these two keys post a
                        // statistics event.
                        if (TextUtils.equals(superItem.key, HOUSE_LIST_TYPE_KEY) || TextUtils.equals(superItem.key, "vertical")) {
                            mConfigVos = null;
                            if (mMoreController != null) {
                                mMoreController.refreshTitle();
                            }

                            HouseDigStaticsManager.postSelectionEvent(superItem.key,
                                    "app房源列表页筛选条件-" + superItem.name + "-" + (firstConfig == null ? "" : firstConfig.name),
                                    secondConfig == null ? "" : secondConfig.name,
                                    delType);
                        }
                        // Writes two parameters. The tab key gets the first-level value, and the
                        // first-level item's own key gets the second-level value. For example, key
                        // "searchTab", first {key "k", value "a"} and second value "b" give
                        // {searchTab:"a", k:"b"}.
                        parameters.put(superItem.key, firstConfig == null ? "" : firstConfig.value);
                        if (firstConfig != null)
                            parameters.put(firstConfig.key, secondConfig == null ? "" : secondConfig.value);
                        // Compared ignoring case, unlike the exact match above. The result is
                        // copied into the static HouseListTypeValue.
                        if (superItem.key.toLowerCase().equals(HOUSE_LIST_TYPE_KEY.toLowerCase())) {
                            HouseListTypeValue = firstConfig != null ? firstConfig.value : "";
                        }
                        refreshList();
                    }
                });
            } else {
                // Flat list used when no child has children and no complete range exists.
                controller = new ListPopWindowFactory(selectionTabGroup,
                        itemTitles.toArray(new String[itemTitles.size()]),
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // 切换allin&assistant
                                if (TextUtils.equals(superItem.key, "vertical")) {
                                    // Picking the vertical value that is already active returns
                                    // before the map changes and before the list refreshes.
                                    if (TextUtils.equals(subItems.get(position).value, vertical)) {
                                        return;
                                    }
                                    vertical = subItems.get(position).value;
                                    mConfigVos = null;
                                    if (mMoreController != null) {
                                        mMoreController.refreshTitle();
                                    }

                                    // 房源列表页筛选条件
                                    HouseDigStaticsManager.postSelectionEvent(superItem.key,
                                            "app房源列表页筛选条件-" + superItem.name,
                                            subItems.get(position).name, delType);
                                }
                                // Every flat tab, "vertical" included, stores the chosen child's
                                // value under the tab's key.
                                parameters.put(superItem.key, subItems.get(position).value);
                                refreshList();
                            }
                        });
                ((ListPopWindowFactory) controller).setDefaultAsFirstText(superItem.name);
            }
            // Config tabs are added in config order. The city tab is inserted separately at index
            // 0, whenever its own request finishes.
            selectionTabGroup.addTab(controller);
        }
        // 商业房源不展示更多筛选
        if (!isBookShowBusinessHouse()) {
            // Clicking the "more" tab opens a filter screen with the current state. delType 1
            // opens one screen variant and every other type opens the other. The result comes back
            // through onActivityResult with REQUEST_CODE_FILTER_MORE.
            mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.more), new SelectionTabGroup.ClickTabController.OnTabClickListener() {
                @Override
                public void onTabClick() {
                    if (getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                        bundle.putInt("deltype", delType);
                        bundle.putString("vertical", vertical);
                        bundle.putInt("comeFromType", mComeFromType);
                        bundle.putString(KEY_PARAM, JsonTools.toJson(parameters));
                        if (1 == delType) {
                            HouseBusUtil.goToHouseNewMoreFilterActivity(HouseSelectionTabGroupFragment.this, bundle, REQUEST_CODE_FILTER_MORE);
                        } else {
                            HouseBusUtil.goToHouseMoreFilterActivity(HouseSelectionTabGroupFragment.this, bundle, REQUEST_CODE_FILTER_MORE);
                        }
                    }
                }
            }) {
                @Override
                public boolean isTitleHighlight() {
                    // The "more" title is highlighted only while the "more" screen has returned at
                    // least one selection.
                    return mConfigVos != null && mConfigVos.size() > 0;
                }
            };

            selectionTabGroup.addTab(mMoreController);
        }
    }

    /**
     * Requests the city list only while none is cached. In that case the tab is added later, from
     * the response callback.
     */
    private void initCitySelectTab() {
        if (CollectionUtil.isEmpty(mAllCities)) {
            getCitySearchConfig();
        } else {
            selectionTabGroup.addCustomTab(getCitySearchTab(), R.layout.custom_tab_view, 0);
        }
    }

    private void getCitySearchConfig() {
        // The call is created once and reused. Its endpoint depends on isFromCustomer.
        if (mCitySearchConfigCall == null) {
            mCitySearchConfigCall = isFromCustomer ?
                    ServiceGenerator.createService(HouseSourceApi.class).getCuCitySearchConfig() :
                    ServiceGenerator.createService(HouseSourceApi.class).getHouseCitySearchConfig();
        }
        mCitySearchConfigCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchCityVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseSearchCityVo> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                if (dataCorrect && result.data != null) {
                    // Outside the customer flow, the server's work city code and coordinates are
                    // saved even when city switching is off.
                    if (!isFromCustomer && result.data.curWorkCity != null) {
                        ConfigSpUtils.setCurrentWorkCityCode(result.data.curWorkCity.cityCode);
                        ConfigSpUtils.setCurrentWorkCityCoordinate(result.data.curWorkCity.longitude,
                                result.data.curWorkCity.latitude);
                    }
                    // The city tab appears only when citySwitchStatus is 1. Otherwise the callback
                    // returns before mAllCities is replaced.
                    if (!(result.data.citySwitchStatus == 1)) return;
                    mAllCities = result.data.workCities;
                    if (CollectionUtil.isEmpty(mAllCities)) return;
                    // A city code from the arguments is looked up with indexCityPosition, which
                    // falls back to 0. Without one, indexOf on curWorkCity is used, and it can
                    // return -1.
                    if (!TextUtils.isEmpty(mCurCity)) {
                        mSelectedIndex = indexCityPosition(mCurCity);
                    } else {
                        mSelectedIndex = mAllCities.indexOf(result.data.curWorkCity);
                    }

                    selectionTabGroup.addCustomTab(getCitySearchTab(), R.layout.custom_tab_view, 0);
                }
            }
        });
    }

    /**
     * Linear search by city code. An unknown code returns 0, which selects the first city, and
     * cityCode must not be null.
     */
    private int indexCityPosition(String cityCode) {
        for (int i = 0; i < CollectionUtil.size(mAllCities); i++) {
            if (cityCode.equals(mAllCities.get(i).cityCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the city names in list order, so a tab position is also an index into mAllCities. The
     * new controller is stored in tabController.
     */
    private SelectionTabGroup.SyncTabController getCitySearchTab() {

        String[] contents = new String[mAllCities.size()];
        for (int i = 0; i < mAllCities.size(); i++) {
            contents[i] = mAllCities.get(i).cityName;
        }
        tabController = new CityListPopWindowFactory(selectionTabGroup, contents, new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // 切换城市
                if (isFromCustomer) {
                    // Customer flow: the switch stays local. The city goes into the parameters,
                    // becomes the current city, and the list refreshes without a server call.
                    parameters.put("cityCode", mAllCities.get(position).cityCode);
                    mCurCity = mAllCities.get(position).cityCode;
                    mSelectedIndex = position;
                    refreshList();
                } else {
                    // Re-picking the current city does nothing. Any other city first asks the
                    // server to switch the work city.
                    if (position != mSelectedIndex) {
                        mCitySwitchCall = ServiceGenerator.createService(HouseSourceApi.class).switchCity(
                                mAllCities.get(position).cityCode);
                        mCitySwitchCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                            @Override
                            public void onResponse(Result result, Response<?> rawResponse, Throwable t) {
                                super.onResponse(result, rawResponse, t);
                                // On a network error or a rejected switch, the tab rolls back to
                                // mSelectedIndex, which is still the previous city.
                                if (t != null) {
                                    tabController.setCurrentItem(mSelectedIndex);
                                    return;
                                }
                                // On success, the "more" selections are dropped and the new city
                                // is saved. The posted event carries the position that refreshPage
                                // uses as the new mSelectedIndex.
                                if (dataCorrect) {
                                    mConfigVos = null;
                                    HouseSearchCityVo.CityVo workCity = mAllCities.get(position);
                                    ConfigSpUtils.setCurrentWorkCityCode(workCity.cityCode);
                                    ConfigSpUtils.setCurrentWorkCityCoordinate(workCity.longitude, workCity.latitude);
                                    PluginEventBusUtil.post(new CitySwitchEvent(position));
                                } else {
                                    tabController.setCurrentItem(mSelectedIndex);
                                }
                            }
                        });
                    }
                }
            }
        }).setDefaultIndex(mSelectedIndex);
        // 非客源场景以选中城市作为标签标题
        if (mSelectedIndex >= 0 && mSelectedIndex < mAllCities.size() && !isFromCustomer)
            tabController.setDefaultAsFirstText(mAllCities.get(mSelectedIndex).cityName);
        return tabController;
    }

    /**
     * Handles CitySwitchEvent on the main thread. It removes all tabs, resets the selections to
     * the addParams entries, and clears vertical. It then rebuilds the city tab from the cached
     * list and fetches the config from the server again in every mode. mConfigVos is not touched
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(CitySwitchEvent event) {
        /**全局刷新页面**/
        selectionTabGroup.clearTabs();
        // The old city's selections are dropped; the params given through addParams stay.
        parameters.clear();
        parameters.putAll(addedParameters);
        vertical = null;
        mSelectedIndex = event.position;
        initCitySelectTab();
        fetchWebServer();
        /**刷新房源列表**/
        refreshList();
    }

    /**
     * Does nothing unless the parent fragment implements HouseSelectionConfigListener. With no
     * "more" selections, the parent receives the live parameters map itself, not a copy.
     */
    private void refreshList() {
        Fragment f = getParentFragment();
        if (f instanceof HouseSelectionConfigListener) {
            Map<String, String> mapContents;
            if (mConfigVos == null) {
                mapContents = parameters;
            } else {
                // Works on a copy, so "more" selections never enter parameters. Single-value items
                // overwrite tab values that share a key.
                mapContents = new HashMap<>(parameters);
                Map<String, List<String>> mapEqual = new HashMap<>();
                for (FilterGroupListView.FilterItem item : mConfigVos) {
                    if (item.mIsMulti) {
                        List<String> list = mapEqual.get(item.mKey);
                        if (list == null) {
                            list = new ArrayList<>();
                            mapEqual.put(item.mKey, list);
                        }
                        list.add(item.mConfigVo.value);
                    } else {
                        mapContents.put(item.mKey, item.mConfigVo.value);
                    }
                }
                // Multi-select values are joined with commas, so values "1" and "2" under the same
                // key become "1,2". Each list has at least one entry, because it is created only
                // when a value is added.
                for (String key : mapEqual.keySet()) {
                    List<String> list = mapEqual.get(key);
                    StringBuilder temp = new StringBuilder();
                    temp.append(list.get(0));
                    for (int i = 1; i < list.size(); i++) {
                        temp.append(",");
                        temp.append(list.get(i));
                    }
                    mapContents.put(key, temp.toString());
                }
            }
            ((HouseSelectionConfigListener) f).onConfigsChange(mapContents);
        }
    }

    public static String getHouseListTypeValue() {
        return HouseListTypeValue;
    }

    /**
     * True only when comeFromType is 5 or 6 and delType is 101. This case loads config from the
     * hosting endpoint.
     */
    private boolean isBookShowAndHosting() {
        return (mComeFromType == 5 || mComeFromType == 6) && delType == 101;
    }

    /**
     * True when comeFromType is 5 or 6 and delType is 6, 7, 8 or 9. These cases get no "more" tab.
     */
    private boolean isBookShowBusinessHouse() {
        return (mComeFromType == 5 || mComeFromType == 6) && (delType == 6 || delType == 7 || delType == 8 || delType == 9);
    }

    /**
     * A null or empty map is ignored. Entries overwrite current selections with the same key, and
     * they are also kept so a city switch can restore them. No refresh is triggered, so they take
     * effect on the next refreshList.
     */
    public void addParams(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            parameters.putAll(params);
            addedParameters.putAll(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the "more" request with non-null data is used. The list is
        // refreshed before the highlight of the "more" title is updated.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILTER_MORE) {
            if (data != null) {
                mConfigVos = GsonUtils.getInstance().fromJson(data.getStringExtra("selected_info"), new TypeToken<List<FilterGroupListView.FilterItem>>() {
                }.getType());
                refreshList();
                if (mMoreController != null) {
                    mMoreController.refreshTitle();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending request and clears its field, so a late response does not build tabs
        // or switch cities after the view is gone.
        super.onDestroyView();
        if (houseSourceSearchConfig != null && !houseSourceSearchConfig.isCanceled()) {
            houseSourceSearchConfig.cancel();
            houseSourceSearchConfig = null;
        }
        if (mCitySearchConfigCall != null && !mCitySearchConfigCall.isCanceled()) {
            mCitySearchConfigCall.cancel();
            mCitySearchConfigCall = null;
        }
        if (mCitySwitchCall != null && !mCitySwitchCall.isCanceled()) {
            mCitySwitchCall.cancel();
            mCitySwitchCall = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the event bus registration made in onCreate, so refreshPage stops receiving
        // CitySwitchEvent.
        PluginEventBusUtil.unregister(this);
    }
}
