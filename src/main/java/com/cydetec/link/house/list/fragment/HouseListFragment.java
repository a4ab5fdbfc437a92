/*
 * Shows a paged, filterable list of house sources on top of BaseRecyclerViewFragment, and keeps
 * the follow state of a searched community in sync with it. performRequest first loads the sort
 * options and puts the default sort into parameters. Then it starts the base list request and a
 * request for verification tips, while the follow-type request runs alongside. Each page goes
 * through fillView and getHandledData, which insert a picture banner, a follow-community row, a
 * divider row and recommended houses, and record mNormalHouseCount so that click and exposure
 * positions can be mapped to indexes among the recommendations. Follow and unfollow calls,
 * FollowStatusChangeEvent and the follow-type dialogs all update the shared mFollowCommunityVo.
 * That object is shown either in the first list row or in the no-content view. Event-bus
 * registration happens in onCreate and is undone in onDestroy.
 */
package com.cydetec.link.house.list.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.torneza.model.event.UpdateListEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.ListOrderDialog;
import com.cydetec.alliance.common.dialog.ListOrderDialogVo;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseFollowTypeVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.utils.HouseSpInfoUtils;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.detail.utils.CheckRiskInfoUtils;
import com.cydetec.link.house.event.FollowStatusChangeEvent;
import com.cydetec.link.house.quantityshare.utils.QuantityShareTools;
import com.cydetec.link.house.quantityshare.view.HouseQuantityShareItemLongClickMaskHelper;
import com.cydetec.link.house.search.OnHouseSearchResultListener;
import com.cydetec.link.house.search.activity.HouseSearchResultActivity;
import com.cydetec.link.house.search.adapter.HouseFollowCommunityItemBinding;
import com.cydetec.link.house.search.adapter.HouseListRvAdapter;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.dialog.HouseChooseWithNoMoreRemindDialog;
import com.cydetec.link.house.search.view.HouseFollowCommunityButton;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HouseVerifyTaskResultVo;
import com.cydetec.link.house.verify.card.HouseVerifyTaskListViewCard;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import shell.com.performanceprofiler.core.ActivityInfoManager;

/**
 * 房源列表界面
 */
