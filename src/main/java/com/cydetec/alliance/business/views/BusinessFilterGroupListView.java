/*
 * A three-column filter panel built from a list of top-level ConfigVo groups: the first list shows
 * the groups, the second shows the current group's children, and a third shows the children of a
 * single-choice second-level pick. Selections live in three SparseArrays keyed by first-level
 * index. setData must run first: it seeds those maps from a passed selection or from each group's
 * defaultValue, draws the tags and builds the lists. Every selection change calls refreshTags,
 * which rebuilds the tag row from the maps. Tapping a tag or clear-all removes selections, and
 * getSelected flattens the maps into one list.
 */
package com.cydetec.alliance.business.views;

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

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.adapter.MultiSelectionListAdapter;
import com.cydetec.alliance.business.adapter.SelfDesignSelectionListAdapter;
import com.cydetec.alliance.business.adapter.SingleSelectionListAdapter;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.SelfDateSelectionListAdapter;
import com.cydetec.alliance.common.view.selection.MultiChoiceItemListAdapter;
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 过滤的group控件
 *
 */
public class BusinessFilterGroupListView extends LinearLayout implements View.OnClickListener {
    /**
     * Top-level groups from setData; positions in this list are the outer keys of every selection
     * map below.
     */
    private List<ConfigVo> mData;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private RecyclerView mThridList;
    private SingleSelectionListAdapter mFirstAdapter;
    /**
     * At most one second-level pick per group, keyed by first-level index; its mPosition is
     * {group, second}.
     */
    private SparseArray<FilterItem> mSecondSingleNode = new SparseArray<>();
    /**
     * At most one third-level pick per group, keyed by first-level index; picks made in the list
     * hold {group, second, third}.
     */
    private SparseArray<FilterItem> mThirdSingleNode = new SparseArray<>();
    /**
     * Checkbox picks: the outer key is the first-level index and the inner key is the second-level
     * position.
     */
    private SparseArray<SparseArray<FilterItem>> mMultiNode = new SparseArray<>();
    /**
     * Starts at 0. setData moves it to the first group with children when it does not point at
     * one, and it only follows user picks of groups with children.
     */
    private int mFirstListIndex;
    private ViewGroup mTagsContainer;
    private View mClearAll;

