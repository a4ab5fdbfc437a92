/*
 * Builds a filter bar from two remote configs: one config becomes a row of selection tabs, and the
 * other becomes a horizontal tag list. The fragment reads its URLs from its arguments in
 * onViewCreated, so it must be created through newInstance or given equivalent arguments first.
 * Every selection feeds one shared parameters map. Clicks on list tabs, range tabs, tags and
 * custom-handle tabs write to it, and the more-filter screen's result arrives by local broadcast
 * into mConfigVos. refreshList merges both sources and hands the result to
 * CommonFilterListener.onConfigsChange. Request outcomes are tracked per URL in
 * mFilterRequestResultMap, and initFilterResult turns them into one initOnCompleted or initOnError
 * call.
 */
package com.cydetec.common.kepage.commonfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.adapter.BaseRecyclerAdapter;
import com.cydetec.common.kepage.commonfilter.adapter.ScrollTabAdapter;
import com.cydetec.common.kepage.commonfilter.bean.FilterConfig;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.more.activity.MoreFilterActivity;
import com.cydetec.common.kepage.commonfilter.selection.CustomHandlePopWindowFactory;
import com.cydetec.common.kepage.commonfilter.selection.IFilterTabController;
import com.cydetec.common.kepage.commonfilter.selection.ListPopWindowFactory;
import com.cydetec.common.kepage.commonfilter.selection.OnTabClickListener;
import com.cydetec.common.kepage.commonfilter.selection.SelectionTabGroup;
import com.cydetec.common.kepage.commonfilter.selection.SelfDesignListPopWindowFactory;
import com.cydetec.common.kepage.commonfilter.selection.SelfDesignTwoLevelListPopWindowFactory;
import com.cydetec.common.kepage.commonfilter.selection.TabController;
import com.cydetec.common.kepage.commonfilter.view.FilterGroupListView;
import com.cydetec.common.kepage.net.IKePageNetworkRequestor;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.net.KePageResult;
import com.cydetec.common.kepage.net.RequestCallBack;
import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.common.kepage.util.GsonUtils;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用筛选组件
 */
public class CommonFilterFragment extends Fragment {

    /**
     * Argument keys under which newInstance stores the three URLs and from which onViewCreated
     * reads them back.
     */
    public final static String KEY_COMMON_FILTER_URL = "KEY_COMMON_FILTER_URL";
    public final static String KEY_COMMON_TAG_FILTER_URL = "KEY_COMMON_TAG_FILTER_URL";
    public final static String KEY_COMMON_MORE_FILTER_URL = "KEY_COMMON_MORE_FILTER_URL";

    /**
     * Null until initView runs, so addCustomTabGroup called before then only records its
     * arguments.
     */
    private SelectionTabGroup mFilterTabGroup;
    private RecyclerView mFilterTagGroup;
    /**
     * May stay null; every notification and the whole of refreshList are skipped while it is
     * unset.
     */
    private CommonFilterListener mFilterListener;

    private String mFilterUrl;
    private String mTagFilterUrl;
    private String mMoreFilterUrl;

    /**
     * Kept so onDestroyView can cancel a request that is still in flight.
     */
    private IKePageNetworkRequestor mTagRequestor;
    private IKePageNetworkRequestor mFilterRequestor;

    //上次选中的标签位置
    private int mLastSelectedTagPosition;

    //上次选中的标签key
    private String mLastSelectedTagKey;

    /**
     * vertical 筛选项当前选中的 value
     */
    private String vertical;

    /**
     * Optional hook asked whenever a customHandle or list tab is clicked; its boolean result is
     * returned to the tab group.
     */
    private OnTabGroupItemClickListener mOnTabClickListener;
    /**
     * The last addCustomTabGroup arguments are kept so the custom tab can be re-added after the
     * filter config arrives and the tabs are rebuilt.
     */
    IFilterTabController mFilterTabController;
    View mFilterView;
    boolean mFilterAddLast;
    /**
     * Set only when the config holds a "more" item; the broadcast receiver uses it to refresh the
     * tab title.
     */
    private SelectionTabGroup.ClickTabController mMoreController;

