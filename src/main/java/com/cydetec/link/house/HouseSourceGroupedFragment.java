/*
 * Hosts a house-listing screen built from child fragments: a selection tab bar, a quick-tag bar
 * and order button when delType is 1, a building-search panel in search mode, and the house list
 * itself. onCreate loads delType and the outer parameters from the arguments, and every request
 * below starts from those outer parameters. Conditions are merged in onConfigsChange and pushed to
 * the list through refreshList. The list exists only once initOnCompleted has run, so earlier
 * refreshes do nothing. Between onCreate and onDestroy the fragment also answers event-bus count
 * requests by running a house query and posting the total back.
 */
package com.cydetec.link.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.more.event.HouseMoreFilterGetNumberEvent;
import com.cydetec.link.house.more.event.HouseMoreFilterReceiveNumberEvent;
import com.cydetec.link.house.search.OnBuildingTagOperationListener;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.fragment.HouseSearchBuildingFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 开放搜房的分组页面 like tab
 */
public class HouseSourceGroupedFragment extends BaseFragment implements HouseSourceGroupedListener, HouseSelectionConfigListener, OnBuildingTagOperationListener {
    private static final String TAG = HouseSourceGroupedFragment.class.getSimpleName();

    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    /**
     * Also used as the request parameter name, because onCreate stores delType under this key in
     * outerParameters.
     */
    private static final String KEY_DELTYPE = "delType";
    /**
     * Null until onConfigsChange first runs, and then rebuilt as a new map on each call.
     */
    private Map<String, String> requestParams;
    private ProgressLayout progressLayout;
    /**
     * Null until initOnCompleted, so refreshes and order clicks before then have no effect.
     */
    private Fragment listFragment;
    private Fragment selectionTabFragment;
    /**
     * Selected quick tags in click order, joined with commas when sent as quickTag.
     */
    private List<String> quicktagsParam = new ArrayList<>();
    private int delType;
    private ImageView mOrederView;
    private HouseSearchBuildingFragment mSearchBuildFragment;

    //外边传进来的参数要传到data层数据请求
    private Map<String, String> outerParameters = new HashMap<>();
    /**
     * Empty until a building is picked; sent as buildingId only in search mode.
     */
    private String mBuildingId = "";

    /**
     * The map is copied into a HashMap so it can go into the bundle as a Serializable; a null map
     * throws here.
     */
    public static Fragment newInstanceWithParameters(int delType, Map<String, String> outerParameters) {
        HouseSourceGroupedFragment fragment = new HouseSourceGroupedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_OUTER_PARAMETERS, new HashMap<>(outerParameters));
        bundle.putInt(KEY_DELTYPE, delType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_group_layout;
    }