public class HouseListFragment extends BaseRecyclerViewFragment<HouseSourceListVo, HouseNiceHouseListVo<HouseSourceListVo>>
        implements HouseListRefreshListener, View.OnClickListener, HouseFollowCommunityButton.OnFollowClickCallback, BaseRecyclerViewFragment.ScrollStateChangedCallback,
        HouseQuantityShareItemLongClickMaskHelper.ItemClickCallback, HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback,
        HouseFollowCommunityItemBinding.OnChangeFollowTypeClickCallback, DialogInterface.OnDismissListener{

    /**
     * Argument key under which the whole parameter map is stored as a JSON string; DEL_TYPE is
     * both an argument key and a key inside that map, which isBuyType reads.
     */
    private static final String KEY_PARAMETERS = "parameters";
    private static final String DEL_TYPE = "delType";

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private HouseSourceApi service;

    /**
     * Base query parameters, restored from arguments and then extended with the default or chosen
     * sort entry; getLinkCall merges filterParameters over them, so a filter value wins on the
     * same key.
     */
    private Map<String, String> parameters = new HashMap<>(0);
    /**
     * Search-config filters, replaced as a whole by onRefreshActionWithSearchConfig rather than
     * merged.
     */
    private Map<String, String> filterParameters = new HashMap<>();
    private ListOrderDialog listOrderDialog;
    /**
     * Sort options from the last successful order-config response; null until then, and handed to
     * the dialog as is.
     */
    private List<ListOrderDialogVo.Config> orderConfigs;
    private OnHouseSearchResultListener mOnHouseSearchResultListener;

    private View mRootView;
    private ImageView mSortTipsView;

    /**
     * Kept so that a new follow-status request can cancel the one still pending.
     */
    private HttpCall<Result<HouseFollowCommunityVo>> mFollowStatusCall;
    /**
     * String form of delType from the arguments; performRequest parses it with Integer.valueOf, so
     * it has to be numeric there, which newInstanceWithParameters guarantees by requiring the key.
     */
    private String mDelType;
    private HouseFollowTypeVo followTypeVo;
    /**
     * Set on every getLinkCall; fillView shows the total-count toast only when this is 0, the
     * first page.
     */
    private int currentPageIndex;
    private HouseQuantityShareItemLongClickMaskHelper mMaskHelper;

    private HttpCall<Result<ListOrderDialogVo>> houseOrderConfig;// 排序条件
    private HttpCall<Result<HouseFollowTypeVo>> houseFollowType;

    /**
     * Rejects a null map or one without delType, then stores delType separately and the whole map
     * as JSON in the Bundle, so the fragment can rebuild its parameters after recreation; for
     * example {"delType":"2"} gives DEL_TYPE "2" plus its JSON string.
     */
    public static Fragment newInstanceWithParameters(Map<String, String> params) {
        if (params == null) {
            throw new IllegalArgumentException("params == null");
        }
        if (params.get(DEL_TYPE) == null) {
            throw new IllegalArgumentException("params must contains 'delType' key");
        }
        Fragment fragment = new HouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DEL_TYPE, params.get(DEL_TYPE));
        // Copying into a HashMap serializes a plain snapshot of the caller's map.
        bundle.putString(KEY_PARAMETERS, GsonUtils.toJson(new HashMap<>(params)));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds parameters from the JSON argument through a TypeToken for Map<String, String>;
     * without arguments, parameters stays the empty map and mDelType stays null. Registration here
     * is what lets updateStatus and updateFollowStatus receive events until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String p = bundle.getString(KEY_PARAMETERS);
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            parameters = GsonUtils.getInstance().fromJson(p, type);
            mDelType = bundle.getString(DEL_TYPE);
        }
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        super.setScrollStateChangedCallback(this);
        // Draws a watermark with the logged-in username behind the list.
        WaterMarkUtil.setWatermarkBitmapBackground(getPluginContext(), mRecyclerView, ConfigSpUtils.getUsername());
        mRootView = view;
        /**
         * 设置引导提示
         */
        mSortTipsView = view.findViewById(R.id.house_source_sort_iv);
        ImageView mapIcon = view.findViewById(R.id.house_map_icon);
        ImageView verifyIcon = view.findViewById(R.id.iv_house_verify);
        mSortTipsView.setOnClickListener(this);
        mapIcon.setOnClickListener(this);
        verifyIcon.setOnClickListener(this);
        // For delType "1" the sort icon is hidden and the verify icon keeps its layout visibility;
        // otherwise the verify icon shows only when ManagerPredictor reports rent or second-hand
        // houses. The isFromSearch check below then hides the map and verify icons in every case.
        if (TextUtils.equals(mDelType, String.valueOf(1))) {
            mSortTipsView.setVisibility(View.GONE);
        } else if (ManagerPredictor.hasRentHouse() || ManagerPredictor.hasSecondHandHouse()) {
            verifyIcon.setVisibility(View.VISIBLE);
        } else {
            verifyIcon.setVisibility(View.GONE);
        }
        if(isFromSearch()){
            mapIcon.setVisibility(View.GONE);
            verifyIcon.setVisibility(View.GONE);
        }

        LinkDividerDecoration divider= new LinkDividerDecoration(getPluginContext(),
                UIUtils.dip2px(getPluginContext(), 20));
        mRecyclerView.addItemDecoration(divider);

        // The sort dialog writes the chosen key and value into parameters and refreshes; since
        // parameters is passed to refreshList as itself, its putAll adds nothing and the call just
        // triggers onRefresh.
        listOrderDialog = ListOrderDialog.createWithTitle(new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        listOrderDialog.setCallback(new ListOrderDialog.Callback() {
            @Override
            public void onSubmitClick(ListOrderDialogVo.Config config) {
                // 填充排序参数
                parameters.remove(config.key);
                parameters.put(config.key, config.value);
                refreshList(parameters);

                // 数据埋点
                HouseDigStaticsManager.postSearchOrderEvent(config.name, isBuyType());
            }
        });

        // Helper that lays an ADD mask over a long-pressed item; the state callback keeps
        // itemMaskShowing in step with it.
        mMaskHelper = new HouseQuantityShareItemLongClickMaskHelper(getPluginContext(),
                HouseQuantityShareItemLongClickMaskHelper.ButtonType.ADD);
        mMaskHelper.setItemMaskShowStateChangeCallback(this);
    }

    /**
     * The order matters: the list request is started only inside the order-config callback, so the
     * default sort is already in parameters when getLinkCall builds the query. The follow-type
     * request runs alongside and only sets followTypeVo.
     */
    @Override
    protected void performRequest() {
        mProgressLayout.showLoading();

        // 先获取排序条件
        houseOrderConfig = service.getHouseOrderConfig(null, Integer.valueOf(mDelType));
        houseOrderConfig.enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getActivity()) {
            @Override
            public void onResponse(Result<ListOrderDialogVo> response, retrofit2.Response<?> originalResponse, Throwable t) {
                super.onResponse(response, originalResponse, t);
                // The sort icon becomes VISIBLE only after a successful response; INVISIBLE keeps
                // its space in the layout on failure.
                if (TextUtils.equals(mDelType, String.valueOf(1))) {
                    mSortTipsView.setVisibility(View.GONE);
                } else {
                    // 只有请求成功了才显示排序入口
                    mSortTipsView.setVisibility(dataCorrect ? View.VISIBLE : View.INVISIBLE);
                }

                // 获取默认排序条件
                if (dataCorrect && response != null && response.data != null) {
                    // Marks the first config whose value equals defaultValue as selected and puts
                    // its key and value into parameters, then stops. For example, defaultValue "3"
                    // with values "1","3" selects the second one. With no match, nothing is added.
                    orderConfigs = response.data.list;
                    for (int i = 0; i < CollectionUtil.size(orderConfigs); i++) {
                        ListOrderDialogVo.Config cf = orderConfigs.get(i);
                        if (response.data.defaultValue != null && response.data.defaultValue.equals(cf.value)) {
                            cf.isSelected = true;
                            parameters.put(cf.key, cf.value);
                            break;
                        }
                    }
                }
                // 获取房源列表
                HouseListFragment.super.performRequest();

                // 获取真实房值相关信息
                fetchHouseVerifyInfo();
            }
        });

        performGetFollowTypeRequest();
    }

    /**
     * Overwrites followTypeVo only on success, so a failed call keeps the previous value; it is
     * also repeated after every follow change in updateCommunityFollow.
     */
    private void performGetFollowTypeRequest() {
        houseFollowType = service.getFollowCommunityType();
        houseFollowType.enqueue(new LinkCallbackAdapter<Result<HouseFollowTypeVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseFollowTypeVo> response, retrofit2.Response<?> originalResponse, Throwable t) {
                super.onResponse(response, originalResponse, t);
                if(dataCorrect) {
                    followTypeVo = response.data;
                }
            }
        });
    }

    /**
     * Shows the risk dialog when the punish flag is set, then passes the augmented page to the
     * base class. The listener receives mDataList.size(), which includes inserted non-house rows
     * such as the banner, follow row and divider row.
     */
    @Override
    protected void fillView(HouseNiceHouseListVo<HouseSourceListVo> data) {
        if (data.ristControl != null && data.ristControl.punish) {
            CheckRiskInfoUtils.newInstance().showRiskDialog(getActivity(), data.ristControl, "1001001005", null);
        }

        super.fillView(getHandledData(data));

        if (isVisible() && currentPageIndex == 0) {
            ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", data.total));
        }
        if (mOnHouseSearchResultListener != null) {
            mOnHouseSearchResultListener.onHouseSearchResultComplete(mDataList.size());
        }

        // 首屏渲染性能
        if(mIsFirstLoad)
        {
            mIsFirstLoad = false;
            FragmentActivity activity = getActivity();
            if(activity instanceof HouseSearchResultActivity)
            {
                HouseSearchResultActivity houseSearchResultActivity = (HouseSearchResultActivity)activity;
                long startTime = houseSearchResultActivity.getPageStartTime();
                if(startTime != 0)
                ActivityInfoManager.getInstance().appendCustomDuration1(houseSearchResultActivity, new Date().getTime() - startTime);
            }
        }
    }

    /**
     * Count of voList entries before the divider row on a page that had recommendations, or 0 when
     * there were no regular houses; itemClick and onItemExpose subtract it to index within the
     * recommendations.
     */
    private int mNormalHouseCount;

    /**
     * 根据返回的数据增加一些数据:
     * 如果当前返回数据量不少于2，那么加入一张图片
     * 小量房源的情况下的推荐房源
     */
    private HouseNiceHouseListVo<HouseSourceListVo> getHandledData(HouseNiceHouseListVo<HouseSourceListVo> data) {
        boolean hasHouse = CollectionUtil.size(data.voList) >= 2;
        if (hasHouse
                && mPageIndex == 0
                && data.haofang != null
                && !TextUtils.isEmpty(data.haofang.imageUrl)
                && !TextUtils.isEmpty(data.haofang.toUrl)) {
            // Built with type 1 and given the image and target URLs; itemClick opens toUrl for
            // picture items.
            HouseListOtherTypeVo listVo = new HouseListOtherTypeVo(1);
            listVo.imageUrl = data.haofang.imageUrl;
            listVo.toUrl = data.haofang.toUrl;
            data.voList.add(1, listVo);
        }

        // Either the follow row already at the top of mDataList or a new one built from
        // parameters; null when neither exists.
        HouseListOtherTypeVo item = getFollowItem();
        if (CollectionUtil.isNotEmpty(data.recommendList)) {
            if (CollectionUtil.isEmpty(data.voList)) {
                // 走到这里无列表数据, 添加空数据view
                setHeaderView(shouldAddFollowItem(item) ? getNoContentWithFollow(item.followCommunity)
                        : getPluginLayoutInflater().inflate(R.layout.house_source_list_no_data_header,
                        (ViewGroup)mRecyclerView.getRootView(), false));
                mNormalHouseCount = 0;
            } else {
                // Clears any header left from an earlier empty result.
                setHeaderView(null);

                // Counted before the follow row is inserted at index 0, but after the banner.
                mNormalHouseCount = data.voList.size();

                // 添加关注小区
                if (shouldAddFollowItem(item)) {
                    data.voList.add(0, item);
                }
            }

            // 添加推荐房源下沉部分
            HouseListOtherTypeVo sinkVo = new HouseListOtherTypeVo(2);
            data.voList.add(sinkVo);
            // 添加推荐房源到数据列表
            data.voList.addAll(data.recommendList);

        } else {
            // 下沉部分不存在(即没有推荐房源), 不需要头部添加空布局
            setHeaderView(null);

            // Without recommendations, the follow row is added only to a non-empty list; the empty
            // case is handled by the no-content view below.
            if (CollectionUtil.isNotEmpty(data.voList) && shouldAddFollowItem(item)) {
                data.voList.add(0, item);
            }
        }

        // An empty list with follow data shows the follow-enabled view as the progress layout's
        // no-content view.
        if (CollectionUtil.isEmpty(data.voList) && shouldAddFollowItem(item)) {
            mProgressLayout.setNoContentView(getNoContentWithFollow(item.followCommunity));
        }

        return data;
    }

    /**
     * Called by the base class for each page; filterParameters are put after parameters, so
     * parameters {sort:"1"} with filters {sort:"5"} send sort "5".
     */
    @Override
    protected HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getLinkCall(int pageIndex, int pageSize) {
        currentPageIndex = pageIndex;
        Map<String, String> params = new HashMap<>(2);
        params.putAll(parameters);
        params.putAll(filterParameters);

        return service.getHouseSourceListNew(pageIndex, pageSize, params);
    }

    /**
     * Reads followTypeVo at the moment the base class asks for an adapter; if the follow-type
     * response has not arrived yet, hasSetButton is taken as false.
     */
    @Override
    protected CommonMultiTypeRvAdapter<HouseSourceListVo> createAdapter() {
        HouseListRvAdapter adapter;
        if(followTypeVo != null) {
            adapter = new HouseListRvAdapter(getPluginContext(), mRecyclerView, followTypeVo.hasSetButton);
        } else {
            adapter = new HouseListRvAdapter(getPluginContext(), mRecyclerView, false);
        }
        adapter.setOnFollowCallback(this);
        adapter.setOnChangeFollowTypeCallback(this);
        return adapter;
    }

    /**
     * While a long-press mask is shown, a click only closes it. Picture rows open a web view, and
     * other non-house rows do nothing. Recommended houses post a click with their index among the
     * recommendations, and regular houses post an enter-detail event with quickTag. Every house
     * then opens its detail page.
     */
    @Override
    protected void itemClick(View view, int position, HouseSourceListVo data) {
        if(itemMaskShowing) {
            mMaskHelper.dismissItemMaskLayout();
            return;
        }
        if (data != null) {
            if (data instanceof HouseListOtherTypeVo) {
                HouseListOtherTypeVo vo = (HouseListOtherTypeVo)data;
                if (vo.isPicItem()) {
                    HouseBusUtil.startCommonWebView(getActivity(), vo.toUrl, null);
                }
            } else {
                if (data.isRecommendHouse()) {
                    // Example: 3 regular houses with no banner or follow row put the divider at
                    // index 3 and the first recommendation at 4, giving 4 - 3 - 1 = 0.
                    if (mNormalHouseCount > 0) {
                        // 前一部分有房源，下沉是下一部分房源，点击位置减去前一部分房源数量后，再减去一个非房源条目
                        HouseDigStaticsManager.postLittleHouseRecommendHouseClick(data.houseID, data.fbExpoId, position - mNormalHouseCount - 1);
                    } else {
                        // 无房源的情况下，下沉部分是所有的推荐房源，点击位置减去一个非房源条目
                        HouseDigStaticsManager.postNoHouseRecommendHouseClick(data.houseID, data.fbExpoId, position - 1);
                    }
                } else {
                    // Same merge as getLinkCall, so a quickTag from the filters wins over one in
                    // parameters.
                    Map<String, String> params = new HashMap<>(2);
                    params.putAll(parameters);
                    params.putAll(filterParameters);
                    String quickTag = params.get("quickTag");
                    HouseDigStaticsManager.postEnterHouseDetailEvent(data.houseID, isBuyType(), quickTag);
                }

                HouseBusUtil.goToHouseDetailActivity(getActivity(), data.houseID, data.delType);
            }
        }
    }

    /**
     * Mirrors the mask helper's visibility through itemMaskStateChange.
     */
    private boolean itemMaskShowing = false;
    @Override
    public boolean onItemLongClick(View itemView, int position, HouseSourceListVo data) {
        if(itemView instanceof FrameLayout && data.delType == 1) {
            mMaskHelper.setRootFrameLayout((FrameLayout)itemView, this, data);
            return true;
        }
        return false;
    }

    /**
     * Only recommended houses report exposure; positions are mapped with the same arithmetic as in
     * itemClick.
     */
    @Override
    public void onItemExpose(int position, HouseSourceListVo data) {
        if (data instanceof HouseListOtherTypeVo) {
            // do not expose other type vo items
            return;
        }
        if (data.isRecommendHouse()) {
            if (mNormalHouseCount > 0) {
                // 前一部分有房源，下沉是下一部分房源，曝光位置减去前一部分房源数量后，再减去一个非房源条目
                HouseDigStaticsManager.postLittleHouseRecommendHouseExpo(data.fbExpoId, position - mNormalHouseCount - 1);
            } else {
                // 无房源的情况下，下沉部分是所有的推荐房源，曝光位置减去一个非房源条目
                HouseDigStaticsManager.postNoHouseRecommendHouseExpo(data.fbExpoId, position - 1);
            }


        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_list_rv_layout;
    }

    /**
     * Replaces all filters with the new config, where null just clears them, and reloads without
     * touching parameters.
     */
    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> searchConfig) {
        filterParameters.clear();
        if (searchConfig != null) {
            filterParameters.putAll(searchConfig);
        }
        refreshList(null);
    }

    /**
     * Every refresh path also re-requests the verification tips.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        fetchHouseVerifyInfo();
    }

    /**
     * Null params leave parameters unchanged and only refresh.
     */
    private void refreshList(Map<String, String> params) {
        if (params != null) {
            parameters.putAll(params);
        }
        onRefresh();
    }


    /**
     * When the analytics bridge returns 1 the click is not handled further; otherwise any handled
     * click first closes an open item mask.
     */
    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view,this)) {
            return;
        }
        mMaskHelper.dismissItemMaskLayout();
        int id = view.getId();
        if (id == R.id.house_source_sort_iv) {
            listOrderDialog.showDialog(orderConfigs);
        } else if (id == R.id.house_map_icon) {
            // An empty delType is reported through an error upload, but the map page is still
            // opened.
            if (TextUtils.isEmpty(mDelType)) {
                CustomerErrorUtil.simpleUpload("delType is null",
                        "AlliancePlugin/m_house/HouseListFragment", null, mDelType);
            }
            Bundle bundle = new Bundle();
            bundle.putString("del_type", mDelType);
            NewCommonBusUtil.start(getActivity(), "lianjiaatom://house/map", bundle);
            if (TextUtils.equals(String.valueOf(2), mDelType)) {
                DigStatisticsManager.post("21609", "AppClick", null);
            }
        } else if (id == R.id.iv_house_verify) {
            HouseBusUtil.gotoHouseVerifyTruthActivity(getActivity());
            DigStatisticsManager.post("17661", "AppClick", null);
        }
    }

    /**
     * Falls back to an empty agent id when no agent info is stored. The call is tied to the
     * fragment lifecycle through lifeCycle. The card is shown in mRootView at vs_house_verify only
     * on success and when not opened from search.
     */
    public void fetchHouseVerifyInfo() {
        String agentId = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            agentId = agentInfoVo.id;
        }

        VerifyTruthApi api = ServiceGenerator.createService(VerifyTruthApi.class);
        HttpCall<Result<HouseVerifyTaskResultVo>> call = api.getHouseListTrueHouseTips(agentId);
        lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<HouseVerifyTaskResultVo>>(getContext()) {
            @Override
            public void onResponse(Result<HouseVerifyTaskResultVo> result, retrofit2.Response<?> originalResponse,
                                   Throwable t) {
                super.onResponse(result, originalResponse, t);
                if (dataCorrect && result != null && result.data != null && !isFromSearch()) {
                    // 展示真实房值房源核验
                    HouseVerifyTaskListViewCard
                            .create(R.id.vs_house_verify)
                            .context(HouseListFragment.this.getActivity())
                            .data(result.data)
                            .parentView(mRootView)
                            .display();
                }
            }
        });
    }

    /**
     * 是否从搜索页跳转过来
     */
    private boolean isFromSearch(){
        // True only when the IS_FROM_SEARCH key holds that same string as its value.
        return parameters.containsKey("IS_FROM_SEARCH") && TextUtils.equals(parameters.get("IS_FROM_SEARCH"), "IS_FROM_SEARCH");
    }

    /**
     * Does nothing before initView has created the dialog.
     */
    public void showOrderListDialog() {
        if (listOrderDialog != null) {
            listOrderDialog.showDialog(orderConfigs);
        }
    }

    public void setOnHouseSearchResultListener(OnHouseSearchResultListener listener) {
        mOnHouseSearchResultListener = listener;
    }

    /**
     * Any UpdateListEvent reloads the list from the first page and refetches verification tips.
     */
    @Subscribe
    public void updateStatus(UpdateListEvent event) {
        onRefresh();
    }

    /**
     * Cancels only the order-config call, if it is still running, and unregisters from the event
     * bus that onCreate joined.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (houseOrderConfig != null && !houseOrderConfig.isCanceled()) {
            houseOrderConfig.cancel();
        }
        PluginEventBusUtil.unregister(this);
    }

    /**
     * True when parameters carries delType "1".
     */
    private boolean isBuyType() {
        return parameters != null
                && parameters.containsKey(DEL_TYPE)
                && parameters.get(DEL_TYPE).equals(String.valueOf(1));
    }

    /**
     *
     * @param followed true：关注成功，false：取消关注成功
     */
    private void followCommunity(boolean followed, HouseFollowCommunityVo voData) {
        mFollowCommunityVo.desc = voData.desc;
        mFollowCommunityVo.res = followed;
        updateCommunityFollow();
    }

    /**
     * 查找的小区没有房源时页面头部关注按钮切换所查小区的关注状态的回调
     */
    @Override
    public void onClickFollow(boolean followed, String communityId) {
        MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        String userId = HouseUtil.getUserId();
        if(followed) {
            DigStatisticsManager.post("24576", "AppClick", null);
            service.cancelFollowCommunity(communityId, userId)
                    .enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getActivity()) {
                        @Override
                        public void onResponse(Result<HouseFollowCommunityVo> response,
                                               retrofit2.Response<?> originalResponse, Throwable t) {
                            super.onResponse(response, originalResponse, t);
                            progressBar.dismiss();
                            if (dataCorrect && response.data != null) {
                                ToastUtilWrapper.toast(response.data.toastDesc);
                                followCommunity(false, response.data);
                            }
                        }
                    });
        } else {
            DigStatisticsManager.post("23816", "AppClick", null);
            service.followCommunity(communityId, userId)
                    .enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getActivity()) {
                        @Override
                        public void onResponse(Result<HouseFollowCommunityVo> response,
                                               retrofit2.Response<?> originalResponse, Throwable t) {
                            super.onResponse(response, originalResponse, t);
                            progressBar.dismiss();
                            if (dataCorrect && response.data != null) {
                                ToastUtilWrapper.toast(response.data.toastDesc);
                                followCommunity(true, response.data);
                                if (followTypeVo != null && followTypeVo.hasSetButton && HouseSpInfoUtils.showFollowDialog()) {
                                    showFirstFollowTypeChooseDialog();
                                }
                            }
                        }
                    });
        }
    }

    private boolean mIsDialogShowing = false;
    /**
     * mIsDialogShowing blocks a second dialog until onDismiss clears it. The "no more remind" box
     * starts checked and is unchecked unless this is the first time the dialog is shown.
     * Confirming with that box checked stores the preference, and the dialog's result is whatever
     * changeFollowType returns.
     */
    private void showFirstFollowTypeChooseDialog() {
        if(mIsDialogShowing) {
            return;
        }
        String[] itemArray = new String[] {"买卖", "租赁"};

        HouseChooseWithNoMoreRemindDialog.OnItemClickListener itemClickListener = new HouseChooseWithNoMoreRemindDialog.OnItemClickListener() {
            @Override
            public void onItemStateChanged(HouseChooseWithNoMoreRemindDialog instance, List<Integer> changedItemIndexList) {
                // The invalid-selection text is switched on when every item is unchecked.
                if(CollectionUtil.isEmpty(changedItemIndexList)) {
                    // 此时所有条目都不选
                    instance.setInvalidTextState(true);
                } else {
                    instance.setInvalidTextState(false);
                }
            }
        };

        HouseChooseWithNoMoreRemindDialog.OnConfirmListener confirmListener = new HouseChooseWithNoMoreRemindDialog.OnConfirmListener() {
            @Override
            public boolean onConfirm(List<Integer> changedItemIndexList, boolean isNoMoreRemindSelected) {
                if(isNoMoreRemindSelected) {
                    HouseSpInfoUtils.setNotShowFollowDialog();
                }
                return changeFollowType(changedItemIndexList);
            }
        };

        HouseChooseWithNoMoreRemindDialog dialog = new HouseChooseWithNoMoreRemindDialog(getContext())
                .setTitle(UIUtils.getString(R.string.house_list_follow_dialog_success))
                .setDescription(UIUtils.getString(R.string.house_list_follow_dialog_inf))
                .setItemList(itemArray)
                .setInvalidText(UIUtils.getString(R.string.house_list_follow_dialog_none))
                .setBottomText(UIUtils.getString(R.string.house_list_follow_dialog_no_remind))
                .setItemClickListener(itemClickListener)
                .setBottomBoxState(true)
                .setOnConfirmListener(confirmListener)
                .setOnDismissListener(this)
                .show();
        mIsDialogShowing = true;
        if(!HouseSpInfoUtils.isFirstTimeShowFollowDialog()) {
            dialog.setBottomBoxState(false);
        }
        setDialogItemSelection(dialog);
    }

    /**
     * Same flow as the first-time dialog but without the bottom box, so no preference is stored.
     */
    private void showFollowTypeChooseDialog() {
        if(mIsDialogShowing) {
            return;
        }
        final String[] itemArray = new String[] {"买卖", "租赁"};

        HouseChooseWithNoMoreRemindDialog.OnItemClickListener itemClickListener = new HouseChooseWithNoMoreRemindDialog.OnItemClickListener() {
            @Override
            public void onItemStateChanged(HouseChooseWithNoMoreRemindDialog instance, List<Integer> changedItemIndexList) {
                if(CollectionUtil.isEmpty(changedItemIndexList)) {
                    // 此时所有条目都不选
                    instance.setInvalidTextState(true);
                } else {
                    instance.setInvalidTextState(false);
                }
            }
        };

        HouseChooseWithNoMoreRemindDialog.OnConfirmListener confirmListener = new HouseChooseWithNoMoreRemindDialog.OnConfirmListener() {
            @Override
            public boolean onConfirm(List<Integer> changedItemIndexList, boolean isNoMoreRemindSelected) {
                return changeFollowType(changedItemIndexList);
            }
        };

        HouseChooseWithNoMoreRemindDialog dialog = new HouseChooseWithNoMoreRemindDialog(getContext())
                .setTitle(UIUtils.getString(R.string.house_list_follow_dialog_change_type_title))
                .setDescription(UIUtils.getString(R.string.house_list_follow_dialog_change_type_inf))
                .setItemList(itemArray)
                .setInvalidText(UIUtils.getString(R.string.house_list_follow_dialog_none))
                .setItemClickListener(itemClickListener)
                .setOnConfirmListener(confirmListener)
                .setOnDismissListener(this)
                .show();
        mIsDialogShowing = true;
        setDialogItemSelection(dialog);
    }

    /**
     * Pre-checks items from the loaded follow types: delType 1 checks item 0 and delType 2 checks
     * item 1, the reverse of changeFollowType's mapping; other values are ignored.
     */
    private void setDialogItemSelection(HouseChooseWithNoMoreRemindDialog dialog) {
        if(followTypeVo != null && CollectionUtil.isNotEmpty(followTypeVo.list)) {
            for (HouseFollowTypeVo.FollowType followType : followTypeVo.list) {
                switch (followType.delType) {
                    case 1:
                        dialog.setItemSelectState(0, true);
                        break;
                    case 2:
                        dialog.setItemSelectState(1, true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns false for an empty selection and makes no request. Otherwise it maps item indexes to
     * delTypes, so [0,1] becomes [1,2], sent as "1,2". Whether or not the change succeeds,
     * updateFollowStatus(null) refetches the follow state, which also refetches the follow types.
     */
    private boolean changeFollowType(List<Integer> changedItemIndexList) {
        if(CollectionUtil.isEmpty(changedItemIndexList)) {
            return false;
        }
        List<Integer> tempList = new ArrayList<>();
        for (int i : changedItemIndexList) {
            switch (i) {
                case 0:
                    tempList.add(1);
                    break;
                case 1:
                    tempList.add(2);
                    break;
                default:
                    break;
            }
        }
        service.changeFollowType(getListString(tempList))
                .enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                    @Override
                    public void onResponse(Result response, retrofit2.Response<?> originalResponse, Throwable t) {
                        super.onResponse(response, originalResponse, t);
                        if(dataCorrect) {
                            ToastUtilWrapper.toast("修改成功");
                        }
                        updateFollowStatus(null);
                    }
                });
        return true;
    }

    /**
     * Joins with commas and drops the last character, so [1,2] gives "1,2,", which is cut to
     * "1,2"; the list must hold at least one element.
     */
    private String getListString(List<Integer> tempList) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : tempList) {
            sb.append(i);
            sb.append(',');
        }
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    public void onChangeFollowTypeClick() {
        showFollowTypeChooseDialog();
    }

    /**
     * The follow row is allowed only on the first page, when opened from search, and when follow
     * data exists.
     */
    private boolean shouldAddFollowItem(HouseListOtherTypeVo followItem) {
        return mPageIndex == 0 && isFromSearch() && followItem != null && followItem.followCommunity != null;
    }

    /**
     * 当所查小区无房源时显示的关注按钮控件
     */
    private HouseFollowCommunityButton mNoContentFollowBtn;
    private TextView mNoContentFollowTip;
    /**
     * Inflates a new view on each call and keeps its button and tip in fields, so that
     * updateCommunityFollow can later update the view that is currently shown.
     */
    private View getNoContentWithFollow(HouseFollowCommunityVo followCommunityVo) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_source_list_no_data_with_follow,
                (ViewGroup) mRecyclerView.getRootView(), false);
        mNoContentFollowBtn = view.findViewById(R.id.btn_follow_community);
        mNoContentFollowBtn.setCommunityInfo(followCommunityVo, this);
        mNoContentFollowTip = view.findViewById(R.id.tv_follow_community_tip);
        mNoContentFollowTip.setText(followCommunityVo.desc);
        return view;
    }

    private HouseFollowCommunityVo mFollowCommunityVo = null;
    /**
     * 查找所有follow对象，包括对象已经被添加到列表中 和 延迟添加（类似推荐房源）
     * @see #hasFollowItem()
     * @return null表示无关注数据
     */
    private HouseListOtherTypeVo getFollowItem() {
        HouseListOtherTypeVo listVo = null;
        if (hasFollowItem()) {
            // 数据已经存在，直接读取
            listVo = (HouseListOtherTypeVo) mDataList.get(0);
        } else if (parameters.containsKey("communityId")
                && !TextUtils.isEmpty(parameters.get("followStatus"))) {
            // 生成一个关注信息对象，后续关注状态变化时实时更新此对象
            listVo = new HouseListOtherTypeVo(3);
            mFollowCommunityVo = GsonUtils.getData(parameters.get("followStatus"), HouseFollowCommunityVo.class);
            listVo.followCommunity = mFollowCommunityVo;
        }

        return listVo;
    }

    /**
     * 是否已经存在关注item, 只要数据列表中第一条是follow item则认为存在，不做深一层判断
     */
    private boolean hasFollowItem() {
        return CollectionUtil.isNotEmpty(mDataList) && (mDataList.get(0) instanceof HouseListOtherTypeVo)
                && ((HouseListOtherTypeVo)mDataList.get(0)).isFollowItem();
    }

    /**
     * 小区关注状态变化时，重新请求所查小区的关注信息并更新界面
     */
    @Subscribe
    public void updateFollowStatus(FollowStatusChangeEvent event) {
        final String communityId = parameters.get("communityId");
        if(!TextUtils.isEmpty(communityId)) {
            if(mFollowStatusCall != null) {
                mFollowStatusCall.cancel();
            }
            mFollowStatusCall = service.getCommunityFollowStatus(communityId, HouseUtil.getUserId());
            lifeCycle(mFollowStatusCall)
                    .enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getActivity()) {
                        @Override
                        public void onResponse(Result<HouseFollowCommunityVo> response,
                                               retrofit2.Response<?> originalResponse, Throwable t) {
                            super.onResponse(response, originalResponse, t);
                            if(dataCorrect && response != null && response.data != null) {
                                mFollowCommunityVo = response.data;
                                mFollowCommunityVo.communityId = communityId;
                                mFollowCommunityVo.communityName = parameters.get("keyWord");
                                updateCommunityFollow();
                            }
                        }
                    });
        }
    }

    /**
     * 关注信息更新，使可能存在的以下内容更新一下:
     * 1. 关注小区的banner（从recyclerview的第一个条目读取）
     * 2. 所查小区无数据的情况下的关注按钮的显示和提示信息
     * 3. 关注房源类型的内容，每次更新关注小区信息时网络请求一次
     */
    private void updateCommunityFollow() {
        if (CollectionUtil.isNotEmpty(mDataList) && (mDataList.get(0) instanceof HouseListOtherTypeVo)
                && ((HouseListOtherTypeVo)mDataList.get(0)).isFollowItem()) {
            ((HouseListOtherTypeVo)mDataList.get(0)).followCommunity = mFollowCommunityVo;
            getAdapter().getInnerAdapter().notifyItemChanged(0);
        } else if(mNoContentFollowTip != null) {
            mNoContentFollowBtn.setCommunityInfo(mFollowCommunityVo, this);
            mNoContentFollowTip.setText(mFollowCommunityVo.desc);
        }
        performGetFollowTypeRequest();
    }

    @Override
    public void scrollStateChanged() {
        // Any scroll state change closes an open item mask.
        mMaskHelper.dismissItemMaskLayout();
    }

    /**
     * Called from the mask's ADD button: adds the house to the share list and closes the mask.
     */
    @Override
    public void itemClick(HouseSourceListVo houseSourceListVo) {
        QuantityShareTools.addToShareList(this, houseSourceListVo.houseID);
        mMaskHelper.dismissItemMaskLayout();
    }

    @Override
    public void itemMaskStateChange(boolean showing) {
        itemMaskShowing = showing;
    }

    /**
     * Cleared by the first fillView so the render time is recorded only once.
     */
    private boolean mIsFirstLoad = true;

    /**
     * Shared by both follow-type dialogs; clearing the flag lets the next dialog open.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        mIsDialogShowing = false;
    }
}