    /**
     * Single-choice selections keyed by filter key, shared by every click handler; refreshList
     * sends this map, or a copy of it, to the listener.
     */
    private Map<String, String> parameters = new HashMap<>();

    /**
     * Selections from the more-filter screen; null means none. Set by the broadcast receiver or
     * refreshListWithConfig, and reset to null when the vertical value changes.
     */
    private ArrayList<FilterGroupListView.FilterItemWrapper> mConfigVos;

    //记录各筛选请求的结果，key 为请求地址，null 表示请求尚未返回
    private volatile HashMap<String, Boolean> mFilterRequestResultMap = new HashMap<String, Boolean>();

    /**
     * The extra bundle is merged after the URLs, so any of the three keys inside it override the
     * URL arguments.
     */
    public static Fragment newInstance(String filterUrl, String tagFilterUrl, String moreFilterUrl, Bundle bundle) {
        Bundle args = new Bundle();
        args.putString(KEY_COMMON_FILTER_URL, filterUrl);
        args.putString(KEY_COMMON_TAG_FILTER_URL, tagFilterUrl);
        args.putString(KEY_COMMON_MORE_FILTER_URL, moreFilterUrl);
        if (bundle != null) {
            args.putAll(bundle);
        }
        Fragment fragment = new CommonFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The more-filter screen reports its selections through this local broadcast; the receiver
        // is registered here and removed in onDetach.
        IntentFilter intentFilter = new IntentFilter("KEY_SELECTED_INFO_ACTION");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView;
        try {
            // On an inflation failure the fragment logs its class name, the layout id and the
            // context class, then rethrows so the error still propagates.
            mContentView = inflater.inflate(R.layout.kepage_ui_filter_layout, container, false);
        } catch (Exception ex) {
            LogUtil.simpleUpload("InflateError", "Alliance/Common", "class Name: " + this.getClass().getName() + ", Resource ID:" + R.layout.kepage_ui_filter_layout + ", LayoutInflater context class Name:" + this.getContext().getClass().getName(), ex);
            throw ex;
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments all three URLs stay null, so initView sends no request and leaves the
        // result map empty.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mFilterUrl = bundle.getString(KEY_COMMON_FILTER_URL);
            mTagFilterUrl = bundle.getString(KEY_COMMON_TAG_FILTER_URL);
            mMoreFilterUrl = bundle.getString(KEY_COMMON_MORE_FILTER_URL);
        }
        initView(view);
    }

    protected void initView(View contentView) {

        mFilterTabGroup = (SelectionTabGroup) contentView.findViewById(R.id.comon_filter_tab_group);
        mFilterTagGroup = (RecyclerView) contentView.findViewById(R.id.comon_filter_tag_group);

        //初始化请求结果状态
        if (!TextUtils.isEmpty(mFilterUrl)) {
            mFilterRequestResultMap.put(mFilterUrl, null);
        }
        if (!TextUtils.isEmpty(mTagFilterUrl)) {
            mFilterRequestResultMap.put(mTagFilterUrl, null);
        }

        if (!TextUtils.isEmpty(mFilterUrl)) {
            fetchFilterConfig();
        }

        //获取标签数据
        if (!TextUtils.isEmpty(mTagFilterUrl)) {
            fetchTagFilterConfig();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);
    }

    public void setCommonFilterListener(CommonFilterListener commonFilterListener) {
        this.mFilterListener = commonFilterListener;
    }

