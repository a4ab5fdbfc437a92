/*
 * Fetches the filter configuration for one delType from BusinessApi and builds a row of dropdown
 * tabs from it, followed by a tab that opens BusinessMoreFilterActivity. Dropdown choices are kept
 * in parameters. Choices from the more screen come back as JSON in onActivityResult and are kept
 * in mConfigVos. refreshList merges both into one map for the parent fragment. A parent that
 * implements SelectionsListener hears onCompleted or onError for the request and onSelectionChange
 * for each change. The request starts in onViewCreated, after selectionTabGroup is found.
 */
package com.cydetec.alliance.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.activity.BusinessMoreFilterActivity;
import com.cydetec.alliance.business.bean.HouseSearchConfigVo;
import com.cydetec.alliance.business.listener.SelectionsListener;
import com.cydetec.alliance.business.views.BusinessFilterGroupListView;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.selection.SelfDesignListPopWindowFactory;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 *   请求业务配置
 */
public class BusinessSelectionsFragment extends BaseFragment {
    private static final String KEY_DELTYPE = "delType";
    private static final int REQUEST_CODE_FILTER_MORE = 0x11;
    /**
     * Created at the end of initSelectionTabs; the vertical dropdown resets its title, so that
     * handler depends on the tabs having been fully built.
     */
    private SelectionTabGroup.TabController mMoreController;
    /**
     * Selections returned by the more screen; null means none, which makes refreshList pass
     * parameters unchanged. It is reset to null when vertical changes.
     */
    private ArrayList<BusinessFilterGroupListView.FilterItem> mConfigVos;
    private SelectionTabGroup selectionTabGroup;
    private HttpCall<Result<HouseSearchConfigVo>> businessSelectionsCall;
    private BusinessApi service;
    /**
     * Dropdown choices by config key; a new choice for a key replaces the old one, and nothing
     * here clears the map when tabs are rebuilt.
     */
    private Map<String, String> parameters;
    private int delType;
    /**
     * Last chosen value for the vertical key, null until one is picked; it is handed to the more
     * screen.
     */
    private String vertical;

