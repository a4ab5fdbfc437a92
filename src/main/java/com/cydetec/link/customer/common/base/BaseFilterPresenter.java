/*
 * Builds the tabs of a SelectionTabGroup from a filter configuration fetched from the server, and
 * keeps the map of active filter parameters. init stores the activity and tab group first, then
 * initFilter enqueues the subclass's request. On a valid response it clears the tabs, turns each
 * config entry into a tag tab, a one-level list tab or a two-level list tab, and collects each
 * entry's default into mDefaultParams. A copy of those defaults then becomes mFilterParams and is
 * reported through CallBackListener. Later item clicks change mFilterParams in place and report
 * that same map again, while DigCallBackListener receives tab and item clicks.
 */
package com.cydetec.link.customer.common.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.selection.TwoLevelListPopWindowFactory;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseFilterPresenter {
    public static final String KEY_DEL_TYPE = "delType";
    public static final String KEY_DELEGATE_BRAND = "delegateBrand";
    public static final String KEY_STAGE = "stage";
    /**
     * Config entries whose type equals this value become tag tabs instead of list popups.
     */
    public static final String TYPE_TAG = "more";

    private Activity mActivity;
    protected DigCallBackListener mDigListener;
    protected CallBackListener mCallBackListener;
    protected TagTabController mTagTab;
    //默认参数 主要存放调整后默认参数
    public Map<String, String> mDefaultParams;
    //筛选参数
    public Map<String, String> mFilterParams;
    protected SelectionTabGroup mSelectionTabGroup;
    /**
     * Holds the most recent request built by getMoreCall.
     */
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> mMoreCall;
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> mLinkCall;
    private MyProgressBar mProgressBar;
    private List<CustomerListFilterVo> mTagFilter;
    private GroupTagsPopWindowFactory.GroupTagData mTagData;
    private String mLastSecondFilterKey;

    /**
     * initView must run before initFilter, because the response callback uses mActivity and
     * mSelectionTabGroup.
     */
    public void init(Activity activity, SelectionTabGroup selectionTabGroup,
                     CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
        initView(activity, selectionTabGroup);
        initFilter();
    }

    /**
     * The dig listener is stored before delegating, so it is already set when the tab listeners
     * later read it.
     */
    public void init(Activity activity, SelectionTabGroup selectionTabGroup,
                     CallBackListener callBackListener,
                     DigCallBackListener digListener) {
        mDigListener = digListener;
        init(activity, selectionTabGroup, callBackListener);
    }

    public void initView(Activity activity, SelectionTabGroup
            selectionTabGroup) {
        mActivity = activity;
        mSelectionTabGroup = selectionTabGroup;
        mProgressBar = new MyProgressBar(mActivity);
    }

    /**
     * Both maps start empty before the request is sent. If getLinkCall returns null, no tabs are
     * built, no callback fires and getFilterParams returns an empty map.
     */
    public void initFilter() {
        mDefaultParams = new HashMap<>();
        mFilterParams = new HashMap<>();

        mLinkCall = getLinkCall();
        if (mLinkCall == null) {
            return;
        }

        mLinkCall.enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListFilterVo>>>
                (mActivity) {

            @Override
            public void onResponse(Result<ListVo<CustomerListFilterVo>> response,
                                   Response<?> httpResponse, Throwable throwable) {
                super.onResponse(response, httpResponse, throwable);
                // Tabs are rebuilt only when the adapter's dataCorrect flag holds, the activity is
                // not finishing and voList is non-null. Otherwise the existing tabs and empty
                // params stay as they are.
                if (dataCorrect && !BaseFilterPresenter.this.mActivity.isFinishing() && response.data.voList!=null){
                    // 清空筛选栏的所有tab
                    mSelectionTabGroup.clearTabs();
                    for (CustomerListFilterVo bean : response.data.voList) {
                        // 将后台返回的json生成对应tab
                        SelectionTabGroup.TabController tab = generateFilterTab(bean);
                        if (tab != null) {
                            // 将生成的tab添加到mSelectionTabGroup中
                            mSelectionTabGroup.addTab(tab);
                        }
                    }
                    // 初始化默认请求参数
                    mFilterParams = new HashMap<>(mDefaultParams);

                    if (mCallBackListener != null) {
                        mCallBackListener.onFilterChange(mFilterParams);
                    }
                }
            }
        });
    }

    /**
     * 根据filterItem配置生成状态tab.
     * e.g:单选POPUPWINDOW.二级，标签，.
     */
    private SelectionTabGroup.TabController generateFilterTab(final
                                                              CustomerListFilterVo filterItem) {
        // A tag entry yields a tab only if the subclass supports tags. Returning null makes the
        // caller skip the entry.
        if (TYPE_TAG.equals(filterItem.type)) {
            if(isSupportTag()){
                return generateTagTab(filterItem);
            }
            return null;
        } else {

            // An entry without children gets no tab and adds no default parameter.
            if (filterItem.children == null || filterItem.children.size() == 0) {
                return null;
            }

            String itemNames[] = new String[filterItem.children.size()];
            String[][] secondItemNames = new String[itemNames.length][];
            // One child with its own children is enough to turn the whole entry into a two-level
            // popup.
            boolean isTwoLevel = false;
            int defaultIndex = 0;
            int defaultSecondIndex = 0;

            // If several children match defaultValue, the last match wins. This pass finishes
            // before the next loop so that the sub-default check there sees the final
            // defaultIndex.
            for (int i = 0; i < itemNames.length; i++) {
                if (TextUtils.equals(filterItem.defaultValue, filterItem.children.get(i).value)) {
                    defaultIndex = i;
                }
            }
            for (int i = 0; i < itemNames.length; i++) {
                final CustomerListFilterVo filterNextItem = filterItem.children.get(i);
                itemNames[i] = filterNextItem.name;

                if (TextUtils.equals(filterItem.defaultValue, filterNextItem.value)) {
                    mDefaultParams.put(filterItem.key, filterItem.defaultValue);
                    defaultIndex = i;
                }

                // Once any row has children, the tab becomes two-level.
                if (!CollectionUtil.isEmpty(filterNextItem.children)) {
                    secondItemNames[i] = new String[filterNextItem.children.size()];
                    isTwoLevel = true;
                    for (int j = 0; j < secondItemNames[i].length; j++) {
                        CustomerListFilterVo filterNextNextItem =
                                filterNextItem.children.get(j);
                        secondItemNames[i][j] = filterNextNextItem.name;

                        // A sub-default is only taken for the row chosen as default, which is
                        // found before this loop, so its position does not matter.
                        if (defaultIndex == i && TextUtils.equals(filterNextItem
                                .defaultValue, filterNextNextItem.value)) {
                            mDefaultParams.put(filterNextItem.key, filterNextItem
                                    .defaultValue);
                            defaultSecondIndex = j;
                        }
                    }
                } else {
                    // Rows without children still get an empty array, so the two-level popup has
                    // one entry per first-level row.
                    secondItemNames[i] = new String[0];
                }
            }

            // When no child matches defaultValue, the first child becomes the default. For
            // example, children a, b, c with default "z" give key→"a" and defaultIndex 0, while
            // default "b" gives key→"b" and index 1.
            if (mDefaultParams.get(filterItem.key) == null && filterItem
                    .children.size() > 0) {
                mDefaultParams.put(filterItem.key, filterItem.children.get(0)
                        .value);
            }

            if (!isTwoLevel) {
                ListPopWindowFactory popWindowFactory = new ListPopWindowFactory(
                        mSelectionTabGroup, itemNames, new ListPopWindowFactory
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        final String value = filterItem.children.get(position).value;

                        // Picking the value that is already active does nothing, so neither
                        // listener fires.
                        if (TextUtils.equals(value, mFilterParams.get(filterItem
                                .key))) {

                        } else {
                            // The shared map is changed in place and the same instance is passed
                            // to the callback.
                            mFilterParams.put(filterItem.key, value);
                            if (mCallBackListener != null) {
                                mCallBackListener.onFilterChange(mFilterParams);
                            }
                            if (mDigListener != null) {
                                mDigListener.onFilterItemClick(filterItem.name,
                                        filterItem.children.get(position).name);
                            }
                        }
                    }
                }, new SelectionTabGroup.SyncTabController.OnTabClickListener()
                {

                    @Override
                    public void onTabClick() {
                        if (mDigListener != null) {
                            mDigListener.onTabClick(filterItem.name,
                            filterItem.type);
                        }
                    }
                });
                popWindowFactory.setDefaultIndex(defaultIndex);
                // Only when the subclass flag is set is the entry's own name passed to the factory
                // as the default first text.
                if (isFirstDefaultShowFilterName()) {
                    popWindowFactory.setDefaultAsFirstText(filterItem.name);
                }
                return popWindowFactory;

            } else {

                TwoLevelListPopWindowFactory popWindowFactory = new
                        TwoLevelListPopWindowFactory(mSelectionTabGroup, itemNames,
                        secondItemNames, new TwoLevelListPopWindowFactory
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, int subPosition) {
                        CustomerListFilterVo filterVo = filterItem.children.get
                                (position);
                        String value = filterVo.value;
                        // For a first-level option without children, any second-level key of
                        // this tab is removed so a stale sub-filter does not stay active.
                        if (CollectionUtil.isEmpty(filterVo.children)) {
                            // A childless first-level pick that repeats the active value is
                            // ignored.
                            if (TextUtils.equals(value, mFilterParams
                                    .get(filterItem.key))) {
                                return;
                            }
                            removeSecondFilterKeys(filterItem);
                            mFilterParams.put(filterItem.key, value);

                        } else {
                            String subValue = filterVo.children.get
                                    (subPosition).value;
                            // A pick is ignored only if both the first-level value and the
                            // second-level value already match.
                            if (TextUtils.equals(value, mFilterParams
                                    .get(filterItem.key)) && (TextUtils
                                    .equals(subValue, mFilterParams.get(filterVo.key)))) {
                                return;
                            }
                            // Sub-keys of every branch are cleared before the new pair is stored,
                            // so moving from A/x to B/y leaves no A sub-key behind.
                            removeSecondFilterKeys(filterItem);
                            mFilterParams.put(filterItem.key, value);
                            mFilterParams.put(filterVo.key, subValue);
                            // Remembered as the last second-level key picked.
                            mLastSecondFilterKey = filterVo.key;
                        }
                        if (mCallBackListener != null) {
                            mCallBackListener.onFilterChange(mFilterParams);
                        }

                    }
                },new SelectionTabGroup.SyncTabController.OnTabClickListener() {
                    @Override
                    public void onTabClick() {
                        if (mDigListener != null) {
                            mDigListener.onTabClick(filterItem.name,
                                filterItem.type);
                        }
                    }
                });
                // The second index stays 0 unless the default row has a child matching its own
                // defaultValue. For example, default row 2 whose third sub-item matches gives (2,
                // 2).
                popWindowFactory.setInitSelection(defaultIndex, defaultSecondIndex);
                if (isSecondDefaultShowFilterName()) {
                    popWindowFactory.setDefaultTabTitle(filterItem.name);
                }
                return popWindowFactory;
            }
        }
    }

    /**
     * Returns the live map and not a copy, and it is null before initFilter runs.
     */
    public Map<String, String> getFilterParams() {
        return mFilterParams;
    }

    /**
     * Removes the key of every child that has its own children and a non-empty key. For example,
     * after A/x is chosen, the key of A is removed, while childless children are left alone.
     */
    private void removeSecondFilterKeys(CustomerListFilterVo filterItem) {
        for (CustomerListFilterVo child : filterItem.children) {
            if (!CollectionUtil.isEmpty(child.children) && !TextUtils.isEmpty(child.key)) {
                mFilterParams.remove(child.key);
            }
        }
    }

    /**
     * The created tab is kept in mTagTab so that subclasses can later call setTagSelected on it.
     * With more than one tag entry, only the last one is kept.
     */
    protected TagTabController generateTagTab(final CustomerListFilterVo
                                                      filterItem) {

        TagTabController.OnTabClickListener tabClickListener = new
                TagTabController.OnTabClickListener() {
                    @Override
                    public void onTabClick() {
                        if (mDigListener != null) {
                            mDigListener.onTabClick(filterItem.name,
                                    filterItem.type);
                        }
                        // The subclass hook runs after the dig listener has been notified.
                        onTagTabClick();
                    }
                };

        mTagTab = new TagTabController(mSelectionTabGroup, filterItem.name,
                tabClickListener);
        return mTagTab;

    }

    public void setCallBackListener(CallBackListener listener) {
        mCallBackListener = listener;
    }

    /**
     * Empty by default, and subclasses override it to react to tag tab clicks.
     */
    protected void onTagTabClick() {

    }

    /**
     * Builds the tag-filter request from the current delType and delegateBrand values, sending an
     * empty string for a value that is missing or empty. The call is stored and returned but not
     * enqueued here.
     */
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getMoreCall() {

        String type = mFilterParams.get(KEY_DEL_TYPE);
        String brand = mFilterParams.get(KEY_DELEGATE_BRAND);


        String typeValue = TextUtils.isEmpty(type) ? "" : type;

        String brandValue = TextUtils.isEmpty(brand) ? "" : brand;

        mMoreCall = ServiceGenerator
                .createService(CustomerApi.class).
                getCustomerListTagFilter(typeValue,
                        brandValue);
        return mMoreCall;
    }

    /**
     * A null return skips the config fetch and tab building altogether.
     */
    protected abstract HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall();

    protected abstract boolean isSupportTag();

    protected abstract boolean isFirstDefaultShowFilterName();

    protected abstract boolean isSecondDefaultShowFilterName();

    /**
     * Receives the presenter's live parameter map each time.
     */
    public interface CallBackListener {
        void onFilterChange(Map<String, String> params);
    }

    public interface DigCallBackListener {
        void onTabClick(String item, String type);

        void onFilterItemClick(String filterTabName, String item);
    }

    /**
     * A tab without its own popup: opening it only calls the click listener. The title highlight
     * follows mTagSelected, and setTagSelected refreshes the title.
     */
    public static class TagTabController extends SelectionTabGroup.TabController {

        private OnTabClickListener mOnTabClickListener;
        private String mTitle;
        private boolean mTagSelected;

        /**
         * The listener must not be null, since doPopWindowOpen calls it without a check.
         */
        public TagTabController(SelectionTabGroup mainTabGroup, String title, OnTabClickListener onTabClickListener) {
            super(mainTabGroup);
            mOnTabClickListener = onTabClickListener;
            mTitle = title;
        }

        @Override
        public void doPopWindowOpen(View root, int position) {
            mOnTabClickListener.onTabClick();
        }

        @Override
        public boolean isTitleHighlight() {
            return mTagSelected;
        }

        @Override
        public String getTabTitle() {
            return mTitle;
        }

        public void setTagSelected(boolean select) {
            mTagSelected = select;
            refreshTitle();
        }

        public interface OnTabClickListener {
            void onTabClick();
        }
    }
}
