/*
 * Shows a paged list of house listings for one listing type (delType), requested with query
 * parameters merged from four maps: the caller's outer parameters, selection-tab filters, quick
 * tags and the chosen sort order. The base recycler fragment drives paging through getLinkCall,
 * and performRequest first loads the sort configuration so that its default order is in
 * orderParameters before the first page is requested. Filter changes, tag clicks and sort choices
 * each store their parameters and then reload through onRefreshActionWithSearchConfig. Each page
 * passes through getHandledData, which inserts a banner row and a titled block of recommended
 * listings. Item clicks and exposures are reported to statistics, with recommended-item positions
 * counted past those inserted rows.
 */
package com.cydetec.link.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.ListOrderDialog;
import com.cydetec.alliance.common.dialog.ListOrderDialogVo;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.widget.LinkSwipeRefreshLayout;
import com.cydetec.alliance.common.widget.NestedLinearLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.detail.utils.CheckRiskInfoUtils;
import com.cydetec.link.house.quantityshare.utils.QuantityShareTools;
import com.cydetec.link.house.quantityshare.view.HouseQuantityShareItemLongClickMaskHelper;
import com.cydetec.link.house.search.adapter.HouseListRvAdapter;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HouseVerifyTaskResultVo;
import com.cydetec.link.house.verify.card.HouseVerifyTaskListViewCard;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as its own click, scroll-state, filter-config and long-press mask callback, so all of these
 * listeners read and write the same parameter maps and view fields.
 */
