/*
 * Holds the top-level filter groups, one row per group, together with all of their selection
 * state. That state covers the chosen child indexes per row, deeper selections made in a separate
 * floating layer, typed-in values, and each row's expand flag. Rows report changes through
 * LayoutChangeListener. After every change the whole state is turned into request parameters and
 * posted as a HouseMoreFilterGetNumberEvent. getSelectResult flattens the state into FilterItem
 * objects, and initDefaultData rebuilds it from a saved list, tolerating positions that no longer
 * match the current configuration.
 */
package com.cydetec.link.house.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.more.bean.HouseMoreFilterConfigVo;
import com.cydetec.link.house.more.event.HouseMoreFilterGetNumberEvent;
import com.cydetec.link.house.more.view.HouseMoreFilterItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HouseMoreFilterTopRvAdapter extends RecyclerView.Adapter<HouseMoreFilterItemView> implements HouseMoreFilterItemView.LayoutChangeListener {

    private Context mContext;

    private List<HouseMoreFilterItemView.iSelection> mDataList;
    /**
     * One flag per top row; reset from each bean's isShowAll whenever the state is cleared.
     */
    private boolean[] mItemShowAllArr; // item显示更多
    /**
     * Index i holds the selected child indexes of top row i; kept the same length as mDataList.
     */
    private List<Set<Integer>> mSelectItem;
    /**
     * Each value path starts with the row index and has two or three entries; a row holds at most
     * one path.
     */
    private Map<Integer, List<Integer>> mFloatLayerSelection;// 一二三级填充悬浮层选择项,一级位置 -> 选择位置
    /**
     * Keys are full position paths such as [row, child]; the value replaces the child's config
     * value in the results.
     */
    private Map<List<Integer>, String> mInputValueMap;// 选择项输入值map
    private HouseMoreFilterTopRvAdapter.OpenLayerListener mOpenLayerListener;

    public HouseMoreFilterTopRvAdapter(Context context, List<ConfigVo> configVoList) {
        mContext = context;
        mDataList = HouseMoreFilterConfigVo.transfer(configVoList);

        mSelectItem = new ArrayList<>();
        // Sized from configVoList, so the converted mDataList is expected to hold one bean per
        // input config.
        mItemShowAllArr = new boolean[configVoList.size()];
        // Runs with event posting on, so a count event is already posted during construction.
        initItemStateArr(true, true);
    }

    public void setOpenLayerListener(HouseMoreFilterTopRvAdapter.OpenLayerListener listener) {
        mOpenLayerListener = listener;
    }

    @Override
    public HouseMoreFilterItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.house_more_filter_group_view_layout, parent, false);
        return new HouseMoreFilterItemView(view);
    }

    @Override
    public void onBindViewHolder(HouseMoreFilterItemView holder, int position) {
        HouseMoreFilterItemView.iSelection data = mDataList.get(position);

        // Hands the row the live selection set and input map; changes the row makes return through
        // onSelectionChange and onInputValueSet.
        holder.setIndex(position)
                .setTitle(data.getName())
                .setHasMore(data.hasMore())
                .setFloatLayerSelection(mFloatLayerSelection.get(position))
                .setInputValue(mInputValueMap)
                .setItemVo(position, data, mItemShowAllArr[position], mSelectItem.get(position))
                .setLayoutChangeListener(this);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Rebuilds mSelectItem with one empty set per row and empties both maps, reusing existing
     * objects. resetData restores the expand flags, and setOnChangeEvent posts a count event for
     * the cleared state.
     */
    private void initItemStateArr(boolean resetData, boolean setOnChangeEvent) {
        if (mSelectItem == null) {
            mSelectItem = new ArrayList<>();
        } else {
            mSelectItem.clear();
        }

        for (int i = 0; i < mDataList.size(); i++) {
            mSelectItem.add(new HashSet<Integer>());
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

        if (resetData) {
            for (int i = 0; i < mDataList.size(); i++) {
                mItemShowAllArr[i] = mDataList.get(i).isShowAll();
            }
        }

        if (setOnChangeEvent) {
            onSelectionChange(-1, null);
        }
    }

    /**
     * service(for activity)
     * 清空选项,点击了底部清空按钮
     */
    public void clearAllSelection(boolean setOnChangeEvent) {
        initItemStateArr(true, setOnChangeEvent);
        notifyDataSetChanged();
    }

    /**
     * @return 解析选择项,转换成统一类型
     */

    public List<FilterGroupListView.FilterItem> getSelectResult() {
        // Emits items in three passes: chosen children, floating-layer paths, then typed values.
        // Example: child 4 selected in row 1 gives the row's key, fullName "Row-Child" and
        // position [1, 4].
        List<FilterGroupListView.FilterItem> selectItem = new ArrayList<>();
        for (int index = 0; index < mSelectItem.size(); index++) {
            for (int item : mSelectItem.get(index)) {
                HouseMoreFilterConfigVo parent = (HouseMoreFilterConfigVo) mDataList.get(index);
                HouseMoreFilterConfigVo child = (HouseMoreFilterConfigVo) mDataList.get(index).getChildren().get(item);

                FilterGroupListView.FilterItem result = new FilterGroupListView.FilterItem();
                result.mKey = parent.getKey();
                result.mConfigVo = child.c;
                result.mFullName = mDataList.get(index).getName() + "-" + child.getName();
                result.mPosition = new int[]{index, item};
                if (child.isSelectMore()) {
                    result.mIsMulti = true;
                }
                selectItem.add(result);
            }
        }

        // 悬浮层选择项
        for (Map.Entry<Integer, List<Integer>> entry : mFloatLayerSelection.entrySet()) {
            List<Integer> position = entry.getValue();
            FilterGroupListView.FilterItem result = new FilterGroupListView.FilterItem();

            // A two-entry path takes its key from the top row and its value from the chosen child.
            if (position.size() == 2) { // item,position[0] ~ position[1]
                HouseMoreFilterConfigVo item = (HouseMoreFilterConfigVo) mDataList.get(entry.getKey());
                HouseMoreFilterConfigVo child = (HouseMoreFilterConfigVo) item.getChildren().get(position.get(1));

                result.mKey = item.getKey();
                result.mConfigVo = child.c;
                result.mFullName = item.getName() + "-" + child.getName();
            } else if (position.size() == 3) { // item,position[0] ~ position[2] 三级是具体的值
                HouseMoreFilterConfigVo item = (HouseMoreFilterConfigVo) mDataList.get(entry.getKey());
                HouseMoreFilterConfigVo child = (HouseMoreFilterConfigVo) item.getChildren().get(position.get(1));
                HouseMoreFilterConfigVo grandchild = (HouseMoreFilterConfigVo) child.getChildren().get(position.get(2));

                // For a three-level path the key comes from the second-level child and the value
                // from the grandchild. A second item, keyed by the top row and carrying the
                // child's config, is added before it, so both levels reach the parameters.
                result.mKey = child.getKey();
                result.mConfigVo = grandchild.c;
                result.mFullName = item.getName() + "-" + child.getName() + "-" + grandchild.getName();

                FilterGroupListView.FilterItem parent = new FilterGroupListView.FilterItem();
                parent.mKey = item.getKey();
                parent.mConfigVo = child.c;
                parent.mFullName = item.getName() + "-" + child.getName();
                selectItem.add(parent);
            }

            // Tags the same config object the bean holds; initDefaultData recognises this tag and
            // routes the item back into mFloatLayerSelection.
            result.mConfigVo.type = "floatinglayer";
            result.mPosition = getIntArr(position);
            selectItem.add(result);
        }

        // 添加输入类型选择值
        for (Map.Entry<List<Integer>, String> entry : mInputValueMap.entrySet()) {
            HouseMoreFilterConfigVo parent = (HouseMoreFilterConfigVo) mDataList.get(entry.getKey().get(0));
            HouseMoreFilterConfigVo child = (HouseMoreFilterConfigVo) parent.getChildren().get(entry.getKey().get(1));

            FilterGroupListView.FilterItem result = new FilterGroupListView.FilterItem();
            result.mKey = parent.getKey();
            result.mConfigVo = child.c;
            // Writes the typed text into the child's own config object, since mConfigVo refers to
            // child.c.
            result.mConfigVo.value = entry.getValue();
            result.mFullName = parent.getName() + "-" + entry.getValue();
            result.mPosition = getIntArr(entry.getKey());

            selectItem.add(result);
        }

        return selectItem;
    }

    /**
     * Returns an empty array for a null or empty list.
     */
    private int[] getIntArr(List<Integer> list) {
        if (CollectionUtil.isEmpty(list)) {
            return new int[0];
        }
        int[] position = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            position[i] = list.get(i);
        }
        return position;
    }

    /**
     * Single-choice items map key to value, so a later item with the same key replaces an earlier
     * one. Multi-choice values are grouped per key and joined with commas; for example, values a
     * and b under one key become "a,b".
     */
    private Map<String, String> getSelectParams() {
        Map<String, String> params = new HashMap<>();
        Map<String, List<String>> choiceParams = new HashMap<>();

        List<FilterGroupListView.FilterItem> items = getSelectResult();
        for (FilterGroupListView.FilterItem item : items) {
            if (!item.mIsMulti) {
                params.put(item.mKey, item.mConfigVo.value);
            } else {
                List<String> additional = choiceParams.get(item.mKey);
                if (additional == null) {
                    additional = new ArrayList<>();
                    choiceParams.put(item.mKey, additional);
                }
                additional.add(item.mConfigVo.value);
            }
        }

        // Each list here was created on its first add, so it holds at least one value.
        Iterator<String> iterator = choiceParams.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<String> values = choiceParams.get(key);
            StringBuilder joined = new StringBuilder();
            if (values != null) {
                joined.append(values.get(0));
                for (int i = 1; i < values.size(); i++) {
                    joined.append(",").append(values.get(i));
                }
            }
            params.put(key, joined.toString());
        }
        return params;
    }

    /**
     * @param list 外部调用,数据的初始化
     */
    public void initDefaultData(List<FilterGroupListView.FilterItem> list) {
        try {
            // Clears without posting, so only one event fires, at the end, for the restored state.
            clearAllSelection(false);

            if (CollectionUtil.isEmpty(list)) {
                return;
            }

            for (FilterGroupListView.FilterItem item : list) {
                if ("floatinglayer".equals(item.mConfigVo.type)) {
                    List<Integer> pos = new ArrayList<>();
                    for (int i : item.mPosition) {
                        pos.add(i);
                    }
                    // Paths whose row no longer exists are skipped. For a row seen twice the
                    // longer path wins and an equal-length one replaces the earlier; for example,
                    // [2, 1] then [2, 1, 4] keeps [2, 1, 4].
                    if (pos.get(0) < mDataList.size()) {
                        if (mFloatLayerSelection.containsKey(pos.get(0))) { // 一级配置对应多个悬浮层选择项,以选项较多的优先
                            if (Objects.requireNonNull(mFloatLayerSelection.get(pos.get(0))).size() > pos.size()) {
                                continue;
                            }
                        }
                        mFloatLayerSelection.put(pos.get(0), pos);
                    }
                    continue;
                }
                // Items for rows beyond the current list are dropped. Otherwise the saved child
                // index is tried first, with a search by equality as the fallback.
                if (item.mPosition[0] < mDataList.size()) {
                    if (mDataList.get(item.mPosition[0]).getChildren().size() > item.mPosition[1]) {
                        // 该配置在当前app的configVo对应position上一致
                        HouseMoreFilterItemView.iSelection configVo = mDataList.get(item.mPosition[0]).getChildren().get(item.mPosition[1]);
                        if (configVo.equals(item.mConfigVo)) { // 精确查找,保存时得到的position可能在configListVo已经不存在了
                            mSelectItem.get(item.mPosition[0]).add(item.mPosition[1]);
                        } else { // 精确查找失败
                            findAndSelect(item, item.mPosition[0]);
                        }
                    } else {
                        findAndSelect(item, item.mPosition[0]); // 新配置的数量少于被保存的position
                    }
                }
            }
            onSelectionChange(-1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches children of the top item by equality; if none matches, a value containing ":" is
     * kept as an input value at the saved position when that child position still exists.
     */
    private void findAndSelect(FilterGroupListView.FilterItem item, int topIndex) {
        // Only the first equal child is selected.
        List<HouseMoreFilterItemView.iSelection> list = mDataList.get(topIndex).getChildren();
        for (int i = 0; i < list.size(); i++) {
            if (((HouseMoreFilterConfigVo) list.get(i)).equals(item.mConfigVo)) {
                mSelectItem.get(topIndex).add(i);
                return;
            }
        }

        // find失败,处理输入类型的选择
        if (item.mConfigVo.value.contains(":") && item.mPosition[1] < list.size()) {
            List<Integer> position = new HouseMoreFilterItemView.MyArrayList<>();
            for (int i : item.mPosition) {
                position.add(i);
            }
            mInputValueMap.put(position, item.mConfigVo.value);
        }
    }

    /**
     * Replaces any earlier path for the row, posts the new count and rebinds only that row.
     */
    public void setFloatLayerSelection(int index, List<Integer> position) {
        mFloatLayerSelection.put(index, position);
        onSelectionChange(-1, null);
        notifyItemChanged(index);
    }

    @Override
    public void onLayoutChange(int pos, boolean showAllState) {
        // Rebinding the row lets it redraw expanded or collapsed.
        mItemShowAllArr[pos] = showAllState;
        notifyItemChanged(pos);
    }

    @Override
    public void onSelectionChange(int index, Set<Integer> select) {
        // A negative index only posts the count; for a real row, the first included, its set is
        // replaced.
        if (index >= 0 && select != null) {
            // Removing and then inserting at the same index keeps the list aligned with the rows.
            mSelectItem.remove(index);
            mSelectItem.add(index, select);
        }
        PluginEventBusUtil.post(new HouseMoreFilterGetNumberEvent(getSelectParams()));
    }

    @Override
    public void onOpenNewLayer(int index) {
        // Reuses the row's stored path, so the layer opens at the previous choice; with none
        // stored, the path is just [index]. Without a listener nothing happens.
        List<Integer> pos = mFloatLayerSelection.get(index);
        if (CollectionUtil.isEmpty(pos)) {
            pos = new ArrayList<>();
            pos.add(index);
        }

        if (mOpenLayerListener != null) {
            HouseMoreFilterConfigVo configVo = (HouseMoreFilterConfigVo) mDataList.get(index);
            mOpenLayerListener.onOpenLayer(configVo.c, pos);
        }
    }

    @Override
    public void onInputValueSet(List<Integer> position, String value) {
        // An empty value deletes the entry; if there was none, nothing changed and no event is
        // posted.
        if (TextUtils.isEmpty(value)) {
            if (mInputValueMap.containsKey(position)) {
                mInputValueMap.remove(position);
            } else {
                return; // 是输入类型选择项,并且没有修改状态
            }
        } else {
            mInputValueMap.put(position, value);
        }

        onSelectionChange(-1, null);
    }

    /**
     * Receives the top row's raw config and the path to open at, which starts with that row's
     * index.
     */
    public interface OpenLayerListener {
        void onOpenLayer(ConfigVo configVo, List<Integer> position);
    }

}