    @Override
    protected void initView(View view) {
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        // commitNow attaches the tab bar synchronously, before the tag bar and search panel are
        // added below.
        selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType, null);
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment)
                .commitNow();

        if (delType == 1) {//出售筛选tag栏
            HouseSourceTagsFragment houseSourceTagsFragment = (HouseSourceTagsFragment) HouseSourceTagsFragment
                    .newInstanceWithParameters(delType);
            getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tag_placeholder, houseSourceTagsFragment)
                    .commitNow();
            houseSourceTagsFragment.setHouseTagsClickListener(new HouseSourceTagsFragment.HouseTagsClickListener() {
                @Override
                public void onTagClick(String quicktag, boolean isClicked) {
                    if (isClicked) {
                        quicktagsParam.add(quicktag);
                    } else {
                        if (quicktagsParam.contains(quicktag)) {
                            quicktagsParam.remove(quicktag);
                        }
                    }
                    // Example: selecting "a" then "b" gives "a,b"; clearing every tag gives an
                    // empty string, so quickTag is still sent, but empty.
                    int size = quicktagsParam.size();
                    StringBuilder sb = new StringBuilder();
                    if (size <= 0) {
                    } else if (size == 1) {
                        sb.append(quicktagsParam.get(0));
                    } else if (size > 1) {
                        for (int i = 0; i < size; i++) {
                            sb.append(quicktagsParam.get(i));
                            if (i < size - 1) {
                                sb.append(",");
                            }
                        }
                    }

                    //通知回去，触发搜房
                    Map<String, String> params = new HashMap<>();
                    params.put("quickTag", sb.toString());
                    // Only quickTag is passed; onConfigsChange rebuilds the conditions from the
                    // outer parameters plus this one entry.
                    onConfigsChange(params);
                }
            });
        }

        // Search mode needs the outer parameter IS_FROM_SEARCH to hold exactly the string
        // IS_FROM_SEARCH.
        if (isFromSearch()) {
            // communityId is null when the outer parameters lack it.
            mSearchBuildFragment = HouseSearchBuildingFragment.newInstance(delType + "",
                    outerParameters.get("communityId"));
            mSearchBuildFragment.setBuildOperationListener(this);
            getChildFragmentManager().beginTransaction().replace(R.id.house_source_search_build_placeholder, mSearchBuildFragment)
                    .commitNowAllowingStateLoss();
        }

        mOrederView = (ImageView) findViewById(R.id.iv_order_house);
        mOrederView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The click is dropped when the analytics bridge returns 1.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Only a HouseListFragment has an order dialog; before the list exists this does
                // nothing.
                if (listFragment instanceof HouseListFragment) {
                    ((HouseListFragment) listFragment).showOrderListDialog();
                }
            }
        });
        //只有出售显示排序
        if (delType == 1) {
            mOrederView.setVisibility(View.VISIBLE);
        } else {
            mOrederView.setVisibility(View.GONE);
        }


    }

    private boolean isFromSearch() {
        if (outerParameters.containsKey("IS_FROM_SEARCH") && TextUtils.equals(outerParameters.get("IS_FROM_SEARCH"), "IS_FROM_SEARCH")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces the default empty map; without arguments that map stays empty and delType
            // stays 0.
            outerParameters = (Map<String, String>) arguments.getSerializable(KEY_OUTER_PARAMETERS);
            delType = arguments.getInt(KEY_DELTYPE);
            // Adding delType here makes every request built from outerParameters carry it.
            outerParameters.put(KEY_DELTYPE, String.valueOf(delType));
        }
        // Needed for the @Subscribe count handler; paired with the unregister in onDestroy.
        PluginEventBusUtil.register(this);
    }

    /**
     * 接收tab栏搜索条件更改
     */
    @Override
    public void onConfigsChange(Map<String, String> requestParams) {
        // 开放页面之间的条件：筛查条件+tab栏条件
        this.requestParams = new HashMap<>();
        // Later putAll calls win, so tab conditions override outer parameters with the same key,
        // and buildingId overrides both.
        this.requestParams.putAll(outerParameters);
        this.requestParams.putAll(requestParams);
        if (isFromSearch()) {
            this.requestParams.put("buildingId", mBuildingId);
        }
        refreshList();
    }

    /**
     * tab栏初始化完成后再初始化list
     */
    @Override
    public void initOnCompleted() {
        progressLayout.showContent();
        // The list starts with the outer parameters only; merged conditions reach it later through
        // refreshList.
        listFragment = HouseListFragment.newInstanceWithParameters(outerParameters);
        // This commit is not immediate, so isAdded can still be false right afterwards and
        // refreshList skips until it is true.
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_grouped_layout_placeholder, listFragment)
                .commitAllowingStateLoss();
        // The cast is safe here because listFragment was just created as a HouseListFragment.
        if(isFromSearch()) {
            if(mSearchBuildFragment != null) {
                ((HouseListFragment)listFragment).setOnHouseSearchResultListener(mSearchBuildFragment);
            }
        }
    }

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }

    @Override
    public void onRefreshAction() {
        refreshList();
    }

    private void refreshList() {
        // When the list is missing or not yet added, the refresh is dropped, not queued.
        if (listFragment != null && listFragment.isAdded()) {
            if (listFragment instanceof HouseListRefreshListener) {
                ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(this.requestParams);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded only to the tab bar, and only while it is not detached.
        if (selectionTabFragment != null && !selectionTabFragment.isDetached()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGetBuildSearchByBuildID(String bId) {
        // Ignored outside search mode. The id is saved so that later onConfigsChange calls keep
        // it, but this refresh uses a copy, so requestParams itself is left unchanged.
        if (isFromSearch()) {
            mBuildingId = bId;
            Map<String, String> temp = new HashMap<>();
            if (requestParams != null) {
                temp.putAll(requestParams);
            }
            temp.put("buildingId", bId);
            if (listFragment != null && listFragment.isAdded()) {
                if (listFragment instanceof HouseListRefreshListener) {
                    ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(temp);
                }
            }
        }

    }

    //订阅房源数量请求
    @Subscribe
    public void getHouseListNum(HouseMoreFilterGetNumberEvent event) {
        // Sent back on the reply event as the time of this request.
        final long currentSendTime = new Date().getTime();
        //创建请求，但是range固定是1
        Map<String, String> requestParams = new HashMap<>(4);
        // Precedence from lowest to highest: outer parameters, tab conditions, the event's
        // filters, then delType.
        requestParams.putAll(outerParameters);
        // this.requestParams stays null until onConfigsChange has run at least once, so the tab
        // conditions are merged only once the tab bar has reported them.
        if (this.requestParams != null) {
            requestParams.putAll(this.requestParams);
        }
        requestParams.putAll(event.filterParameters);
        requestParams.put(KEY_DELTYPE, String.valueOf(delType));
        ((HouseSourceApi) ServiceGenerator.createService(HouseSourceApi.class))
                .getHouseSourceList(1, 1, requestParams)
                .enqueue(new LinkCallbackAdapter<Result<HouseNiceHouseListVo<HouseSourceListVo>>>(getActivity()) {
                    @Override
                    public void onResponse(Result<HouseNiceHouseListVo<HouseSourceListVo>> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // dataCorrect is inherited from the callback adapter and set by its
                        // onResponse, so it must be read after the super call. On any failure the
                        // reply is false with a count of 0, so each response still posts a reply.
                        if (!dataCorrect || result == null || result.data == null) {
                            PluginEventBusUtil.post(new HouseMoreFilterReceiveNumberEvent(false, 0, currentSendTime));
                        } else {
                            // Only the total is read from the response; the listed items are
                            // ignored.
                            PluginEventBusUtil.post(new HouseMoreFilterReceiveNumberEvent(true, result.data.total, currentSendTime));
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the register in onCreate.
        PluginEventBusUtil.unregister(this);
    }

}