    private void fetchTagFilterConfig() {
        // A null requestor sends no request and triggers no callback, so the URL stays pending in
        // the result map.
        mTagRequestor = KePageNetWorkRequestorHolder.getNetworkRequestGenerator().generatorRequestor(mTagFilterUrl);
        if (mTagRequestor != null) {
            mTagRequestor.doRequest(new RequestCallBack() {
                @Override
                public void onSuccess(KePageResult<JsonObject> result) {
                    FilterConfig filterConfig = null;
                    if (result != null && result.data != null) {
                        // A null result or null data leaves filterConfig null, which is then
                        // recorded as a failure.
                        filterConfig = GsonUtils.getData(result.data.toString(), FilterConfig.class);
                    }
                    if(filterConfig != null) {
                        // The success flag is stored before the tag list is built;
                        // initFilterResult runs after it in every branch.
                        mFilterRequestResultMap.put(mTagFilterUrl, true);
                        // 初始化标签的列表
                        initTagFilter(filterConfig);
                    } else {
                        mFilterRequestResultMap.put(mTagFilterUrl, false);
                    }
                    initFilterResult();
                }
                @Override
                public void onFail(int code, String message) {
                    mFilterRequestResultMap.put(mTagFilterUrl, false);
                    initFilterResult();
                }
                @Override
                public void onThrowable(Throwable throwable) {
                    mFilterRequestResultMap.put(mTagFilterUrl, false);
                    initFilterResult();
                }
            });
        }
    }

