/*
 * Shows a paged, filterable list of house listings inside a pull-to-refresh nested layout, mixing
 * server banners, a promo entry and recommended houses into the rows. Each list request merges
 * four parameter maps: outer arguments, filters from the selection-tab child fragment, joined
 * quick tags from the tags child fragment, and sort choices from the order dialog or the server
 * default. A banner request goes out with each refresh, and the mHouseListRequest flag decides
 * where its result lands. While a list page is pending, banners wait and fillView merges them into
 * page 0. Once the page has arrived, onGetHouseBannerList splices them into the shown rows
 * directly. performRequest loads the order configuration before the base list request, so a
 * default sort is in place for the first page.
 */
package com.cydetec.link.house.list.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.dialog.ListOrderDialog;
import com.cydetec.alliance.common.dialog.ListOrderDialogVo;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.widget.LinkSwipeRefreshLayout;
import com.cydetec.alliance.common.widget.NestedLinearLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.detail.utils.CheckRiskInfoUtils;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerListVo;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerVo;
import com.cydetec.link.house.list.presenter.impl.HouseBannerListPresenterImpl;
import com.cydetec.link.house.list.view.IHouseBannerListView;
import com.cydetec.link.house.quantityshare.utils.QuantityShareTools;
import com.cydetec.link.house.quantityshare.view.HouseQuantityShareItemLongClickMaskHelper;
import com.cydetec.link.house.search.adapter.HouseListRvAdapter;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.bean.HouseTitleIconListVo;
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
 * Rows are HouseSourceListVo items, including banner and other-type subclasses, and each page
 * response is a HouseNiceHouseListVo wrapping them.
 */
