/*
 * Loads a list of filter settings over HTTP and turns each setting that has child options into a
 * tab of a tab group, using either a one-level list or a two-level multi-choice list. Callers must
 * run init first, which stores the views and then starts the request. When a valid response
 * arrives, the tabs are rebuilt and default values are gathered into mDefaultParams while each tab
 * is built. Those defaults are then copied into mFilterParams and reported to the listener. After
 * that, every pick in a tab's popup updates mFilterParams in place and reports the same map object
 * again. Subclasses supply the request and decide whether the filter names are shown as tab
 * titles.
 */
package com.cydetec.link.customer.common.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.selection.TwoLevelMultiChoiceListPopWindowFactory;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseMultiCheckFilterPresenter {

    private Activity mActivity;
    private SelectionTabGroup mSelectionTabGroup;
    private String mLastSecondFilterKey;
    private CallBackListener mCallBackListener;
    protected HttpCall<Result<ListVo<ConfigVo>>> mLinkCall; // 添加进行网络请求的defaultCall
    private MyProgressBar mProgressBar;
    /**
     * Filled as a side effect of generateFilterTab while the tabs are being built; later clicks
     * never write here.
     */
    public Map<String, String> mDefaultParams;
    /**
     * The current selection, mapping a key to a value. The listener receives this same map object,
     * which later clicks keep changing in place until the next load replaces it.
     */
    public Map<String, String> mFilterParams;

    public interface CallBackListener {
        void onFilterChange(Map<String, String> params);
    }

    /**
     * The order matters: initView must store the activity and the tab group before initFilter
     * starts a request whose callback uses both.
     */
    public void init(Activity activity, SelectionTabGroup selectionTabGroup, CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
        initView(activity, selectionTabGroup);
        initFilter();
    }

    public void initView(Activity activity, SelectionTabGroup selectionTabGroup) {
        mActivity = activity;
        mSelectionTabGroup = selectionTabGroup;
        mProgressBar = new MyProgressBar(mActivity);
    }

    public void initFilter() {
        // Both maps are reset before the request. If getLinkCall returns null, no request is made
        // and both maps stay empty, so the listener is never called.
        mDefaultParams = new HashMap<>();
        mFilterParams = new HashMap<>();
        mLinkCall = getLinkCall();
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<ListVo<ConfigVo>>>(mActivity) {
                @Override
                public void onResponse(Result<ListVo<ConfigVo>> originResponse, Response<?> response, Throwable throwable) {
                    super.onResponse(originResponse, response, throwable);
                    // Nothing happens unless the adapter's dataCorrect flag is set and the
                    // activity is still alive, so a response that arrives after the screen is
                    // closing leaves the tabs alone.
                    if (dataCorrect && !mActivity.isFinishing()) {
                        // Clearing first keeps a repeated load from stacking a second set of tabs
                        // onto the first.
                        mSelectionTabGroup.clearTabs();
                        for (ConfigVo filterVo : originResponse.data.voList) {
                            SelectionTabGroup.TabController tabController = generateFilterTab(filterVo);
                            // A setting with no children yields null and gets no tab, and it adds
                            // no default.
                            if (tabController != null) {
                                mSelectionTabGroup.addTab(tabController);
                            }
                        }
                        // The copy is made only after every tab has been generated, because
                        // generation is what fills mDefaultParams. Copying also keeps the defaults
                        // apart from later edits.
                        mFilterParams = new HashMap<>(mDefaultParams);
                        if (mCallBackListener != null) {
                            mCallBackListener.onFilterChange(mFilterParams);
                        }

                    }
                }
            });
        }
    }

    /**
     * null if no filter required
     */
    private SelectionTabGroup.TabController generateFilterTab(ConfigVo filterVo) {
        // A setting with no child options needs no tab.
        if (filterVo.children == null || filterVo.children.size() == 0) {
            return null;
        }
        // Both arrays run parallel to filterVo.children, with one slot per first-level option.
        String[] tabTitles = new String[filterVo.children.size()];
        String[][] secondFilterTitles = new String[tabTitles.length][];
        boolean showSecond = false;
        int defaultTabIndex = 0;
        int defaultSecondIndex = 0;
        // This first pass only fixes the default tab index, and the last match wins. For example,
        // children valued A, B, C with defaultValue B give index 1.
        for (int i = 0; i < tabTitles.length; i++) {
            if (TextUtils.equals(filterVo.defaultValue, filterVo.children.get(i).value)) {
                defaultTabIndex = i;
            }
        }
        for (int i = 0; i < tabTitles.length; i++) {
            ConfigVo tabVo = filterVo.children.get(i);
            tabTitles[i] = tabVo.name;
            if (TextUtils.equals(filterVo.defaultValue, tabVo.value)) {
                mDefaultParams.put(filterVo.key, filterVo.defaultValue);
                defaultTabIndex = i;
            }
            if (!CollectionUtil.isEmpty(tabVo.children)) {
                // If any one option has children, the whole setting switches to the two-level
                // factory.
                showSecond = true;
                secondFilterTitles[i] = new String[tabVo.children.size()];
                for (int j = 0; j < secondFilterTitles[i].length; j++) {
                    ConfigVo detailVo = tabVo.children.get(j);
                    secondFilterTitles[i][j] = detailVo.name;
                    // Second-level defaults are only taken under the tab already matched as
                    // default, so a child whose value matches under another tab is ignored. The
                    // default tab is found before this loop, so its position does not matter.
                    if (defaultTabIndex == i && TextUtils.equals(tabVo.defaultValue, detailVo.value)) {
                        mDefaultParams.put(tabVo.key, tabVo.defaultValue);
                        defaultSecondIndex = j;
                    }
                }
            } else {
                // An option without children gets an empty row rather than null, so every row of
                // the second-level array is filled.
                secondFilterTitles[i] = new String[0];
            }
        }

        // When no child matched defaultValue, the first child's value becomes the default. This
        // agrees with defaultTabIndex, which stays 0 in that case. For example, children X and Y
        // with no matching default store X.
        if (mDefaultParams.get(filterVo.key) == null) {
            if (filterVo.children.size() > 0) {
                mDefaultParams.put(filterVo.key, filterVo.children.get(0).value);
            }
        }

        if (!showSecond) {
            return getFirstFactory(tabTitles, filterVo, defaultTabIndex);
        } else {
            return getSecondFactory(tabTitles, secondFilterTitles, filterVo, defaultTabIndex, defaultSecondIndex);
        }
    }


    /**
     * Builds a one-level list popup. Picking the value that is already current returns early, so
     * the listener only hears about real changes.
     */
    private SelectionTabGroup.TabController getFirstFactory(String[] tabTitles, final ConfigVo topFilter, int defaultTabIndex) {
        ListPopWindowFactory listPopWindowFactory = new ListPopWindowFactory(mSelectionTabGroup, tabTitles,
                new ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int subPosition) {
                        String value = topFilter.children.get(subPosition).value;
                        if (TextUtils.equals(value, mFilterParams.get(topFilter.key))) {
                            return;
                        }
                        mFilterParams.put(topFilter.key, value);
                        if (mCallBackListener != null) {
                            mCallBackListener.onFilterChange(mFilterParams);
                        }
                    }
                });
        listPopWindowFactory.setDefaultIndex(defaultTabIndex);
        // The subclass flag decides whether the setting's own name is passed as the default text.
        if (isFirstDefaultShowFilterName()) {
            listPopWindowFactory.setDefaultAsFirstText(topFilter.name);
        }
        return listPopWindowFactory;
    }

    private SelectionTabGroup.TabController getSecondFactory(String[] tabTitles, String[][] secondTabTitles, final ConfigVo topFilter, int defaultTabIndex, int defaultSecondIndex) {
        TwoLevelMultiChoiceListPopWindowFactory factory = new TwoLevelMultiChoiceListPopWindowFactory(mSelectionTabGroup, tabTitles, secondTabTitles, topFilter.children, new TwoLevelMultiChoiceListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int tabIndex, int detailIndex) {
                ConfigVo tabVo = topFilter.children.get(tabIndex);
                String value = tabVo.value;
                if (CollectionUtil.isEmpty(tabVo.children)) {
                    setFilterParamsNoSecond(value, topFilter);
                } else {
                    String secondValue = tabVo.children.get(detailIndex).value;
                    if (TextUtils.equals(value, mFilterParams.get(topFilter.key)) &&
                            TextUtils.equals(secondValue, mFilterParams.get(tabVo.key))) {
                        return;
                    }
                    // The second-level keys of every option in this setting are cleared first, so
                    // after switching options only the newly chosen option's second-level key is
                    // left.
                    removeSecondFilterKeys(topFilter);
                    mFilterParams.put(topFilter.key, value);
                    mFilterParams.put(tabVo.key, secondValue);
                    // Remembered as the last second-level key picked.
                    mLastSecondFilterKey = tabVo.key;
                }
                if (mCallBackListener != null) {
                    mCallBackListener.onFilterChange(mFilterParams);
                }
            }

            @Override
            public void onMultiItemClick(int tabIndex, SparseArray<SparseArray<ConfigVo>> selectArray) {
                ConfigVo tabVo = topFilter.children.get(tabIndex);
                String value = tabVo.value;
                if (CollectionUtil.isEmpty(tabVo.children)) {
                    setFilterParamsNoSecond(value, topFilter);
                } else {
                    mFilterParams.put(topFilter.key, value);
                    mFilterParams.put(tabVo.key, getSecondParamValueByMutex(tabIndex, selectArray));
                    mLastSecondFilterKey = tabVo.key;
                }
                if (mCallBackListener != null) {
                    mCallBackListener.onFilterChange(mFilterParams);
                }
            }
        });
        // The single-choice and multi-choice initial selections both start at the same default
        // indices.
        factory.setInitSelection(defaultTabIndex, defaultSecondIndex);
        factory.setInitMultiSelection(defaultTabIndex, defaultSecondIndex);
        if (isSecondDefaultShowFilterName()) {
            factory.setDefaultTabTitle(topFilter.name);
        }
        return factory;
    }

    // 获取第二父级（最底层）的checkBoxItem选中项
    private String getSecondParamValueByMutex(int tabIndex, SparseArray<SparseArray<ConfigVo>> selectArray) {
        // Joins the values of the checked children of one option in SparseArray key order,
        // skipping null entries and empty values. For example, checked values "1" and "3" give
        // "1,3".
        StringBuilder builder = new StringBuilder("");
        SparseArray<ConfigVo> singleSelectArray = selectArray.get(tabIndex);
        // An option with no entry in selectArray, or one with nothing checked, gives an empty
        // string.
        if (singleSelectArray == null || singleSelectArray.size() == 0) {
            return builder.toString();
        }
        int size = singleSelectArray.size();
        for (int i = 0; i < size; i++) {
            ConfigVo detailVo = singleSelectArray.get(singleSelectArray.keyAt(i));
            if (detailVo != null && !TextUtils.isEmpty(detailVo.value)) {
                builder.append(detailVo.value).append(",");
            }
        }
        // Drops the trailing comma left by the loop; an empty builder is returned as is.
        return builder.toString().length() > 0 ?
                builder.toString().substring(0, builder.toString().length() - 1) : builder.toString();
    }

    /**
     * The second-level keys of this tab are removed; keys of other tabs stay in the map.
     * When the value is unchanged nothing is touched, but callers still fire the callback.
     */
    private void setFilterParamsNoSecond(String value, ConfigVo topFilter) {
        if (TextUtils.equals(value, mFilterParams.get(topFilter.key))) {
            return;
        }
        removeSecondFilterKeys(topFilter);
        mFilterParams.put(topFilter.key, value);
    }

    private void removeSecondFilterKeys(ConfigVo topFilter) {
        // Only options that have children of their own and a non-empty key can own a second-level
        // entry, so only their keys are removed.
        for (ConfigVo child : topFilter.children) {
            if (!CollectionUtil.isEmpty(child.children) && !TextUtils.isEmpty(child.key)) {
                mFilterParams.remove(child.key);
            }
        }
    }

    /**
     * Returns the live map itself, so the caller sees later changes and any edits it makes affect
     * this presenter.
     */
    public Map<String, String> getFilterParams() {
        return mFilterParams;
    }

    /**
     * 第一个选项显示筛选条件名字
     */
    protected abstract boolean isFirstDefaultShowFilterName();

    /**
     * 第二个选项显示筛选条件名字
     */
    protected abstract boolean isSecondDefaultShowFilterName();

    /**
     * defaultCall
     */
    protected abstract HttpCall<Result<ListVo<ConfigVo>>> getLinkCall();
}