    /**
     * When the config has no items, the tag list's visibility is left unchanged.
     */
    private void initTagFilter(FilterConfig data) {
        if (null != data && !CollectionUtil.isEmpty(data.items)) {

            //显示TagFilter
            mFilterTagGroup.setVisibility(View.VISIBLE);

            //设置水平滚动
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mFilterTagGroup.setLayoutManager(layoutManager);

            final ScrollTabAdapter scrollTabAdapter = new ScrollTabAdapter(getActivity(), data.items, mFilterTagGroup);
            mFilterTagGroup.setAdapter(scrollTabAdapter);
            scrollTabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterItem>() {
                @Override
                public void onItemClick(View itemView, int position, FilterItem ts) {

                    // The previous tag's key is removed first so that at most one tag key sits in
                    // parameters. On the first click mLastSelectedTagKey is null, which
                    // HashMap.remove accepts.
                    parameters.remove(mLastSelectedTagKey);
                    //更新列表的位置
                    scrollTabAdapter.updateItemSelect(position);

                    //获取选中的位置
                    mLastSelectedTagPosition = scrollTabAdapter.getSelectedItemPostion();

                    // Position -1 means the click left no tag selected. In that case only the
                    // removal above takes effect, and mLastSelectedTagKey keeps the old key.
                    if (mLastSelectedTagPosition != -1) {
                        mLastSelectedTagKey = ts.key;
                        //设置对应的筛选参数
                        parameters.put(ts.key, ts.value);
                        if (mFilterListener != null) {
                            mFilterListener.onFilterItemSelected(ts.key, ts.name, "");
                        }
                    }

                    // This runs for both selection and deselection, so the listener sees the tag
                    // parameter disappear as well.
                    refreshList();
                }
            });
        }
    }

    private void fetchFilterConfig() {
        // Follows the same request and result pattern as fetchTagFilterConfig, keyed by mFilterUrl
        // instead.
        mFilterRequestor = KePageNetWorkRequestorHolder.getNetworkRequestGenerator().generatorRequestor(mFilterUrl);
        if (mFilterRequestor != null) {
            mFilterRequestor.doRequest(new RequestCallBack() {
                @Override
                public void onSuccess(KePageResult<JsonObject> result) {
                    FilterConfig filterConfig = null;
                    if (result != null && result.data != null) {
                        filterConfig = GsonUtils.getData(result.data.toString(), FilterConfig.class);
                    }
                    if(filterConfig != null) {
                        mFilterRequestResultMap.put(mFilterUrl, true);
                        // 初始化筛选Tab
                        initSelectionTabs(filterConfig);
                        // The tab row was just rebuilt, so a custom tab recorded by an earlier
                        // addCustomTabGroup call is inserted again.
                        if (null != mFilterTabController && null != mFilterView) {
                            addCustomTabGroup(mFilterTabController, mFilterView, mFilterAddLast);
                        }
                    } else {
                        mFilterRequestResultMap.put(mFilterUrl, false);
                    }
                    initFilterResult();
                }
                @Override
                public void onFail(int code, String message) {
                    mFilterRequestResultMap.put(mFilterUrl, false);
                    initFilterResult();
                }
                @Override
                public void onThrowable(Throwable throwable) {
                    mFilterRequestResultMap.put(mFilterUrl, false);
                    initFilterResult();
                }
            });
        }
    }

    /**
     * This runs after every callback and reports only once the registered results allow a verdict.
     */
    private void initFilterResult() {
        Set<Map.Entry<String, Boolean>> entrySet = mFilterRequestResultMap.entrySet();
        if(mFilterListener != null) {
            // An empty map means neither URL was set, or the map was cleared by onDestroyView.
            // In that case the fragment has nothing to wait for and reports
            // completion. Each callback calls this method, so the listener hears exactly one
            // verdict per URL set, once every registered request has answered.
            if(entrySet.isEmpty()) {
                mFilterListener.initOnCompleted();
            } else if(entrySet.size() == 1){
                Iterator<Map.Entry<String, Boolean>> iterator = entrySet.iterator();
                Boolean isOK = iterator.next().getValue();
                if (isOK != null && isOK) {
                    mFilterListener.initOnCompleted();
                } else {
                    mFilterListener.initOnError();
                }
            } else if(entrySet.size() == 2) {
                Boolean isFilterOK = mFilterRequestResultMap.get(mFilterUrl);
                Boolean isTagOK = mFilterRequestResultMap.get(mTagFilterUrl);
                if(isFilterOK != null && isTagOK != null) {
                    if(isFilterOK && isTagOK) {
                        mFilterListener.initOnCompleted();
                    } else {
                        mFilterListener.initOnError();
                    }
                }
            } else {
                mFilterListener.initOnError();
            }
        }
    }

    /**
     * Tabs are added in config order. "more" becomes a click tab and "customHandle" a custom
     * controller. Any other item becomes a dropdown only if it has children; childless items of
     * other types produce no tab.
     */
    private void initSelectionTabs(FilterConfig filterConfig) {

        //tab列表
        final List<FilterItem> filters = filterConfig.items;
        if (filters == null || filters.size() == 0) {
            return;
        }

        for (int i = 0, size = filters.size(); i < size; i++) {

            final FilterItem superItem = filters.get(i);

            if (null != superItem.type &&"more".equalsIgnoreCase(superItem.type)) {

                // The title is fixed, and the tab is highlighted while mConfigVos holds at least
                // one selection.
                mMoreController = new SelectionTabGroup.ClickTabController(mFilterTabGroup, "更多", new OnTabClickListener() {
                    @Override
                    public boolean onTabClick(SelectionTabGroup.TabInfo tabInfo) {

                        if (getActivity() != null) {
                            //优先使用异步url
                            String filterUrl = TextUtils.isEmpty(superItem.asyncUri) ? mMoreFilterUrl : superItem.asyncUri;
                            MoreFilterActivity.startAtivityForResult(getActivity(), TextUtils.isEmpty(filterUrl) ? "" : filterUrl, mConfigVos);
                        }
                        return true;
                    }
                }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return mConfigVos != null && mConfigVos.size() > 0;
                    }
                };
                mFilterTabGroup.addTab(mMoreController);

            } else if (null != superItem.type && "customHandle".equalsIgnoreCase(superItem.type)){

                // The custom controller writes any key/value straight into parameters and
                // refreshes, without calling onFilterItemSelected.
                final CustomHandlePopWindowFactory customHandleController = new CustomHandlePopWindowFactory(mFilterTabGroup, superItem, new CustomHandlePopWindowFactory.OnFilterUpdate() {
                    @Override
                    public void onUpdate(String key, String value) {
                        parameters.put(key, value);
                        refreshList();
                    }
                });

                customHandleController.setOnTabClickListener(new OnTabClickListener() {
                    @Override
                    public boolean onTabClick(SelectionTabGroup.TabInfo tabInfo) {
                        // With no hook set this tab returns true, whereas list tabs return false.
                        if(mOnTabClickListener != null) {
                            return mOnTabClickListener.onTabGroupClick(customHandleController, superItem);
                        }
                        return true;
                    }
                });

                mFilterTabGroup.addTab(customHandleController);

            } else {
                // This list is superItem.children itself, so the iterator.remove below deletes
                // range items from the config. Position p in subTitles then matches
                // subItems.get(p) and superItem.children.get(p).
                final List<FilterItem> subItems = superItem.children;
                if (subItems != null && subItems.size() != 0) {
                    //子标签
                    List<String> subTitles = new ArrayList<>();

                    //二级联动
                    boolean isTwoLevel = false;

                    // 滑动
                    boolean isSlider = false;

                    String min = null;
                    String max = null;
                    String unit = null;

                    // 遍历出总标题和子标题
                    for (Iterator<FilterItem> iterator = subItems.iterator(); iterator.hasNext(); ) {

                        FilterItem subOption = iterator.next();

                        // A "range" child supplies min, max and unit from its ext and gets no list
                        // title; if several range children exist, the last one wins.
                        if("range".equalsIgnoreCase(subOption.type)) {
                            isSlider = true;

                            max = subOption.ext.max;
                            min = subOption.ext.min;
                            unit = subOption.ext.unit;
                            iterator.remove();
                        } else {
                            subTitles.add(subOption.name);
                        }

                        // One child with its own children makes the whole tab two-level; this
                        // check also runs for range children before their removal takes effect.
                        if(!CollectionUtil.isEmpty(subOption.children)) {
                            isTwoLevel = true;
                        }
                    }

                    SelectionTabGroup.SyncTabController controller;

                    //二级联动下拉框
                    if (isTwoLevel) {

                        controller = new SelfDesignTwoLevelListPopWindowFactory(mFilterTabGroup, subItems, new SelfDesignTwoLevelListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index, int subIndex) {
                                // 获取选择的标签
                                FilterItem parent = superItem.children.get(index);
                                String equityId = parent.value;

                                String filterName = "";
                                // A negative subIndex or an empty parent value clears the
                                // first-level key and the second-level keys of this tab.
                                if(subIndex >= 0 && !TextUtils.isEmpty(equityId)) {
                                    FilterItem child = parent.children.get(subIndex);
                                    String subEquityId = child.value;
                                    filterName = child.name;

                                    // An empty child value keeps the parent's value and stores ""
                                    // under the parent's key. For example, parent "A" with an
                                    // empty child gives {superKey:"A", parentKey:""}.
                                    if (TextUtils.isEmpty(subEquityId)) {
                                        parameters.put(superItem.key, equityId);
                                        parameters.put(parent.key, "");
                                    } else {
                                        parameters.put(superItem.key, equityId);
                                        parameters.put(parent.key, subEquityId);
                                    }
                                } else {
                                    parameters.remove(superItem.key);
                                    for (FilterItem item : subItems) {
                                        parameters.remove(item.key);
                                    }
                                }
                                // Here parameters are refreshed before the listener is told;
                                // filterName stays "" when the selection was cleared.
                                refreshList();

                                if(mFilterListener != null) {
                                    mFilterListener.onFilterItemSelected(superItem.key, superItem.name, filterName);
                                }
                            }
                        }, new SelfDesignTwoLevelListPopWindowFactory.OnSelfDesignCompletedListener() {

                            @Override
                            public void onSelfDesignCompleted(int min, int max, int index) {
                                // index addresses subItems. The entry stores the item's value
                                // under the tab key and "min:max" under the item's key; min 100
                                // and max 500 give "100:500".
                                FilterItem filterItem = subItems.get(index);
                                String equityId = filterItem.value;
                                parameters.put(superItem.key, equityId);
                                parameters.put(filterItem.key, min + ":" + max);

                                refreshList();
                                if(mFilterListener != null) {
                                    mFilterListener.onFilterSelfDesignItemSelected(superItem.key, superItem.name, min, max, "");
                                }
                            }
                        }).setDefaultTitle(superItem.name);

                    } else if (isSlider && min != null && max != null && unit != null) {

                        final String finalUnit = unit;
                        // min and max must be integer strings, because Integer.valueOf throws
                        // NumberFormatException otherwise.
                        controller = new SelfDesignListPopWindowFactory(mFilterTabGroup, subTitles.toArray(new
                                String[subTitles.size()]), Integer.valueOf(min), Integer.valueOf(max), unit, new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // position lines up with subItems because range children were
                                // removed from the list before the titles were collected.
                                parameters.put(superItem.key, subItems.get(position).value);
                                refreshList();
                                if(mFilterListener != null) {
                                    mFilterListener.onFilterItemSelected(superItem.key, superItem.name, subItems.get(position).name);
                                }
                            }
                        }, new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
                            @Override
                            public void onSelfDesignCompleted(int min, int max) {
                                // A custom range replaces any preset value under the tab key with
                                // "min:max"; the unit goes only to the listener.
                                parameters.put(superItem.key, min + ":" + max);
                                refreshList();
                                if(mFilterListener != null) {
                                    mFilterListener.onFilterSelfDesignItemSelected(superItem.key, superItem.name, min, max, finalUnit);
                                }
                            }
                        }).setDefaultAsFirstText(superItem.name);


                    } else {
                        controller = new ListPopWindowFactory(mFilterTabGroup, subTitles.toArray(new
                                    String[subTitles.size()]), new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // For the "vertical" tab, picking the same value does nothing. A
                                // new value is stored, and mConfigVos is dropped, so refreshList
                                // stops merging more-screen selections and the more tab loses its
                                // highlight.
                                if (TextUtils.equals(superItem.key, "vertical")) {

                                    //选中值未变化时不刷新
                                    if (TextUtils.equals(subItems.get(position).value, vertical)) {
                                        return;
                                    }

                                    //保存vertical
                                    vertical = subItems.get(position).value;

                                    //重置筛选配置对象
                                    mConfigVos = null;
                                }

                                // Unlike the other branches, the listener is told before
                                // parameters are updated.
                                if(mFilterListener != null) {
                                    mFilterListener.onFilterItemSelected(superItem.key, superItem.name, subItems.get(position).name);
                                }
                                // 获取选择的标签
                                parameters.put(superItem.key, subItems.get(position).value);
                                refreshList();
                            }
                        }).setDefaultAsFirstText(superItem.name);
                    }

                    // A final copy lets the anonymous listener pass this controller to the hook.
                    final SelectionTabGroup.SyncTabController tabController = controller;

                    //设置Tab点击监听
                    controller.setOnTabClickListener(new OnTabClickListener() {
                        @Override
                        public boolean onTabClick(SelectionTabGroup.TabInfo tabInfo) {
                            if(mOnTabClickListener != null) {
                                return mOnTabClickListener.onTabGroupClick(tabController, superItem);
                            }
                            return false;
                        }
                    });
                    mFilterTabGroup.addTab(controller);
                }
            }
        }
    }

    /**
     * The arguments are recorded first so the tab can be re-added after a config fetch; while the
     * tab group is null nothing else happens.
     */
    public void addCustomTabGroup(IFilterTabController tabController, View view, boolean isLast) {
        mFilterTabController = tabController;
        mFilterView = view;
        mFilterAddLast = isLast;
        if(mFilterTabGroup != null) {
            // The wrapper has a null title and is never highlighted; it only forwards popup
            // opening. It is inserted at the end when isLast is true, otherwise at index 0.
            mFilterTabGroup.addCustomTab(new TabController(mFilterTabGroup) {
                @Override
                public boolean isTitleHighlight() {
                    return false;
                }

                @Override
                public String getTabTitle() {
                    return null;
                }

                @Override
                public void doPopWindowOpen(View anchorView, SelectionTabGroup.TabInfo tabInfo, int tabIndex) {
                    if(null != tabController) {
                        tabController.doPopWindowOpen(anchorView, tabInfo, tabIndex);
                    }
                }
            }, view, isLast ? mFilterTabGroup.getTabCount() : 0);
        }
    }

    /**
     * 外部调用刷新页面
     */
    public void refreshFilterPage() {
        // All tabs and pending results are reset before both requests are sent again. Each set
        // URL is registered as pending again, so the verdict waits for every request.
        mFilterTabGroup.clearTabs();
        mFilterRequestResultMap.clear();
        if (!TextUtils.isEmpty(mFilterUrl)) {
            mFilterRequestResultMap.put(mFilterUrl, null);
        }
        if (!TextUtils.isEmpty(mTagFilterUrl)) {
            mFilterRequestResultMap.put(mTagFilterUrl, null);
        }
        fetchFilterConfig();
        // parameters and mConfigVos are not reset, so the refreshList call right after this
        // reports the previous selections before the new configs arrive.
        fetchTagFilterConfig();
        //通知筛选参数变化
        refreshList();
    }

    /**
     * 筛选条件变化后通知监听方
     */
    private void refreshList() {

        if (mFilterListener != null) {

            // Without more-screen selections the listener receives the live parameters map itself.
            // Otherwise it gets a copy, so merged values never leak back into parameters.
            Map<String, String> parameters1 = mConfigVos == null ? parameters : new HashMap<>(parameters);

            //多选
            Map<String, List<String>> multiChoise = new HashMap<>();


            if (mConfigVos != null) {
                for (FilterGroupListView.FilterItemWrapper itemWrapper : mConfigVos) {
                    // Single-choice wrappers overwrite the copy, so a more-screen value wins over
                    // a tab value with the same key.
                    if (!itemWrapper.mIsMulti) {
                        parameters1.put(itemWrapper.mKey, itemWrapper.mFilterItem.value);
                    } else {

                        // 使用列表进行多选的选项
                        List<String> items = multiChoise.get(itemWrapper.mKey);
                        if (items == null) {
                            items = new ArrayList<>();
                            multiChoise.put(itemWrapper.mKey, items);
                        }
                        items.add(itemWrapper.mFilterItem.value);
                    }

                }

                // Each list holds at least one value because lists are created only when a value
                // is added. The values are joined with commas in wrapper order, so "a", "b", "c"
                // become "a,b,c".
                Set<String> keys = multiChoise.keySet();

                for (String key : keys) {
                    List<String> items = multiChoise.get(key);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(items.get(0));
                    for (int i = 1; i < items.size(); i++) {
                        stringBuilder.append(",").append(items.get(i));
                    }
                    parameters1.put(key, stringBuilder.toString());
                }

            }

            mFilterListener.onConfigsChange(parameters1);
        }
    }

    /**
     * Replaces the more-screen selections directly and reports the merged parameters.
     */
    public void refreshListWithConfig(ArrayList<FilterGroupListView.FilterItemWrapper> configVos) {
        mConfigVos = configVos;
        refreshList();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // KEY_SELECTED_INFO is parsed as a JSON list of wrappers. After refreshList, the more
            // tab's title is refreshed so its highlight follows the new list.
            if (null != intent) {
                String selectedInfo = intent.getStringExtra("KEY_SELECTED_INFO");
                mConfigVos = GsonUtils.getListData(selectedInfo, FilterGroupListView.FilterItemWrapper.class);
                refreshList();
                if(mMoreController != null) {
                    mMoreController.refreshTitle();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map drops all pending results; refreshFilterPage registers the URLs again
        // before fetching.
        mFilterRequestResultMap.clear();
        if (mTagRequestor != null) {
            mTagRequestor.cancelRequest();
        }
        if (mFilterRequestor != null) {
            mFilterRequestor.cancelRequest();
        }
    }

    /**
     * Used by the customHandle and list tabs when clicked; null restores their default return
     * values.
     */
    public void setOnTabGroupClickListener(OnTabGroupItemClickListener listener) {
        mOnTabClickListener = listener;
    }
}