public class HouseSourceBuyFragment
        extends BaseRecyclerViewFragment<HouseSourceListVo, HouseNiceHouseListVo<HouseSourceListVo>>
        implements HouseSourceGroupedListener, HouseSelectionConfigListener, View.OnClickListener,
        BaseRecyclerViewFragment.ScrollStateChangedCallback, HouseQuantityShareItemLongClickMaskHelper.ItemClickCallback,
        HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback {

    private static final String TAG = "HouseSourceBuyFragment";
    /**
     * Request parameter name under which delType is added to outerParameters in onCreate; it has
     * the same text as KEY_DELTYPE, which is used only as the Bundle key.
     */
    private static final String DEL_TYPE = "delType";
    /**
     * Key in quickTagsParams holding the selected quick tags joined by commas; itemClick also
     * reads it back for the detail-click event.
     */
    private static final String QUICK_TAGS = "quickTag";

    /**
     * Holds the sort-config call started by the latest performRequest.
     */
    private HttpCall<Result<ListOrderDialogVo>> houseOrderConfig;
    /**
     * Kept in step with the mask helper through itemMaskStateChange; while true, tapping an item
     * only closes the mask.
     */
    private boolean itemMaskShowing = false;
    private static final String KEY_DELTYPE = "delType";
    /**
     * Read from the arguments in onCreate; a value of 1 counts as the buy type in isBuyType, and
     * only items whose own delType is 1 accept a long press.
     */
    private int delType;
    /**
     * Shown by the sort dialog; stays null until a sort-config response succeeds, and both
     * fetchHouseOrderInfo and performRequest overwrite it, so the last response to arrive wins.
     */
    private List<ListOrderDialogVo.Config> orderConfigs;
    /**
     * Selected quick tags in click order, turned into the comma-joined QUICK_TAGS value on every
     * tag click.
     */
    private List<String> quickTagsList = new ArrayList<>();
    private Map<String, String> quickTagsParams = new HashMap<>();
    /**
     * Replaced as a whole by onConfigsChange. getLinkCall merges outer, filter, quick-tag and
     * order maps in that order, so on a shared key the later map wins.
     */
    private Map<String, String> filterParameters = new HashMap<>();
    private Map<String, String> orderParameters = new HashMap<>();
    // 从外部传过来的参数
    private Map<String, String> outerParameters = new HashMap<>();

    private ListOrderDialog listOrderDialog;
    private ImageView mBacktotopView;

    private HouseSourceApi houseSourceApi;

    private LinkSwipeRefreshLayout mRefreshLayout;

    private HouseQuantityShareItemLongClickMaskHelper mMaskHelper;

    /**
     * Static, so one answer serves every instance for the life of the process; null means the
     * server has not answered yet and another check request will be sent.
     */
    private static Boolean sShowFindHouse;

    private TextView mBrowseHistory;
    private TextView mShareList;
    private TextView mVerify;
    private View mFindHouseEntrance;
    private TextView mMapHouse;
    private ImageView mOrderHouse;

    /**
     * Page index of the latest list request, set in getLinkCall; fillView uses it to show the
     * count toast only for the first page.
     */
    private int currentPageIndex;
    /**
     * Number of rows before the recommend title, banner included, set only when a page has
     * recommendations; item clicks and exposures subtract it to get positions within the recommend
     * block.
     */
    private int mNormalHouseCount;
    private NestedLinearLayout mNestedLayout;
    private View mRootView;

    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    /**
     * 创建当前实例
     *
     * @param outerParameters 从外面传入的参数
     */
    public static Fragment newInstanceWithParameters(int delType, Map<String, String> outerParameters) {
        // The map is copied into a HashMap so the Bundle can store it as Serializable; a null map
        // throws NullPointerException from the HashMap copy constructor.
        Fragment f = new HouseSourceBuyFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_OUTER_PARAMETERS, new HashMap<>(outerParameters));
        args.putInt(KEY_DELTYPE, delType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The restored map gets delType added under DEL_TYPE, so every list request sends the
            // listing type.
            outerParameters = (Map<String, String>) args.getSerializable(KEY_OUTER_PARAMETERS);
            delType = args.getInt(KEY_DELTYPE);
            outerParameters.put(DEL_TYPE, String.valueOf(delType));
        }

        // Shared by getLinkCall, performRequest and requestFindHouseEntrance.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_house_source_buy_layout;
    }

    @Override
    protected HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getLinkCall(int pageIndex,
                                                                                    int pageSize) {
        // Recorded before building the call so fillView can tell which page its data belongs to.
        currentPageIndex = pageIndex;
        Map<String, String> parameters = new HashMap<>(2);
        // Later putAll calls overwrite earlier keys, so a sort or tag value replaces an outer
        // parameter with the same name.
        parameters.putAll(outerParameters);
        parameters.putAll(filterParameters);
        parameters.putAll(quickTagsParams);
        parameters.putAll(orderParameters);

        return houseSourceApi.getHouseSourceList(pageIndex,
                pageSize,
                parameters);
    }

    @Override
    protected CommonMultiTypeRvAdapter<HouseSourceListVo> createAdapter() {
        return new HouseListRvAdapter(getPluginContext(), mRecyclerView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        super.setScrollStateChangedCallback(this);
        // Draws a watermark with the logged-in user name behind the list.
        WaterMarkUtil.setWatermarkBitmapBackground(getActivity(), mRecyclerView, ConfigSpUtils.getUsername());
        mRootView = rootView;
        mBacktotopView = rootView.findViewById(R.id.iv_house_back_to_top);
        mBacktotopView.setOnClickListener(this);
        mRefreshLayout = (LinkSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets first so the reload starts over, then calls the base request; the spinner
                // is turned off in onLoadCompleted.
                reset();
                performRequest(false);
            }
        });
        mNestedLayout = (NestedLinearLayout) findViewById(R.id.layout_content);
        mNestedLayout.setStickListener(new NestedLinearLayout.StickListener() {
            @Override
            public void scroll(boolean isStick, float percent) {
                // Shows back-to-top once the header sticks and hides it once the header unsticks;
                // repeated stick callbacks leave it shown.
                if (isStick && mBacktotopView.getVisibility() != View.VISIBLE) {
                    mBacktotopView.setVisibility(View.VISIBLE);
                } else if (!isStick && mBacktotopView.getVisibility() == View.VISIBLE) {
                    mBacktotopView.setVisibility(View.GONE);
                }
            }
        });

        mBrowseHistory = (TextView) findViewById(R.id.ll_browse_history);
        mShareList = (TextView) findViewById(R.id.ll_share_list);
        mVerify = (TextView) findViewById(R.id.ll_my_verify);
        mFindHouseEntrance = findViewById(R.id.ll_find_house);
        mBrowseHistory.setOnClickListener(this);
        mShareList.setOnClickListener(this);
        mVerify.setOnClickListener(this);
        mFindHouseEntrance.setOnClickListener(this);

        mMapHouse = (TextView) findViewById(R.id.ll_map_house);
        mOrderHouse = (ImageView) findViewById(R.id.iv_order_house);
        mMapHouse.setOnClickListener(this);
        mOrderHouse.setOnClickListener(this);
        // Created once; the callback writes only the chosen config's key, so values stored under
        // other keys stay in orderParameters.
        listOrderDialog = ListOrderDialog.createWithTitle(
                new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        listOrderDialog.setCallback(new ListOrderDialog.Callback() {
            @Override
            public void onSubmitClick(ListOrderDialogVo.Config config) {
                orderParameters.put(config.key, config.value);
                onRefreshActionWithSearchConfig();
                // 排序埋点
                HouseDigStaticsManager.postSearchOrderEvent(config.name, true);
            }
        });
        // Both requests start as soon as the view exists and run alongside the first list load.
        fetchHouseVerifyInfo();
        fetchHouseOrderInfo();

        // Kept in a field so onActivityResult can forward results to it; commitNow adds each child
        // synchronously, so both exist when initView returns.
        selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType, null);
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tab_placeholder,
                selectionTabFragment).commitNow();
        // 附加快捷Tag搜索条件
        HouseSourceTagsFragment houseSourceTagsFragment
                = (HouseSourceTagsFragment) HouseSourceTagsFragment.newInstanceWithParameters(delType);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.house_source_layout_search_tag_placeholder, houseSourceTagsFragment)
                .commitNow();
        houseSourceTagsFragment.setHouseTagsClickListener(
                new HouseSourceTagsFragment.HouseTagsClickListener() {
                    @Override
                    public void onTagClick(String content, boolean isSelected) {
                        if (isSelected) {
                            // tag被选中
                            quickTagsList.add(content);
                            // Selecting a tag also sticks the header so the list sits right under
                            // the filters.
                            mNestedLayout.handleStick(true);
                        } else {
                            // tag被取消
                            if (quickTagsList.contains(content)) {
                                quickTagsList.remove(content);
                            }
                        }
                        // Joins the tags with commas, e.g. ["A","B","C"] gives "A,B,C" and ["A"]
                        // gives "A". When every tag is cleared the value becomes an empty string,
                        // which is still stored and sent.
                        int size = quickTagsList.size();
                        StringBuilder stringBuilder = new StringBuilder();
                        if (size > 0) {
                            if (size == 1) {
                                stringBuilder.append(quickTagsList.get(0));
                            } else if (size > 1) {
                                for (int i = 0; i < size; i++) {
                                    stringBuilder.append(quickTagsList.get(i));
                                    if (i < size - 1) {
                                        stringBuilder.append(",");
                                    }
                                }
                            }
                        }
                        quickTagsParams.put(QUICK_TAGS, stringBuilder.toString());
                        onRefreshActionWithSearchConfig();
                    }
                });

        // The ADD button type makes the long-press mask offer adding to the share list; its
        // visibility changes come back through itemMaskStateChange.
        mMaskHelper = new HouseQuantityShareItemLongClickMaskHelper(getPluginContext(),
                HouseQuantityShareItemLongClickMaskHelper.ButtonType.ADD);
        mMaskHelper.setItemMaskShowStateChangeCallback(this);
    }

    @Override
    public void initOnCompleted() {

    }

    @Override
    public void initOnError() {

    }

    @Override
    protected void fillView(HouseNiceHouseListVo<HouseSourceListVo> data) {
        // A punish flag shows the risk dialog, but the page is still filled below.
        if (data.ristControl != null) {
            if (data.ristControl.punish) {
                // 返回非法处罚信息, 前端弹框.
                CheckRiskInfoUtils.newInstance().showRiskDialog(getActivity(), data.ristControl,
                        "1001001005", null);
            }
        }
        
        // 处理房源列表获取的数据
        data = getHandledData(data);
        // Handled before the base fill so the banner, recommend title and recommended items render
        // as ordinary rows.
        super.fillView(data);

        // 只有listfragment visible 且 在第一页才toast
        if (isVisible() && currentPageIndex == 0) {
            // Uses the server's total, not the row count, so the inserted banner and
            // recommendations do not change the number shown.
            ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", data.total));
        }
    }

    @Override
    protected void performRequest() {
        // Loads the sort config before each list request so the default order is applied to the
        // first page.
        mProgressLayout.showLoading();
        houseOrderConfig = houseSourceApi.getHouseOrderConfig(null ,delType);
        houseOrderConfig.enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getPluginContext()) {
            @Override
            public void onResponse(final Result<ListOrderDialogVo> result,
                                   Response<?> rawResponse, Throwable error) {
                super.onResponse(result, rawResponse, error);
                // dataCorrect comes from the callback adapter; on a failed or empty response
                // orderConfigs and orderParameters keep their previous values.
                if (dataCorrect && result != null && result.data != null) {
                    orderConfigs = result.data.list;
                    for (int i = 0; i < CollectionUtil.size(orderConfigs); i++) {
                        ListOrderDialogVo.Config config = orderConfigs.get(i);
                        // A missing defaultValue is treated as "no selection".
                        if (result.data.defaultValue != null && result.data.defaultValue.equals(config.value)) {
                            config.isSelected = true;
                            orderParameters.put(config.key, config.value);
                            break;
                        }
                    }
                }
                // Runs after every response, success or not, so a failed sort-config call never
                // blocks the list from loading.
                HouseSourceBuyFragment.super.performRequest();
            }
        });
    }

    @Override
    public void onRefreshAction() {

    }

    @Override
    protected void onLoadCompleted(Result<HouseNiceHouseListVo<HouseSourceListVo>> result) {
        super.onLoadCompleted(result);
        // Stops only the pull-to-refresh spinner; other loads leave it untouched.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void fetchHouseVerifyInfo() {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // Falls back to an empty agent id when no agent info is stored.
        String agentId = agentInfoVo != null ? agentInfoVo.id : "";
        VerifyTruthApi verifyTruthApi = ServiceGenerator.createService(VerifyTruthApi.class);
        verifyTruthApi.getHouseListTrueHouseTips(agentId).enqueue(new LinkCallbackAdapter<Result<HouseVerifyTaskResultVo>>(getContext()) {
            @Override
            public void onResponse(Result<HouseVerifyTaskResultVo> result, Response<?> rawResponse, Throwable error) {
                super.onResponse(result, rawResponse, error);
                // The verify card is inflated into the vs_house_verify stub under the root view
                // only when the response holds data.
                if (dataCorrect && result != null && result.data != null) {
                    HouseVerifyTaskListViewCard.create(R.id.vs_house_verify)
                            .context(getPluginContext())
                            .data(result.data)
                            .parentView(mRootView)
                            .display();
                }
            }
        });
    }

    /**
     * Applies the same default-order selection as performRequest, but with its own API instance
     * and without loading the list.
     */
    public void fetchHouseOrderInfo() {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseSourceApi.getHouseOrderConfig(null ,delType).enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getActivity()) {
            @Override
            public void onResponse(final Result<ListOrderDialogVo> result, Response<?> rawResponse, Throwable error) {
                super.onResponse(result, rawResponse, error);
                if (dataCorrect && result != null && result.data != null) {
                    orderConfigs = result.data.list;
                    for (int i = 0; i < CollectionUtil.size(orderConfigs); i++) {
                        ListOrderDialogVo.Config config = orderConfigs.get(i);
                        if (result.data.defaultValue != null && result.data.defaultValue.equals(config.value)) {
                            config.isSelected = true;
                            orderParameters.put(config.key, config.value);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onConfigsChange(Map<String, String> config) {
        // Cleared before copying so filters dropped from the new config stop being sent.
        filterParameters.clear();
        filterParameters.putAll(config);
        onRefreshActionWithSearchConfig();
        mNestedLayout.handleStick(true);
    }

    Fragment selectionTabFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only to a selection tab that exists and is attached.
        if (selectionTabFragment == null || selectionTabFragment.isDetached()) {
            return;
        }
        selectionTabFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends handling of this click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Any handled click closes an open long-press mask first.
        mMaskHelper.dismissItemMaskLayout();
        int viewId = v.getId();
        if (viewId == R.id.ll_browse_history) {
            // 最近浏览: 已对接Flutter
            FlutterBusUtil.startFlutterActivity(getContext(), "alliance/house/browsingHistory", null);
        } else if (viewId == R.id.ll_share_list) {
            // 分享列表
            HouseBusUtil.gotoShareListActivity(getContext());
            DigStatisticsManager.post("27279", "AppClick", null);
        } else if (viewId == R.id.ll_my_verify) {
            // 房源核真
            HouseBusUtil.gotoHouseVerifyTruthActivity(getActivity());
            DigStatisticsManager.post("17663", "AppClick", null);
        } else if (viewId == R.id.ll_find_house) {
            // 找房神器
            CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
            // Without a stored city the find-house entrance does nothing; otherwise the city code
            // is appended to an address chosen by the debug flag.
            if (cityCodeVo != null) {
                String url = UriUtil.isDebug() ? "http://test-decision.example/appHouse?req_type=housedel&city_id="
                        : "http://decision.example/appHouse?req_type=housedel&city_id=";
                url = url + cityCodeVo.code;
                NewCommonBusUtil.startCommonWebView(getContext(), url, null);
            }
        } else if (viewId == R.id.ll_map_house) {
            // 地图看房
            Bundle bundle = new Bundle();
            bundle.putString("del_type", String.valueOf(delType));
            NewCommonBusUtil.start(getActivity(), "lianjiaalliance://house/map", bundle);
        } else if (viewId == R.id.iv_order_house) {
            // 排序列表
            listOrderDialog.showDialog(orderConfigs);
        } else if (viewId == R.id.iv_house_back_to_top) {
            // Unsticking the header also fires the stick listener, which hides this button.
            mNestedLayout.handleStick(false);
        }
    }

    /**
     * 列表滑动状态的回调
     */
    @Override
    public void scrollStateChanged() {
        // The scroll callback is registered early in initView, before the mask helper is created
        // at its end.
        if (mMaskHelper != null) {
            mMaskHelper.dismissItemMaskLayout();
        }
    }

    @Override
    protected void itemClick(View v, int position, HouseSourceListVo itemVo) {
        // While a mask is open, a tap only closes it and does not open the item.
        if (itemMaskShowing) {
            mMaskHelper.dismissItemMaskLayout();
            return;
        }
        if (itemVo == null) {
            return;
        }
        // Inserted rows open a web page only when they are picture items; other such rows, like
        // the recommend title, do nothing on tap.
        if (itemVo instanceof HouseListOtherTypeVo) {
            HouseListOtherTypeVo otherVo = (HouseListOtherTypeVo)itemVo;
            if (otherVo.isPicItem()) {
                HouseBusUtil.startCommonWebView(getActivity(), otherVo.toUrl, null);
            }
        } else {
            // Recommended positions are measured from the block start: with 3 listings plus the
            // banner, mNormalHouseCount is 4, the title follows, and the item at position 5
            // reports 5 - 4 - 1 = 0.
            if (itemVo.isRecommendHouse()) {
                if (mNormalHouseCount > 0){
                    HouseDigStaticsManager.postLittleHouseRecommendHouseClick(itemVo.houseID, itemVo.fbExpoId, (position - mNormalHouseCount - 1));
                } else {
                    // With no normal listings only the title precedes the block, so one is
                    // subtracted.
                    HouseDigStaticsManager.postNoHouseRecommendHouseClick(itemVo.houseID, itemVo.fbExpoId, (position - 1));
                }
            } else {
                String quickTag = quickTagsParams.get(QUICK_TAGS);
                HouseDigStaticsManager.postEnterHouseDetailEvent(itemVo.houseID, isBuyType(), quickTag);
            }
            // Every tapped listing, recommended or not, opens the detail screen with its own
            // delType.
            HouseBusUtil.goToHouseDetailActivity(getActivity(), itemVo.houseID, itemVo.delType);
        }
    }

    @Override
    public void itemClick(HouseSourceListVo t) {
        // Called from the mask button: adds the house to the share list, then closes the mask.
        QuantityShareTools.addToShareList(this, t.houseID);
        mMaskHelper.dismissItemMaskLayout();
    }

    @Override
    public void itemMaskStateChange(boolean state) {
        itemMaskShowing = state;
    }

    /**
     * item长按事件处理
     */

    @Override
    public boolean onItemLongClick(View view, int position, HouseSourceListVo itemVo) {
        // Returns true to consume the press only when the mask can be attached, i.e. a FrameLayout
        // row whose item has delType 1.
        if (view instanceof FrameLayout && itemVo.delType == 1) {
            mMaskHelper.setRootFrameLayout((FrameLayout) view, this, itemVo);
            return true;
        }
        return false;
    }

    @Override
    public void onItemExpose(int position, HouseSourceListVo itemVo) {
        // Only recommended listings send exposure events; inserted rows and normal listings are
        // skipped.
        if (itemVo instanceof HouseListOtherTypeVo) {
            // 其余类型的不处理
        } else {
            if (itemVo.isRecommendHouse()) {
                if (mNormalHouseCount > 0){
                    HouseDigStaticsManager.postLittleHouseRecommendHouseExpo(itemVo.fbExpoId, (position - mNormalHouseCount - 1));
                } else {
                    HouseDigStaticsManager.postNoHouseRecommendHouseExpo(itemVo.fbExpoId, (position - 1));
                }
            }
        }
    }


    public void onRefreshActionWithSearchConfig() {
        // Goes to the base class's onRefresh rather than the empty onRefreshAction here; the
        // reload reads the current parameter maps in getLinkCall.
        super.onRefresh();
    }

    private HouseNiceHouseListVo<HouseSourceListVo> getHandledData(HouseNiceHouseListVo<HouseSourceListVo> vo) {
        // The banner is added only on the first page, when at least two listings came back and
        // both its image and target URLs are set.
        if (CollectionUtil.size(vo.voList) >= 2 && mPageIndex == 0 && vo.haofang != null
                && !TextUtils.isEmpty(vo.haofang.imageUrl) && !TextUtils.isEmpty(vo.haofang.toUrl)) {
            // 图片类型条目, 插在第二位
            HouseListOtherTypeVo otherVo = new HouseListOtherTypeVo(1);
            otherVo.imageUrl = vo.haofang.imageUrl;
            otherVo.toUrl = vo.haofang.toUrl;
            // Inserting at index 1 makes it the second row, e.g. [a, b, c] becomes [a, banner, b,
            // c].
            vo.voList.add(1, otherVo);
        }
        if (CollectionUtil.isNotEmpty(vo.recommendList)) {
            // With no normal listings a no-data header is shown above the recommendations and the
            // offset count is 0.
            if (CollectionUtil.isEmpty(vo.voList)) {
                setHeaderView(getPluginLayoutInflater()
                        .inflate(R.layout.house_source_list_no_data_header, (ViewGroup) mRecyclerView.getRootView(), false));
                mNormalHouseCount = 0;
            } else {
                setHeaderView(null);
                // Counted after the banner insert, so the banner is part of the offset.
                mNormalHouseCount = vo.voList.size();
            }
            // 推荐房源前的标题条目
            HouseListOtherTypeVo recommend = new HouseListOtherTypeVo(2);
            // Title row (type 2) goes after all normal rows and before the recommendations, e.g.
            // [a, banner, b, title, r1, r2].
            vo.voList.add(recommend);
            vo.voList.addAll(vo.recommendList);
        } else {
            // A page without recommendations clears any header left from an earlier page.
            setHeaderView(null);
        }

        return vo;
    }

    private boolean isBuyType() {
        return delType == 1;
    }

    private void checkFindHouseEntrance() {
        // Asks the server only while no answer is cached; afterwards the cached flag sets the
        // visibility directly.
        if (sShowFindHouse == null) {
            requestFindHouseEntrance();
        } else {
            mFindHouseEntrance.setVisibility(sShowFindHouse ? View.VISIBLE : View.GONE);
        }
    }

    private void requestFindHouseEntrance() {
        CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
        // Without a city code no request is made and the entrance visibility is left as it is.
        if (cityCodeVo != null && !TextUtils.isEmpty(cityCodeVo.code)) {
            houseSourceApi.checkCityExist("app-tab-show-swither-seek", cityCodeVo.code).enqueue(new LinkCallbackAdapter<Result<Boolean>>(getPluginContext()) {
                @Override
                public void onResponse(Result<Boolean> result, Response<?> rawResponse, Throwable error) {
                    super.onResponse(result, rawResponse, error);
                    if (dataCorrect && result.data != null) {
                        // Cached in the static field so later instances and resumes reuse it.
                        sShowFindHouse = result.data;
                        mFindHouseEntrance.setVisibility(sShowFindHouse ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on resume and again when the fragment is shown after being hidden, since showing
        // a hidden fragment does not call onResume.
        checkFindHouseEntrance();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            checkFindHouseEntrance();
        }
    }
}
