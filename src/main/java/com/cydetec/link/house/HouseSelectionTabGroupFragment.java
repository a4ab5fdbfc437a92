/*
 * Builds the filter tab row above a house listing: an optional city picker tab, one drop-down tab
 * for each server-configured filter group, and a "more" tab that opens a separate filter activity.
 * Filter config comes from a cached JSON copy in PersonalConfigSP in the two book-show cases, and
 * from the network otherwise; a successful network result is cached under the deal type. Every tab
 * choice writes into the shared parameters map, and refreshList merges that map with the
 * more-filter results and hands the merged map to the parent fragment, but only if the parent
 * implements HouseSelectionConfigListener. The fragment is on the plugin event bus from onCreate
 * to onDestroy, so it can answer result-count requests and rebuild itself after a city switch.
 */
package com.cydetec.link.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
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
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.event.CitySwitchEvent;
import com.cydetec.link.house.more.event.HouseMoreFilterGetNumberEvent;
import com.cydetec.link.house.more.event.HouseMoreFilterReceiveNumberEvent;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.bean.HouseSearchCityVo;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class HouseSelectionTabGroupFragment extends BaseFragment {

    /**
     * Controller of the "more" tab; it stays null in the business-house book-show case and until
     * the config has loaded, so every use checks for null first.
     */
    private SelectionTabGroup.TabController mMoreController;

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    public static final String KEY_COME_FROM_TYPE = "comeFromType";
    private static final String KEY_DELTYPE = "delType";
    private static final String KEY_ORIGIN = "origin";
    /**
     * Request code used to start the more-filter activity; onActivityResult only handles results
     * that carry this code.
     */
    private static final int REQUEST_CODE_FILTER_MORE = 17;

    private SelectionTabGroup selectionTabGroup;
    private HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);
    private ListPopWindowFactory tabController;
    private HttpCall<Result<HouseSearchCityVo>> mCitySearchConfigCall;
    private HttpCall<Result> mCitySwitchCall;
    /**
     * Filter key to chosen value for the drop-down and city tabs, cleared on a city switch; when
     * there are no more-filters, refreshList passes this same map instance to the parent rather
     * than a copy.
     */
    private Map<String, String> parameters = new HashMap<>();
    private List<HouseSearchCityVo.CityVo> mAllCities = new ArrayList<>();

    /**
     * City code from the arguments; the customer flow overwrites it each time a city is picked.
     */
    private String mCurCity;
    private String origin;
    /**
     * Value of the last choice in the "vertical" group, null until one is made; it is compared on
     * each new choice and sent to the more-filter screen.
     */
    private String vertical;
    private int delType;
    /**
     * True when comeFromType is 2, 5 or 6; this switches the city endpoint and makes a city pick a
     * local filter instead of a server-side city switch.
     */
    private boolean isFromCustomer;
    private int mComeFromType;
    /**
     * Index into mAllCities of the current city; it can be -1 when indexOf finds no match, which
     * getCitySearchTab checks before reading the name.
     */
    private int mSelectedIndex;
    /**
     * Selections returned by the more-filter activity; null means none, and it is reset to null
     * when the vertical or the city changes.
     */
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;

    /**
     * comeFromType is left out here, so getInt returns 0 in onCreate and none of the book-show or
     * customer branches apply; cityCode is null, so the server's current work city is selected.
     */
    public static Fragment newInstance(int delType, String origin) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DELTYPE, delType);
        bundle.putString(KEY_ORIGIN, origin);
        Fragment fragment = new HouseSelectionTabGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * cityCode picks the initially selected city in the city tab when it matches an entry in the
     * server's list.
     */
    public static Fragment newInstance(int delType, String origin, int comeFromType, String cityCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DELTYPE, delType);
        bundle.putString(KEY_ORIGIN, origin);
        bundle.putInt(KEY_COME_FROM_TYPE, comeFromType);
        bundle.putString("cityCode", cityCode);
        Fragment fragment = new HouseSelectionTabGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_base_selection_tab_group_layout;
    }

    @Override
    protected void initView(View rootView) {
        selectionTabGroup = (SelectionTabGroup) rootView.findViewById(R.id.house_source_layout_search_tab);

        if (isBookShowAndHosting() || isBookShowBusinessHouse()) {
            performRequest();
        } else {
            initCitySelectTab();
            fetchWebServer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adjust-pan keeps the window from resizing when the keyboard opens; this is set on the
        // hosting activity's window before the fragment's own creation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle that both newInstance factories set; missing int keys read as
        // 0 and missing strings as null.
        delType = getArguments().getInt(KEY_DELTYPE);
        origin = getArguments().getString(KEY_ORIGIN);
        mCurCity = getArguments().getString("cityCode");
        mComeFromType = getArguments().getInt(KEY_COME_FROM_TYPE);
        isFromCustomer = (2 == mComeFromType || 5 == mComeFromType || 6 == mComeFromType);
        // Paired with unregister in onDestroy, so events are still received after the view has
        // been destroyed.
        PluginEventBusUtil.register(this);
    }

    private void performRequest() {
        // The cache is keyed by delType as a string; an empty or missing entry falls through to
        // the network.
        String json = PersonalConfigSP.getInstance().getHouseSearchConfigByType(String.valueOf(delType));
        if (TextUtils.isEmpty(json)) {
            fetchWebServer();
        } else {
            initSelectionTabs(GsonUtils.getInstance().fromJson(json, HouseSearchConfigVo.class));
        }
    }

    /**
     * Kept as a field so onDestroyView can cancel a request that is still pending.
     */
    private HttpCall<Result<HouseSearchConfigVo>> houseSourceSearchConfig;

    private void fetchWebServer() {
        // The hosting endpoint takes neither delType nor origin, yet its result is still cached
        // under the delType key.
        if (isBookShowAndHosting()) {
            houseSourceSearchConfig = service.getHouseSourceSearchConfigForHosting();
        } else {
            houseSourceSearchConfig = service.getHouseSourceSearchConfig(delType, origin);
        }
        houseSourceSearchConfig.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseSearchConfigVo> response, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(response, rawResponse, throwable);
                // On success the data is cached before the tabs are built; any other outcome tells
                // the parent through initOnError, and no tabs are added.
                if (dataCorrect && response.data != null) {
                    PersonalConfigSP.getInstance().setHouseSearchConfigByDealType(String.valueOf(delType), GsonUtils.getInstance().toJson(response.data));
                    initSelectionTabs(response.data);
                } else {
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof HouseSelectionConfigListener) {
                        ((HouseSelectionConfigListener) fragment).initOnError();
                    }
                }
            }
        });
    }

    private void initSelectionTabs(HouseSearchConfigVo model) {
        // The parent is told the config is complete before the items are checked, so it hears this
        // even when no tab is added.
        Fragment fragment = getParentFragment();
        if (fragment instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) fragment).initOnCompleted();
        }

        List<ConfigVo> items = model.items;
        if (items == null || items.size() == 0) {
            return;
        }
        // Groups without children are skipped, so tab positions need not match indexes in items.
        int len = items.size();
        for (int i = 0; i < len; i++) {
            final ConfigVo superItem = items.get(i);
            final List<ConfigVo> subItems = superItem.children;
            if (subItems == null || subItems.size() == 0) {
                continue;
            }
            boolean hasSelfDesign = false;
            List<String> childrenNames = new ArrayList<>();
            Iterator<ConfigVo> iterator = subItems.iterator();
            String minSubItem = null;
            String maxSubItem = null;
            String unit = null;
            // Each "range" child is removed from the model's own children list, which keeps
            // subItems aligned with childrenNames: children [A, range, B] give names [A, B] and
            // subItems [A, B], so popup position 1 maps to B. When there are several range
            // children, the last one sets min, max and unit.
            while (iterator.hasNext()) {
                ConfigVo configVo = iterator.next();
                if ("range".equalsIgnoreCase(configVo.type)) {
                    hasSelfDesign = true;
                    maxSubItem = configVo.ext.max;
                    minSubItem = configVo.ext.min;
                    unit = configVo.ext.unit;
                    iterator.remove();
                } else {
                    childrenNames.add(configVo.name);
                }
            }
            ListPopWindowFactory factory;
            // The custom-range popup is used only when min, max and unit are all present, and
            // Integer.valueOf throws NumberFormatException for text that is not a number. A range
            // child with missing ext values is still removed and falls back to a plain list.
            if (hasSelfDesign && minSubItem != null && maxSubItem!= null && unit != null) {
                final String finalUnit = unit;
                factory = new SelfDesignListPopWindowFactory(selectionTabGroup,
                        childrenNames.toArray(new String[childrenNames.size()]),
                        Integer.valueOf(minSubItem),
                        Integer.valueOf(maxSubItem), unit,
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                parameters.put(superItem.key, subItems.get(position).value);
                                refreshList();
                                HouseDigStaticsManager.postSelectionEvent(superItem.key, "app房源列表页筛选条件-" + superItem.name, subItems.get(position).name,
                                        delType);
                            }
                        },
                        new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
                            @Override
                            public void onSelfDesignCompleted(int min, int max) {
                                // A custom range is stored as "min:max", for example 100 and 300
                                // give "100:300", while the statistics label reads "100~300"
                                // followed by the unit.
                                parameters.put(superItem.key, min + ":" + max);
                                refreshList();
                                HouseDigStaticsManager.postSelectionEvent(superItem.key, "app房源列表页筛选条件-" + superItem.name, min + "~" + max + finalUnit,
                                        delType);
                            }
                        }).setDefaultAsFirstText(superItem.name);
            } else {
                factory = new ListPopWindowFactory(
                        selectionTabGroup,
                        childrenNames.toArray(new String[childrenNames.size()]),
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                //房源类型切换，弹框也重新请求回来
                                if (TextUtils.equals(superItem.key, "vertical")) {
                                    if (TextUtils.equals(subItems.get(position).value, vertical)) {
                                        return;
                                    }else {
                                        vertical = subItems.get(position).value;
                                        mConfigVos = null;
                                        if (mMoreController != null) {
                                            mMoreController.refreshTitle();
                                        }
                                    }
                                    HouseDigStaticsManager.postSelectionEvent(superItem.key, "app房源列表页筛选条件-" + superItem.name, subItems.get(position).name,
                                            delType);
                                }
                                // Every plain-list tab stores the value and refreshes, but only
                                // the vertical group posts a statistics event here.
                                parameters.put(superItem.key, subItems.get(position).value);
                                refreshList();
                            }
                        }).setDefaultAsFirstText(superItem.name);
            }
            selectionTabGroup.addTab(factory);
        }
        // The business-house book-show case gets no "more" tab.
        if (!isBookShowBusinessHouse()) {
            mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup,
                    LibConfig.getResources().getString(R.string.more), new SelectionTabGroup.ClickTabController.OnTabClickListener() {
                @Override
                public void onTabClick() {
                    if (getActivity() != null) {
                        Bundle bundle = new Bundle();
                        // The current more-filter selection is sent as JSON so the filter screen
                        // can restore it; delType 1 opens a different filter activity.
                        bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                        bundle.putInt("deltype",delType);
                        bundle.putString("vertical",vertical);
                        bundle.putInt("comeFromType", mComeFromType);
                        if (1 == delType){
                            HouseBusUtil.goToHouseNewMoreFilterActivity(HouseSelectionTabGroupFragment.this, bundle, REQUEST_CODE_FILTER_MORE);
                        }else {
                            HouseBusUtil.goToHouseMoreFilterActivity(HouseSelectionTabGroupFragment.this, bundle, REQUEST_CODE_FILTER_MORE);
                        }
                    }
                }
            }) {
                @Override
                public boolean isTitleHighlight() {
                    // The title is highlighted whenever at least one more-filter selection exists.
                    return !(null == mConfigVos || mConfigVos.size() <= 0);// 是否初始化时,标题高亮显示
                }
            };
            selectionTabGroup.addTab(mMoreController);
        }
    }

    private void initCitySelectTab() {
        // Once the cities have loaded, the tab is rebuilt from memory without another request; it
        // is always inserted at position 0.
        if (CollectionUtil.isEmpty(mAllCities)) {
            getCitySearchConfig();
        } else {
            selectionTabGroup.addCustomTab(getCitySearchTab(), R.layout.custom_tab_view, 0);
        }
    }

    private void getCitySearchConfig() {
        // Created once and reused, until onDestroyView nulls it; customer flows use a separate
        // city endpoint.
        if (mCitySearchConfigCall == null) {
            mCitySearchConfigCall = isFromCustomer ? ServiceGenerator.createService(HouseSourceApi.class).getCuCitySearchConfig() :
                    ServiceGenerator.createService(HouseSourceApi.class).getHouseCitySearchConfig();
        }
        mCitySearchConfigCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchCityVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseSearchCityVo> response, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(response, rawResponse, throwable);
                if (dataCorrect && response.data != null) {
                    //防止服务端返回null，客户端本地null的问题
                    if (!isFromCustomer && response.data.curWorkCity != null) {
                        ConfigSpUtils.setCurrentWorkCityCode(response.data.curWorkCity.cityCode);
                        ConfigSpUtils.setCurrentWorkCityCoordinate(response.data.curWorkCity.longitude, response.data.curWorkCity.latitude);
                    }
                    // The city tab is added only when city switching is enabled (status 1) and the
                    // list is not empty; otherwise the row has no city tab.
                    if (response.data.citySwitchStatus == 1) {
                        mAllCities = response.data.workCities;
                        if (CollectionUtil.isEmpty(mAllCities)) {
                            return;
                        }

                        if (!TextUtils.isEmpty(mCurCity)) {
                            // A city code from the arguments wins and falls back to index 0 if it
                            // is not listed; otherwise indexOf locates curWorkCity through CityVo
                            // equality and yields -1 if it is absent.
                            mSelectedIndex = indexCityPosition(mCurCity);
                        } else {
                            mSelectedIndex = mAllCities.indexOf(response.data.curWorkCity);
                        }
                        selectionTabGroup.addCustomTab(getCitySearchTab(), R.layout.custom_tab_view, 0);
                    }
                }
            }
        });
    }

    /**
     * Linear search by cityCode; an unknown code returns 0, so the first city is selected.
     */
    private int indexCityPosition(String curCity) {
        for (int i = 0; i < CollectionUtil.size(mAllCities); i++) {
            if (curCity.equals(mAllCities.get(i).cityCode)) {
                return i;
            }
        }
        return 0;
    }

    private SelectionTabGroup.SyncTabController getCitySearchTab() {
        // Names are built in mAllCities order, so a popup position indexes mAllCities directly.
        String[] datas = new String[mAllCities.size()];
        for (int i = 0; i < mAllCities.size(); i++) {
            datas[i] = mAllCities.get(i).cityName;
        }
        tabController = new CityListPopWindowFactory(
                selectionTabGroup,
                datas,
                new ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // For customer flows a city pick only adds a cityCode filter and
                        // refreshes; the server's work city stays unchanged.
                        if (isFromCustomer) {//从客户点进来的
                            parameters.put("cityCode", mAllCities.get(position).cityCode);
                            mCurCity = mAllCities.get(position).cityCode;
                            mSelectedIndex = position;
                            refreshList();
                        } else {
                            // Picking the current city does nothing. A different city is switched
                            // on the server first: if the call throws or returns incorrect data,
                            // the popup goes back to mSelectedIndex. On success the more-filters
                            // are reset, the new city is saved, and a CitySwitchEvent is posted;
                            // refreshPage handles that event and updates mSelectedIndex.
                            if (position != mSelectedIndex) {//选中的当前城市和列表中不一致就切换城市
                                mCitySwitchCall = ServiceGenerator.createService(HouseSourceApi.class).switchCity(mAllCities.get(position).cityCode);
                                mCitySwitchCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                                    @Override
                                    public void onResponse(Result response, Response<?> rawResponse, Throwable throwable) {
                                        super.onResponse(response, rawResponse, throwable);
                                        if (throwable != null) {
                                            tabController.setCurrentItem(mSelectedIndex);
                                            return;
                                        }
                                        if (dataCorrect) {
                                            mConfigVos = null;
                                            HouseSearchCityVo.CityVo item = mAllCities.get(position);
                                            ConfigSpUtils.setCurrentWorkCityCode(item.cityCode);
                                            ConfigSpUtils.setCurrentWorkCityCoordinate(item.longitude, item.latitude);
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
        // The tab shows the city name as its text only for a valid index outside customer flows;
        // an index of -1 keeps the default text.
        if (mSelectedIndex >= 0 && mSelectedIndex < mAllCities.size() && !isFromCustomer) {
            tabController.setDefaultAsFirstText(mAllCities.get(mSelectedIndex).cityName);
        }
        return tabController;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(CitySwitchEvent citySwitchEvent) {
        selectionTabGroup.clearTabs();
        parameters.clear();
        vertical = null;
        mSelectedIndex = citySwitchEvent.position;
        initCitySelectTab();
        fetchWebServer();
        refreshList();
    }

    /**
     * Nothing happens unless the parent implements HouseSelectionConfigListener. More-filter
     * values go into a copy, so parameters never holds them and can still be cleared or reused on
     * its own.
     */
    private void refreshList() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof HouseSelectionConfigListener) {
            Map<String, String> parametersNew;
            if (mConfigVos == null) {
                parametersNew = parameters;
            } else {
                parametersNew = new HashMap<>(parameters);
                Map<String, ArrayList<String>> multiListMap = new HashMap<>();
                for (FilterGroupListView.FilterItem item : mConfigVos) {
                    // A single-choice item overwrites the key in the copy, and when one key
                    // repeats the last item wins; multi-choice items are gathered per key and
                    // joined below.
                    if (!item.mIsMulti) {
                        parametersNew.put(item.mKey, item.mConfigVo.value);
                    } else {
                        ArrayList<String> objects = multiListMap.get(item.mKey);
                        if (objects == null) {
                            objects = new ArrayList<>();
                            multiListMap.put(item.mKey, objects);
                        }
                        objects.add(item.mConfigVo.value);
                    }
                }

                // Each multi-choice key becomes one comma-joined value that replaces any drop-down
                // value under the same key: values "1" and "2" for one key give "1,2". Each list
                // has at least one element because it is only created when a value is added.
                for (String key : multiListMap.keySet()) {
                    List<String> multiValues = multiListMap.get(key);
                    StringBuilder sb = new StringBuilder();
                    sb.append(multiValues.get(0));
                    for (int i = 1; i < multiValues.size(); i++) {
                        sb.append(",");
                        sb.append(multiValues.get(i));
                    }
                    parametersNew.put(key, sb.toString());
                }
            }

            ((HouseSelectionConfigListener) fragment).onConfigsChange(parametersNew);
        }
    }

    /**
     * Book-show flows (comeFromType 5 or 6) with deal type 101 use the hosting config endpoint.
     */
    private boolean isBookShowAndHosting() {
        return (mComeFromType == 5 || mComeFromType == 6) && delType == 101;
    }

    /**
     * Book-show flows with deal types 6 through 9 are business houses: cached config, no city tab
     * and no "more" tab.
     */
    private boolean isBookShowBusinessHouse() {
        return (mComeFromType == 5 || mComeFromType == 6) && (delType == 6 || delType == 7 || delType == 8 || delType == 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FILTER_MORE:
                // The returned JSON replaces the whole selection list; cancellation or a missing
                // intent leaves the previous selection in place.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String configInfo = data.getStringExtra("selected_info");
                    Type type = new TypeToken<List<FilterGroupListView.FilterItem>>() {}.getType();
                    mConfigVos = GsonUtils.getInstance().fromJson(configInfo, type);
                    refreshList();
                    if (mMoreController != null) {
                        mMoreController.refreshTitle();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each pending request is cancelled and its field cleared; a cleared city call is
        // recreated the next time it is needed.
        if (this.houseSourceSearchConfig != null && !houseSourceSearchConfig.isCanceled()) {
            houseSourceSearchConfig.cancel();
            houseSourceSearchConfig = null;
        }
        if (this.mCitySearchConfigCall != null && !mCitySearchConfigCall.isCanceled()) {
            mCitySearchConfigCall.cancel();
            mCitySearchConfigCall = null;
        }
        if (this.mCitySwitchCall != null && !this.mCitySwitchCall.isCanceled()) {
            mCitySwitchCall.cancel();
            mCitySwitchCall = null;
        }
    }

    @Subscribe
    public void getHouseListNum(HouseMoreFilterGetNumberEvent moreFilterGetNumberEvent) {
        final long startTime = new Date().getTime();

        final Map<String, String> parametersTemp = new HashMap<>(4);
        parametersTemp.putAll(parameters);
        parametersTemp.putAll(moreFilterGetNumberEvent.filterParameters);
        parametersTemp.put("delType", String.valueOf(delType));

        // Only the total field of the response is read; startTime is echoed in the reply event,
        // and a failure replies with false and a count of 0.
        ServiceGenerator.createService(HouseSourceApi.class).getHouseSourceList(1, 1, parametersTemp).enqueue(
                new LinkCallbackAdapter<Result<HouseNiceHouseListVo<HouseSourceListVo>>>(getActivity()) {
                    @Override
                    public void onResponse(Result<HouseNiceHouseListVo<HouseSourceListVo>> response, Response<?> rawResponse,
                                           Throwable throwable) {
                        super.onResponse(response, rawResponse, throwable);
                        if (dataCorrect && response != null && response.data != null) {
                            PluginEventBusUtil.post(new HouseMoreFilterReceiveNumberEvent(true, response.data.total, startTime));
                        } else {
                            PluginEventBusUtil.post(new HouseMoreFilterReceiveNumberEvent(false, 0, startTime));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView, so refreshPage and getHouseListNum can
        // still run while the view is gone.
        PluginEventBusUtil.unregister(this);
    }
}
