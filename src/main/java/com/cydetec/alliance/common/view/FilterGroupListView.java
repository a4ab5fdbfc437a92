/*
 * Runs a three-level filter picker: a first list of ConfigVo categories, a second list of the
 * chosen category's children and, when a second-level row has children of its own, a third list.
 * Every pick is kept as a FilterItem in four SparseArrays keyed by first-level index, split by
 * level and by single or multiple choice. Each list adapter is rebuilt from those maps, so earlier
 * picks reappear when a category is reopened. After each change refreshTags redraws removable tags
 * for the current picks, and a clear button empties every map. setData must run before anything
 * else, and getSelected collects the picks and posts an analytics event.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.selection.MultiChoiceItemListAdapter;
import com.cydetec.alliance.common.view.selection.MultiSelectionListAdapter;
import com.cydetec.alliance.common.view.selection.SelfdesignSelectionListAdapter;
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter;
import com.cydetec.alliance.common.view.selection.SingleSelectionListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//三级选择列表
public class FilterGroupListView extends LinearLayout implements View.OnClickListener {
    /**
     * Numeric code held as text and passed to setData; only postMoreSelectedEvent reads it,
     * through getSelected, to set the event's biz_type.
     */
    private String mDelType;
    /**
     * First-level configs; each child list feeds the second list and each grandchild list feeds
     * the third.
     */
    private List<ConfigVo> mData;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private RecyclerView mThridList;
    private ViewGroup mTagsContainer;
    private View mClearAll;
    private SingleSelectionListAdapter mFirstAdapter;
    /**
     * Row of the first list whose children are showing. It is 0 until a first-level row is
     * clicked, and every listener reads it as the key when it stores a pick.
     */
    private int mFirstListIndex;
    /**
     * At most one single-choice second-level pick per first-level index.
     */
    private SparseArray<FilterItem> mSecondSingleNode = new SparseArray<>();
    /**
     * At most one single-choice third-level pick per first-level index; it sits under the
     * second-level pick stored for the same index.
     */
    private SparseArray<FilterItem> mThirdSingleNode = new SparseArray<>();
    /**
     * Per first-level index, the checked second-level rows, keyed by their position in the second
     * list.
     */
    private SparseArray<SparseArray<FilterItem>> mSecondMultiNode = new SparseArray<>();
    /**
     * Per first-level index, the checked third-level rows, keyed by their position in the third
     * list.
     */
    private SparseArray<SparseArray<FilterItem>> mThirdMultiNode = new SparseArray<>();
    /**
     * Name of the first-level row last clicked, used as the prefix of mFullName; it stays empty
     * until a row is clicked.
     */
    private String mFirstConfigName = "";

    /**
     * Only the attribute-set constructor exists, so the view is built from XML. It inflates its
     * layout into itself and gives all three lists vertical LinearLayoutManagers before any
     * adapter is set.
     */
    public FilterGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.filter_group_listview, this);
        mFirstList = (RecyclerView) findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(context));
        mSecondList = (RecyclerView) findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(context));
        mThridList = (RecyclerView) findViewById(R.id.thrid_list);
        mThridList.setLayoutManager(new LinearLayoutManager(context));
        mTagsContainer = (ViewGroup) findViewById(R.id.tag_container);
        mClearAll = findViewById(R.id.clear_all);
        mClearAll.setOnClickListener(this);
    }

    /**
     * Loads the config tree and any picks to restore, then shows the first list and the second
     * list for mFirstListIndex. data must be non-empty because its entry at that index is read.
     * Items in selectedList are sorted into the four maps by the length of mPosition and by
     * mIsMulti. Without them, each first-level row's defaultValue is matched against its
     * children's values instead.
     */
    public void setData(final List<ConfigVo> data, ArrayList<FilterItem> selectedList, String delType) {
        mData = data;
        mDelType = delType;
        if (selectedList != null && selectedList.size() != 0) {
            for (FilterItem item : selectedList) {
                // The first index is read before the length checks, so every restored item needs a
                // non-null mPosition.
                int firstIndex = item.getPositionInFirst();
                if (item.isInSecondList()) {
                    if (item.mIsMulti) {
                        SparseArray<FilterItem> secondNodes = mSecondMultiNode.get(firstIndex);
                        if (secondNodes == null) {
                            secondNodes = new SparseArray<>();
                            mSecondMultiNode.put(firstIndex, secondNodes);
                        }
                        secondNodes.put(item.getPositionInSecond(), item);
                    } else {
                        mSecondSingleNode.put(firstIndex, item);
                    }

                } else if (item.isInThirdList()) {
                    if (item.mIsMulti) {
                        SparseArray<FilterItem> thridNodes = mThirdMultiNode.get(firstIndex);
                        if (thridNodes == null) {
                            thridNodes = new SparseArray<>();
                            mThirdMultiNode.put(firstIndex, thridNodes);
                        }
                        thridNodes.put(item.getPositionInThird(), item);
                    } else {
                        mThirdSingleNode.put(firstIndex, item);
                    }
                }
            }
        } else {//第一次加载有值，则加载带有默认选中的值
            // Example: if row 1 has defaultValue "b" and children with values "a", "b" and "c",
            // the new item gets mPosition {1, 1} and the full name of row 1 and child "b" joined
            // by "-". It is then stored in mSecondSingleNode at 1. Only the first matching child
            // is kept.
            for (int i = 0; i < data.size(); i++) {
                ConfigVo configVoFirst = data.get(i);
                List<ConfigVo> secondConfigData = configVoFirst.children;
                if (secondConfigData != null && secondConfigData.size() > 0) {
                    String defaultSecondValue = configVoFirst.defaultValue;
                    if (!TextUtils.isEmpty(defaultSecondValue)) {
                        int size = secondConfigData.size();
                        for (int j = 0; j < size; j++) {
                            ConfigVo configVoSecond = secondConfigData.get(j);
                            if (TextUtils.equals(defaultSecondValue, configVoSecond.value)) {
                                FilterItem item = new FilterItem();
                                item.mConfigVo = configVoSecond;
                                item.mFullName = configVoFirst.name + "-" + item.mConfigVo.name;
                                item.mKey = configVoFirst.key;
                                item.mPosition = new int[]{i, j};
                                mSecondSingleNode.put(i, item);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Tags are drawn from the maps just filled, before any list is shown.
        refreshTags();
        // On a first-level click the name and index are saved before the second adapter is built,
        // because the second-level listeners read both when they store a pick. A row without
        // children clears the second list and hides the third.
        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.filter_first_item, getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                mFirstConfigName = data.get(position).name;
                mFirstListIndex = position;
                List<ConfigVo> aData = data.get(position).children;
                if (aData != null && aData.size() > 0) {
                    setSecondAdapter(aData);
                } else {
                    mSecondList.setAdapter(null);
                    hideThridList();
                }
            }
        });
        mFirstList.setAdapter(mFirstAdapter);
        int aFirstListIndex = mFirstListIndex;
        // The children of that first-level row are passed only when non-empty, since
        // setSecondAdapter needs a non-empty list.
        List<ConfigVo> aData = data.get(aFirstListIndex).children;
        if (aData != null && aData.size() > 0) {
            setSecondAdapter(aData);
        }
    }

    /**
     * Builds the second list for one first-level row, and data must be non-empty. A last child of
     * type "range" or "date" is the custom entry and is left out of the titles. Failing those, a
     * first child of type "checkbox" gives multiple choice. Anything else gives a single-choice
     * list, the only kind here that can open a third list.
     */
    private void setSecondAdapter(final List<ConfigVo> data) {
        if (TextUtils.equals(data.get(data.size() - 1).type, "range")) {
            //自定义
            final ConfigVo lastConfigVo = data.get(data.size() - 1);
            // ext.min and ext.max must be integer text, or Integer.valueOf throws
            // NumberFormatException.
            int min = Integer.valueOf(lastConfigVo.ext.min);
            int max = Integer.valueOf(lastConfigVo.ext.max);
            final String unit = lastConfigVo.ext.unit;
            SelfdesignSelectionListAdapter adapter = new SelfdesignSelectionListAdapter(mSecondList, getNodeTitles(data.subList(0, data.size() - 1)),
                    min, max, unit,
                    new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Clicking the row that is already stored does nothing, so the same
                            // pick is not rebuilt.
                            FilterItem seletedItem = mSecondSingleNode.get(mFirstListIndex);
                            if (seletedItem != null && seletedItem.getPositionInSecond() == position) {
                                return;
                            }
                            ConfigVo configVo = data.get(position);
                            FilterItem item = new FilterItem();
                            item.mKey = mData.get(mFirstListIndex).key;
                            item.mConfigVo = configVo;
                            item.mFullName = mFirstConfigName + "-" + item.mConfigVo.name;
                            item.mPosition = new int[]{mFirstListIndex, position};
                            mSecondSingleNode.put(mFirstListIndex, item);
                            refreshTags();
                        }
                    }, new SelfdesignSelectionListAdapter.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(int left, int right) {
                    // item.mConfigVo is the same object as the last entry of data, so the writes
                    // below change that entry itself. Example: left 50, right 100 and unit "m"
                    // give value "50:100", name "50~100m" and mPosition {first index, data.size()
                    // - 1}.
                    FilterItem item = new FilterItem();
                    item.mKey = mData.get(mFirstListIndex).key;
                    item.mConfigVo = data.get(data.size() - 1);
                    item.mConfigVo.value = left + ":" + right;
                    item.mConfigVo.name = left + "~" + right + unit;
                    item.mFullName = mFirstConfigName + "-" + item.mConfigVo.name;
                    item.mPosition = new int[]{mFirstListIndex, data.size() - 1};
                    mSecondSingleNode.put(mFirstListIndex, item);
                    refreshTags();
                }
            }
            );
            // Restores the highlight for this first-level row's stored pick, whether it is a
            // preset row or the custom entry.
            FilterItem seletedItem = mSecondSingleNode.get(mFirstListIndex);
            if (seletedItem != null) {
                adapter.setInitSelected(seletedItem.getPositionInSecond());
            }
            mSecondList.setAdapter(adapter);
            hideThridList();
        } else if (TextUtils.equals(data.get(data.size() - 1).type, "date")) {
            //自定义日期
            final ConfigVo lastConfigVo = data.get(data.size() - 1);
            // The date bounds are passed on as text, without parsing.
            String min = lastConfigVo.ext.min;
            String max = lastConfigVo.ext.max;
            SelfDateSelectionListAdapter adapter = new SelfDateSelectionListAdapter(mSecondList, getNodeTitles(data.subList(0, data.size() - 1)),
                    min, max,
                    new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            FilterItem seletedItem = mSecondSingleNode.get(mFirstListIndex);
                            if (seletedItem != null && seletedItem.getPositionInSecond() == position) {
                                return;
                            }
                            FilterItem item = new FilterItem();
                            item.mKey = mData.get(mFirstListIndex).key;
                            item.mConfigVo = data.get(position);
                            item.mFullName = mFirstConfigName + "-" + item.mConfigVo.name;
                            item.mPosition = new int[]{mFirstListIndex, position};
                            mSecondSingleNode.put(mFirstListIndex, item);
                            refreshTags();
                        }
                    }, new SelfDateSelectionListAdapter.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(String name, String value) {
                    // As with the range list, the custom entry of data is written in place with
                    // the chosen name and value.
                    FilterItem item = new FilterItem();
                    item.mKey = mData.get(mFirstListIndex).key;
                    item.mConfigVo = data.get(data.size() - 1);
                    // The full name is built after name is overwritten below. It therefore
                    // carries the newly chosen name.
                    item.mConfigVo.value = value;
                    item.mConfigVo.name = name;
                    item.mFullName = mFirstConfigName + "-" + item.mConfigVo.name;
                    item.mPosition = new int[]{mFirstListIndex, data.size() - 1};
                    mSecondSingleNode.put(mFirstListIndex, item);
                    refreshTags();
                }
            }
            );
            FilterItem seletedItem = mSecondSingleNode.get(mFirstListIndex);
            if (seletedItem != null) {
                // A stored item whose ConfigVo type is "date" is the custom entry, so its name is
                // passed too and the adapter can show the chosen text. A preset item needs only
                // its row.
                if (TextUtils.equals(seletedItem.mConfigVo.type, "date")) {
                    adapter.setInitSelectedState(seletedItem.mConfigVo.name, seletedItem.getPositionInSecond());
                } else {
                    adapter.setInitSelected(seletedItem.getPositionInSecond());
                }
            }
            mSecondList.setAdapter(adapter);
            hideThridList();
        } else if (TextUtils.equals(data.get(0).type, "checkbox")) {
            // The multi-choice adapter is built in a posted Runnable, so it runs later, not during
            // this call. It reads mFirstListIndex and mSecondMultiNode as they are at that time.
            hideThridList();
            mSecondList.post(new Runnable() {
                @Override
                public void run() {
                    MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mSecondList, getNodeTitles(data),
                            new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, boolean isSelected) {
                                    // Each check adds an item under its second-list position and
                                    // each uncheck removes it. The inner map stays in
                                    // mSecondMultiNode even when empty, and refreshTags skips
                                    // empty maps.
                                    SparseArray<FilterItem> secondNodes = mSecondMultiNode.get(mFirstListIndex);
                                    if (secondNodes == null) {
                                        secondNodes = new SparseArray<>();
                                        mSecondMultiNode.put(mFirstListIndex, secondNodes);
                                    }
                                    if (isSelected) {
                                        FilterItem item = new FilterItem();
                                        item.mKey = mData.get(mFirstListIndex).key;
                                        item.mConfigVo = data.get(position);
                                        item.mFullName = mFirstConfigName + "-" + item.mConfigVo.name;
                                        item.mIsMulti = true;
                                        item.mPosition = new int[]{mFirstListIndex, position};
                                        secondNodes.put(position, item);
                                    } else {
                                        secondNodes.remove(position);
                                    }
                                    refreshTags();
                                }
                            });
                    // Re-checks every row stored for this first-level index before the adapter is
                    // attached.
                    SparseArray<FilterItem> secondNodes = mSecondMultiNode.get(mFirstListIndex);
                    if (secondNodes != null) {
                        int selectedCount = secondNodes.size();
                        for (int i = 0; i < selectedCount; i++) {
                            adapter.setInitSelectedItem(secondNodes.keyAt(i), true);
                        }
                    }
                    mSecondList.setAdapter(adapter);
                }
            });
        } else {
            SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(mSecondList, R.layout.popwindow_list_item,
                    getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(final int position) {
                    FilterItem seletedItem = mSecondSingleNode.get(mFirstListIndex);
                    if (seletedItem != null && seletedItem.getPositionInSecond() == position) {
                        return;
                    }
                    FilterItem item = new FilterItem();
                    item.mKey = mData.get(mFirstListIndex).key;
                    item.mConfigVo = data.get(position);
                    item.mFullName = mFirstConfigName + "-" + item.mConfigVo.name;
                    item.mPosition = new int[]{mFirstListIndex, position};
                    mSecondSingleNode.put(mFirstListIndex, item);
                    // A new second-level pick drops both kinds of third-level pick for this
                    // first-level row, since they were children of the previous second-level row.
                    mThirdSingleNode.remove(mFirstListIndex);
                    mThirdMultiNode.remove(mFirstListIndex);
                    // The third list opens only when the picked row has children of its own.
                    if (item.mConfigVo.children == null || item.mConfigVo.children.size() <= 0) {
                        hideThridList();
                    } else {
                        final List<ConfigVo> thirdData = item.mConfigVo.children;
                        setThridAdapter(item.mConfigVo, position, thirdData);
                    }
                    refreshTags();
                }
            });

            // On rebuild the stored pick is highlighted. If it has children, its third list is
            // opened again with its own stored picks; otherwise the third list is hidden.
            FilterItem configVoSecond = mSecondSingleNode.get(mFirstListIndex);
            if (configVoSecond != null) {
                adapter.setInitSelected(configVoSecond.getPositionInSecond());
            }
            mSecondList.setAdapter(adapter);
            if (configVoSecond != null) {
                int thirdIndex = configVoSecond.getPositionInSecond();
                List<ConfigVo> aData = data.get(thirdIndex).children;
                if (aData != null && aData.size() > 0) {
                    setThridAdapter(data.get(thirdIndex), thirdIndex, aData);
                } else {
                    hideThridList();
                }
            } else {
                hideThridList();
            }
        }
    }

    private void hideThridList() {
        mThridList.setVisibility(GONE);
    }

    /**
     * Shows the third list for the second-level row at secondPosition, and parentConfigVo supplies
     * mKey for every third-level item. data must be non-empty. A first child of type "checkbox"
     * gives a posted multi-choice adapter; anything else gives a single-choice one.
     */
    private void setThridAdapter(final ConfigVo parentConfigVo, final int secondPosition, final List<ConfigVo> data) {
        mThridList.setVisibility(VISIBLE);
        if (TextUtils.equals(data.get(0).type, "checkbox")) {
            mThridList.post(new Runnable() {
                @Override
                public void run() {
                    MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mThridList, getNodeTitles(data),
                            new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, boolean isSelected) {
                                    SparseArray<FilterItem> thirdNodes = mThirdMultiNode.get(mFirstListIndex);
                                    if (thirdNodes == null) {
                                        thirdNodes = new SparseArray<>();
                                        mThirdMultiNode.put(mFirstListIndex, thirdNodes);
                                    }
                                    if (isSelected) {
                                        FilterItem item = new FilterItem();
                                        item.mKey = parentConfigVo.key;
                                        item.mConfigVo = data.get(position);
                                        item.mIsMulti = true;
                                        item.mPosition = new int[]{mFirstListIndex, secondPosition, position};
                                        // The full name joins the first-level name, the stored
                                        // second-level pick's name and this row's name. The get
                                        // result is used without a null check, which relies on the
                                        // second-level pick being stored before the third list
                                        // opens, as both callers do.
                                        if (mSecondSingleNode != null && mSecondSingleNode.get(mFirstListIndex).mConfigVo != null) {
                                            String name = mSecondSingleNode.get(mFirstListIndex).mConfigVo.name;
                                            item.mFullName = mFirstConfigName + "-" + name + "-" + item.mConfigVo.name;
                                        }
                                        thirdNodes.put(position, item);
                                    } else {
                                        thirdNodes.remove(position);
                                    }
                                    refreshTags();
                                }
                            });
                    SparseArray<FilterItem> filterItems = mThirdMultiNode.get(mFirstListIndex);
                    if (filterItems != null) {
                        int selectedCount = filterItems.size();
                        for (int i = 0; i < selectedCount; i++) {
                            adapter.setInitSelectedItem(filterItems.keyAt(i), true);
                        }
                    }
                    mThridList.setAdapter(adapter);
                }
            });
        } else {
            SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(mThridList, R.layout.popwindow_list_item, getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Clicking the third-level row that is already stored does nothing.
                    FilterItem seletedItem = mThirdSingleNode.get(mFirstListIndex);
                    if (seletedItem != null && seletedItem.getPositionInThird() == position) {
                        return;
                    }
                    FilterItem item = new FilterItem();
                    item.mKey = parentConfigVo.key;
                    item.mConfigVo = data.get(position);
                    // Three entries in mPosition mark the item as third-level for isInThirdList.
                    item.mPosition = new int[]{mFirstListIndex, secondPosition, position};
                    if (mSecondSingleNode != null && mSecondSingleNode.get(mFirstListIndex) != null && mSecondSingleNode.get(mFirstListIndex).mConfigVo != null) {
                        String name = mSecondSingleNode.get(mFirstListIndex).mConfigVo.name;
                        item.mFullName = mFirstConfigName + "-" + name + "-" + item.mConfigVo.name;
                    }
                    mThirdSingleNode.put(mFirstListIndex, item);
                    refreshTags();
                }
            });

            // A stored third-level pick is highlighted only when it lies under this same
            // second-level row. Example: a stored {0, 2, 1} is restored when secondPosition is 2
            // but not when it is 3.
            FilterItem thirdSelectedItem = mThirdSingleNode.get(mFirstListIndex);
            if (thirdSelectedItem != null && secondPosition == thirdSelectedItem.getPositionInSecond()) {
                adapter.setInitSelected(mThirdSingleNode.get(mFirstListIndex).getPositionInThird());
            }
            mThridList.setAdapter(adapter);
        }
    }

    /**
     * Returns each config's name in list order; an empty list gives an empty array.
     */
    public String[] getNodeTitles(List<ConfigVo> configVoData) {
        String[] str = new String[configVoData.size()];
        for (int i = 0; i < configVoData.size(); i++) {
            str[i] = configVoData.get(i).name;
        }
        return str;
    }


    /**
     * Rebuilds every tag from the four maps, walking first-level indices from 0 to mData.size() -
     * 1. For an index with a second-level single pick it shows the third-level single pick, else
     * the third-level multi picks, else the second-level pick itself, so a parent is hidden while
     * a child is picked. An index without a single pick shows its second-level multi picks
     * instead. Both containers are hidden when nothing is picked.
     */
    public void refreshTags() {
        mTagsContainer.removeAllViews();
        final ArrayList<FilterItem> itemList = new ArrayList<>();
        int firstCount = mData.size();
        for (int i = 0; i < firstCount; i++) {
            FilterItem filterItem = mSecondSingleNode.get(i);
            if (filterItem != null) {
                // Example: index 0 with second-level pick A and third-level multi picks at
                // positions 2 and 5 yields two tags for those third items and none for A.
                FilterItem thirdItem = mThirdSingleNode.get(i);
                boolean hasSelected = false;
                if (thirdItem != null) {
                    hasSelected = true;
                    itemList.add(thirdItem);
                } else {
                    SparseArray<FilterItem> multiItems = mThirdMultiNode.get(i);
                    if (multiItems != null && multiItems.size() != 0) {
                        hasSelected = true;
                        int sizeM = multiItems.size();
                        for (int j = 0; j < sizeM; j++) {
                            itemList.add(multiItems.get(multiItems.keyAt(j)));
                        }
                    }
                }
                if (!hasSelected) {
                    itemList.add(filterItem);
                }
            } else {
                SparseArray<FilterItem> multiItems = mSecondMultiNode.get(i);
                if (multiItems != null && multiItems.size() != 0) {
                    int sizeM = multiItems.size();
                    for (int j = 0; j < sizeM; j++) {
                        itemList.add(multiItems.get(multiItems.keyAt(j)));
                    }
                }
            }
        }
        if (itemList.size() == 0) {
            mClearAll.setVisibility(GONE);
            mTagsContainer.setVisibility(GONE);
        } else {
            mClearAll.setVisibility(VISIBLE);
            mTagsContainer.setVisibility(VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            OnClickListener aClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is consumed and nothing is
                    // removed.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mTagsContainer.removeView(v);
                    if (mTagsContainer.getChildCount() == 0) {
                        mTagsContainer.setVisibility(GONE);
                        mClearAll.setVisibility(GONE);
                    }
                    // The view tag is the item's index in itemList. itemList is not changed after
                    // the tags are built, so the remaining tags keep valid indexes after a view is
                    // removed.
                    int index = (Integer) v.getTag();
                    FilterItem item = itemList.get(index);
                    // The item is dropped from the map matching its level and choice mode. Its
                    // first-level index is the key, and for multi picks its own position is the
                    // key in the inner map.
                    if (item.isInSecondList()) {
                        if (item.mIsMulti) {
                            mSecondMultiNode.get(item.getPositionInFirst()).remove(item.getPositionInSecond());
                        } else {
                            mSecondSingleNode.remove(item.getPositionInFirst());
                        }
                    } else if (item.isInThirdList()) {
                        if (item.mIsMulti) {
                            mThirdMultiNode.get(item.getPositionInFirst()).remove(item.getPositionInThird());
                        } else {
                            mThirdSingleNode.remove(item.getPositionInFirst());
                        }
                    }
                    // Lists are redrawn only when the tag belongs to the first-level row on
                    // screen. Removing a third-level pick redraws the tags, which may now show the
                    // parent pick, and rebuilds the second list so the third list reopens without
                    // it. Removing a second-level pick only clears that row in the list already
                    // shown.
                    if (item.getPositionInFirst() == mFirstListIndex) {
                        if (item.isInThirdList()) {
                            refreshTags();
                            setSecondAdapter(mData.get(mFirstListIndex).children);
                        } else {
                            resetSecondList(item.getPositionInSecond());
                        }
                    }
                }
            };
            for (int i = 0; i < itemList.size(); i++) {
                // Tags show the bare config name, not mFullName.
                TextView tagView = (TextView) inflater.inflate(R.layout.item_tag, mTagsContainer, false);
                tagView.setText(itemList.get(i).mConfigVo.name);
                tagView.setSelected(true);
                tagView.setTag(i);
                tagView.setOnClickListener(aClickListener);
                mTagsContainer.addView(tagView);
            }
        }
    }

    /**
     * Clears the marking of one second-level row in the adapter already shown and hides the third
     * list. A multi-choice adapter unchecks that row. Any other adapter is cast to
     * SingleChoiceItemListAdapter and given -1, which matches no row index.
     */
    private void resetSecondList(int position) {
        hideThridList();
        RecyclerView.Adapter adapter = mSecondList.getAdapter();
        if (adapter instanceof MultiSelectionListAdapter) {
            MultiSelectionListAdapter multiSelectionListAdapter = (MultiSelectionListAdapter) adapter;
            multiSelectionListAdapter.setInitSelectedItem(position, false);
        } else {
            SingleChoiceItemListAdapter singleAdapter = (SingleChoiceItemListAdapter) adapter;
            singleAdapter.setInitSelected(-1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Clearing empties all four maps first, so refreshTags and the rebuilt second list both
        // show nothing selected. A first-level row without children has no second list to rebuild.
        if (v.getId() == R.id.clear_all) {
            mSecondSingleNode.clear();
            mSecondMultiNode.clear();
            mThirdSingleNode.clear();
            mThirdMultiNode.clear();
            refreshTags();
            List<ConfigVo> configVoSecond = mData.get(mFirstListIndex).children;
            if (configVoSecond != null && configVoSecond.size() > 0) {
                setSecondAdapter(configVoSecond);
            }
        }
    }

    //汇总已选项并上报埋点
    public ArrayList<FilterItem> getSelected() {
        // Returns every stored pick in map order: second-level singles, second-level multis,
        // third-level singles, then third-level multis. Unlike the tags, a second-level single is
        // returned even when a third-level pick sits under it.
        ArrayList<FilterItem> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        int secondSingleCount = mSecondSingleNode.size();
        for (int i = 0; i < secondSingleCount; i++) {
            FilterItem item = mSecondSingleNode.valueAt(i);
            list.add(item);
            SparseArray<FilterItem> thirdMulti = mThirdMultiNode.get(item.getPositionInFirst());
            // The analytics text skips a second-level single when a third-level pick exists for
            // the same first-level index, because the child's full name already contains it.
            // Example: picking A and then A's child B gives the text "<first>-A-B" only, while the
            // list holds both items.
            if (mThirdSingleNode.get(item.getPositionInFirst()) == null && (thirdMulti == null || thirdMulti.size() == 0)) {
                builder.append(builder.length() == 0 ? "" : ",");
                builder.append(item.mFullName);
            }
        }
        int secondMultiCount = mSecondMultiNode.size();
        for (int i = 0; i < secondMultiCount; i++) {
            SparseArray<FilterItem> filterItems = mSecondMultiNode.valueAt(i);
            for (int j = 0; j < filterItems.size(); j++) {
                FilterItem item = filterItems.valueAt(j);
                list.add(item);
                // A second-level multi pick is left out of the text only when a third-level single
                // exists for that index.
                if (mThirdSingleNode.get(item.getPositionInFirst()) == null) {
                    builder.append(builder.length() == 0 ? "" : ",");
                    builder.append(item.mFullName);
                }
            }
        }
        int thirdSingleCount = mThirdSingleNode.size();
        for (int i = 0; i < thirdSingleCount; i++) {
            list.add(mThirdSingleNode.valueAt(i));
            builder.append(builder.length() == 0 ? "" : ",");
            builder.append(mThirdSingleNode.valueAt(i).mFullName);
        }
        int thirdMultiCount = mThirdMultiNode.size();
        for (int i = 0; i < thirdMultiCount; i++) {
            SparseArray<FilterItem> filterItems = mThirdMultiNode.valueAt(i);
            for (int j = 0; j < filterItems.size(); j++) {
                list.add(filterItems.valueAt(j));
                builder.append(builder.length() == 0 ? "" : ",");
                builder.append(filterItems.valueAt(j).mFullName);
            }
        }
        // The joined full names are posted each time the picks are read.
        postMoreSelectedEvent(mDelType, builder.toString());
        return list;
    }

    //post应用筛选更多事件
    public void postMoreSelectedEvent(String buyState, String data) {
        // Builds the event map. A buyState of "1", "2" or "3" sets biz_type to sale, rent or
        // buyAndRent, and any other number sets no biz_type. Text that is not an integer, null
        // included, throws NumberFormatException, and biz_type is then set to an empty string.
        HashMap<String, Object> map = new HashMap();
        map.put("source_type", "app房源列表页筛选条件-更多");
        map.put("action_name", data);
        try {
            if (Integer.valueOf(buyState) == 1) {
                map.put("biz_type", "sale");
            } else if (Integer.valueOf(buyState) == 2) {
                map.put("biz_type", "rent");
            } else if (Integer.valueOf(buyState) == 3) {
                map.put("biz_type", "buyAndRent");
            }
        } catch (Exception e) {
            e.printStackTrace();
            map.put("biz_type", "");
        }
        DigStatisticsManager.post("11561", "AppClick", map);
    }

    /**
     * One stored pick. mPosition holds the row path, {first, second} for a second-level pick or
     * {first, second, third} for a third-level one, and its length alone decides the level. mKey
     * is the key of the parent config: the first-level row for second-level picks and the
     * second-level row for third-level picks.
     */
    public static class FilterItem implements Serializable {
        private static final long serialVersionUID = -7666540481397570487L;
        public ConfigVo mConfigVo;
        public String mFullName;
        public int[] mPosition;
        //single具体看ConfigVo的type字段
        public boolean mIsMulti;
        public String mKey;

        private boolean isInSecondList() {
            return mPosition != null && mPosition.length == 2;
        }

        private boolean isInThirdList() {
            return mPosition != null && mPosition.length == 3;
        }

        /**
         * These getters index mPosition directly, so it must be non-null and long enough for the
         * level asked.
         */
        private int getPositionInFirst() {
            return mPosition[0];
        }

        private int getPositionInSecond() {
            return mPosition[1];
        }

        private int getPositionInThird() {
            return mPosition[2];
        }
    }

}