    /**
     * Inflates the layout and gives the three lists vertical layout managers; nothing is shown
     * until setData is called.
     */
    public BusinessFilterGroupListView(Context context, AttributeSet attrs) {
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
     * Seeds the selection maps, then builds the tags and lists. Existing map contents are not
     * cleared first. At the end data.get(mFirstListIndex).children is used directly, so data needs
     * at least one group with a non-empty children list.
     */
    public void setData(final List<ConfigVo> data, ArrayList<FilterItem> selected) {
        this.mData = data;
        if (selected != null) {
            for (FilterItem filterItem : selected) {
                // Items are routed by mIsMulti and mPosition length: a non-multi {3, 1} goes to
                // the second-level map under key 3, while {3, 1, 4} goes to the third-level map
                // under key 3.
                if (filterItem.mIsMulti) {
                    SparseArray<FilterItem> multiList = mMultiNode.get(filterItem.mPosition[0]);
                    if (multiList == null) {
                        multiList = new SparseArray<>();
                        mMultiNode.put(filterItem.mPosition[0], multiList);
                    }
                    multiList.put(filterItem.mPosition[1], filterItem);
                } else {
                    // Exactly two indexes means a second-level pick; any other length is stored as
                    // third-level.
                    if (filterItem.mPosition.length == 2) {
                        mSecondSingleNode.put(filterItem.mPosition[0], filterItem);
                    } else {
                        mThirdSingleNode.put(filterItem.mPosition[0], filterItem);
                    }
                }
            }
        } else {//没有选中状态,找默认值
            for (int i = 0; i < data.size(); i++) {
                ConfigVo root = data.get(i);
                // Only groups with children and a non-empty defaultValue get a default, and the
                // first child whose value equals it wins. For example, group 2 whose defaultValue
                // matches child 0 yields mPosition {2, 0}, stored under key 2.
                if (root.children != null && root.children.size() > 0 && !TextUtils.isEmpty(root.defaultValue)) {
                    int len = root.children.size();
                    for (int j = 0; j < len; j++) {
                        ConfigVo second = root.children.get(j);
                        if (TextUtils.equals(root.defaultValue, second.value)) {
                            FilterItem secondDefaultFilterItem = new FilterItem();
                            secondDefaultFilterItem.mConfigVo = second;
                            secondDefaultFilterItem.mKey = root.key;
                            secondDefaultFilterItem.mPosition = new int[]{i, j};
                            mSecondSingleNode.put(i, secondDefaultFilterItem);
                            break;
                        }
                    }
                }
            }
        }
        //显示已选tag
        refreshTags();
        //设置一级列表
        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.filter_first_item,
                getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks on childless groups are ignored, so a click never moves mFirstListIndex
                // to a group whose second list can't be built.
                List<ConfigVo> children = data.get(position).children;
                if (children != null && children.size() > 0) {
                    mFirstListIndex = position;
                    setSecondAdapter(children);
                }
            }
        });
        mFirstList.setAdapter(mFirstAdapter);
        // Keeps the previous index when it still points at a group with children in the new data;
        // otherwise it takes the first such group, falling back to 0.
        if (mFirstListIndex >= data.size() || data.get(mFirstListIndex).children == null
                || data.get(mFirstListIndex).children.isEmpty()) {
            mFirstListIndex = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).children != null && data.get(i).children.size() > 0) {
                    mFirstListIndex = i;
                    break;
                }
            }
        }
        setSecondAdapter(data.get(mFirstListIndex).children);

    }

    /**
     * Builds the second list for one group, choosing the adapter from the children's types. A last
     * child of type "range" gives presets plus a custom numeric range. A last child of type "date"
     * gives presets plus a custom date entry. A first child of type "checkbox" gives a
     * multi-select list. Anything else gives a single-select list that can open a third list. The
     * two last-child checks come before the checkbox check. data must be non-empty. The listeners
     * read mFirstListIndex when they fire, not when they are built.
     */
    private void setSecondAdapter(final List<ConfigVo> data) {
        if (TextUtils.equals(data.get(data.size() - 1).type, "range")) {
            final ConfigVo last = data.get(data.size() - 1);
            // ext.min and ext.max must parse as integers, or Integer.valueOf throws
            // NumberFormatException.
            int min = Integer.valueOf(last.ext.min);
            int max = Integer.valueOf(last.ext.max);
            final String unit = last.ext.unit;
            // All children except the last are shown as presets; the last child is the
            // custom-range entry.
            SelfDesignSelectionListAdapter adapter = new SelfDesignSelectionListAdapter(
                    mSecondList, getNodeTitles(data.subList(0, data.size() - 1)),
                    min, max, unit,
                    false, new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {
                    FilterItem selected = mSecondSingleNode.get(mFirstListIndex);
                    // Tapping the preset that is already selected leaves the state and tags
                    // untouched.
                    if (selected == null || selected.mPosition[1] != position) {
                        FilterItem filterItem = new FilterItem();
                        filterItem.mKey = mData.get(mFirstListIndex).key;
                        filterItem.mConfigVo = data.get(position);
                        filterItem.mPosition = new int[]{mFirstListIndex, position};
                        mSecondSingleNode.put(mFirstListIndex, filterItem);
                        refreshTags();
                    }
                }
            }, new SelfDesignSelectionListAdapter.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(long min, long max) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.mKey = mData.get(mFirstListIndex).key;
                    filterItem.mConfigVo = data.get(data.size() - 1);
                    // The bounds are written into the shared last ConfigVo itself. For example,
                    // min 100, max 500 and unit "x" set value "100:500" and name "100~500x" on
                    // that object.
                    filterItem.mConfigVo.value = min + ":" + max;
                    filterItem.mConfigVo.name = min + "~" + max + unit;
                    filterItem.mPosition = new int[]{mFirstListIndex, data.size() - 1};
                    mSecondSingleNode.put(mFirstListIndex, filterItem);
                    refreshTags();
                }
            });
            FilterItem selected = mSecondSingleNode.get(mFirstListIndex);
            if (selected != null) {
                adapter.setInitSelected(selected.mPosition[1]);
            }
            mSecondList.setAdapter(adapter);
            // Range, date and checkbox groups never show a third list.
            hideThridList();

        } else if (TextUtils.equals(data.get(data.size() - 1).type, "date")) {
            final ConfigVo last = data.get(data.size() - 1);
            // The date bounds are passed on as strings, unparsed.
            String min = last.ext.min;
            String max = last.ext.max;
            SelfDateSelectionListAdapter adapter = new SelfDateSelectionListAdapter(
                    mSecondList, getNodeTitles(data.subList(0, data.size() - 1)),
                    min, max, new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {
                    FilterItem selected = mSecondSingleNode.get(mFirstListIndex);
                    if (selected == null || selected.mPosition[1] != position) {
                        FilterItem filterItem = new FilterItem();
                        filterItem.mKey = mData.get(mFirstListIndex).key;
                        filterItem.mConfigVo = data.get(position);
                        filterItem.mPosition = new int[]{mFirstListIndex, position};
                        mSecondSingleNode.put(mFirstListIndex, filterItem);
                        refreshTags();
                    }
                }
            }, new SelfDateSelectionListAdapter.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(String nameString, String value) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.mKey = mData.get(mFirstListIndex).key;
                    filterItem.mConfigVo = data.get(data.size() - 1);
                    filterItem.mConfigVo.value = value;
                    filterItem.mConfigVo.name = nameString;
                    filterItem.mPosition = new int[]{mFirstListIndex, data.size() - 1};
                    mSecondSingleNode.put(mFirstListIndex, filterItem);
                    refreshTags();
                }
            });
            FilterItem selected = mSecondSingleNode.get(mFirstListIndex);
            if (selected != null) {
                // A stored custom date entry is restored with its display name, while a preset is
                // restored by position only.
                if (TextUtils.equals(selected.mConfigVo.type, "date")) {
                    adapter.setInitSelectedState(selected.mConfigVo.name, selected.mPosition[1]);
                } else {
                    adapter.setInitSelected(selected.mPosition[1]);
                }
            }
            mSecondList.setAdapter(adapter);
            hideThridList();

        } else if (TextUtils.equals(data.get(0).type, "checkbox")) {
            MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mSecondList,
                    getNodeTitles(data), false, false, new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, boolean select) {
                    // The group's inner map is created on its first toggle.
                    SparseArray<FilterItem> multiSelect = mMultiNode.get(mFirstListIndex);
                    if (multiSelect == null) {
                        multiSelect = new SparseArray<>();
                        mMultiNode.put(mFirstListIndex, multiSelect);
                    }
                    if (select) {
                        FilterItem filterItem = new FilterItem();
                        filterItem.mKey = mData.get(mFirstListIndex).key;
                        filterItem.mConfigVo = data.get(position);
                        filterItem.mIsMulti = true;
                        filterItem.mPosition = new int[]{mFirstListIndex, position};
                        multiSelect.put(position, filterItem);
                    } else {
                        // Unchecking can leave an empty inner map behind; refreshTags skips empty
                        // maps and getSelected adds nothing for them.
                        multiSelect.remove(position);
                    }
                    refreshTags();
                }
            });
            // Restores the checkmarks from the inner map's keys, which are second-level positions.
            SparseArray<FilterItem> hasSelected = mMultiNode.get(mFirstListIndex);
            if (hasSelected != null) {
                int size = hasSelected.size();
                for (int i = 0; i < size; i++) {
                    adapter.setInitSelectedItem(hasSelected.keyAt(i), true);
                }
            }
            mSecondList.setAdapter(adapter);
            hideThridList();

        } else {
            SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(mSecondList,
                    R.layout.popwindow_list_item, getNodeTitles(data), false,
                    new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            FilterItem selected = mSecondSingleNode.get(mFirstListIndex);
                            if (selected == null || selected.mPosition[1] != position) {
                                FilterItem filterItem = new FilterItem();
                                filterItem.mKey = mData.get(mFirstListIndex).key;
                                filterItem.mConfigVo = data.get(position);
                                filterItem.mPosition = new int[]{mFirstListIndex, position};
                                mSecondSingleNode.put(mFirstListIndex, filterItem);
                                // A new second-level pick drops any third-level pick for this
                                // group, because that pick belonged to the old parent.
                                mThirdSingleNode.remove(mFirstListIndex);
                                // The third list appears only when the newly picked item has
                                // children.
                                if (filterItem.mConfigVo.children != null && filterItem.mConfigVo.children.size() > 0) {
                                    setThridAdapter(filterItem.mConfigVo, position, filterItem.mConfigVo.children);
                                } else {
                                    hideThridList();
                                }
                                refreshTags();
                            }
                        }
                    });
            FilterItem selected = mSecondSingleNode.get(mFirstListIndex);
            if (selected != null) {
                adapter.setInitSelected(selected.mPosition[1]);
            }
            mSecondList.setAdapter(adapter);
            // On a rebuild, the third list is reopened under the stored second-level pick so that
            // its child selection is visible again.
            if (selected != null) {
                int position = selected.mPosition[1];
                List<ConfigVo> children = data.get(position).children;
                if (children != null && children.size() > 0) {
                    setThridAdapter(data.get(position), position, children);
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
     * Shows the third list for one second-level item. secondPosition is captured so that new picks
     * record the full {group, second, third} path. A third-level pick takes its key from the
     * second-level item, not from the group.
     */
    private void setThridAdapter(final ConfigVo parentConfigVo, final int secondPosition, final List<ConfigVo> data) {
        mThridList.setVisibility(VISIBLE);
        SingleSelectionListAdapter adapter
                = new SingleSelectionListAdapter(mThridList, R.layout.popwindow_list_item, getNodeTitles(data),
                new SingleChoiceItemListAdapter.ListClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        FilterItem selected = mThirdSingleNode.get(mFirstListIndex);
                        // Tapping the current third-level item again is ignored.
                        if (selected == null || selected.mPosition[2] != position) {
                            FilterItem filterItem = new FilterItem();
                            filterItem.mKey = parentConfigVo.key;
                            filterItem.mConfigVo = data.get(position);
                            filterItem.mPosition = new int[]{mFirstListIndex, secondPosition, position};
                            mThirdSingleNode.put(mFirstListIndex, filterItem);
                            refreshTags();
                        }
                    }
                });
        FilterItem selected = mThirdSingleNode.get(mFirstListIndex);
        // A stored third-level pick is highlighted only when it sits under this same second-level
        // item.
        if (selected != null && secondPosition == selected.mPosition[1]) {
            adapter.setInitSelected(mThirdSingleNode.get(mFirstListIndex).mPosition[2]);
        }
        mThridList.setAdapter(adapter);
    }

    /**
     * Maps each ConfigVo to its name in order; an empty list gives an empty array.
     */
    public String[] getNodeTitles(List<ConfigVo> data) {
        String[] title = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            title[i] = data.get(i).name;
        }
        return title;
    }

    /**
     * Rebuilds all tag views in group order. For each group, a second-level pick yields one tag,
     * replaced by the third-level pick if there is one. Checkbox picks are shown only for groups
     * with no second-level pick. For example, a group holding second {1, 2} and third {1, 2, 0}
     * shows only the third item's name.
     */
    public void refreshTags() {
        mTagsContainer.removeAllViews();
        final ArrayList<FilterItem> itemList = new ArrayList<>();
        for (int i = 0, size = mData.size(); i < size; i++) {
            FilterItem singleFilterItem = mSecondSingleNode.get(i);
            if (singleFilterItem != null) {
                singleFilterItem = mThirdSingleNode.get(i) != null ? mThirdSingleNode.get(i) : singleFilterItem;
                itemList.add(singleFilterItem);
            } else {
                SparseArray<FilterItem> multiSelect = mMultiNode.get(i);
                if (multiSelect != null && multiSelect.size() > 0) {
                    for (int j = 0, innerSize = multiSelect.size(); j < innerSize; j++) {
                        FilterItem filterItem = multiSelect.get(multiSelect.keyAt(j));
                        itemList.add(filterItem);
                    }
                }
            }
        }

        // With no picks, both the tag row and the clear-all view are hidden.
        if (itemList.size() == 0) {
            mClearAll.setVisibility(GONE);
            mTagsContainer.setVisibility(GONE);
        } else {
            mClearAll.setVisibility(VISIBLE);
            mTagsContainer.setVisibility(VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Each tag's view tag is its index in itemList, which this listener captures; the
            // indexes stay valid until the next refreshTags replaces both.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is not handled further.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    // The view is removed on its own rather than through refreshTags, so the
                    // remaining tags keep their indexes into itemList.
                    mTagsContainer.removeView(v);
                    if (mTagsContainer.getChildCount() == 0) {
                        mTagsContainer.setVisibility(GONE);
                        mClearAll.setVisibility(GONE);
                    }
                    FilterItem filterItem = itemList.get((int) v.getTag());
                    if (filterItem.mIsMulti) {
                        SparseArray<FilterItem> multiList = mMultiNode.get(filterItem.mPosition[0]);
                        multiList.remove(filterItem.mPosition[1]);
                    } else {
                        // Removing a single pick clears both levels for that group, since one tag
                        // stood for both.
                        mSecondSingleNode.remove(filterItem.mPosition[0]);
                        mThirdSingleNode.remove(filterItem.mPosition[0]);
                    }
                    // Only the visible second list needs resetting; other groups rebuild their
                    // lists from the maps when opened.
                    if (filterItem.mPosition[0] == mFirstListIndex) {
                        resetSecondList(filterItem.mPosition[1]);
                    }
                }
            };
            for (int i = 0; i < itemList.size(); i++) {
                TextView tagTextView = (TextView) inflater.inflate(R.layout.item_tag, mTagsContainer, false);
                tagTextView.setText(itemList.get(i).mConfigVo.name);
                tagTextView.setSelected(true);
                tagTextView.setTag(i);
                tagTextView.setOnClickListener(onClickListener);
                mTagsContainer.addView(tagTextView);
            }
        }

    }

    /**
     * Clears the visible selection. Multi lists uncheck only the given position, and any other
     * adapter is cast to SingleChoiceItemListAdapter and set to -1, which is no selection. The
     * third list is hidden in both cases.
     */
    private void resetSecondList(int position) {
        hideThridList();
        RecyclerView.Adapter adapter = mSecondList.getAdapter();
        if (adapter instanceof MultiSelectionListAdapter) {
            ((MultiSelectionListAdapter) adapter).setInitSelectedItem(position, false);
        } else {
            ((SingleChoiceItemListAdapter) adapter).setInitSelected(-1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        // Empties all three maps, hides the tag row through refreshTags, and rebuilds the current
        // second list so that no checks remain.
        if (v.getId() == R.id.clear_all) {
            mSecondSingleNode.clear();
            mThirdSingleNode.clear();
            mMultiNode.clear();
            refreshTags();
            setSecondAdapter(mData.get(mFirstListIndex).children);
        }
    }


    /**
     * Adds all second-level picks, then all third-level picks, then checkbox picks, each in
     * ascending key order as SparseArray keeps them. A group with a third-level pick gives both
     * its second- and third-level items. Each item keeps mIsMulti and mPosition, which setData
     * uses to route it back into a map.
     */
    public ArrayList<FilterItem> getSelected() {
        ArrayList<FilterItem> selected = new ArrayList<>();
        for (int i = 0, size = mSecondSingleNode.size(); i < size; i++) {
            selected.add(mSecondSingleNode.valueAt(i));
        }
        for (int i = 0, size = mThirdSingleNode.size(); i < size; i++) {
            selected.add(mThirdSingleNode.valueAt(i));
        }
        for (int i = 0, len = mMultiNode.size(); i < len; i++) {
            SparseArray<FilterItem> item = mMultiNode.valueAt(i);
            for (int j = 0; j < item.size(); j++) {
                selected.add(item.valueAt(j));
            }
        }
        return selected;
    }

    /**
     * 已选的filter条件Object
     */
    public static class FilterItem implements Serializable {
        /**
         * Filter key, taken from the group, or from the second-level parent for third-level picks.
         */
        public String mKey;
        /**
         * The picked ConfigVo; for custom range or date entries, its value and name hold what the
         * user entered.
         */
        public ConfigVo mConfigVo;
        /**
         * True only for checkbox picks; it decides which map setData and tag removal use.
         */
        public boolean mIsMulti;
        /**
         * 第一个值是一级index、拥有几级数组就有几个值索引
         */
        public int[] mPosition;

        private static final long serialVersionUID = -7666540481397570487L;
    }
}
