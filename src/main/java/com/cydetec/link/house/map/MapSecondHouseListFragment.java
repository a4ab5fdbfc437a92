/*
 * Shows a paged list of second-hand houses around one community, with a community header and
 * filter menus above it. newInstance packs the arguments, and onCreate reads them back and builds
 * the API service. For each page, getLinkCall sends the city, community, user code, delType, page
 * and the current filterParameters to MapApiService. The price, room and more callbacks each
 * replace their own map, then refreshList rebuilds filterParameters from the starting conditions
 * plus those maps and refreshes. The filter menus are built only if setFilterView is called before
 * initView.
 */
package com.cydetec.link.house.map;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.map.adapter.MapHouseListAddAdapter;
import com.cydetec.link.house.map.api.MapApiService;
import com.cydetec.link.house.map.bean.map.MapSecondHouseListVo;
import com.cydetec.link.house.map.bean.map.MapSecondHouseVo;
import com.cydetec.link.house.map.interf.SecondHandHouseFilterListener;
import com.cydetec.link.house.map.present.SecondHouseFilterMenuPresenterImpl;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.link.house.map.view.MapHouseFilterView;
import com.cydetec.link.house.map.view.MapResblockInfoHeaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 小区周边二手房地图
 */
public class MapSecondHouseListFragment
        extends BaseListFragment<MapSecondHouseListVo, MapSecondHouseVo<MapSecondHouseListVo>>
        implements SecondHandHouseFilterListener {
    /**
     * Compared with the source_type argument in createAdapter. A match picks
     * MapHouseListAddAdapter instead of MapSecondHouseListAdapter.
     */
    private static final String VALUE_TYPE_MATCH_HOUSE = "matchHouse";  // 匹配房源

    private static final String COMMUNITY_NAME = "community_name";
    private static final String COMMUNITY_ID = "community_id";
    /**
     * The condition map is stored under this key as JSON, since a Bundle holds no plain Map.
     * initIntentData parses it back.
     */
    private static final String CONDITION = "condition";

    private MapResblockInfoHeaderView mHeaderView;
    private MapApiService service;
    private int currentPageIndex;
    private long mCommunityId;
    private int mCityId;
    private String mUserId;
    private String mDelType; //房源类型：1： 出售； 2:出租
    private String mCommunityName; //小区名字
    private String mSourceType;
    private String mDemandInfo;

    /**
     * The map actually sent with each request. mConditions and the three filter maps hold its
     * parts so it can be rebuilt from scratch.
     */
    private Map<String, String> filterParameters = new HashMap<>();
    private Map<String, String> mConditions = new HashMap<>();

    /**
     * Supplied from outside through setFilterView. When null, initFilterView builds no filter
     * menus.
     */
    private HouseListFilterView mFilterView;
    private Map<String, String> mPriceParams = new HashMap<>();
    private Map<String, String> mRoomParams = new HashMap<>();
    private Map<String, String> mMoreParams = new HashMap<>();

    public void setFilterView(HouseListFilterView filterView) {
        mFilterView = filterView;
    }

    public static MapSecondHouseListFragment newInstance(String delType, String communityName, long communityId,
                                                         Map<String, String> condition, String sourceType, String demandInfo) {
        MapSecondHouseListFragment fragment = new MapSecondHouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("del_type", delType);
        bundle.putString(COMMUNITY_NAME, communityName);
        bundle.putLong(COMMUNITY_ID, communityId);
        // JsonTools.toJson turns the condition map into a string so it fits in the Bundle.
        bundle.putString(CONDITION, JsonTools.toJson(condition));
        bundle.putString("source_type", sourceType);
        bundle.putString("demand_info", demandInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceGenerator.createService(MapApiService.class);
        initIntentData();
    }

    private void initIntentData() {
        // Relies on arguments set by newInstance. Missing string keys read as empty, except
        // del_type, which reads as null, and a missing community id reads as 0.
        Bundle bundle = getArguments();
        mDelType = bundle.getString("del_type");
        mCommunityId = bundle.getLong(COMMUNITY_ID);
        mCommunityName = bundle.getString(COMMUNITY_NAME, "");
        mSourceType = bundle.getString("source_type", "");
        mDemandInfo = bundle.getString("demand_info", "");
        Map<String, String> conditions = JsonTools.fromJsonToMap(bundle.getString(CONDITION, ""));
        //筛选
        if (conditions != null) {
            // These starting conditions are kept in mConditions, and refreshList puts them back
            // before the price, room and more maps.
            mConditions.putAll(conditions);
            filterParameters.putAll(conditions);
        }
        // The delType "2" case reads a separately stored work-city code, and any other value reads
        // the default one. Integer.parseInt throws NumberFormatException if the stored code is not
        // a number.
        if (String.valueOf(2).equals(mDelType)) {
            mCityId = Integer.parseInt(ConfigSpUtils.getCurrentWorkCityCode("lease_current_work_city"));
        } else {
            mCityId = Integer.parseInt(ConfigSpUtils.getCurrentWorkCityCode());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_map_second_house_result_list;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Runs after the base view setup, so the filter menus are built once the list layout
        // exists.
        initFilterView();
    }

    @Override
    protected void fillView(MapSecondHouseVo<MapSecondHouseListVo> data) {
        super.fillView(data);
        // After the base class handles each response, the community header is rebuilt from that
        // response's resblock_info.
        addHeaderView(data.resblock_info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created only in initFilterView, so it stays null when no filter view was supplied.
     */
    MapHouseFilterView mListFilterView;

    private void initFilterView() {
        if (null != mFilterView) {
            mListFilterView = new MapHouseFilterView(mFilterView, this, mDelType);
            // The presenter is built with the filter view and not kept in a field.
            // refreshFilterView then asks the view to redraw.
            new SecondHouseFilterMenuPresenterImpl(mListFilterView);
            refreshFilterView();
        }
    }

    @Override
    protected HttpCall<Result<MapSecondHouseVo<MapSecondHouseListVo>>> getLinkCall(int pageIndex, int pageSize) {
        currentPageIndex = pageIndex;
        // The agent's user code is read again for every page request and becomes empty when no
        // agent info is stored.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        mUserId = agentInfoVo == null ? "" : agentInfoVo.usercode;
        return service.getMapSecondHouseList(mCityId, mCommunityId, mUserId, mDelType, pageIndex, pageSize, filterParameters);
    }

    @Override
    protected void performRequest() {
        // The loading state is shown before the base class starts each request.
        mProgressLayout.showLoading();
        super.performRequest();
    }

    @Override
    protected BaseDataAdapter<MapSecondHouseListVo> createAdapter() {
        // The adapter type is chosen once from source_type. Both adapters get the application
        // context from LibConfig and the same delType.
        if (VALUE_TYPE_MATCH_HOUSE.equals(mSourceType)) { //匹配的房源
            return new MapHouseListAddAdapter(LibConfig.getContext(), mDelType, mDemandInfo);
        }
        return new MapSecondHouseListAdapter(LibConfig.getContext(), mDelType);
    }

    @Override
    protected void onItemClick(View view, int position, MapSecondHouseListVo item) {
        // Opens the detail screen with only the house code and no delType.
        HouseBusUtil.goToHouseDetailActivityWithoutDelType(getPluginContext(), item.housedelCode);
    }

    private void addHeaderView(MapSecondHouseVo.MapHouseResblockInfo resblockInfo) {
        // The previous header is removed first, so repeated fillView calls leave exactly one
        // header above the list.
        if (mHeaderView != null) {
            getListView().removeHeaderView(mHeaderView);
        }
        mHeaderView = new MapResblockInfoHeaderView(getContext(), mDelType);
        mHeaderView.initViewWithCustomData(resblockInfo);
        getListView().addHeaderView(mHeaderView);
    }

    ///////////////筛选相关//////////////////////////////////
    @Override
    public void filterPrice(Map<String, String> priceFilter) {
        // The incoming map replaces all earlier price values rather than merging with them. A null
        // or empty map clears the price filter.
        mPriceParams.clear();
        if (priceFilter != null && !priceFilter.isEmpty()) {
            mPriceParams.putAll(priceFilter);
        }
        refreshList();
    }

    @Override
    public void filterRoom(Map<String, String> roomFilter) {
        // Same replace-or-clear rule as filterPrice, for the room map.
        mRoomParams.clear();
        if (roomFilter != null && !roomFilter.isEmpty()) {
            mRoomParams.putAll(roomFilter);
        }
        refreshList();
    }


    @Override
    public void filterMore(Map<String, String> moreFilter) {
        // Same replace-or-clear rule, for the more map.
        mMoreParams.clear();
        if (moreFilter != null && !moreFilter.isEmpty()) {
            mMoreParams.putAll(moreFilter);
        }
        refreshList();
    }

    private void refreshList() {
        // Rebuilt in the order starting conditions, price, room, more; if a key appears in more than
        // one map, the later map wins.
        filterParameters.clear();
        // Clearing first drops keys from filters that have since been emptied. For example,
        // conditions {a=1} with price {a=2} end as a=2, and clearing the price filter later brings
        // back a=1.
        filterParameters.putAll(mConditions);
        if (mPriceParams != null && !mPriceParams.isEmpty()) {
            filterParameters.putAll(mPriceParams);
        }

        if (mRoomParams != null && !mRoomParams.isEmpty()) {
            filterParameters.putAll(mRoomParams);
        }

        if (mMoreParams != null && !mMoreParams.isEmpty()) {
            filterParameters.putAll(mMoreParams);
        }
        // Any later getLinkCall sends the rebuilt map.
        onRefresh();
    }

    private void refreshFilterView() {
        // Called only from initFilterView after mListFilterView is set, so it is never reached
        // while that field is null.
        mListFilterView.refreshFilterView();
    }

    @Override
    public void filterRefresh() {

    }
}