public class HouseSourceBuyFragment
        extends BaseRecyclerViewFragment<HouseSourceListVo, HouseNiceHouseListVo<HouseSourceListVo>>
        implements HouseSourceGroupedListener, HouseSelectionConfigListener, View.OnClickListener, BaseRecyclerViewFragment.ScrollStateChangedCallback, HouseQuantityShareItemLongClickMaskHelper.ItemClickCallback, HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback, IHouseBannerListView {
    private static final String TAG = "HouseSourceBuyFragment";
    /**
     * This is both the Bundle key and the request parameter name, because onCreate copies the
     * argument into outerParameters under it.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String KEY_DELTYPE = "delType";
    /**
     * The Bundle key for the HashMap of outer parameters, stored as a Serializable.
     */
    private static final String KEY_OUTER_PARAMETERS = "outerParameters";

    private HouseSourceApi houseSourceApi;

    /**
     * Kept so onActivityResult can forward results to the selection-tab child.
     */
    private Fragment selectionTabFragment;

    private ImageView mBacktotopView;
    private NestedLinearLayout mNestedLayout;
    private HouseQuantityShareItemLongClickMaskHelper mMaskHelper;
    /**
     * Set through the mask helper's state callback. While true, a row click only dismisses the
     * mask.
     */
    private boolean itemMaskShowing = false;
    private View mRootView;
    private LinkSwipeRefreshLayout mRefreshLayout;

    /**
     * Filled by either order-config response, and whichever arrives last wins. It stays null until
     * one succeeds, and it is handed to the sort dialog as is.
     */
    private List<ListOrderDialogVo.Config> orderConfigs;
    private ListOrderDialog listOrderDialog;
    /**
     * Recorded in getLinkCall so fillView can show the total-count toast only for the first page.
     */
    private int currentPageIndex;

    @SuppressWarnings("SpellCheckingInspection")
    private static final String QUICK_TAGS = "quickTag";

    /**
     * Selected tag keys in the order they were clicked, which is the order they are joined in.
     */
    private List<String> quickTagsList = new ArrayList<>();

    /**
     * Holds at most the one QUICK_TAGS entry. Once any tag has been toggled, the entry stays, and
     * it is an empty string when nothing is selected.
     */
    private Map<String, String> quickTagsParams = new HashMap<>();
    //查询条件
    private Map<String, String> filterParameters = new HashMap<>();
    //排序条件
    private Map<String, String> orderParameters = new HashMap<>();//排序参数，存了key和value
    //外部条件
    private Map<String, String> outerParameters = new HashMap<>();
    /**
     * Read from the arguments. It is sent with list and order-config requests, and it picks the
     * buy analytics flag (value 1) and long-press eligibility.
     */
    private int delType;
    /**
     * Banners waiting to be merged into the rows. Each merge path clears the list and sets it to
     * null, so one banner response is merged at most once.
     */
    private List<HouseSourceBannerVo> mHouseBannerDataList;
    private HouseBannerListPresenterImpl mHouseBannerPresenter;
    /**
     * True from doRequestBannerList until fillView finishes a page. It tells onGetHouseBannerList
     * whether a list page is still pending.
     */
    private boolean mHouseListRequest;
    /**
     * Set only when a page carries recommendations. It is the number of rows before the
     * recommendation title and is used to turn adapter positions into recommendation indexes.
     */
    private int mNormalHouseCount;// 带房源的普通房源数量
    private List<HouseSourceListVo> mHouseDataList;
    /**
     * The districtId from the latest filter change. It is sent with the next banner request only
     * and then reset to "".
     */
    private String mDirectId = "";

    /**
     * The outer map is copied into a HashMap so the Bundle can hold it as Serializable. A null map
     * makes the HashMap copy constructor throw NullPointerException.
     */
    public static Fragment newInstanceWithParameters(int delType, Map<String, String> outerParameters) {
        Fragment instance = new HouseSourceBuyFragment();
        Bundle bundle = new Bundle();
        HashMap<String, String> map = new HashMap<>(outerParameters);
        bundle.putSerializable(KEY_OUTER_PARAMETERS, map);
        bundle.putInt(KEY_DELTYPE, delType);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The banner request starts here, before any view exists, so mHouseListRequest is already true
     * and the first banners wait for the first list page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.outerParameters = (Map<String, String>) bundle.getSerializable(KEY_OUTER_PARAMETERS);
            this.delType = bundle.getInt(KEY_DELTYPE);
            // Putting delType into the outer map makes every list request carry it, since
            // getLinkCall starts from this map.
            this.outerParameters.put(KEY_DELTYPE, String.valueOf(this.delType));
        }

        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mHouseBannerPresenter = new HouseBannerListPresenterImpl(getContext(), this);
        doRequestBannerList();
    }

    /**
     * 请求banner图
     */
    private void doRequestBannerList() {
        mHouseListRequest = true;
        mHouseBannerPresenter.getHouseBannerList(mDirectId);
        // Clearing after the call limits a district choice to one banner request.
        mDirectId = "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_house_source_buy_layout;
    }

    @Override
    protected HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getLinkCall(int pageIndex, int pageSize) {
        this.currentPageIndex = pageIndex;
        Map<String, String> parameters = new HashMap<>(2);
        parameters.putAll(outerParameters);
        parameters.putAll(filterParameters);
        parameters.putAll(quickTagsParams);
        parameters.putAll(orderParameters);
        return houseSourceApi.getHouseSourceListNew(pageIndex, pageSize, parameters);
    }

    @Override
    protected CommonMultiTypeRvAdapter<HouseSourceListVo> createAdapter() {
        return new HouseListRvAdapter(getPluginContext(), mRecyclerView);
    }

    /**
     * View setup order matters here. mRootView is assigned before fetchHouseVerifyInfo, whose
     * callback attaches its card under it. The scroll callback is registered before mMaskHelper
     * exists, which is why scrollStateChanged checks for null.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        super.setScrollStateChangedCallback(this);
        //添加水印
        String username = ConfigSpUtils.getUsername();
        // Draws the stored username as a watermark behind the list.
        WaterMarkUtil.setWatermarkBitmapBackground(getActivity(), mRecyclerView, username);
        mRootView = rootView;
        mBacktotopView = (ImageView) rootView.findViewById(R.id.iv_house_back_to_top);
        mBacktotopView.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        // A pull refresh resets the base paging state, requests banners first so the flag is set,
        // and then reloads the list through the base overload.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HouseSourceBuyFragment.this.reset();
                doRequestBannerList();
                HouseSourceBuyFragment.this.performRequest(false);
            }
        });

        mNestedLayout = findViewById(R.id.layout_content);
        mNestedLayout.setStickListener(new NestedLinearLayout.StickListener() {
            @Override
            public void scroll(boolean isScrollUp, float number) {

                // Shows the back-to-top button when scrolling up. When scrolling down, a visible
                // button is hidden.
                if (isScrollUp && mBacktotopView.getVisibility() != View.VISIBLE) {
                    mBacktotopView.setVisibility(View.VISIBLE);
                } else if (!isScrollUp && mBacktotopView.getVisibility() == View.VISIBLE) {
                    mBacktotopView.setVisibility(View.GONE);
                }
            }
        });

        ImageView sort = findViewById(R.id.iv_order_house);
        sort.setOnClickListener(this);
        // A submitted choice overwrites only its own key in orderParameters, reloads both banners
        // and list, and posts a sort analytics event.
        listOrderDialog = ListOrderDialog.createWithTitle(new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        listOrderDialog.setCallback(new ListOrderDialog.Callback() {
            @Override
            public void onSubmitClick(ListOrderDialogVo.Config config) {
                orderParameters.put(config.key, config.value);
                onRefreshActionWithSearchConfig();
                HouseDigStaticsManager.postSearchOrderEvent(config.name, true);
            }
        });

        // Both requests run once per view creation. The order request here does not trigger a list
        // load, unlike the one in performRequest.
        fetchHouseVerifyInfo();
        fetchHouseOrderInfo();

        // commitNow attaches the child synchronously. The local instance is then kept in the field
        // for activity-result forwarding.
        Fragment selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType, null);
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tab_placeholder,
                selectionTabFragment).commitNow();
        this.selectionTabFragment = selectionTabFragment;

        // The listener is attached after commitNow, so the child exists before it can report
        // clicks.
        HouseSourceTagsFragment tagsFragment = (HouseSourceTagsFragment) HouseSourceTagsFragment.newInstanceWithParameters(delType);
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tag_placeholder,
                tagsFragment).commitNow();
        tagsFragment.setHouseTagsClickListener(new HouseSourceTagsFragment.HouseTagsClickListener() {
            @Override
            public void onTagClick(String key, boolean isSelected) {
                //多个条件合并
                if (isSelected) {
                    quickTagsList.add(key);
                    // Selecting a tag makes the same handleStick(true) call that follows a filter
                    // change.
                    mNestedLayout.handleStick(true);
                } else {
                    if (quickTagsList.contains(key))
                        quickTagsList.remove(key);
                }

                // Both branches below produce the same comma-joined result. For example, selecting
                // a then b gives "a,b", deselecting a then gives "b", and deselecting everything
                // gives "".
                int size = quickTagsList.size();
                StringBuilder quickTag = new StringBuilder();
                if (size > 0) {
                    if (size == 1) {
                        quickTag.append(quickTagsList.get(0));
                    } else if (size > 1) {
                        for (int i = 0; i < size; i++) {
                            quickTag.append(quickTagsList.get(i));
                            if (i < size - 1) {
                                quickTag.append(",");
                            }
                        }
                    }
                }
                // The entry is written even when empty, so a cleared selection is sent as an empty
                // quickTag value.
                quickTagsParams.put(QUICK_TAGS, quickTag.toString());

                onRefreshActionWithSearchConfig();
            }
        });

        // The mask helper shows the add-to-share overlay on long-pressed rows and reports its
        // shown state back through this fragment.
        mMaskHelper = new HouseQuantityShareItemLongClickMaskHelper(getPluginContext(), HouseQuantityShareItemLongClickMaskHelper.ButtonType.ADD);
        mMaskHelper.setItemMaskShowStateChangeCallback(this);
    }

    @Override
    protected void fillView(HouseNiceHouseListVo<HouseSourceListVo> data) {
        if (data.ristControl != null && data.ristControl.punish) {
            CheckRiskInfoUtils.newInstance().showRiskDialog(getActivity(), data.ristControl, "1001001005", null);
        }
        data = getHandledData(data);
        super.fillView(data);
        // Clearing the flag after binding sends any later banner response down the direct splice
        // path.
        mHouseListRequest = false;
        if (isVisible() && currentPageIndex == 0) {
            // Locale.US keeps the count in ASCII digits. For example, total 128 gives "共有128套房源".
            ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", data.total));
        }
    }

    @Override
    protected void performRequest() {
        mProgressLayout.showLoading();
        houseSourceApi.getHouseOrderConfig(null, delType).enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getPluginContext()) {
            @Override
            public void onResponse(Result<ListOrderDialogVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect && result != null && result.data != null) {
                    orderConfigs = result.data.list;
                    for (int i = 0; i < CollectionUtil.size(orderConfigs); i++) {
                        ListOrderDialogVo.Config config = orderConfigs.get(i);
                        // Only the first config whose value equals defaultValue is marked selected
                        // and applied.
                        if (result.data.defaultValue != null && result.data.defaultValue.equals(config.value)) {
                            config.isSelected = true;
                            orderParameters.put(config.key, config.value);
                            break;
                        }
                    }
                }
                // This runs in both the success and the failure path, so the list still loads when
                // the order configuration fails.
                HouseSourceBuyFragment.super.performRequest();
            }
        });
        //请求整体头部数据 图标
        requestHouseListIcon();
    }

    @Override
    protected void onLoadCompleted(Result<HouseNiceHouseListVo<HouseSourceListVo>> r) {
        super.onLoadCompleted(r);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * An empty agent id is sent when no agent info is stored. A successful response shows the
     * verify card bound to R.id.vs_house_verify under mRootView.
     */
    public void fetchHouseVerifyInfo() {
        String agentId = "";
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            agentId = agentInfoVo.id;
        }
        VerifyTruthApi houseApi = ServiceGenerator.createService(VerifyTruthApi.class);
        houseApi.getHouseListTrueHouseTips(agentId).enqueue(new LinkCallbackAdapter<Result<HouseVerifyTaskResultVo>>(getContext()) {
            @Override
            public void onResponse(Result<HouseVerifyTaskResultVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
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
     * This fills orderConfigs and the default sort in the same way as performRequest, but it never
     * starts a list load.
     */
    public void fetchHouseOrderInfo() {
        HouseSourceApi houseApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseApi.getHouseOrderConfig(null, delType).enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getActivity()) {
            @Override
            public void onResponse(Result<ListOrderDialogVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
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
    public void onConfigsChange(Map<String, String> configs) {
        if (configs.containsKey("districtId")) {
            mDirectId = configs.get("districtId");
        }
        filterParameters.clear();
        filterParameters.putAll(configs);
        onRefreshActionWithSearchConfig();
        mNestedLayout.handleStick(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectionTabFragment != null && !selectionTabFragment.isDetached()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initOnCompleted() {

    }

    @Override
    public void initOnError() {

    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        mMaskHelper.dismissItemMaskLayout();
        int viewId = v.getId();
        if (viewId == R.id.iv_order_house) {
            listOrderDialog.showDialog(orderConfigs);
        } else if (viewId == R.id.iv_house_back_to_top) {
            mNestedLayout.handleStick(false);
        }
    }

    @Override
    public void onRefreshAction() {

    }

    @Override
    public void scrollStateChanged() {
        if (null != mMaskHelper) {
            mMaskHelper.dismissItemMaskLayout();
        }
    }

    @Override
    protected void itemClick(View view, int position, HouseSourceListVo data) {
        if (itemMaskShowing) {
            mMaskHelper.dismissItemMaskLayout();
            return;
        }
        if (data != null) {// 跳转其他页面
            if (data instanceof HouseSourceBannerVo) {
                HouseSourceBannerVo bannerBean = (HouseSourceBannerVo) data;
                // A banner carrying house data opens that house's detail. Otherwise it opens its
                // web URL when one is set. The banner click is posted in both cases.
                if (bannerBean.isHasData()) {
                    HouseBusUtil.goToHouseDetailActivity(getActivity(), data.houseID, data.delType);
                } else {
                    if (!TextUtils.isEmpty(bannerBean.getMurl()))
                        HouseBusUtil.startCommonWebView(getActivity(), bannerBean.getMurl(), null);
                }
                HouseDigStaticsManager.postHouseListBannerClick(bannerBean.getDigV());
            } else if (data instanceof HouseListOtherTypeVo) {
                HouseListOtherTypeVo houseListOtherTypeVo = (HouseListOtherTypeVo) data;
                // Only pic-type items respond, by opening toUrl. Other other-type rows ignore the
                // click.
                if (houseListOtherTypeVo.isPicItem()) {
                    HouseBusUtil.startCommonWebView(getActivity(), houseListOtherTypeVo.toUrl, null);
                }
            } else {
                if (data.isRecommendHouse()) {
                    //带房源
                    if (mNormalHouseCount > 0) {
                        HouseDigStaticsManager.postLittleHouseRecommendHouseClick(data.houseID, data.fbExpoId, position - mNormalHouseCount - 1);
                    } else {
                        HouseDigStaticsManager.postNoHouseRecommendHouseClick(data.houseID, data.fbExpoId, position - 1);
                    }
                } else {

                    // tabType is null until a quick tag has been toggled. After that it is the
                    // joined tag string, possibly empty.
                    String tabType = quickTagsParams.get(QUICK_TAGS);
                    HouseDigStaticsManager.postEnterHouseDetailEvent(data.houseID, isBuyType(), tabType);
                }
                HouseBusUtil.goToHouseDetailActivity(getActivity(), data.houseID, data.delType);
            }
        }
    }

    @Override
    public void itemClick(HouseSourceListVo data) {
        QuantityShareTools.addToShareList(this, data.houseID);
        mMaskHelper.dismissItemMaskLayout();
    }

    @Override
    public void itemMaskStateChange(boolean isMaskShowing) {
        itemMaskShowing = isMaskShowing;
    }

    @Override
    public boolean onItemLongClick(View view, int position, HouseSourceListVo data) {
        if (view instanceof FrameLayout && data.delType == 1) {
            mMaskHelper.setRootFrameLayout((FrameLayout) view, this, data);
            return true;
        }
        return false;
    }

    @Override
    public void onItemExpose(int position, HouseSourceListVo data) {
        if (data instanceof HouseSourceBannerVo) {
            HouseSourceBannerVo bannerBean = (HouseSourceBannerVo) data;
            HouseDigStaticsManager.postHouseListBannerExpose(bannerBean.getDigV());
        } else if (!(data instanceof HouseListOtherTypeVo)) {
            if (data.isRecommendHouse()) {
                if (mNormalHouseCount > 0) {
                    //带房源
                    HouseDigStaticsManager.postLittleHouseRecommendHouseExpo(data.fbExpoId, position - mNormalHouseCount - 1);
                } else {
                    HouseDigStaticsManager.postNoHouseRecommendHouseExpo(data.fbExpoId, position - 1);
                }
            }
        }
    }

    /**
     * The banner request goes first so mHouseListRequest is true before the base refresh starts
     * the list request.
     */
    public void onRefreshActionWithSearchConfig() {
        doRequestBannerList();
        super.onRefresh();
    }

    /**
     * Rows are assembled in a fixed order: the promo entry at index 1, then the title and
     * recommendations at the end, then banners on page 0. For example, 5 houses plus the promo
     * entry make 6 rows, so mNormalHouseCount becomes 6. The title then sits at 6 and the first
     * recommendation at 7, which maps to index 0.
     */
    private HouseNiceHouseListVo<HouseSourceListVo> getHandledData(HouseNiceHouseListVo<HouseSourceListVo> data) {
        // 首页至少两套房源时,在第一套房源后插入好房入口
        if (CollectionUtil.size(data.voList) >= 2 && mPageIndex == 0 && data.haofang != null
                && !TextUtils.isEmpty(data.haofang.imageUrl) && !TextUtils.isEmpty(data.haofang.toUrl)) {
            HouseListOtherTypeVo bean = new HouseListOtherTypeVo(1);
            bean.imageUrl = data.haofang.imageUrl;
            bean.toUrl = data.haofang.toUrl;
            data.voList.add(1, bean);
        }

        if (CollectionUtil.isNotEmpty(data.recommendList)) {
            if (CollectionUtil.isEmpty(data.voList)) {
                // When a page has recommendations but no normal rows, a no-data header is shown
                // above them. In every other case the header is removed.
                View view = getPluginLayoutInflater().inflate(R.layout.house_source_list_no_data_header, (ViewGroup) mRecyclerView.getRootView(), false);
                setHeaderView(view);
                mNormalHouseCount = 0;
            } else {
                setHeaderView(null);
                mNormalHouseCount = data.voList.size();
            }
            HouseListOtherTypeVo recommendHouseTitleVo = new HouseListOtherTypeVo(2);
            data.voList.add(recommendHouseTitleVo);
            data.voList.addAll(data.recommendList);
        } else {
            setHeaderView(null);
        }
        // Banners go in after all other rows are added, so their positions count the promo and
        // recommendation rows.
        handleBannerDataList(data.voList);
        return data;
    }

    /**
     * Each insert index is computed on the growing list, so banners land at 0, 6, 12 with five
     * rows between them. For example, with 14 rows and 3 banners, they go to 0, 6 and 12. With 4
     * rows and 2 banners, the second one fails 6 < 5 and is appended at index 5.
     */
    private void handleBannerDataList(List<HouseSourceListVo> voList) {
        if (mHouseBannerDataList != null) {
            if (mPageIndex == 0) {
                int listSize = mHouseBannerDataList.size();
                if (listSize > 0) {
                    // 每隔6条插入一个banner,不足时追加到末尾
                    for (int i = 0; i < listSize; i++) {
                        if (voList != null) {
                            int voListSize = voList.size();
                            if (6 * i < voListSize) {
                                voList.add(6 * i, mHouseBannerDataList.get(i));
                            } else {
                                voList.add(mHouseBannerDataList.get(i));
                            }
                        }
                    }
                }
            }
            // Pending banners are dropped after any page, not only page 0, so they never reach
            // later pages.
            mHouseBannerDataList.clear();
            mHouseBannerDataList = null;
        }
    }

    private boolean isBuyType() {
        return delType == 1;
    }

    /**
     * Each icon item becomes a TextView appended to ll_icon_list. Nothing is added when the list
     * is empty or the layout is missing.
     */
    private void requestHouseListIcon() {
        houseSourceApi.getHouseListIcon().enqueue(new LinkCallbackAdapter<Result<HouseTitleIconListVo>>(getPluginContext()) {
            @Override
            public void onResponse(Result<HouseTitleIconListVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect && result.data != null) {
                    if (CollectionUtil.isNotEmpty(result.data.list)) {
                        LinearLayout linearLayout = HouseSourceBuyFragment.this.findViewById(R.id.ll_icon_list);
                        if (linearLayout != null) {
                            for (HouseTitleIconListVo.IconItemVo item : result.data.list) {
                                TextView tv = generateIconTv(item);
                                linearLayout.addView(tv);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a bold, centred label with 20dp padding on every side. setCompoundDrawablePadding
     * takes pixels, so 4 is not scaled. The icon loads asynchronously and later becomes the top
     * drawable.
     */
    private TextView generateIconTv(HouseTitleIconListVo.IconItemVo itemVo) {
        TextView tv = new TextView(getPluginContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setCompoundDrawablePadding(4);
        tv.setGravity(Gravity.CENTER);
        tv.setText(itemVo.text);
        tv.setTextColor(UIUtils.getColor(R.color.color_333333));
        tv.setPadding(UIUtils.dip2px(getActivity(), 20), UIUtils.dip2px(getActivity(), 20), UIUtils.dip2px(getActivity(), 20), UIUtils.dip2px(getActivity(), 20));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this anonymous listener, this refers to the listener, not the fragment.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The item's url is handed to SchemeAction. Its click event is posted only when
                // ext and clickDig are both present.
                SchemeAction.doUriAction(getActivity(), itemVo.url);
                if (itemVo.ext != null && itemVo.ext.clickDig != null) {
                    postDigInf(itemVo.ext.clickDig);
                }
            }
        });
        tv.getPaint().setFakeBoldText(true);
        LJImageLoader.with(getContext()).url(itemVo.icon).dontAnimate().listener(new ILoadListener() {
            @Override
            public boolean onResourceReady(Drawable resource, String model) {
                if (resource != null) {
                    Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        Drawable drawable = ImageUtil.bitmapToDrawable(bitmap);
                        // setCompoundDrawables draws with the drawable's current bounds, so the
                        // icon is sized to 28dp square first.
                        drawable.setBounds(0, 0, UIUtils.dip2px(getActivity(), 28), UIUtils.dip2px(getActivity(), 28));
                        tv.setCompoundDrawables(null, drawable, null, null);
                    }
                }
                return false;
            }

            @Override
            public boolean onException(Exception e, String model) {
                return false;
            }
        }).preload();
        return tv;
    }

    /**
     * An event is posted only when both its id and its name are non-empty.
     */
    private void postDigInf(HouseTitleIconListVo.ClickDig clickDig) {
        if (clickDig != null && !TextUtils.isEmpty(clickDig.event_id) && !TextUtils.isEmpty(clickDig.event_name)) {
            DigStatisticsManager.post(clickDig.event_id, clickDig.event_name, null);
        }
    }

    @Override
    public void onGetHouseBannerList(HouseSourceBannerListVo houseSourceBannerListVo) {
        if (houseSourceBannerListVo == null || houseSourceBannerListVo.list == null) {
            return;
        }
        mHouseBannerDataList = houseSourceBannerListVo.list;
        if (mHouseBannerDataList.isEmpty()) {
            return;
        }
        int length = mHouseBannerDataList.size();
        // If a list page is still pending, the banners stay stored for fillView. Otherwise they
        // are spliced into the shown rows with the same every-sixth-row rule, the content view is
        // shown, and the adapter is rebound.
        if (!mHouseListRequest) {
            for (int i = 0; i < length; i++) {
                int listSize = mDataList.size();
                if (6 * i < listSize) {
                    mDataList.add(6 * i, mHouseBannerDataList.get(i));
                } else {
                    mDataList.add(mHouseBannerDataList.get(i));
                }
            }
            if (mProgressLayout != null) {
                mProgressLayout.showContent();
            }
            bindDataToAdapter(mDataList);
            mHouseBannerDataList.clear();
            mHouseBannerDataList = null;
        }
    }
}