    /**
     * onCreate reads the type back from the arguments, so an instance needs these arguments set
     * before it is created.
     */
    public static Fragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DELTYPE, type);
        Fragment fragment = new BusinessSelectionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public BusinessSelectionsFragment() {
        service = ServiceGenerator.createService(BusinessApi.class);
        parameters = new HashMap<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        delType = bundle.getInt(KEY_DELTYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.house_selection_tab_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectionTabGroup = view.findViewById(R.id.house_source_layout_search_tab);
        performRequest();
    }

    /**
     * Tabs are cleared right after the request is queued, and new tabs are added only in the
     * success path of its callback, so a failed request leaves the group without tabs.
     */
    public void performRequest() {
        fetchWebServer();
        selectionTabGroup.clearTabs();
    }

    private void fetchWebServer() {
        businessSelectionsCall = service.getSelectionConfig(delType);
        businessSelectionsCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseSearchConfigVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read after super.onResponse has handled the result; a null data
                // payload also counts as failure and goes to onError.
                if (dataCorrect && result.data != null) {
                    initSelectionTabs(result.data);
                } else {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof SelectionsListener) {
                        ((SelectionsListener) parentFragment).onError();
                    }
                }

            }
        });
    }

    private void initSelectionTabs(HouseSearchConfigVo houseSearchConfigVo) {
        Fragment parentFragment = getParentFragment();
        // The parent hears onCompleted even when the config has no items and no tabs are built.
        if (parentFragment instanceof SelectionsListener) {
            ((SelectionsListener) parentFragment).onCompleted();
        }
        List<ConfigVo> filters = houseSearchConfigVo.items;
        if (filters == null || filters.size() == 0) {
            return;
        }
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            final ConfigVo item = filters.get(i);
            final List<ConfigVo> subItems = item.children;
            // A group without children gets no tab.
            if (subItems == null || subItems.size() == 0) {
                continue;
            }
            List<String> names = new ArrayList<>();
            String start = null;
            String end = null;
            String unit = null;
            boolean isSelfDesign = false;
            // "range" 项不作为选项，只提供自定义区间的范围和单位
            for (Iterator<ConfigVo> it = subItems.iterator(); it.hasNext(); ) {
                ConfigVo refine = it.next();
                // Range entries are removed through the iterator, so names and subItems stay
                // index-aligned and a dropdown position selects the matching child value; with
                // several range entries the last one's min, max and unit win.
                if ("range".equalsIgnoreCase(refine.type)) {
                    isSelfDesign = true;
                    end = refine.ext.max;
                    start = refine.ext.min;
                    unit = refine.ext.unit;
                    it.remove();
                } else {
                    names.add(refine.name);
                }
            }
            ListPopWindowFactory listPopWindowFactory;
            // The custom-range dropdown is used only when min, max and unit are all present; min
            // and max must be integer text, or Integer.valueOf throws NumberFormatException.
            if (isSelfDesign && start != null && end != null && unit != null) {
                listPopWindowFactory = new SelfDesignListPopWindowFactory(selectionTabGroup, names.toArray(new String[names.size()]),
                        Integer.valueOf(start), Integer.valueOf(end), unit,
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                parameters.put(item.key, subItems.get(position).value);// 选择结果
                                refreshList();
                            }
                        },
                        new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
                            @Override
                            public void onSelfDesignCompleted(int start, int end) {//自定义的时候
                                // A custom range from 100 to 300 is stored as "100:300" under the
                                // group's key.
                                parameters.put(item.key, "" + start + ":" + end);// 选择结果
                                refreshList();
                            }
                        }).setDefaultAsFirstText(item.name);
            } else {
                listPopWindowFactory = new ListPopWindowFactory(selectionTabGroup, names.toArray(new String[names.size()]),
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Picking the current vertical value again returns with no
                                // refresh; a new value drops the more-screen selections and resets
                                // that tab's title, since those selections were made for the old
                                // vertical.
                                if (TextUtils.equals(item.key, "vertical")) {
                                    if (!TextUtils.equals(subItems.get(position).value, vertical)) {//刷新数据
                                        vertical = subItems.get(position).value;
                                        //业务类型发生变化，更多-- 标签恢复
                                        mConfigVos = null;
                                        mMoreController.refreshTitle();
                                    } else {//选中的值没有变化不刷新
                                        return;
                                    }
                                }
                                parameters.put(item.key, subItems.get(position).value);// 选择结果
                                refreshList();
                            }
                        }).setDefaultAsFirstText(item.name);
            }
            selectionTabGroup.addTab(listPopWindowFactory);

        }
        //更多
        mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup, getResources().getString(R.string.more),
                new SelectionTabGroup.ClickTabController.OnTabClickListener() {
                    @Override
                    public void onTabClick() {
                        // Passes the current vertical and mConfigVos so the more screen can show
                        // what is already chosen.
                        BusinessMoreFilterActivity.startActivityForResult(BusinessSelectionsFragment.this, delType, vertical, mConfigVos, REQUEST_CODE_FILTER_MORE);//用于更多筛选回显
                    }
                }) {
            @Override
            public boolean isTitleHighlight() {
                return mConfigVos != null && mConfigVos.size() > 0;//有更多筛选项时标签高亮
            }
        };

        selectionTabGroup.addTab(mMoreController);
    }

    private void refreshList() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SelectionsListener) {
            Map<String, String> param;
            // With no more-screen choices the live parameters map itself is passed, not a copy.
            if (mConfigVos == null) {//未选更多筛选项
                param = parameters;
            } else {
                // The copy keeps more-screen values out of parameters; a single-choice item
                // overrides any dropdown value under the same key.
                param = new HashMap<>(parameters);//vertical 与 更多数据
                Map<String, List<String>> multiItems = new HashMap<>();
                for (BusinessFilterGroupListView.FilterItem configVo : mConfigVos) {
                    if (!configVo.mIsMulti) {//非多选，直接put
                        param.put(configVo.mKey, configVo.mConfigVo.value);
                        continue;
                    }
                    // Multi-choice values are grouped per key and later joined with commas, so two
                    // items under one key with values a and b produce "a,b"; each grouped list
                    // holds at least one value, so reading its first entry always succeeds.
                    ArrayList<String> strings = (ArrayList<String>) multiItems.get(configVo.mKey);
                    if (strings == null) {
                        strings = new ArrayList<>();
                        multiItems.put(configVo.mKey, strings);
                    }
                    strings.add(configVo.mConfigVo.value);
                }
                for (String key : multiItems.keySet()) {
                    List<String> strings = multiItems.get(key);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(strings.get(0));
                    for (int i = 1; i < strings.size(); i++) {
                        stringBuilder.append(",");
                        stringBuilder.append(strings.get(i));
                    }
                    param.put(key, stringBuilder.toString());
                }
            }
            ((SelectionsListener) parentFragment).onSelectionChange(param);//更新数据

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILTER_MORE) {//接收到了更多数据回传
            if (data != null) {
                // The more screen returns its selections as a JSON list under selected_info; other
                // request codes, results other than RESULT_OK and a null intent leave everything
                // unchanged.
                mConfigVos = GsonUtils.getInstance().fromJson(
                        data.getStringExtra("selected_info"),
                        new TypeToken<List<BusinessFilterGroupListView.FilterItem>>() {
                        }.getType());
                refreshList();
                mMoreController.refreshTitle();//标题高亮
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The config request is cancelled when the view goes away, since its callback builds tabs
        // into that view.
        if (businessSelectionsCall != null) {
            businessSelectionsCall.cancel();
        }
    }
}
