/*
 * Hosts a house search screen: a horizontal row of business-type tabs sits over one shared content
 * area. One child search fragment per type is created when first needed and then shown while the
 * others are hidden. onCreate picks the starting type and fills the tab list from the available
 * capabilities, and initView binds the row and shows the first child. Global search events,
 * filtered by tab type, drive input change, confirm, clear and tab change; each either calls a
 * child directly or posts a suggestion event on the plugin event bus. Clicks end by opening the
 * search result screen, sometimes after fetching a community's follow status.
 */
package com.cydetec.link.house.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.globalsearch.event.GlobalSearchEvent;
import com.cydetec.alliance.globalsearch.inter.GlobalSearchViewInterface;
import com.cydetec.base.util.CustomerErrorUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.search.adapter.HouseSearchDeTypeAdapter;
import com.cydetec.link.house.search.bean.HouseSearchTypeVo;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.link.house.search.view.HorizontalDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Serves as the Callback of both HouseSearchSugFragment instances it creates (the shared buy/rent
 * one and the special-house one), so their history or suggestion clicks arrive in onItemClick
 * below.
 */
public class HouseSearchNewGroupFragment extends BaseFragment implements HouseSearchSugFragment.Callback {

    /**
     * REQUEST_CODE is the request code and HOME_SOURCE the source tag passed on every navigation
     * to the search result screen from this class.
     */
    public static final int REQUEST_CODE = 200;
    public static final String HOME_SOURCE = "home_source";
    /**
     * 搜索type
     */
    private static final String TYPE = "house";
    private static final String KEY = "new_house_search_history_";
    private static final String TAB_CONFIG = "TAB_CONFIG";

    /**
     * 二手房
     */
    public static final int DEL_TYPE_BUY = 1;
    /**
     * 租赁
     */
    public static final int DEL_TYPE_RENT = 2;
    /**
     * 新房
     */
    public static final int DEL_TYPE_NEW = 3;

    /**
     * 法拍房
     */
    public static final int DEL_TYPE_SPECIAL_HOUSE = 12;

    /**
     * 请求follow状态
     */
    private HttpCall<Result<HouseFollowCommunityVo>> mFollowStatusCall;
    /**
     * Buy-type child used while mIsNewHouseSearch is true. It stays null until createBuyFragment
     * first runs and is then reused.
     */
    private HouseSearchSugNewFragment houseBuySearchSugNewFragment;
    /**
     * One instance serves both the buy type (when mIsNewHouseSearch is false) and the legacy rent
     * path. Its constructor receives whichever mDelType was current when it was first created.
     */
    private HouseSearchSugFragment houseSearchSugFragment;
    /**
     * A second HouseSearchSugFragment, used only for DEL_TYPE_SPECIAL_HOUSE, so its history and
     * visibility are kept apart from the buy/rent instance.
     */
    private HouseSearchSugFragment specialHouseSugFragment;
    /**
     * 新房搜索Fragment
     */
    private Fragment newHouseFragment;

    /*
     * 信选
     * */
    private Fragment xinxuanFragment;

    private Fragment apartmentFragment;

    private RecyclerView mRvHouseType;

    /**
     * 当前选中的业务类型
     */
    private int mDelType;
    // 托管租赁
    private Fragment hostingSearchFragment;

    /**
     * 服务类缓存
     */
    private final HouseSourceApi mService = ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Filled once by initData during onCreate and handed by reference to the tab adapter in
     * initView. Its order is the tab order, and the click handler rewrites the selected flags in
     * place.
     */
    private final List<HouseSearchTypeVo> mTypeList = new ArrayList<>();

