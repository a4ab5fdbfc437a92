/*
 * Shows a paged list of house listings. The factory stores a delType and a JSON copy of the
 * request parameters in the arguments, and onCreate restores them. Each full load first fetches
 * the sort options and merges the default one into the parameters; only then does the base class
 * request the page, and each page request merges the base parameters with a separate filter map.
 * Each page is reshaped before display: a banner item, a community-follow item, a divider and
 * recommended houses are inserted. The count of ordinary entries recorded during that step offsets
 * the positions reported for recommendation clicks and exposures. Event-bus subscriptions trigger
 * refreshes and follow-status reloads, and a long-press mask helper adds houses to a share list.
 */
package com.cydetec.link.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.utils.CheckRiskInfoUtils;
import com.cydetec.link.house.event.FollowStatusChangeEvent;
import com.cydetec.link.house.quantityshare.utils.QuantityShareTools;
import com.cydetec.link.house.quantityshare.view.HouseQuantityShareItemLongClickMaskHelper;
import com.cydetec.link.house.search.OnHouseSearchResultListener;
import com.cydetec.link.house.search.adapter.HouseListRvAdapter;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.view.HouseFollowCommunityButton;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Des: 房源列表, 委托刷新列表可调用onRefreshActionWithSearchConfig
 */
public class HouseSourceListFragment extends BaseRecyclerViewFragment<HouseSourceListVo, HouseNiceHouseListVo<HouseSourceListVo>>
        implements HouseListRefreshListener, View.OnClickListener, HouseFollowCommunityButton.OnFollowClickCallback, BaseRecyclerViewFragment.ScrollStateChangedCallback, HouseQuantityShareItemLongClickMaskHelper.ItemClickCallback, HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Bundle keys. DEL_TYPE is also the key the factory requires inside the parameter map, and the
     * same literal key that isBuyType reads.
     */
    private static final String DEL_TYPE = "delType";
    private static final String KEY_PARAMETERS = "parameters";

    private HouseSourceApi service;

    /**
     * Subtracted from the screen height in initView to size the progress layout.
     */
    private int mTabTop;//当前tab上方的高度

    /**
     * 请求参数
     */
    private Map<String, String> parameters = new HashMap<>(0);

    /**
     * 筛选参数
     */
    private Map<String, String> filterParameters = new HashMap<>();

    private ListOrderDialog listOrderDialog;
    /**
     * Stays null until the sort-config response succeeds, and is handed to the sort dialog as it
     * is.
     */
    private List<ListOrderDialogVo.Config> orderConfigs;
    private HttpCall<Result<ListOrderDialogVo>> houseOrderConfig;

    /**
     * Kept so that a new follow-status request can cancel the previous one.
     */
    private HttpCall<Result<HouseFollowCommunityVo>> mFollowStatusCall;
    /**
     * Cached follow state, set either by getFollowItem from the followStatus parameter or by
     * updateFollowStatus from the server. It is read by followCommunity and updateCommunityFollow.
     */
    private HouseFollowCommunityVo mFollowCommunityVo = null;

    private String mDelType;
    /**
     * Screen height in pixels, captured in onCreate.
     */
    private int mHeight;
    private HttpCall<Result<HouseVerifyEntranceVo>> mHouseVerifyCall;
    private HouseFollowCommunityButton mNoContentFollowBtn;
    /**
     * Non-null only after getNoContentWithFollow has built the empty-state view.
     * updateCommunityFollow uses that as the signal to refresh the view.
     */
    private TextView mNoContentFollowTip;
    /**
     * Number of list entries ahead of the divider on the last page that had recommendations; it is
     * 0 when there were no search results. Click and exposure positions subtract it.
     */
    private int mNormalHouseCount;

    /**
     * Page number of the latest request, set in getLinkCall. fillView shows the total-count toast
     * only for page 0.
     */
    private int currentPageIndex; //当前分页index

    /**
     * Throws IllegalArgumentException for a null map or a map without a delType value. The map is
     * copied and serialized to JSON because a Bundle holds only plain values. For example,
     * {"delType":"1"} yields DEL_TYPE="1" plus the whole map as one JSON string.
     */
    public static Fragment newInstanceWithParameters(Map<String, String> parameters, int tab_top) {
        if (parameters == null) {
            throw new IllegalArgumentException("params == null");
        }
        if (parameters.get(DEL_TYPE) == null) {
            throw new IllegalArgumentException("params must contains 'delType' key");
        }
        HouseSourceListFragment fragment = new HouseSourceListFragment();
        Bundle args = new Bundle();
        args.putString(DEL_TYPE, parameters.get(DEL_TYPE));
        args.putString(KEY_PARAMETERS, GsonUtils.toJson(new HashMap<>(parameters)));
        args.putInt("tab_top", tab_top);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String json = arguments.getString(KEY_PARAMETERS);
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // Replaces the default empty map with the deserialized arguments. The TypeToken is
            // needed so Gson keeps the generic Map<String, String> type.
            parameters = GsonUtils.getInstance().fromJson(json, type);
            mDelType = arguments.getString(DEL_TYPE);
            mTabTop = arguments.getInt("tab_top");
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Requires the fragment to be attached to an activity at this point.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mHeight = dm.heightPixels;
        // Registers the @Subscribe methods below; it is paired with the unregister call in
        // onDestroy.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Any scroll-state change then dismisses the long-press mask, through scrollStateChanged.
        super.setScrollStateChangedCallback(this);
        WaterMarkUtil.setWatermarkBitmapBackground(getActivity(), mRecyclerView, ConfigSpUtils.getUsername());
        mRecyclerView.setNestedScrollingEnabled(false);
        // The minimum height is the height below the tab. For example, a 1920 px screen with a 400
        // px tab top gives 1520 px, so the loading and empty states fill that area.
        mProgressLayout.setMinimumHeight(mHeight - mTabTop);//设置最小高度
        LinkDividerDecoration decoration = new LinkDividerDecoration(getPluginContext(), UIUtils.dip2px(getPluginContext(), 20));
        mRecyclerView.addItemDecoration(decoration);
        listOrderDialog = ListOrderDialog.createWithTitle(new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        listOrderDialog.setCallback(new ListOrderDialog.Callback() {
            @Override
            public void onSubmitClick(ListOrderDialogVo.Config config) {
                // Replaces any earlier value for the chosen sort key. refreshList then merges
                // parameters into itself, so the net effect is a refresh that uses the new sort
                // value.
                parameters.remove(config.key);
                parameters.put(config.key, config.value);
                refreshList(parameters);
                HouseDigStaticsManager.postSearchOrderEvent(config.name,isBuyType());
            }
        });
        // Built with the ADD button type. Its show-state callback keeps itemMaskShowing in sync,
        // and itemClick reads that flag.
        mMaskHelper = new HouseQuantityShareItemLongClickMaskHelper(getPluginContext(), HouseQuantityShareItemLongClickMaskHelper.ButtonType.ADD);
        mMaskHelper.setItemMaskShowStateChangeCallback(this);
    }

    @Override
    protected void performRequest() {
        mProgressLayout.showLoading();
        // Integer.valueOf needs mDelType to be a decimal integer string; otherwise it throws
        // NumberFormatException.
        houseOrderConfig = service.getHouseOrderConfig(null, Integer.valueOf(mDelType));
        houseOrderConfig.enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getPluginContext()) {
            @Override
            public void onResponse(Result<ListOrderDialogVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is an inherited flag, set when super.onResponse runs, that marks a
                // successful result.
                if (dataCorrect && result != null && result.data != null) {
                    orderConfigs = result.data.list;
                    // Marks the first option whose value equals defaultValue as selected and
                    // writes its key and value into parameters, then stops. With no default or no
                    // match, parameters stay unchanged.
                    for (int i = 0; i < CollectionUtil.size(orderConfigs); i++) {
                        ListOrderDialogVo.Config config = orderConfigs.get(i);
                        if (result.data.defaultValue != null && (result.data.defaultValue).equals(config.value)) {
                            config.isSelected = true;
                            parameters.put(config.key, config.value);
                            break;
                        }
                    }
                }
                // Runs on both success and failure, after the default sort has been applied, so
                // the first page request already carries it.
                HouseSourceListFragment.super.performRequest();
            }

        });
    }

    /**
     * 加载更多
     */
    public void loadData() {
        // Loads the next page only while the content is showing and the base class reports more
        // data.
        if (mProgressLayout.isContent() && mIsHasMoreData) {
            super.performRequest(false);
        }
    }

    /**
     * 处理数据，入参，入出参都是对象
     */
    private HouseNiceHouseListVo<HouseSourceListVo> getHandledData(HouseNiceHouseListVo<HouseSourceListVo> data) {
        //根据自定义字段构造同质化的item
        if (CollectionUtil.size(data.voList) >= 2 && mPageIndex == 0 && data.haofang != null &&
                !TextUtils.isEmpty(data.haofang.imageUrl) && !TextUtils.isEmpty(data.haofang.toUrl)) {
            // On the first page, when there are at least two results and the banner has both an
            // image and a target URL, an item holding the banner is inserted at index 1 so it
            // appears second.
            HouseListOtherTypeVo vo = new HouseListOtherTypeVo(1);
            vo.imageUrl = data.haofang.imageUrl;
            vo.toUrl = data.haofang.toUrl;
            data.voList.add(1, vo);
        }
        // Either reuses the follow item already at the head of the list or builds one from the
        // parameters. It is null when neither applies.
        HouseListOtherTypeVo followVo = getFollowItem();
        if (CollectionUtil.isNotEmpty(data.recommendList)) {
            //有推荐房源，则没有房源结果是显示文案，有结果才展示关注房盘默认文案,也就是两种文案不会同时出现
            if (CollectionUtil.isEmpty(data.voList)) {
                // Recommendations with no results: the header becomes either the follow-community
                // view or the plain no-data header, and the ordinary count becomes 0.
                View headerView = shouldAddFollowItem(followVo) ?
                        getNoContentWithFollow(followVo.followCommunity) :
                        getPluginLayoutInflater().inflate(R.layout.house_source_list_no_data_header, (ViewGroup) mRecyclerView.getRootView(), false);
                setHeaderView(headerView);
                mNormalHouseCount = 0;
            } else {
                setHeaderView(null);
                // Taken before the follow item is inserted, so it counts the results plus any
                // banner item added above.
                mNormalHouseCount = data.voList.size();
                if (shouldAddFollowItem(followVo)) {
                    data.voList.add(0, followVo);
                }
            }
            // A divider item goes after the ordinary entries, then the recommended houses. This
            // happens whether or not there were results.
            HouseListOtherTypeVo vo = new HouseListOtherTypeVo(2);
            data.voList.add(vo);
            data.voList.addAll(data.recommendList);
        } else {
            // Without recommendations there is no header, and the follow item is added only when
            // results exist.
            setHeaderView(null);
            if (CollectionUtil.isNotEmpty(data.voList)) {
                if (shouldAddFollowItem(followVo)) data.voList.add(0, followVo);
            }
        }

        // This applies only when no recommendations came back, because otherwise the divider makes
        // the list non-empty. The progress layout's empty view is replaced with the follow view.
        if (CollectionUtil.isEmpty(data.voList) && shouldAddFollowItem(followVo)) {
            mProgressLayout.setNoContentView(getNoContentWithFollow(followVo.followCommunity));
        }

        // The same object is mutated in place and returned.
        return data;
    }

    @Override
    protected void fillView(HouseNiceHouseListVo<HouseSourceListVo> data) {
        // The risk dialog is shown when the punish flag is set, and the list is still filled.
        if (data.ristControl != null && data.ristControl.punish) {
            CheckRiskInfoUtils.newInstance().showRiskDialog(getActivity(), data.ristControl, "1001001005", null);
        }
        HouseNiceHouseListVo<HouseSourceListVo> handledData = getHandledData(data);
        super.fillView(handledData);
        // Uses the server's total rather than the list size, and appears only for a visible
        // fragment on page 0.
        if (this.isVisible() && currentPageIndex == 0) {
            ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", data.total));
        }

        if (mOnHouseSearchResultListener != null) {
            // The reported size includes any inserted banner, follow, divider and recommended
            // entries.
            mOnHouseSearchResultListener.onHouseSearchResultComplete(mDataList.size());
        }
    }


    @Override
    protected HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getLinkCall(int page, int pageSize) {
        currentPageIndex = page;
        Map<String, String> requestMap = new HashMap<>(2);
        // Filter entries are applied after the base parameters, so a shared key takes the filter
        // value. For example, base sort=1 and filter sort=2 send sort=2.
        requestMap.putAll(parameters);
        requestMap.putAll(filterParameters);
        return service.getHouseSourceList(currentPageIndex, pageSize, requestMap);
    }

    @Override
    protected CommonMultiTypeRvAdapter<HouseSourceListVo> createAdapter() {
        HouseListRvAdapter adapter = new HouseListRvAdapter(getPluginContext(), mRecyclerView);
        // Follow-button taps inside list rows are routed to onClickFollow.
        adapter.setOnFollowCallback(this);
        return adapter;
    }

    @Override
    protected void itemClick(View view, int position, HouseSourceListVo vo) {
        // While the mask is showing, any tap only dismisses the mask and is consumed.
        if (itemMaskShowing) {
            //当前有点击选中层但在外部，dismiss操作
            mMaskHelper.dismissItemMaskLayout();
            return;
        }
        if (vo == null) return;

        // Among the extra items, only the picture kind opens the web page at toUrl; the others
        // ignore taps.
        if (vo instanceof HouseListOtherTypeVo) {
            HouseListOtherTypeVo otherTypeVo = (HouseListOtherTypeVo) vo;
            if (otherTypeVo.isPicItem()) {
                HouseBusUtil.startCommonWebView(getActivity(), otherTypeVo.toUrl, null);
            }
        } else {
            //点击
            if (vo.isRecommendHouse()) {
                // With results, the count and the divider are skipped. For example,
                // mNormalHouseCount 3 and position 5 report 5-3-1=1. Without results, only one
                // leading entry is skipped.
                if (mNormalHouseCount > 0) {
                    HouseDigStaticsManager.postLittleHouseRecommendHouseClick(vo.houseID, vo.fbExpoId, position - mNormalHouseCount - 1);
                } else {
                    HouseDigStaticsManager.postNoHouseRecommendHouseClick(vo.houseID, vo.fbExpoId, position - 1);
                }
            } else {
                // Merged with the same precedence as getLinkCall, only to read quickTag for
                // statistics.
                Map<String, String> requestMap = new HashMap<>(2);
                requestMap.putAll(parameters);
                requestMap.putAll(filterParameters);
                String quickTag = requestMap.get("quickTag");
                HouseDigStaticsManager.postEnterHouseDetailEvent(vo.houseID, isBuyType(), quickTag);
            }

            // Every tap on a house opens its detail page, whether the house is recommended or not.
            HouseBusUtil.goToHouseDetailActivity(getActivity(), vo.houseID, vo.delType);
        }
    }

    /**
     * Created in initView. onClick and itemClick call it without a null check, while
     * scrollStateChanged checks it first.
     */
    private HouseQuantityShareItemLongClickMaskHelper mMaskHelper;

    @Override
    public boolean onItemLongClick(View view, int position, HouseSourceListVo vo) {
        // Long press applies only to FrameLayout rows with delType 1. Returning true consumes the
        // gesture.
        if (view instanceof FrameLayout && vo.delType == 1) {
            mMaskHelper.setRootFrameLayout((FrameLayout) view, this, vo);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemExpose(int position, HouseSourceListVo mValues) {
        // Only recommended houses are reported, using the same position offset as clicks.
        if (mValues instanceof HouseListOtherTypeVo) return;
        if (mValues.isRecommendHouse()) {
            if (mNormalHouseCount > 0) {
                HouseDigStaticsManager.postLittleHouseRecommendHouseExpo(mValues.fbExpoId, position - mNormalHouseCount - 1);
            } else {
                HouseDigStaticsManager.postNoHouseRecommendHouseExpo(mValues.fbExpoId, position - 1);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_list_rv_scroll_layout;
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> searchParams) {
        // The filter map is replaced as a whole; null clears every filter. The base parameters are
        // kept, and passing null to refreshList skips the merge.
        filterParameters.clear();
        if (searchParams != null) {
            filterParameters.putAll(searchParams);
        }
        refreshList(null);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Merges params into the base parameters, overwriting equal keys, then refreshes. Passing null
     * only refreshes.
     */
    public void refreshList(Map<String, String> params) {
        if (params != null) {
            parameters.putAll(params);
        }
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is treated as handled.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Any click first closes an open long-press mask.
        mMaskHelper.dismissItemMaskLayout();
        int i = v.getId();
        if (i == R.id.house_source_sort_iv) {
            // orderConfigs may still be null if the config request failed.
            listOrderDialog.showDialog(orderConfigs);
        } else if (i == R.id.house_map_icon) {
            // An empty delType is reported, but the map still opens with it.
            if (TextUtils.isEmpty(mDelType)) {
                CustomerErrorUtil.simpleUpload("delType is null", "AlliancePlugin/m_house/HouseListFragment", null, mDelType);
            }
            Bundle bundle = new Bundle();
            bundle.putString("del_type", mDelType);
            NewCommonBusUtil.start(getActivity(), "lianjiaalliance://house/map", bundle);
            // The extra statistics event is sent only when delType is "2".
            if (TextUtils.equals(String.valueOf(2), mDelType)) {
                DigStatisticsManager.post("21609",
                        "AppClick", null);
            }
        }
    }

    private boolean isFromSearch() {
        // True only when the value is exactly the marker string itself.
        return parameters.containsKey("IS_FROM_SEARCH") && TextUtils.equals(parameters.get("IS_FROM_SEARCH"), "IS_FROM_SEARCH");
    }

    private OnHouseSearchResultListener mOnHouseSearchResultListener;

    public void setOnHouseSearchResultListener(OnHouseSearchResultListener listener) {
        mOnHouseSearchResultListener = listener;
    }

    @Subscribe
    public void updateStatus(UpdateListEvent event) {
        // Any UpdateListEvent reloads the list.
        onRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request before unregistering from the event bus.
        if (houseOrderConfig != null && !houseOrderConfig.isCanceled()) {
            houseOrderConfig.cancel();
        }
        if (mHouseVerifyCall != null) {
            mHouseVerifyCall.cancel();
        }
        PluginEventBusUtil.unregister(this);
    }


    private boolean isBuyType() {
        // Reads "delType" from the parameter map, not from mDelType. Buy type means the value "1".
        return parameters != null && parameters.containsKey("delType") && parameters.get("delType").equals(String.valueOf(1));
    }

    private void followCommunity(boolean isFollow, HouseFollowCommunityVo data) {
        // Relies on mFollowCommunityVo already having been set. It updates the cached object in
        // place, then pushes it to the visible views.
        mFollowCommunityVo.res = isFollow;
        mFollowCommunityVo.desc = data.desc;
        updateCommunityFollow();
    }

    @Override
    public void onClickFollow(boolean isFollow, String communityId) {
        // The progress bar is dismissed in each response callback before the result is checked.
        MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        String userId = HouseUtil.getUserId();
        // isFollow is the current state: true means the community is already followed, so this
        // unfollows it.
        if (isFollow) {
            //取消关注
            DigStatisticsManager.post("24576",
                    "AppClick", null);
            service.cancelFollowCommunity(communityId, userId)
                    .enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getActivity()) {
                        @Override
                        public void onResponse(Result<HouseFollowCommunityVo> result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            progressBar.dismiss();
                            // On failure or empty data, only the progress bar closes.
                            if (!dataCorrect || result.data == null) return;
                            ToastUtilWrapper.toast(result.data.toastDesc);
                            followCommunity(false, result.data);
                        }
                    });
        } else {
            //关注
            DigStatisticsManager.post("23816",
                    "AppClick", null);
            service.followCommunity(communityId, userId)
                    .enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getActivity()) {
                        @Override
                        public void onResponse(Result<HouseFollowCommunityVo> result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            progressBar.dismiss();
                            if (!dataCorrect || result.data == null) {
                                return;
                            }
                            ToastUtilWrapper.toast(result.data.toastDesc);
                            followCommunity(true, result.data);
                        }
                    });
        }
    }

    private boolean shouldAddFollowItem(HouseListOtherTypeVo vo) {
        // A follow item appears only on the first page of a search-originated list that has
        // community data.
        return mPageIndex == 0 && isFromSearch() && vo != null && vo.followCommunity != null;
    }

    private View getNoContentWithFollow(HouseFollowCommunityVo vo) {
        // Each call replaces the stored button and tip so that updateCommunityFollow refreshes the
        // newest empty view.
        View view = LayoutInflater.from(getPluginContext()).inflate(R.layout.house_source_list_no_data_with_follow, (ViewGroup) mRecyclerView.getRootView(), false);
        mNoContentFollowBtn = (HouseFollowCommunityButton) view.findViewById(R.id.btn_follow_community);
        mNoContentFollowBtn.setCommunityInfo(vo, this);
        mNoContentFollowTip = (TextView) view.findViewById(R.id.tv_follow_community_tip);
        mNoContentFollowTip.setText(vo.desc);
        return view;
    }

    private HouseListOtherTypeVo getFollowItem() {
        HouseListOtherTypeVo followVo = null;
        // Reusing the existing head item keeps any follow state updated since the last load.
        if (hasFollowItem()) {
            //列表首项已是关注小区item
            followVo = (HouseListOtherTypeVo) mDataList.get(0);
        } else if (parameters.containsKey("communityId") && !TextUtils.isEmpty(parameters.get("followStatus"))) {
            //参数中带有小区关注状态
            followVo = new HouseListOtherTypeVo(3);
            // Overwrites the cached follow state with the state parsed from the followStatus
            // parameter.
            mFollowCommunityVo = GsonUtils.getData(parameters.get("followStatus"), HouseFollowCommunityVo.class);
            followVo.followCommunity = mFollowCommunityVo;
        }
        return followVo;
    }

    private boolean hasFollowItem() {
        // Same test that updateCommunityFollow makes inline.
        return CollectionUtil.isNotEmpty(mDataList) && (mDataList.get(0) instanceof HouseListOtherTypeVo) && ((HouseListOtherTypeVo) mDataList.get(0)).isFollowItem();
    }

    @Subscribe
    public void updateFollowStatus(FollowStatusChangeEvent event) {
        final String communityId = parameters.get("communityId");
        // Only community listings, marked by a non-empty communityId, reload the follow state; any
        // other list ignores the event.
        if (!TextUtils.isEmpty(communityId)) {//小区房源列表页
            // Cancels the previous call so that a stale response cannot overwrite a newer one.
            if (mFollowStatusCall != null) {
                mFollowStatusCall.cancel();
            }
            mFollowStatusCall = service.getCommunityFollowStatus(communityId, HouseUtil.getUserId());
            lifeCycle(mFollowStatusCall).enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(getActivity()) {
                @Override
                public void onResponse(Result<HouseFollowCommunityVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    if (!dataCorrect || result == null || result.data == null) {
                        return;
                    }
                    mFollowCommunityVo = result.data;
                    // The id comes from the parameters and the name from the keyWord parameter.
                    mFollowCommunityVo.communityId = communityId;
                    mFollowCommunityVo.communityName = parameters.get("keyWord");
                    updateCommunityFollow();
                }
            });

        }


    }

    private void updateCommunityFollow() {
        // Updates the first row in place and notifies only position 0. Otherwise it updates the
        // empty-state view if one was built, and does nothing if neither exists.
        if (CollectionUtil.isNotEmpty(mDataList) && (mDataList.get(0) instanceof HouseListOtherTypeVo) && ((HouseListOtherTypeVo) mDataList.get(0)).isFollowItem()) {
            ((HouseListOtherTypeVo) mDataList.get(0)).followCommunity = mFollowCommunityVo;
            getAdapter().getInnerAdapter().notifyItemChanged(0);
        } else if (mNoContentFollowTip != null) {
            mNoContentFollowBtn.setCommunityInfo(mFollowCommunityVo, this);
            mNoContentFollowTip.setText(mFollowCommunityVo.desc);
        }
    }

    @Override
    public void scrollStateChanged() {
        if (null != mMaskHelper) {
            mMaskHelper.dismissItemMaskLayout();
        }
    }

    @Override
    public void itemClick(HouseSourceListVo houseSourceListVo) {
        // The mask's add button puts the house id on the share list, then closes the mask.
        QuantityShareTools.addToShareList(this, houseSourceListVo.houseID);
        mMaskHelper.dismissItemMaskLayout();
    }

    private boolean itemMaskShowing = false;

    @Override
    public void itemMaskStateChange(boolean isShowing) {
        // Mirrors the helper's state so that itemClick can turn the next tap into a dismissal.
        itemMaskShowing = isShowing;
    }
}
