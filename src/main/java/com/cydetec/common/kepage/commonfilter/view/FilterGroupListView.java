/*
 * Shows a filter panel of up to three linked lists: choosing a row in the first list picks the
 * adapter and rows for the second list, and a single-choice second row with children opens a third
 * list. Every selection is stored as a FilterItemWrapper in one of four SparseArrays keyed by the
 * first-list row. The tag strip and getSelected are rebuilt from those maps. The click callbacks
 * read mFirstListIndex and mFirstConfigName when they fire, so setData must run before any list or
 * tag can be used.
 */
package com.cydetec.common.kepage.commonfilter.view;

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

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.selection.MultiChoiceItemListAdapter;
import com.cydetec.common.kepage.commonfilter.selection.MultiSelectionListAdapter;
import com.cydetec.common.kepage.commonfilter.selection.SelfDateSelectionListAdapter;
import com.cydetec.common.kepage.commonfilter.selection.SelfdesignSelectionListAdapter;
import com.cydetec.common.kepage.commonfilter.selection.SingleChoiceItemListAdapter;
import com.cydetec.common.kepage.commonfilter.selection.SingleSelectionListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分组的多级列表的view，主要作用是保持多级列表的关系，子列表数据和子列表列表样式，由第一个列表决定
 */
public class FilterGroupListView extends LinearLayout implements View.OnClickListener {

    /**
     * The "clear all" control. refreshTags shows it only while at least one tag exists, and hides
     * it along with the tag container when there are none.
     */
    private View mClearAll;

    /**
     * One chosen filter row. It records the key of the group it belongs to, the item itself,
     * whether it came from a multi-choice list, and its path through the lists. The class is
     * Serializable, so a list of these can be passed back into setData to restore the panel.
     */
    public static class FilterItemWrapper implements Serializable {
        private static final long serialVersionUID = -7666540481397570487L;
        public String mKey;
        public FilterItem mFilterItem;
        public boolean mIsMulti;//是否是多选
        /**
         * The level comes only from the array's length. For example, {2, 5} means first-list row 2
         * and second-list row 5, while {2, 5, 1} adds third-list row 1. Any other length is
         * ignored by setData and by tag removal.
         */
        public int[] mPosition;//数组长度为2，表明是第二个list，为3，表明是第三个list
        public String mFullName;

        private boolean isInSecondList() {
            return mPosition != null && mPosition.length == 2;
        }

        private boolean isInThirdList() {
            return mPosition != null && mPosition.length == 3;
        }

        /**
         * Reads the first-list row. Every wrapper built here has at least one entry, but a null or
         * empty array passed in from outside would throw.
         */
        private int getPositionInFirst() {//都有
            return mPosition[0];
        }

        private int getPositionInSecond() {//都有
            return mPosition[1];
        }

        /**
         * Valid only for length-3 paths; on a second-level wrapper this throws
         * ArrayIndexOutOfBoundsException.
         */
        private int getPositionInThird() {
            return mPosition[2];
        }
    }

    private ViewGroup mTagsContainer;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private RecyclerView mThridList;
    private List<FilterItem> mData;
    /**
     * The first-list row whose children are currently shown. Every second- and third-list callback
     * keys its map writes by this value at click time. It keeps its value across setData calls.
     */
    private int mFirstListIndex;
    private SingleSelectionListAdapter mFirstAdapter;
    /**
     * At most one wrapper per first-list row. A second-level single choice replaces the previous
     * one for that row.
     */
    private SparseArray<FilterItemWrapper> mSecondSingleNode = new SparseArray<>();//第二个列表是单选的节点
    /**
     * At most one third-level single choice per first-list row. It is cleared whenever a different
     * second-level row is picked in the plain single list.
     */
    private SparseArray<FilterItemWrapper> mThirdSingleNode = new SparseArray<>();
    /**
     * Each first-list row maps to its own map from second-list position to wrapper, so several
     * checked rows can coexist per group.
     */
    private SparseArray<SparseArray<FilterItemWrapper>> mSecondMultiNode = new SparseArray<>();//第二个列表是多选的节点
    private SparseArray<SparseArray<FilterItemWrapper>> mThirdMultiNode = new SparseArray<>();
    /**
     * Only the first-list click handler sets this. Selections made before any first-list click use
     * the initial value as the prefix of their full name.
     */
    private String mFirstConfigName = "";