    /**
     * Last keyword passed to onInputChange. It is null until the first change, set to "" by
     * onInputClear, handed to a newly created buy child, and compared in onTabChange.
     */
    private String mCurrentKeyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before registering on the bus because onSearchEvent drops every event whose tab
        // type differs from this value.
        if (getArguments() != null) {
            mTabType = getArguments().getString("gs_tabType");
        }
        // Registration lasts until onDestroy, so the subscribers below can run before initView has
        // created any child; each handler checks its child for null.
        PluginEventBusUtil.register(this);
        // Set to true here and not changed anywhere in this class, so buy-type handling takes the
        // branches that use houseBuySearchSugNewFragment.
        mIsNewHouseSearch = true;
        // Runs in onCreate, before initView builds the adapter, so mTypeList is complete when the
        // tab row is first drawn.
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_search_fragment_new_layout;
    }

    /**
     * The capability checks are tried in priority order and only the first match runs, setting
     * mDelType and building the tab list. For example, with second-hand and hosting rent available
     * and "data"=6, mDelType becomes 6 and initMutiData marks the hosting tab selected. If no
     * capability matches, mDelType stays 0 and mTypeList stays empty.
     */
    private void initData() {
        if (ManagerPredictor.hasSecondHandHouse()
                && (ManagerPredictor.hasRentHouse() || ManagerPredictor.hasHostingRentHouse())) {
            // Every branch falls back to its default type when arguments are missing.
            mDelType = getArguments() == null ? DEL_TYPE_BUY : getArguments().getInt("data", DEL_TYPE_BUY);
            initMutiData();
        } else if (ManagerPredictor.hasSecondHandHouse()) {
            mDelType = getArguments() == null ? DEL_TYPE_BUY : getArguments().getInt("data", DEL_TYPE_BUY);
            initBuyData();
        } else if (ManagerPredictor.hasRentHouse() || ManagerPredictor.hasHostingRentHouse()) {
            // 6: 托管租赁
            mDelType = getArguments() == null ? (ManagerPredictor.hasHostingRentHouse() ? 6 : DEL_TYPE_RENT) : getArguments().getInt("data",
                    ManagerPredictor.hasHostingRentHouse() ? 6 : DEL_TYPE_RENT);
            initRentData();
        } else if (ManagerPredictor.hasNewHouse() || ManagerPredictor.hasXinxuan()) {
            mDelType = getArguments() == null ? DEL_TYPE_NEW : getArguments().getInt("data", DEL_TYPE_NEW);
            initOnlyNewData();
        } else if (ManagerPredictor.hasApartment()) {
            // 4: 分散式公寓
            mDelType = getArguments() == null ? 4 : getArguments().getInt("data", 4);
            initOnlyApartmentData();
        } else if (ManagerPredictor.hasSpecialHouse()) {
            mDelType = getArguments() == null ? DEL_TYPE_SPECIAL_HOUSE : getArguments().getInt("data", DEL_TYPE_SPECIAL_HOUSE);
            initOnlySpecialHouseData();
        }
    }

    @Override
    protected void initView(View view) {
        // The adapter gets the same mTypeList instance, so changing a flag and then calling
        // notifyDataSetChanged is enough to redraw the selection.
        mRvHouseType = (RecyclerView) findViewById(R.id.rv_del_type_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPluginContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHouseType.setLayoutManager(linearLayoutManager);
        mRvHouseType.addItemDecoration(new HorizontalDividerDecoration());
        final HouseSearchDeTypeAdapter searchDeTypeAdapter = new HouseSearchDeTypeAdapter(getPluginContext(), R.layout.search_del_item, mTypeList, mRvHouseType);
        searchDeTypeAdapter.setOnItemClickListener(new CommonMultiTypeRvAdapter.OnItemClickListener<HouseSearchTypeVo>() {
            @Override
            public void onItemClick(View view, int position, HouseSearchTypeVo houseSearchTypeVo) {
                // All flags are cleared before the clicked one is set, which keeps exactly one tab
                // selected.
                for (int i = 0; i < mTypeList.size(); i++) {
                    mTypeList.get(i).setSelected(false);
                }
                mTypeList.get(position).setSelected(true);
                searchDeTypeAdapter.notifyDataSetChanged();

                // The statistics event carries the tab's label string, not the numeric type.
                HouseDigStaticsManager.postHouseSearchDelTypeClick((mTypeList.get(position).getType()));

                // Runs after the tab row is redrawn; it changes mDelType and swaps the visible
                // child.
                switchDelType(houseSearchTypeVo);
            }

            @Override
            public boolean onItemLongClick(View view, int position, HouseSearchTypeVo houseSearchTypeVo) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        mRvHouseType.setAdapter(searchDeTypeAdapter);
        // Needs the inflated view, because every child is added to R.id.search_content_layout.
        initCurrentFragment();
    }

    /**
     * Shows the child for the starting type. Unlike switchDelType, it posts no suggestion event
     * and sets no hint. A value matching no case, such as 0, creates nothing.
     */
    private void initCurrentFragment() {
        switch (mDelType) {
            case DEL_TYPE_BUY:
                if (mIsNewHouseSearch) {
                    createBuyFragment();
                } else {
                    createBuyRentFragment();
                }
                break;
            case DEL_TYPE_RENT:
                // With the new rent fragment enabled, plain rent reuses the hosting child instead
                // of the shared buy/rent one.
                if (HouseRouterFunction.useNewRentFragment()) {
                    createHostingRentFragment();
                } else {
                    createBuyRentFragment();
                }
                break;
            case DEL_TYPE_NEW:
                // This call uses the ManagerPredictor from the alliance util package, not the one
                // imported from the house package.
                if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                    createXinXuanFragment();
                } else {
                    createNewHouseFragment();
                }
                break;
            // 托管租赁
            case 6:
                createHostingRentFragment();
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                createSpecialHouseFragment();
                break;
            // 分散式、集中式公寓
            case 4:
            case 5:
                createApartmentFragment();
                break;
        }
    }

    /**
     * Stores the keyword, then either fetches suggestions for non-empty input or puts the active
     * type's child back into its empty-input state.
     */
    private void onInputChange(String keyWord) {
        boolean isEmpty = TextUtils.isEmpty(keyWord);
        mCurrentKeyWord = keyWord;

        if (houseBuySearchSugNewFragment != null) {
            // This runs whatever the active type is, so the buy child already holds the current
            // key if the user switches back to buy.
            houseBuySearchSugNewFragment.updateSearchKey(keyWord);
        }

        if (!isEmpty) {
            getSearchSug(keyWord);
        } else {
            switch (mDelType) {
                // 二手房
                case DEL_TYPE_BUY:
                    if (mIsNewHouseSearch) {
                        if (houseBuySearchSugNewFragment != null) {
                            // Posted only once the buy child exists. Type 16 with a null keyword
                            // is the empty-input reset for that child.
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(16, null));
                        }
                    } else {
                        if (houseSearchSugFragment != null) {
                            houseSearchSugFragment.updateContentVisible(false);
                        }
                    }
                    break;
                // 租赁
                case DEL_TYPE_RENT:
                    if (HouseRouterFunction.useNewRentFragment()) {
                        if (hostingSearchFragment != null) {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, null));
                        }
                    } else {
                        if (houseSearchSugFragment != null) {
                            // This branch runs only when isEmpty is true, so the argument is
                            // always false here.
                            houseSearchSugFragment.updateContentVisible(!isEmpty);
                        }
                    }
                    break;
                // 新房
                case DEL_TYPE_NEW:
                    // Either of the two new-house children is enough; both are reached through the
                    // same event rather than a direct call.
                    if (newHouseFragment != null || xinxuanFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                    }
                    break;
                // 托管租赁
                case 6:
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                    break;
                case DEL_TYPE_SPECIAL_HOUSE:
                    if (specialHouseSugFragment != null) {
                        specialHouseSugFragment.updateContentVisible(false);
                    }
                default:
                    break;
            }
        }

    }

    /**
     * The global search caller trims the keyword first, so whitespace-only input also ends at this
     * toast and no search starts.
     */
    private void onInputConfirm(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_source_trim_input));
            return;
        }

        // A SugItem with only a name set is the record stored in local search history.
        SugItem sugItem = new SugItem();
        sugItem.name = keyWord;

        switch (mDelType) {
            case DEL_TYPE_BUY:
                if (mIsNewHouseSearch) {
                    if (houseBuySearchSugNewFragment != null) {
                        // Event type 23 carries the confirmed keyword to the buy child before the
                        // matching below.
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(23, keyWord));
                    }

                    if (keyWord != null) {
                        if (houseBuySearchSugNewFragment != null) {
                            // If a suggestion already loaded for this exact key exists, the search
                            // uses that item and the plain keyword search is skipped.
                            SugItem clickSug = houseBuySearchSugNewFragment.findSugItemBySearchKey(keyWord);
                            if (clickSug != null) {
                                houseBuySearchSugNewFragment.doSearchWithSugItem(clickSug);
                                return;
                            }
                        }
                    }

                    goToSearch(keyWord);
                } else {
                    if (houseSearchSugFragment != null) {
                        // History is stored per type and city. For example, type 2 with city code
                        // C is stored under "new_house_search_history_2C". The child list is then
                        // refreshed for the same type.
                        HistorySharePreference.addSearchHistory(TYPE, "new_house_search_history_" + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                        houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                    }
                    goToSearch(keyWord);
                }
                break;
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    goToSearch(keyWord);
                } else {
                    if (houseSearchSugFragment != null) {
                        HistorySharePreference.addSearchHistory(TYPE, "new_house_search_history_" + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                        houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                    }
                    goToSearch(keyWord);
                }
                break;
            // These types start the search directly and write no local history here.
            case DEL_TYPE_NEW:
            case 6:
            case 4:
            case 5:
                goToSearch(keyWord);
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                if (specialHouseSugFragment != null) {
                    HistorySharePreference.addSearchHistory(TYPE, "new_house_search_history_" + mDelType + ConfigSpUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                    specialHouseSugFragment.notifyHisListDataSetChanged(mDelType);
                }
                goToSearch(keyWord);
                break;
            default:
                break;
        }

    }

    /**
     * Applies the same empty-input reset as onInputChange but does not update the buy child's
     * search key.
     */
    private void onInputClear() {
        // Set to "" rather than null, so a later onTabChange with an empty keyword matches it and
        // does nothing.
        mCurrentKeyWord = "";
        switch (mDelType) {
            // 二手房
            case DEL_TYPE_BUY:
                if (mIsNewHouseSearch) {
                    if (houseBuySearchSugNewFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(16, null));
                    }
                } else {
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(false);
                    }
                }
                break;
            // 租赁
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, null));
                    }
                } else {
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(false);
                    }
                }
                break;
            // 新房
            case DEL_TYPE_NEW:
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                }
                break;
            // 托管租赁
            case 6:
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                if (specialHouseSugFragment != null) {
                    specialHouseSugFragment.updateContentVisible(false);
                }
            default:
                break;
        }
    }

    /**
     * Maps the tab label to a type, shows that type's child, and either refreshes suggestions for
     * the activity's current keyword or resets the child to its history view. A label matching no
     * case leaves mDelType unchanged. For example, for the hosting-rent label with keyword " abc
     * ", mDelType becomes 6, the hosting child is shown, and getSearchSug gets the trimmed
     * keyword.
     */
    private void switchDelType(HouseSearchTypeVo houseSearchTypeVo) {
        String type = houseSearchTypeVo.getType();
        switch (type) {
            case STRING_HOSTING_RENT_HOUSE:
                mDelType = 6;
                break;
            // Both rent labels map to 2. Which label appears in the row depends on
            // useNewRentFragment when the list is built.
            case STRING_NORMAL_RENT_HOUSE:
            case STRING_RENT_HOUSE:
                mDelType = DEL_TYPE_RENT;
                break;
            case STRING_NEW_HOUSE:
                mDelType = DEL_TYPE_NEW;
                break;
            case STRING_CENTRAL_APARTMENT:
                mDelType = 5;
                break;
            case STRING_BUY_HOUSE:
                mDelType = DEL_TYPE_BUY;
                break;
            case STRING_FLOWING_APARTMENT:
                mDelType = 4;
                break;
            case STRING_SPECIAL_HOUSE:
                mDelType = DEL_TYPE_SPECIAL_HOUSE;
                break;
            default:
                break;
        }
        // Without a GlobalSearchViewInterface host the keyword is "", so every branch below takes
        // its reset path.
        String keyword;
        if (getActivity() instanceof GlobalSearchViewInterface) {
            keyword = ((GlobalSearchViewInterface) getActivity()).getSearchKey();
        } else {
            keyword = "";
        }
        switch (mDelType) {
            // 二手房
            case DEL_TYPE_BUY:
                if (mIsNewHouseSearch) {
                    createBuyFragment();
                    if (houseBuySearchSugNewFragment != null) {
                        if (!StringUtil.isBlanks(keyword)) {
                            getSearchSug(StringUtil.trim(keyword));
                        } else {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(16, null));
                        }
                    }
                } else {
                    createBuyRentFragment();
                    if (houseSearchSugFragment != null) {
                        if (!StringUtil.isBlanks(keyword)) {
                            getSearchSug(StringUtil.trim(keyword));
                        } else {
                            houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                            // This runs only when the keyword is blank, so visibility is set to
                            // false.
                            houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(keyword));
                        }
                    }
                }
                // The buy hint is set on both buy paths. Rent sets it only on the legacy path, and
                // the hosting type does not set it.
                if (getActivity() instanceof GlobalSearchViewInterface) {
                    ((GlobalSearchViewInterface) getActivity()).setSearchViewHint("请输入楼盘名或房源编号");
                }
                break;
            // 租赁
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    createHostingRentFragment();
                    if (hostingSearchFragment != null) {
                        if (!StringUtil.isBlanks(keyword)) {
                            getSearchSug(StringUtil.trim(keyword));
                        } else {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, null));
                        }
                    }
                } else {
                    createBuyRentFragment();
                    if (houseSearchSugFragment != null) {
                        if (!StringUtil.isBlanks(keyword)) {
                            getSearchSug(StringUtil.trim(keyword));
                        } else {
                            // The shared child was created with the type current at its first
                            // creation, so the active type is passed again here to load that
                            // type's history.
                            houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                            houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(keyword));
                        }
                    }
                    if (getActivity() instanceof GlobalSearchViewInterface) {
                        ((GlobalSearchViewInterface) getActivity()).setSearchViewHint("请输入楼盘名或房源编号");
                    }
                }
                break;
            // 新房
            case DEL_TYPE_NEW:
                if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                    createXinXuanFragment();
                } else {
                    createNewHouseFragment();
                }
                if (newHouseFragment != null || xinxuanFragment != null) {
                    if (!StringUtil.isBlanks(keyword)) {
                        getSearchSug(StringUtil.trim(keyword));
                    } else {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HISTORY_EVENT, null));
                    }
                }
                if (getActivity() instanceof GlobalSearchViewInterface) {
                    ((GlobalSearchViewInterface) getActivity()).setSearchViewHint("请输入楼盘名");
                }
                break;
            case 4:
            case 5:
                // Apartment types only hide the other children. No suggestion or hint is updated.
                createApartmentFragment();
                break;
            // 托管租赁
            case 6:
                createHostingRentFragment();
                if (hostingSearchFragment != null) {
                    if (!StringUtil.isBlanks(keyword)) {
                        getSearchSug(StringUtil.trim(keyword));
                    } else {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_HISTORY_EVENT, null));
                    }
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                createSpecialHouseFragment();
                if (specialHouseSugFragment != null) {
                    if (!StringUtil.isBlanks(keyword)) {
                        getSearchSug(StringUtil.trim(keyword));
                    } else {
                        specialHouseSugFragment.notifyHisListDataSetChanged(mDelType);
                        specialHouseSugFragment.updateContentVisible(!StringUtil.isBlanks(keyword));
                    }
                }
                if (getActivity() instanceof GlobalSearchViewInterface) {
                    ((GlobalSearchViewInterface) getActivity()).setSearchViewHint("请输入楼盘名或房源编号");
                }
            default:
                break;
        }
    }

    /**
     * Tab order is buy, new house, rent entries, the two apartment entries, then special house.
     * Only an entry whose type equals mDelType is marked selected, so a "data" value not shown in
     * the row leaves every tab unselected.
     */
    private void initMutiData() {
        HouseSearchTypeVo buyTypeVo = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(buyTypeVo);
        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newTypeVo);
        }
        if (ManagerPredictor.hasRentHouse() && ManagerPredictor.hasHostingRentHouse()) {
            // When both rent kinds exist, plain rent gets the generic rent label under the new
            // rent fragment and the normal-rent label otherwise, followed by a separate hosting
            // tab.
            HouseSearchTypeVo rentTypeVo = HouseRouterFunction.useNewRentFragment() ? new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT) : new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(rentTypeVo);
            mTypeList.add(hostingVo);
        } else {
            // With only one rent kind, a single tab is added: hosting if it exists, else plain
            // rent.
            if (ManagerPredictor.hasHostingRentHouse()) {
                HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
                mTypeList.add(hostingVo);
            } else {
                HouseSearchTypeVo rentTypeVo = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
                mTypeList.add(rentTypeVo);
            }
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            HouseSearchTypeVo specialVo = new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }

    }

    /**
     * Reached only when no rent capability exists, so no rent tab is added.
     */
    private void initBuyData() {
        HouseSearchTypeVo buyTypeVo = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(buyTypeVo);

        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newTypeVo);
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            HouseSearchTypeVo specialVo = new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }

    }

    /**
     * Reached only without second-hand, so there is no buy tab and the rent entries come first.
     */
    private void initRentData() {

        if (ManagerPredictor.hasRentHouse() && ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo rentTypeVo = HouseRouterFunction.useNewRentFragment() ? new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT) : new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rentTypeVo);
            HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingVo);
        } else {
            if (ManagerPredictor.hasHostingRentHouse()) {
                HouseSearchTypeVo hostingVo = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
                mTypeList.add(hostingVo);
            } else {
                HouseSearchTypeVo rentTypeVo = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
                mTypeList.add(rentTypeVo);
            }
        }
        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newTypeVo);
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            HouseSearchTypeVo specialVo = new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }

    }

    /**
     * New house (or Xinxuan) leads here because the earlier checks excluded second-hand and rent.
     */
    private void initOnlyNewData() {

        HouseSearchTypeVo newTypeVo = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
        mTypeList.add(newTypeVo);

        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(scatteredApartmentVo);
            mTypeList.add(centralApartmentVo);
        }
        if (ManagerPredictor.hasSpecialHouse()) {
            HouseSearchTypeVo specialVo = new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }

    }

    /**
     * Both apartment entries are always added because hasApartment was already true to reach this
     * method.
     */
    private void initOnlyApartmentData() {

        HouseSearchTypeVo scatteredApartmentVo = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
        mTypeList.add(scatteredApartmentVo);
        HouseSearchTypeVo centralApartmentVo = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
        mTypeList.add(centralApartmentVo);
        if (ManagerPredictor.hasSpecialHouse()) {
            HouseSearchTypeVo specialVo = new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
            mTypeList.add(specialVo);
        }

    }

    /**
     * The last fallback in initData leaves a single tab.
     */
    private void initOnlySpecialHouseData() {
        HouseSearchTypeVo specialVo = new HouseSearchTypeVo(STRING_SPECIAL_HOUSE, mDelType == DEL_TYPE_SPECIAL_HOUSE);
        mTypeList.add(specialVo);
    }

    private void goToSearch(String keyword) {
        goToSearch(keyword, null);
    }

    /**
     * Passes the active mDelType to the result screen, then records the search with the type as a
     * string. For example, mDelType 3 is sent as "3".
     */
    private void goToSearch(String keyword, String sugTag) {
        NewCommonBusUtil.goToHouseSearchResult(getActivity(), REQUEST_CODE, keyword, sugTag, mDelType, HOME_SOURCE);
        HouseDigStaticsManager.postSearchEvent(mDelType + "", keyword);
    }

    /**
     * Resblock search without follow data; the overload below receives null for the vo.
     */
    private void goToSearchWithId(String keyword, String resblockId) {
        goToSearchWithId(keyword, resblockId, null);
    }

    private void goToSearchWithId(String keyword, String resblockId, HouseFollowCommunityVo vo) {
        NewCommonBusUtil.goToHouseSearchResultWithId(getActivity(), REQUEST_CODE, keyword, resblockId, mDelType, vo, HOME_SOURCE, null);
    }

    /**
     * Passes only the extra parameters, with null keyword, resblock id and follow vo.
     */
    private void goToSearchWithId(Map<String, String> extParams) {
        NewCommonBusUtil.goToHouseSearchResultWithId(getActivity(), REQUEST_CODE, null, null, mDelType, null, HOME_SOURCE, extParams);
    }


    /**
     * Asks the active type's child for suggestions. Buy (event 17), new house and hosting are
     * reached through bus events, while the legacy rent and special-house children are called
     * directly after their content is made visible.
     */
    private void getSearchSug(String keyWord) {

        switch (mDelType) {
            case DEL_TYPE_BUY:
                if (mIsNewHouseSearch) {
                    if (houseBuySearchSugNewFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(17, keyWord));
                    }
                } else {
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(keyWord));
                        houseSearchSugFragment.getSearchSug(keyWord);
                    }
                }
                break;
            case DEL_TYPE_RENT:
                if (HouseRouterFunction.useNewRentFragment()) {
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT_RENT, keyWord));
                    }
                } else if (houseSearchSugFragment != null) {
                    houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(keyWord));
                    houseSearchSugFragment.getSearchSug(keyWord);
                }
                break;
            case DEL_TYPE_NEW:
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_SUG_EVENT, keyWord));
                }
                break;
            // 托管租赁
            case 6:
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT, keyWord));
                }
                break;
            case DEL_TYPE_SPECIAL_HOUSE:
                if (specialHouseSugFragment != null) {
                    specialHouseSugFragment.updateContentVisible(!TextUtils.isEmpty(keyWord));
                    specialHouseSugFragment.getSearchSug(keyWord);
                }
            default:
                break;
        }
    }

    /**
     * Every create method follows one pattern: stop if the screen is going away, add this child on
     * first use, hide each other existing child, then show this one.
     */
    private void createBuyFragment() {
        // This avoids starting fragment transactions for an activity that is finishing or a
        // fragment already destroyed.
        if (getActivity().isFinishing() || isDestroyed()) {
            return;
        }
        if (houseBuySearchSugNewFragment == null) {
            // Created once with the current keyword, so a buy child first opened after typing
            // starts with that key.
            houseBuySearchSugNewFragment = HouseSearchSugNewFragment.newInstance(mCurrentKeyWord);
            getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, houseBuySearchSugNewFragment).commitAllowingStateLoss();
            // Carries out the add right away instead of queuing it, so the child is attached
            // before the hide/show commits and any event posted right after.
            getChildFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            // Each hide and show is its own transaction; commitAllowingStateLoss lets them run
            // after the state has been saved, and such changes may be lost on restore.
            getChildFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getChildFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getChildFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        if (specialHouseSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }

        // Show comes last, after every other child has been hidden.
        getChildFragmentManager().beginTransaction().show(houseBuySearchSugNewFragment).commitAllowingStateLoss();
    }

    private void createBuyRentFragment() {
        if (getActivity().isFinishing() || isDestroyed()) {
            return;
        }
        if (houseSearchSugFragment == null) {
            // The type fixed here is the one current on first use; buy and rent later share this
            // instance and pass their type on each refresh.
            houseSearchSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            houseSearchSugFragment.setCallback(this);
            getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, houseSearchSugFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        if (houseBuySearchSugNewFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseBuySearchSugNewFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getChildFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getChildFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        if (specialHouseSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
        getChildFragmentManager().beginTransaction().show(houseSearchSugFragment).commitAllowingStateLoss();
    }

    private void createSpecialHouseFragment() {
        if (getActivity().isFinishing() || isDestroyed()) {
            return;
        }
        if (specialHouseSugFragment == null) {
            // Created with the type current when first opened, which is DEL_TYPE_SPECIAL_HOUSE on
            // both routes that reach this method.
            specialHouseSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            specialHouseSugFragment.setCallback(this);
            getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, specialHouseSugFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        if (houseBuySearchSugNewFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseBuySearchSugNewFragment).commitAllowingStateLoss();
        }
        if (houseSearchSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getChildFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getChildFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        getChildFragmentManager().beginTransaction().show(specialHouseSugFragment).commitAllowingStateLoss();
    }

    /**
     * 托管租赁搜索
     */
    private void createHostingRentFragment() {
        if (getActivity().isFinishing() || isDestroyed()) {
            return;
        }
        if (hostingSearchFragment == null) {
            // Plain rent (with the new rent fragment) and hosting rent share this instance, which
            // the router builds with whichever of the two types came first.
            hostingSearchFragment = FragmentRouterUtil.createHostingSearchFragment(getActivity(), mDelType);
            getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, hostingSearchFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if(houseBuySearchSugNewFragment!=null){
            getChildFragmentManager().beginTransaction().hide(houseBuySearchSugNewFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getChildFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getChildFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        if (specialHouseSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
        getChildFragmentManager().beginTransaction().show(hostingSearchFragment).commitAllowingStateLoss();
    }

    /**
     * 新房搜索
     */
    private void createNewHouseFragment() {
        if (getActivity().isFinishing() || isDestroyed()) {
            return;
        }
        if (newHouseFragment == null) {
            newHouseFragment = FragmentRouterUtil.createNewHouseSearchFragment(getActivity());
            // If the router returns no fragment, an error is reported and the method returns
            // without hiding the others, so the previously shown child stays visible.
            if (newHouseFragment == null) {
                CustomerErrorUtil.simpleUpload("CreateNewHouseFragmentNullError", "Alliance/house/HouseSearchActivity", "", "");
                return;
            }
            getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, newHouseFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (houseBuySearchSugNewFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseBuySearchSugNewFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getChildFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        if (specialHouseSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
        getChildFragmentManager().beginTransaction().show(newHouseFragment).commitAllowingStateLoss();
    }

    /**
     * 信选新房搜索
     */
    private void createXinXuanFragment() {
        if (getActivity().isFinishing() || isDestroyed()) {
            return;
        }
        if (xinxuanFragment == null) {
            // The router builds this child with only the activity; unlike the hosting child, it is
            // given no type.
            xinxuanFragment = FragmentRouterUtil.createXinxuanSearchFragment(getActivity());
            getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, xinxuanFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        if (houseSearchSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (houseBuySearchSugNewFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseBuySearchSugNewFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getChildFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (specialHouseSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
        getChildFragmentManager().beginTransaction().show(xinxuanFragment).commitAllowingStateLoss();
    }

    /**
     * Only hides every existing child. No apartment child is added or shown, so the content area
     * is left with no visible child from this class.
     */
    private void createApartmentFragment() {
        if (getActivity().isFinishing() || isDestroyed()) {
            return;
        }
        if (houseSearchSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (houseBuySearchSugNewFragment != null) {
            getChildFragmentManager().beginTransaction().hide(houseBuySearchSugNewFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getChildFragmentManager().beginTransaction().hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getChildFragmentManager().beginTransaction().hide(xinxuanFragment).commitAllowingStateLoss();
        }
        if (specialHouseSugFragment != null) {
            getChildFragmentManager().beginTransaction().hide(specialHouseSugFragment).commitAllowingStateLoss();
        }
    }

    private boolean mIsNewHouseSearch;
    private String mTabType;
    /**
     * Holds the simple class name of the plugin event bus IPC class.
     */
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * 买卖菜单内容
     */
    private static final String STRING_BUY_HOUSE = "买卖";
    /**
     * 新房菜单内容
     */
    private static final String STRING_NEW_HOUSE = "新房";
    /**
     * 租赁菜单内容
     */
    private static final String STRING_RENT_HOUSE = "租赁";
    /**
     * 普租菜单内容
     */
    private static final String STRING_NORMAL_RENT_HOUSE = "租赁-普租";
    /**
     * 托管租赁菜单
     */
    private static final String STRING_HOSTING_RENT_HOUSE = "租赁-托管";
    /**
     * 集中式公寓菜单内容
     */
    private static final String STRING_CENTRAL_APARTMENT = "租赁-集中";
    /**
     * 分散式公寓菜单内容
     */
    private static final String STRING_FLOWING_APARTMENT = "租赁-分散";
    /**
     * 法拍房菜单内容
     */
    private static final String STRING_SPECIAL_HOUSE = "法拍房";

    /**
     * Unregistering and cancelling the pending follow-status request keep bus events and a late
     * response from starting navigation after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
        if (mFollowStatusCall != null) {
            mFollowStatusCall.cancel();
        }
    }

    /**
     * Called by either HouseSearchSugFragment. The special-house type opens the resblock search
     * directly with no statistics and no follow lookup. Other types record the click and, when a
     * resblock id exists, fetch its follow status before navigating.
     */
    @Override
    public void onItemClick(String searchKey, String resblockId) {
        if(mDelType==DEL_TYPE_SPECIAL_HOUSE){
            goToSearchWithId(searchKey,resblockId);
            return;
        }
        HouseDigStaticsManager.postHouseSearchSugItemHistoryClick("历史sug");
        if (!TextUtils.isEmpty(resblockId)) {

            // Cancelling the earlier request means only the most recent click leads to navigation.
            if (mFollowStatusCall != null) {
                mFollowStatusCall.cancel();
            }
            mFollowStatusCall = mService.getCommunityFollowStatus(resblockId, HouseUtil.getUserId());
            mFollowStatusCall.enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getActivity()) {
                @Override
                public void onResponse(Result<HouseFollowCommunityVo> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // dataCorrect is a flag on the callback adapter, read after super.onResponse.
                    // On success the follow vo gets the clicked name and id before navigation;
                    // otherwise navigation still happens, without the vo.
                    if (dataCorrect && result.data != null){
                        HouseFollowCommunityVo vo = result.data;
                        vo.communityName = searchKey;
                        vo.communityId = resblockId;
                        goToSearchWithId(searchKey, resblockId, result.data);
                    } else{
                        goToSearchWithId(searchKey, resblockId);
                    }
                }
            });

        } else {
            goToSearchWithId(searchKey, resblockId);
        }
    }

    /**
     * The three handlers below all take PlguinHouseSugSearchEvent, and each acts only on its own
     * event type. Here mExt becomes the suggestion tag of the search.
     */
    @Subscribe
    public void onNewHouseItemClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() == PlguinHouseSugSearchEvent.HOUSE_NEW_ITEM_CLICK_EVENT) {
            goToSearch(event.getKeyWord(), event.mExt);
        }
    }

    @Subscribe
    public void onHostingHouseItemClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() == PlguinHouseSugSearchEvent.HOUSE_HOSTING_ITEM_CLICK_EVENT) {
            goToSearchWithId(event.getKeyWord(), event.getmResblockId());
        }
    }

    /**
     * Type 18 searches by extra parameters. Type 32 does the same follow-status lookup as
     * onItemClick, with getContext as the callback context and no statistics event.
     */
    @Subscribe
    public void onBuyHouseSugHistoryFollowClick(PlguinHouseSugSearchEvent event) {
        switch (event.getEventType()) {
            case 18:
                goToSearchWithId(event.getExtParams());
                break;
            case 32:

                String searchKey = event.getKeyWord();
                String resblockId = event.getmResblockId();
                if (!TextUtils.isEmpty(resblockId)) {

                    if (mFollowStatusCall != null) {
                        mFollowStatusCall.cancel();
                    }
                    mFollowStatusCall = mService.getCommunityFollowStatus(resblockId, HouseUtil.getUserId());
                    mFollowStatusCall.enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getContext()) {
                        @Override
                        public void onResponse(Result<HouseFollowCommunityVo> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            if (dataCorrect && result.data != null){
                                HouseFollowCommunityVo vo = result.data;
                                vo.communityName = searchKey;
                                vo.communityId = resblockId;
                                goToSearchWithId(searchKey, resblockId, result.data);
                            } else{
                                goToSearchWithId(searchKey, resblockId);
                            }
                        }
                    });

                } else {
                    goToSearchWithId(searchKey, resblockId);
                }

                break;
            default:
                break;
        }
    }

    /*=================================== 全局搜索  start =================================== */

    @Subscribe
    public void onSearchEvent(GlobalSearchEvent event) {
        // Only events for this fragment's tab are handled. TextUtils.equals is also true when both
        // tab types are null.
        if(TextUtils.equals(event.getTabType(), mTabType)){
            switch (event.getEventType()){
                // 确认输入
                case 1:
                    // Confirm gets a trimmed keyword, while input change below gets the raw one.
                    onInputConfirm(StringUtil.trim(event.getKeyWord()));
                    break;
                // 输入变化
                case 2:
                    onInputChange(event.getKeyWord());
                    break;
                // 清空输入
                case 3:
                    onInputClear();
                    break;
                // 返回
                case 4:
                    // Ends the whole host activity, not just this fragment.
                    getActivity().finish();
                    break;
                // 切换tab
                case 5:
                    onTabChange(event);
                    break;
            }
        }
    }

    /**
     * Always restores the buy-style hint, whatever the active type is. The keyword is replayed
     * only when it differs from mCurrentKeyWord. For example, "abc" cached and "abd" received
     * triggers onInputChange("abd"), while "abc" received does nothing. Without a
     * GlobalSearchViewInterface host nothing happens.
     */
    private void onTabChange(GlobalSearchEvent event) {
        if (getActivity() instanceof GlobalSearchViewInterface) {
            ((GlobalSearchViewInterface) getActivity()).setSearchViewHint("请输入楼盘名或房源编号");
            if (!TextUtils.equals(mCurrentKeyWord, event.getKeyWord())) {
                onInputChange(event.getKeyWord());
            }
        }
    }

}
