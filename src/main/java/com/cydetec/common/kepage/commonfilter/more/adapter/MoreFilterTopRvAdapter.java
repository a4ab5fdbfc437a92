/*
 * Backs a RecyclerView of filter groups, one row per top-level filter item, and keeps every
 * selection the rows report. It keeps three kinds of selection side by side: child indices picked
 * directly in a row, paths chosen in a separately opened floating layer, and free values typed
 * into a child, keyed by their position path. Row views call back through LayoutChangeListener to
 * update this state. getSelectResult merges all three into FilterItemWrapper objects, and
 * initDefaultData turns such wrappers back into state. Call initDefaultData or clearAllSelection
 * before binding rows again, because both rebuild the per-row sets that onBindViewHolder reads by
 * position.
 */
package com.cydetec.common.kepage.commonfilter.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.more.bean.MoreFilterFilterItem;
import com.cydetec.common.kepage.commonfilter.more.view.MoreFilterItemView;
import com.cydetec.common.kepage.commonfilter.view.FilterGroupListView;
import com.cydetec.common.kepage.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoreFilterTopRvAdapter extends RecyclerView.Adapter<MoreFilterItemView> implements
        MoreFilterItemView.LayoutChangeListener {

    private List<MoreFilterItemView.ISelection> mDataList;
    private Context mContext;

    /**
     * One set of child indices per row, at the same index as mDataList, so it must hold exactly
     * one entry per row before any bind.
     */
    private List<Set<Integer>> mSelectItem; // 记录单选的选中
    private boolean[] mItemShowAllArr; // 记录每个item是否默认全部展示
    /**
     * Maps a row index to the path picked in its floating layer; the path's first element is that
     * same row index.
     */
    private Map<Integer, List<Integer>> mFloatLayerSelection;// 记录浮层的选中数据
    private OpenLayerListener mOpenLayerListener;
    /**
     * Keys are paths such as [row, child]; values are the typed text.
     */
    private Map<List<Integer>, String> mInputValueMap; // 记录动态输入的数据

    public MoreFilterTopRvAdapter(Context context, List<FilterItem> datas, boolean isAllShow) {
        mContext = context;
        mDataList = MoreFilterFilterItem.transfer(datas);
        mSelectItem = new ArrayList<>();

        // Each row starts with the caller's isAllShow flag; initItemStateArr then also forces true
        // for rows whose own isShowAll is set, so a row ends expanded if either flag is set.
        mItemShowAllArr = new boolean[datas.size()];
        for (int i = 0; i < mDataList.size(); i++) {
            mItemShowAllArr[i] = isAllShow;
        }
        initItemStateArr(true, true);
    }

    public void setOpenLayerListener(OpenLayerListener layerListener) {
        this.mOpenLayerListener = layerListener;
    }

    /**
     * 数组初始化，及recyclerView 下item 去除展开状态
     *
     * @param isFullShow        是否恢复每项默认展开状态
     * @param isNotifyChangeAll 是否通知选中变化
     */
    private void initItemStateArr(boolean isFullShow, boolean isNotifyChangeAll) {
        if (mSelectItem == null) {
            mSelectItem = new ArrayList<>();
        } else {
            mSelectItem.clear();
        }

        // Adds one empty set per row, which restores the index match with mDataList that
        // onBindViewHolder and getSelectResult rely on.
        for (int i = 0; i < mDataList.size(); i++) {
            mSelectItem.add(new HashSet<>());
        }

        if (mFloatLayerSelection == null) {
            mFloatLayerSelection = new HashMap<>();
        } else {
            mFloatLayerSelection.clear();
        }

        if (mInputValueMap == null) {
            mInputValueMap = new HashMap<>();
        } else {
            mInputValueMap.clear();
        }

        // Only turns flags on; rows already expanded by the user stay expanded, and nothing is
        // reset to false.
        if (isFullShow) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isShowAll()) {
                    mItemShowAllArr[i] = true;
                }
            }
        }

        if (isNotifyChangeAll) {
            // With pos -1 and a null set, onSelectionChange skips its replace branch.
            onSelectionChange(-1, null);
        }
    }

    /**
     * 清空选择的数据、并设置每个item 为初始化状态
     *
     * @param isAllExpand 是否通知选中变化
     */
    public void clearAllSelection(boolean isAllExpand) {
        // The argument is passed as the notify flag, and expand defaults are not restored;
        // notifyDataSetChanged then rebinds every row with the emptied state.
        initItemStateArr(false, isAllExpand);
        notifyDataSetChanged();
    }

    @Override
    public MoreFilterItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_more_filter_group_view_layout,
                parent, false);
        return new MoreFilterItemView(itemView);
    }

    @Override
    public void onBindViewHolder(MoreFilterItemView holder, int position) {
        MoreFilterItemView.ISelection filterItem = mDataList.get(position);
        holder
                .setIndex(position)
                .setTitle(filterItem.getName())
                .setHasMore(filterItem.hasMore())
                .setFloatLayerSelection(mFloatLayerSelection.get(position))
                .setInputValue(mInputValueMap)
                .setItemVo(position, filterItem, mItemShowAllArr[position], mSelectItem.get(position))
                .setLayoutChangeListener(this);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 获取所有选中的数据
     */
    public List<FilterGroupListView.FilterItemWrapper> getSelectResult() {
        List<FilterGroupListView.FilterItemWrapper> temp = new ArrayList<>();
        // 直接选择
        for (int itemIndex = 0; itemIndex < mSelectItem.size(); itemIndex++) {
            for (int groupItemIndex : mSelectItem.get(itemIndex)) {
                MoreFilterFilterItem filterItem = (MoreFilterFilterItem) mDataList.get(itemIndex);
                MoreFilterFilterItem child = (MoreFilterFilterItem) mDataList.get(itemIndex).getChildren().get(groupItemIndex);
                FilterGroupListView.FilterItemWrapper item = new FilterGroupListView.FilterItemWrapper();

                item.mKey = filterItem.getKey();
                item.mFilterItem = child.wrappedItem;
                item.mFullName = mDataList.get(itemIndex).getName() + "-" + child.getName();
                item.mPosition = new int[]{itemIndex, groupItemIndex};
                if (child.isSelectMore()) {
                    item.mIsMulti = true;
                }
                temp.add(item);
            }
        }

        // 浮层生产的数据需要封装到外层的index中去
        for (Map.Entry<Integer, List<Integer>> entry : mFloatLayerSelection.entrySet()) {
            final List<Integer> selection = entry.getValue();
            FilterGroupListView.FilterItemWrapper item = new FilterGroupListView.FilterItemWrapper();
            // A two-element path [row, child] uses the row's key. A three-element path [row,
            // child, grandchild] uses the middle item's key and a three-part full name.
            if (selection.size() == 2) { // 2级
                MoreFilterFilterItem filterItem = (MoreFilterFilterItem) mDataList.get(entry.getKey());
                MoreFilterFilterItem temItem = (MoreFilterFilterItem) filterItem.getChildren().get(selection.get(1));
                item.mKey = filterItem.getKey();
                item.mFilterItem = temItem.wrappedItem;
                item.mFullName = filterItem.getName() + "-" + temItem.getName();
            } else if (selection.size() == 3) { // 3级
                MoreFilterFilterItem filterItem = (MoreFilterFilterItem) mDataList.get(entry.getKey());
                MoreFilterFilterItem temItem = (MoreFilterFilterItem) filterItem.getChildren().get(selection.get(1));
                MoreFilterFilterItem name = (MoreFilterFilterItem) temItem.getChildren().get(selection.get(2));
                item.mKey = temItem.getKey();
                item.mFilterItem = name.wrappedItem;
                item.mFullName = filterItem.getName() + "-" + temItem.getName() + "-" + name.getName();
            }
            // This marker is the only thing initDefaultData checks to send a wrapper back into
            // mFloatLayerSelection instead of matching it against row children.
            item.mFilterItem.type = "floatinglayer";// 标记为浮层数据，恢复选中时使用
            item.mPosition = getIntArr(selection);
            temp.add(item);
        }

        // 动态输入处理
        for (Map.Entry<List<Integer>, String> entry : mInputValueMap.entrySet()) {
            MoreFilterFilterItem filterItem = (MoreFilterFilterItem) mDataList.get(entry.getKey().get(0));
            MoreFilterFilterItem groupItem = (MoreFilterFilterItem) filterItem.getChildren().get(entry.getKey().get(1));
            FilterGroupListView.FilterItemWrapper item = new FilterGroupListView.FilterItemWrapper();
            item.mKey = filterItem.getKey();
            item.mFilterItem = groupItem.wrappedItem;
            item.mFilterItem.value = entry.getValue();
            item.mFullName = filterItem.getName() + "-" + entry.getValue();
            item.mPosition = getIntArr(entry.getKey());
            temp.add(item);
        }

        return temp;
    }

    /**
     * Copies the path into a primitive array; an empty list gives a zero-length array.
     */
    private int[] getIntArr(List<Integer> selection) {
        if (CollectionUtil.isEmpty(selection)) {
            return new int[0];
        }
        int[] temp = new int[selection.size()];
        for (int i = 0; i < selection.size(); i++) {
            temp[i] = selection.get(i);
        }
        return temp;
    }

    /**
     * 获取参数以过滤请求
     */
    private Map<String, String> getSelectParams() {
        Map<String, String> retParams = new HashMap<>();
        // 选择更多放在list中，其他values中
        Map<String, List<String>> listMap = new HashMap<>();
        // Single-choice wrappers write straight into the result, so a later wrapper with the same
        // key replaces an earlier one. Multi-choice values are collected per key first.
        for (FilterGroupListView.FilterItemWrapper filterItem : getSelectResult()) {
            if (!filterItem.mIsMulti) {
                // key和list都会覆盖
                retParams.put(filterItem.mKey, filterItem.mFilterItem.value);
            } else {
                List<String> testList = listMap.get(filterItem.mKey);
                if (testList == null) {
                    testList = new ArrayList<>();
                    listMap.put(filterItem.mKey, testList);
                }
                testList.add(filterItem.mFilterItem.value);
            }
        }

        // Multi-choice lists are joined with commas, e.g. ["1","2","5"] becomes "1,2,5". This runs
        // after the single-value loop, so for the same key it replaces any single value put there.
        for (String key : listMap.keySet()) {
            List<String> valueList = listMap.get(key);
            StringBuilder strBuilder = new StringBuilder();
            if (valueList != null) {
                strBuilder.append(valueList.get(0));
                for (int i = 1; i < valueList.size(); i++) {
                    strBuilder.append(",");
                    strBuilder.append(valueList.get(i));
                }
            }
            retParams.put(key, strBuilder.toString());
        }

        return retParams;
    }

    public void initDefaultData(List<FilterGroupListView.FilterItemWrapper> defaultData) {
        // Clears every selection and rebinds without restoring expand defaults, so restored items
        // never mix with the previous state.
        clearAllSelection(false);
        for (FilterGroupListView.FilterItemWrapper item : defaultData) {
            if ("floatinglayer".equals(item.mFilterItem.type)) {
                List<Integer> postion = new ArrayList<>();
                for (int pos : item.mPosition) {
                    postion.add(pos);
                }

                // The restored path is stored under its first element, the row index, matching the
                // layout that getSelectResult writes out.
                mFloatLayerSelection.put(postion.get(0), postion);
                continue;
            }

            if (CollectionUtil.isNotEmpty(mDataList)) {
                // 1级
                int pos = -1;
                // Trusts the saved row index only when that row still has the same key; otherwise
                // it scans all rows by key. The scan does not stop at the first hit, so the last
                // row with that key wins.
                if (mDataList.size() > item.mPosition[0] && TextUtils.equals(mDataList.get(item.mPosition[0]).getKey(), item.mKey)) {
                    pos = item.mPosition[0];
                } else {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (TextUtils.equals(mDataList.get(i).getKey(), item.mKey)) {
                            pos = i;
                        }
                    }
                }

                if (pos != -1) {
                    // 2级
                    if (mDataList.get(pos).getChildren().size() <= item.mPosition[1]) {
                        // 不在位置
                        findAndSelect(item, pos);
                    } else if (mDataList.get(pos).getChildren().get(item.mPosition[1]).equals(item.mFilterItem)) {
                        // The saved child index is used as-is only when the child at that index
                        // equals the saved item; any other outcome falls back to findAndSelect.
                        mSelectItem.get(pos).add(item.mPosition[1]);
                    } else {
                        findAndSelect(item, pos);
                    }
                }
            }

        }

        onSelectionChange(-1, null);
    }

    /**
     * Searches the row's children for one equal to the saved item and selects the first match. It
     * returns at once, so the input map is touched only when no child matches.
     */
    private void findAndSelect(FilterGroupListView.FilterItemWrapper item, int pos) {
        // 不在位置，循环查找
        List<MoreFilterItemView.ISelection> items = mDataList.get(pos).getChildren();
        for (int i = 0; i < items.size(); i++) {
            if (((MoreFilterFilterItem) items.get(i)).equals(item.mFilterItem)) {
                mSelectItem.get(pos).add(i);
                return;
            }
        }

        // Values containing ":" that match no listed child are kept as dynamic input, keyed by
        // their position path, so they appear again in mInputValueMap and are reported by
        // getSelectResult, as long as that child position still exists.
        if (item.mFilterItem.value.contains(":") && item.mPosition[1] < items.size()) {
            // 动态输入和隐藏下级都需要同一处理
            List<Integer> position = new MoreFilterItemView.MyArrayList<>();
            // Builds the key from the full saved path, so the same path entered through
            // onInputValueSet maps to the same entry.
            for (int pos3 : item.mPosition) {
                position.add(pos3);
            }
            mInputValueMap.put(position, item.mFilterItem.value);
        }
    }


    /**
     * 浮层处理相关
     */

    public void setFloatLayerSelection(int pos, List<Integer> selection) {
        // Replaces any earlier path for this row. Only that row is rebound, so it can show the new
        // choice through setFloatLayerSelection during bind.
        mFloatLayerSelection.put(pos, selection);
        onSelectionChange(-1, null);
        notifyItemChanged(pos);
    }

    @Override
    public void onLayoutChange(int pos, boolean isShowAll) {
        // Stores the row's expanded state so it survives recycling; rebinding then redraws the row
        // at its new height.
        mItemShowAllArr[pos] = isShowAll;
        notifyItemChanged(pos);
    }

    @Override
    public void onSelectionChange(int pos, Set<Integer> items) {
        if (pos >= 0 && items != null) {
            // Replaces the row's set in place with remove then add at the same index, which keeps
            // every other row at its position; pos must already be a valid row index.
            mSelectItem.remove(pos);
            mSelectItem.add(pos, items);
        }
    }

    @Override
    public void onOpenNewLayer(int pos) {
        List<Integer> list = mFloatLayerSelection.get(pos);
        // With no earlier layer choice, the path starts as just [pos], so the layer opens at this
        // row's top level.
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<>();
            list.add(pos);
        }
        if (mOpenLayerListener != null) {
            mOpenLayerListener.onOpenLayer(((MoreFilterFilterItem) mDataList.get(pos)).wrappedItem, list);
        }
    }

    @Override
    public void onInputValueSet(List<Integer> position, String value) {
        // An empty value deletes the entry for that path. If there was nothing to delete, it
        // returns before onSelectionChange runs.
        if (TextUtils.isEmpty(value)) {
            if (mInputValueMap.containsKey(position)) {
                mInputValueMap.remove(position);
            } else {
                return;
            }
        } else {
            mInputValueMap.put(position, value);
        }
        onSelectionChange(-1, null);
    }

    /**
     * Called with the row's wrapped FilterItem and its current path, which is either the stored
     * layer selection or [row]. The listener is expected to report the final path through
     * setFloatLayerSelection.
     */
    public interface OpenLayerListener {
        void onOpenLayer(FilterItem item, List<Integer> pos);
    }
}