    /**
     * Inflates the panel layout and gives each of the three RecyclerViews a vertical
     * LinearLayoutManager. The clear-all control routes to this view's onClick.
     */
    public FilterGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.kepage_ui_filter_group_listview, this);
        mFirstList = (RecyclerView) findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(context));
        mSecondList = (RecyclerView) findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(context));
        mThridList = findViewById(R.id.thrid_list);
        mThridList.setLayoutManager(new LinearLayoutManager(context));
        mTagsContainer = findViewById(R.id.tag_container);
        mClearAll = findViewById(R.id.clear_all);//一键清除
        mClearAll.setOnClickListener(this);
    }

    /**
     * 根据第一个列表决定子列表数据，适配器
     */
    public void setData(final List<FilterItem> data, ArrayList<FilterItemWrapper> selectedList) {
        // Kept for later lookups of group keys and children. The click callbacks and refreshTags
        // read mData, not the data parameter.
        this.mData = data;

        // With no selection to restore, each group that has children and a non-empty defaultValue
        // gets its first child whose value matches. For example, defaultValue "b" over child
        // values a, b, c stores {i, 1} in mSecondSingleNode. A group with no match stores nothing.
        if (selectedList == null || selectedList.size() == 0) {
            for (int i = 0; i < data.size(); i++) {
                FilterItem item = data.get(i);
                if (item.children != null && item.children.size() > 0) {
                    if (!TextUtils.isEmpty(item.defaultValue)) {
                        int childrenSize = item.children.size();
                        for (int j = 0; j < childrenSize; j++) {
                            FilterItem filterItem = item.children.get(j);
                            if (TextUtils.equals(item.defaultValue, filterItem.value)) {
                                FilterItemWrapper wrapper = new FilterItemWrapper();
                                wrapper.mFilterItem = filterItem;
                                wrapper.mFullName = item.name + "-" + wrapper.mFilterItem.name;
                                wrapper.mKey = item.key;
                                wrapper.mPosition =  new int[] {i, j};
                                mSecondSingleNode.put(i, wrapper);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Restores saved wrappers into the map that matches their path length and mIsMulti
            // flag. Entries are added to the existing maps, and nothing here clears them first.
            for (FilterItemWrapper item : selectedList) {
                int position = item.getPositionInFirst();
                if (item.isInSecondList()) {
                    if (item.mIsMulti) {
                        SparseArray<FilterItemWrapper> map = mSecondMultiNode.get(position);
                        if (map == null) {
                            map = new SparseArray<>();
                            mSecondMultiNode.put(position, map);
                        }
                        // Multi entries are keyed by their own row, so two wrappers with the same
                        // path keep only the later one.
                        map.put(item.getPositionInSecond(), item);
                    } else {
                        mSecondSingleNode.put(position, item);
                    }
                } else if (item.isInThirdList()) {
                    if (item.mIsMulti) {
                        SparseArray<FilterItemWrapper> map = mThirdMultiNode.get(position);
                        if (map == null) {
                            map = new SparseArray<>();
                            mThirdMultiNode.put(position, map);
                        }
                        map.put(item.getPositionInThird(), item);
                    } else {
                        // A single third-level entry is keyed only by the first-list row; the
                        // second-list row stays inside its mPosition.
                        mThirdSingleNode.put(position, item);
                    }
                }
            }
        }
        // Builds the tags from the maps just filled, before any list adapter exists.
        refreshTags();
        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.kepage_ui_filter_first_item, getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                // The name and index are updated before the second list is rebuilt, because
                // setSecondAdapter and all its callbacks read these fields.
                mFirstConfigName = data.get(position).name;
                mFirstListIndex = position;
                List<FilterItem> children = data.get(position).children;
                // A first-level item with no children empties the second list and hides the third.
                if (children != null && children.size() > 0) {
                    setSecondAdapter(children);
                } else {
                    mSecondList.setAdapter(null);
                    hideThridList();
                }
            }
        });
        mFirstList.setAdapter(mFirstAdapter);
        // The second list opens for mFirstListIndex, which keeps its previous value (0 on first
        // use). That index must be valid for data; its children are passed only when non-empty,
        // because setSecondAdapter reads the last element.
        List<FilterItem> children = data.get(mFirstListIndex).children;
        if (children != null && children.size() > 0) {
            setSecondAdapter(children);
        }
    }

    /**
     * 设置2级列表的数据，适配器
     */
    private void setSecondAdapter(final List<FilterItem> data) {
        // Picks the second-list style from the children. A last child of type "range" or "date"
        // means a custom-input slot. Otherwise the first child's type "checkbox" means
        // multi-choice, and anything else is a plain single list. data must not be empty.
        if (TextUtils.equals(data.get(data.size() - 1).type, "range")) {
            final FilterItem item = data.get(data.size() - 1);
            // ext.min and ext.max must parse as integers, or Integer.valueOf throws
            // NumberFormatException.
            final int min = Integer.valueOf(item.ext.min);
            final int max = Integer.valueOf(item.ext.max);
            final String unit = item.ext.unit;
            // The custom range item is left out of the titles. Preset rows take positions 0 to
            // size-2, and the custom slot is stored with position size-1.
            final SelfdesignSelectionListAdapter selfdesignSelectionListAdapter = new SelfdesignSelectionListAdapter(mSecondList, getNodeTitles(data.subList(0, data.size() - 1))
                    , min, max, unit, new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {

                    FilterItemWrapper filterItemWrapper = mSecondSingleNode.get(mFirstListIndex);
                    // Tapping the row that is already stored for this group returns without
                    // rebuilding the wrapper or the tags.
                    if (filterItemWrapper != null && filterItemWrapper.getPositionInSecond() == position) {
                        return;
                    }

                    FilterItem filterItem = data.get(position);
                    FilterItemWrapper wrapper = new FilterItemWrapper();
                    wrapper.mKey = mData.get(mFirstListIndex).key;
                    wrapper.mFilterItem = filterItem;
                    wrapper.mFullName = mFirstConfigName + "-" + wrapper.mFilterItem.name;
                    wrapper.mPosition = new int[] {mFirstListIndex, position};
                    mSecondSingleNode.put(mFirstListIndex, wrapper);

                    refreshTags();
                }
            }, new SelfdesignSelectionListAdapter.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(int lowValue, int highValue) {

                    // A completed custom range becomes the group's single second-level choice and
                    // replaces any preset row.
                    FilterItemWrapper wrapper = new FilterItemWrapper();
                    wrapper.mKey = mData.get(mFirstListIndex).key;
                    wrapper.mFilterItem = data.get(data.size() - 1);
                    // The bounds are written into the shared last FilterItem. For example, low 100
                    // and high 300 with unit "m" give value "100:300" and name "100~300m". Every
                    // later read of that item sees them.
                    wrapper.mFilterItem.value = lowValue + ":" + highValue;
                    wrapper.mFilterItem.name = lowValue + "~" + highValue + unit;
                    wrapper.mFullName = mFirstConfigName + "-" + wrapper.mFilterItem.name;
                    wrapper.mPosition = new int[] {mFirstListIndex, data.size() - 1};
                    mSecondSingleNode.put(mFirstListIndex, wrapper);

                    refreshTags();
                }
            });
            // Re-highlights the stored choice for the current group, so switching first-list rows
            // back and forth keeps the selection visible.
            FilterItemWrapper storedSecond = mSecondSingleNode.get(mFirstListIndex);
            if (storedSecond != null) {
                selfdesignSelectionListAdapter.setInitSelected(storedSecond.getPositionInSecond());
            }
            mSecondList.setAdapter(selfdesignSelectionListAdapter);
            // Range and date groups never have a third level, so any third list left from another
            // group is hidden.
            hideThridList();
	} else if (TextUtils.equals(data.get(data.size() - 1).type, "date")) {
            final FilterItem item = data.get(data.size() - 1);
            // The date bounds are passed on as the raw ext strings, without parsing.
            final String min = item.ext.min;
            final String max = item.ext.max;
            final SelfDateSelectionListAdapter selfdateSelectionListAdapter = new SelfDateSelectionListAdapter(mSecondList, getNodeTitles(data.subList(0, data.size() - 1))
		  , min, max, new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {

                    FilterItemWrapper filterItemWrapper = mSecondSingleNode.get(mFirstListIndex);
                    if (filterItemWrapper != null && filterItemWrapper.getPositionInSecond() == position) {
                        return;
                    }

                    FilterItemWrapper wrapper = new FilterItemWrapper();
                    wrapper.mKey = mData.get(mFirstListIndex).key;
                    wrapper.mFilterItem = data.get(position);
                    wrapper.mFullName = mFirstConfigName + "-" + wrapper.mFilterItem.name;
                    wrapper.mPosition = new int[] {mFirstListIndex, position};
                    mSecondSingleNode.put(mFirstListIndex, wrapper);

                    refreshTags();
                }
            }, new SelfDateSelectionListAdapter.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(String name, String value) {
                    FilterItemWrapper wrapper = new FilterItemWrapper();
                    wrapper.mKey = mData.get(mFirstListIndex).key;
                    wrapper.mFilterItem = data.get(data.size() - 1);
                    // The full name is built after the name is overwritten, so it carries the
                    // newly chosen name.
                    wrapper.mFilterItem.value = value;
                    wrapper.mFilterItem.name = name;
                    wrapper.mFullName = mFirstConfigName + "-" + wrapper.mFilterItem.name;
                    wrapper.mPosition = new int[] {mFirstListIndex, data.size() - 1};
                    mSecondSingleNode.put(mFirstListIndex, wrapper);

                    refreshTags();
                }
            });
            // A stored item of type "date" is the custom slot. It is restored with its chosen name
            // as well as its position, so the adapter can show the picked value. Preset rows only
            // need the position.
            FilterItemWrapper storedSecond = mSecondSingleNode.get(mFirstListIndex);
            if (storedSecond != null) {
                if (TextUtils.equals(storedSecond.mFilterItem.type, "date")) {
                    selfdateSelectionListAdapter.setInitSelectedState(storedSecond.mFilterItem.name, storedSecond.getPositionInSecond());
                } else {
                    selfdateSelectionListAdapter.setInitSelected(storedSecond.getPositionInSecond());
                }
            }
            mSecondList.setAdapter(selfdateSelectionListAdapter);
            hideThridList();
        } else if (TextUtils.equals(data.get(0).type, "checkbox")) {
            hideThridList();
            // View.post runs the adapter setup later on the UI thread. mFirstListIndex and
            // mSecondMultiNode are read when it runs, and the old adapter stays attached until
            // then.
            mSecondList.post(new Runnable() {
                @Override
                public void run() {
                    MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mSecondList, getNodeTitles(data), new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int i, boolean isChecked) {
                            // The per-group map is created on first use and never removed when it
                            // empties. refreshTags and getSelected treat an empty map as no
                            // selection.
                            SparseArray<FilterItemWrapper> itemMap = mSecondMultiNode.get(mFirstListIndex);
                            if (itemMap == null) {
                                itemMap = new SparseArray<FilterItemWrapper>();
                                mSecondMultiNode.put(mFirstListIndex, itemMap);
                            }
                            if (isChecked) {
                                FilterItemWrapper filterItemWrapper = new FilterItemWrapper();
                                filterItemWrapper.mKey = mData.get(mFirstListIndex).key;
                                filterItemWrapper.mFilterItem = data.get(i);
                                filterItemWrapper.mFullName = mFirstConfigName + "-" + filterItemWrapper.mFilterItem.name;
                                filterItemWrapper.mIsMulti = true;
                                filterItemWrapper.mPosition = new int[] {mFirstListIndex, i};
                                itemMap.put(i, filterItemWrapper);
                            } else {
                                // Unchecking drops the row's wrapper; removing a key that is not
                                // present does nothing.
                                itemMap.remove(i);
                            }
                            refreshTags();
                        }
                    });
                    // Marks every stored row for this group as checked before the adapter is
                    // attached.
                    SparseArray<FilterItemWrapper> itemMap = mSecondMultiNode.get(mFirstListIndex);
                    if (itemMap != null) {
                        int size = itemMap.size();
                        for (int i = 0; i < size; i++) {
                            adapter.setInitSelectedItem(itemMap.keyAt(i), true);
                        }
                    }
                    mSecondList.setAdapter(adapter);
                }
            });

        } else {
            SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(mSecondList, R.layout.kepage_ui_popwindow_list_item, getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {

                    FilterItemWrapper filterItemWrapper = mSecondSingleNode.get(mFirstListIndex);
                    if (filterItemWrapper != null && filterItemWrapper.getPositionInSecond() == position) {
                        return;
                    }

                    FilterItemWrapper wrapper = new FilterItemWrapper();
                    wrapper.mKey = mData.get(mFirstListIndex).key;
                    wrapper.mFilterItem = data.get(position);
                    wrapper.mFullName = mFirstConfigName + "-" + wrapper.mFilterItem.name;
                    wrapper.mPosition = new int[] {mFirstListIndex, position};//FilterItemWrapper有默认的相互关联关系
                    mSecondSingleNode.put(mFirstListIndex, wrapper);

                    // Third-level choices belong to the previously chosen second row. Both third
                    // maps are cleared for this group so none can outlive a change of parent.
                    mThirdSingleNode.remove(mFirstListIndex);//清理下节点
                    mThirdMultiNode.remove(mFirstListIndex);//清理下节点

                    // The third list opens only if the chosen second row has children; otherwise
                    // it is hidden so a previous group's list does not stay on screen.
                    if (wrapper.mFilterItem.children != null && wrapper.mFilterItem.children.size() > 0) {
                        setThridAdapter(wrapper.mFilterItem, position, wrapper.mFilterItem.children);
                    } else {
                        hideThridList();
                    }

                    refreshTags();
                }
            });
            FilterItemWrapper storedSecond = mSecondSingleNode.get(mFirstListIndex);
            if (storedSecond != null) {
                adapter.setInitSelected(storedSecond.getPositionInSecond());
            }
            mSecondList.setAdapter(adapter);
            // On rebuild, a stored second-level row with children reopens its third list. The row
            // index must be valid for this group's children.
            if (storedSecond != null) {
                int secondPosition = storedSecond.getPositionInSecond();
                List<FilterItem> children = data.get(secondPosition).children;//子数据是根据第二级列表的选择位置出现的
                if (children != null && children.size() > 0) {
                    setThridAdapter(data.get(secondPosition), secondPosition,  children);
                } else {
                    hideThridList();
                }
            } else {
                hideThridList();
            }
        }

    }

    /**
     * Only hides the list. Its adapter and stored third-level state are kept, and setThridAdapter
     * makes it visible again.
     */
    private void hideThridList() {
        mThridList.setVisibility(GONE);
    }

    //子数据主要是根据单选的
    private void setThridAdapter(final FilterItem parentFilterItem, final int secondPosition, final List<FilterItem> data) {
        // Shown before the type check, so the list is visible even while the checkbox adapter
        // waits for its posted setup.
        mThridList.setVisibility(VISIBLE);
        if (TextUtils.equals(data.get(0).type, "checkbox")) {
            mThridList.post(new Runnable() {
                @Override
                public void run() {
                    MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mThridList, getNodeTitles(data), new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, boolean isChecked) {
                            SparseArray<FilterItemWrapper> itemMap = mThirdMultiNode.get(mFirstListIndex);
                            if (itemMap == null) {
                                itemMap = new SparseArray<FilterItemWrapper>();
                                mThirdMultiNode.put(mFirstListIndex, itemMap);
                            }
                            if (isChecked) {
                                FilterItemWrapper filterItemWrapper = new FilterItemWrapper();
                                // Third-level wrappers take their key from the parent second-level
                                // item. Second-level wrappers use the first-level group's key.
                                filterItemWrapper.mKey = parentFilterItem.key;
                                filterItemWrapper.mFilterItem = data.get(position);
                                filterItemWrapper.mIsMulti = true;
                                // The second row is the one passed in when this list was built,
                                // not re-read at click time.
                                filterItemWrapper.mPosition = new int[] {mFirstListIndex, secondPosition, position};
                                // The full name joins three names, for example
                                // "Area-District-Street", using the current second-level single
                                // choice for this group.
                                if (mSecondSingleNode != null
                                        && mSecondSingleNode.get(mFirstListIndex).mFilterItem != null) {
                                    String secondListName = mSecondSingleNode.get(mFirstListIndex).mFilterItem.name;
                                    filterItemWrapper.mFullName = mFirstConfigName + "-" + secondListName + "-" + filterItemWrapper.mFilterItem.name;
                                }
                                itemMap.put(position, filterItemWrapper);
                            } else {
                                itemMap.remove(position);
                            }
                            refreshTags();
                        }
                    });
                    SparseArray<FilterItemWrapper> itemMap = mThirdMultiNode.get(mFirstListIndex);
                    if (itemMap != null) {
                        int size = itemMap.size();
                        for (int i = 0; i < size; i++) {
                            adapter.setInitSelectedItem(itemMap.keyAt(i), true);
                        }
                    }
                    mThridList.setAdapter(adapter);
                }
            });
        } else {
            SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(mThridList, R.layout.kepage_ui_popwindow_list_item, getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int i) {
                    // Re-tapping the stored third row for this group returns early, as in the
                    // second list.
                    FilterItemWrapper filterItemWrapper = mThirdSingleNode.get(mFirstListIndex);
                    if (filterItemWrapper != null && filterItemWrapper.getPositionInThird() == i) {
                        return;
                    }

                    FilterItemWrapper wrapper = new FilterItemWrapper();
                    wrapper.mKey = parentFilterItem.key;
                    wrapper.mFilterItem = data.get(i);
                    wrapper.mPosition = new int[] {mFirstListIndex, secondPosition, i};

                    // The full name is set only when a second-level single choice exists for this
                    // group. Otherwise it stays null.
                    if (mSecondSingleNode != null && mSecondSingleNode.get(mFirstListIndex) != null && mSecondSingleNode.get(mFirstListIndex).mFilterItem != null) {
                        String secondListName = mSecondSingleNode.get(mFirstListIndex).mFilterItem.name;

                        wrapper.mFullName = mFirstConfigName + "-" + secondListName + "-" + wrapper.mFilterItem.name;
                    }

                    mThirdSingleNode.put(mFirstListIndex, wrapper);

                    //如果选中了二级列的一个子项，说明二级列表也被选中过
                    refreshTags();
                }
            });

            //只有三级选中项属于当前二级选中项时才恢复选中状态
            FilterItemWrapper thrid = mThirdSingleNode.get(mFirstListIndex);
            if (thrid != null && secondPosition == thrid.getPositionInSecond()) {
                adapter.setInitSelected(mThirdSingleNode.get(mFirstListIndex).getPositionInThird());
            }
            mThridList.setAdapter(adapter);
        }
    }

    /**
     * Returns the rows' names in order, one per item; an empty list gives an empty array.
     */
    public String[] getNodeTitles(List<FilterItem> data) {
        String[] result = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            result[i] = data.get(i).name;
        }
        return result;
    }

    /**
     * 创建tag
     */
    public void refreshTags() {
        // Rebuilds the tag strip from scratch. Each tag's view tag is its index in itemList, which
        // the click listener below reads.
        mTagsContainer.removeAllViews();
        final ArrayList<FilterItemWrapper> itemList = new ArrayList<>();
        int size = mData.size();

        for (int i = 0; i < size; i++) {
            FilterItemWrapper thridSingleItem;
            // For each group, a second-level single choice is shown through its most specific
            // level. A third single replaces it, checked third rows replace it, and otherwise it
            // appears itself. For example, second {0,2} with third {0,2,1} shows only the third
            // tag.
            FilterItemWrapper secondSingleItem = mSecondSingleNode.get(i);
            boolean addSecond = false;
            if (secondSingleItem != null) {//第二级存在
                addSecond = true;
                thridSingleItem = mThirdSingleNode.get(i);
                if (thridSingleItem != null) {
                    itemList.add(thridSingleItem);
                    addSecond = false;//三级有单选，就剪出二级
                } else {
                    SparseArray<FilterItemWrapper> thridMultiItem = mThirdMultiNode.get(i);
                    if (thridMultiItem != null && thridMultiItem.size() != 0) {
                        int secondMultiSize = thridMultiItem.size();
                        for (int j = 0; j < secondMultiSize; j++) {
                            itemList.add(thridMultiItem.get(thridMultiItem.keyAt(j)));
                        }
                        addSecond = false;//三级有列表，就剪出二级
                    }
                }
                if (addSecond) {
                    itemList.add(secondSingleItem);
                }
            } else {
                // Checked second-level rows are shown only when the group has no second-level
                // single choice.
                SparseArray<FilterItemWrapper> secondMultiItem = mSecondMultiNode.get(i);
                if (secondMultiItem != null && secondMultiItem.size() != 0) {
                    int secondMultiSize = secondMultiItem.size();
                    for (int j = 0; j < secondMultiSize; j++) {
                        itemList.add(secondMultiItem.get(secondMultiItem.keyAt(j)));
                    }
                }
            }
        }

        // With no selections, both the tags and the clear-all control are hidden, and no listener
        // is built.
        if (itemList.size() == 0) {//没有选项就清空就隐藏相关view
            mClearAll.setVisibility(GONE);
            mTagsContainer.setVisibility(GONE);
            return;
        } else {
            mClearAll.setVisibility(VISIBLE);
            mTagsContainer.setVisibility(VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One listener is shared by all tags. It works on this call's itemList, so indices stay
        // valid after other tags are removed from the container.
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                mTagsContainer.removeView(v);

                if (mTagsContainer.getChildCount() == 0) {
                    mTagsContainer.setVisibility(GONE);
                    mClearAll.setVisibility(GONE);
                }

                // The view tag is the Integer set in the loop below; unboxing to int gives the
                // itemList index.
                FilterItemWrapper wrapper = itemList.get((int) v.getTag());
                if (wrapper.isInSecondList()) {
                    if (wrapper.mIsMulti) {
                        // The wrapper came from this map, so the map exists for its first-list
                        // row.
                        mSecondMultiNode.get(wrapper.getPositionInFirst()).remove(wrapper.getPositionInSecond());
                    } else {
                        mSecondSingleNode.remove(wrapper.getPositionInFirst());
                    }
                } else if (wrapper.isInThirdList()) {
                    if (wrapper.mIsMulti) {
                        mThirdMultiNode.get(wrapper.getPositionInFirst()).remove(wrapper.getPositionInThird());
                    } else {
                        mThirdSingleNode.remove(wrapper.getPositionInFirst());
                    }
                }

                //移除的tag属于当前一级列表时，重置二级列表
                if (wrapper.getPositionInFirst() == mFirstListIndex) {
                    // Removing a third-level tag rebuilds the tags, so the still-stored second
                    // choice now shows as a tag. It then rebuilds the whole second list and its
                    // third list to drop the stale check. Removing a second-level tag only
                    // unchecks that row in the visible list.
                    if (wrapper.isInThirdList()) {
                        refreshTags();
                        setSecondAdapter(mData.get(mFirstListIndex).children);
                    } else {
                        resetSecondList(wrapper.getPositionInSecond());
                    }
                }
            }
        };
        for (int i = 0; i < itemList.size(); i++) {
            TextView item = (TextView) inflater.inflate(R.layout.kepage_ui_item_tag, mTagsContainer, false);
            item.setText(itemList.get(i).mFilterItem.name);
            item.setSelected(true);
            item.setTag(i);
            item.setOnClickListener(onClickListener);
            mTagsContainer.addView(item);
        }
    }

    /**
     * Clears the visible second-list mark for a removed tag. Multi lists uncheck only that row,
     * while single lists pass -1 so no row is highlighted. The third list is hidden either way.
     */
    private void resetSecondList(int secondPosition) {//二级列表可能是多选也可能是单选的
        hideThridList();
        RecyclerView.Adapter adapter = mSecondList.getAdapter();
        if (adapter instanceof MultiSelectionListAdapter) {
            ((MultiSelectionListAdapter) adapter).setInitSelectedItem(secondPosition, false);
        } else {
            ((SingleChoiceItemListAdapter) adapter).setInitSelected(-1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // When AnalyticsEventsBridge.onViewClick returns 1, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.clear_all) {
            // Clears every level for every first-list index, then rebuilds the tags and the
            // current second list, if the current first-list item has one, so no stale checked
            // rows remain.
            mSecondSingleNode.clear();
            mSecondMultiNode.clear();
            mThirdSingleNode.clear();
            mThirdMultiNode.clear();
            refreshTags();
            // The current group's children are rebuilt only when present. A childless group keeps
            // its current second list.
            List<FilterItem> children = mData.get(mFirstListIndex).children;
            if (children != null && children.size() > 0) {
                setSecondAdapter(children);
            }
        }
    }

    /**
     * Returns every stored selection in a fixed order: second-level singles, checked second rows,
     * third-level singles, then checked third rows, each by ascending first-list row. Unlike the
     * tags, a second-level single is returned even when a third-level choice under it exists.
     */
    public ArrayList<FilterItemWrapper> getSelected() {
        ArrayList<FilterItemWrapper> result = new ArrayList<>();
        StringBuilder secondSingleBuilder = new StringBuilder();
        StringBuilder secondMultiBuilder = new StringBuilder();
        int secondSingleSize = mSecondSingleNode.size();
        for (int i = 0; i < secondSingleSize; i++) {
            FilterItemWrapper secondItemWrapper = mSecondSingleNode.valueAt(i);
            result.add(secondItemWrapper);
            // The builders collect comma-separated full names. A second-level name is added only
            // when the same group has no third-level single, so "A-B" then "C-D" become "A-B,C-D".
            boolean addSecond = mThirdSingleNode.get(secondItemWrapper.getPositionInFirst()) == null;
            if (addSecond) {
                secondSingleBuilder.append(secondSingleBuilder.length() == 0 ? "" : ",").append(secondItemWrapper.mFullName);
            }
        }
        int secondMultiSize = mSecondMultiNode.size();
        for (int i = 0; i < secondMultiSize; i++) {
            SparseArray<FilterItemWrapper> valueSparse = mSecondMultiNode.valueAt(i);//当前第一个对应的多选的第二级选中的项目
            for (int j = 0; j < valueSparse.size(); j++) {
                FilterItemWrapper secondItemWrapper = valueSparse.valueAt(j);
                result.add(secondItemWrapper);
                boolean addSecond = mThirdSingleNode.get(secondItemWrapper.getPositionInFirst()) == null;//第三个列表没有包含这个节点，就是需要加入的
                if (addSecond) {
                    secondMultiBuilder.append(secondMultiBuilder.length() == 0 ? "" : ",").append(secondItemWrapper.mFullName);
                }
            }
        }


        StringBuilder thridSingleBuilder = new StringBuilder();
        StringBuilder thridMultiBuilder = new StringBuilder();

        int thridSingleSize = mThirdSingleNode.size();
        for (int i = 0; i < thridSingleSize; i++) {
            result.add(mThirdSingleNode.valueAt(i));
            thridSingleBuilder.append(thridSingleBuilder.length() == 0 ? "" : ",").append(mThirdSingleNode.valueAt(i).mFullName);
        }
        int thridMultiSize = mThirdMultiNode.size();
        for (int i = 0; i < thridMultiSize; i++) {
            SparseArray<FilterItemWrapper> valueSparse = mThirdMultiNode.valueAt(i);//当前第一个对应的多选的第三级选中的项目
            for (int j = 0; j < valueSparse.size(); j++) {
                FilterItemWrapper thridItemWrapper = valueSparse.valueAt(j);
                result.add(thridItemWrapper);
                thridMultiBuilder.append(thridMultiBuilder.length() == 0 ? "" : ",").append(thridItemWrapper.mFullName);
            }
        }

        // The wrappers are the same objects held in the maps, so changing one also changes the
        // panel's stored state.
        return result;
    }
}
