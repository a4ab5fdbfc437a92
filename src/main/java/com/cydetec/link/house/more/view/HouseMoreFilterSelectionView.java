/*
 * Lays out a group's chip options in a flow and tracks which ones are checked. setValue stores the
 * option map and the selected set, builds one RadioTextView per option in map order, and records
 * each view position against its option key, since keys need not be consecutive. Only the first N
 * views, or all of them, are attached to the layout. Clicks come back through onItemClick, which
 * updates the selected set, keeping a single choice when multi-select is off, and then notifies
 * the listener.
 */
package com.cydetec.link.house.more.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.RadioTextView;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HouseMoreFilterSelectionView extends FlowLayout implements RadioTextView.OnClickListener {

    private List<RadioTextView> mItemViewList = new ArrayList<>();
    /**
     * Set from each option in turn during generateItemViews, so the last option's isSelectMore
     * decides the mode for the whole group.
     */
    private boolean mSelectMore;
    /**
     * The caller's set itself, not a copy; clicks and unCheckAllItem change it in place.
     */
    private Set<Integer> mSelectedSet;
    private int mItemShowCount;
    private Map<Integer, ? extends HouseMoreFilterItemView.iSelection> values;
    /**
     * View position to option key, e.g. {0→0, 1→1, 2→3} when the option at key 2 is not a chip.
     */
    private Map<Integer, Integer> mViewIndex_ItemIndex;
    private OnSelectionChangedListener mOnItemSelectionChangeListener;
    private int itemWidth;

    public HouseMoreFilterSelectionView(Context context) {
        this(context, null);
    }

    public HouseMoreFilterSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setChildSpacing(UIUtils.dip2px(context, 11));
        this.setRowSpacing(UIUtils.dip2px(context, 10));
        // Each chip is a third of the screen width less 127dp; on a 1080px screen at density 3
        // that is (1080 − 381) / 3 = 233px.
        itemWidth = (UIUtils.getScreenWidth() - UIUtils.dip2px(context, 127)) / 3;
    }

    public HouseMoreFilterSelectionView setValue(Map<Integer, ? extends HouseMoreFilterItemView.iSelection> values, Set<Integer> selections, int itemShowCount) {
        this.values = values;
        this.mSelectedSet = selections;
        this.mItemShowCount = itemShowCount;
        mViewIndex_ItemIndex = new HashMap<>();
        generateItemViews();
        addChildView(itemShowCount);
        return this;
    }

    public void setItemSelectionChangeListener(OnSelectionChangedListener listener) {
        this.mOnItemSelectionChangeListener = listener;
    }

    /**
     * Relies on setValue having just created mViewIndex_ItemIndex, and rebuilds every view, so
     * earlier check states on these views are lost.
     */
    private void generateItemViews() {
        if (mItemViewList == null) {
            mItemViewList = new ArrayList<>();
        }
        if (CollectionUtil.isNotEmpty(mItemViewList)) {
            mItemViewList.clear();
        }
        int itemIndex = 0;
        RadioTextView radioTextView;
        for (Map.Entry<Integer, ? extends HouseMoreFilterItemView.iSelection> entry : values.entrySet()) {
            radioTextView = RadioTextView.newInstance(getContext(), entry.getValue().getName(), entry.getKey(), this);
            mItemViewList.add(radioTextView);
            mViewIndex_ItemIndex.put(itemIndex++, entry.getKey());
            mSelectMore = entry.getValue().isSelectMore();
        }
    }

    /**
     * Attaches the first showCount views, capped at the option count: 9 options with showCount 6
     * attach views 0–5. Each view's check state is re-derived from mSelectedSet through its option
     * key.
     */
    private void addChildView(int showCount) {
        //需要展示的个数
        if (values == null || values.size() == 0) return;

        if (showCount > values.size()) {
            showCount = values.size();
        }
        removeAllViews();

        for (int i = 0; i < showCount; i++) {
            RadioTextView radioTextView = mItemViewList.get(i);
            radioTextView.setWidth(itemWidth);
            Integer itemIndex = viewIndex2ItemIndex(i);
            if (itemIndex >= 0 && mSelectedSet != null && mSelectedSet.contains(itemIndex)) {
                radioTextView.setChecked(true);
            } else {
                radioTextView.setChecked(false);
            }
            this.addView(radioTextView);
        }
        requestLayout();
    }


    public void setShowAllItem() {
        if (values == null || values.size() == 0) return;
        setItemShowCount(values.size());
    }

    /**
     * The count is stored as well, so that isSelectedHidden measures against what is actually
     * shown.
     */
    public void setItemShowCount(int itemShowCount) {
        if (values == null || values.size() == 0) return;
        mItemShowCount = itemShowCount;
        addChildView(Math.min(itemShowCount, values.size()));
    }

    public Set<Integer> getSelected() {
        return mSelectedSet;
    }

    /**
     * Looks each selected key up in the option map and collects its value, skipping negative keys
     * and keys with no option.
     */
    public List<String> getSelectedValue() {
        List<String> listValue = new ArrayList<>();
        for (Integer index : mSelectedSet) {
            if (index < 0) continue;
            HouseMoreFilterItemView.iSelection itemVo = values.get(index);
            if (itemVo != null) {
                listValue.add(itemVo.getValue());
            }
        }
        return listValue;
    }

    /**
     * Maps each selected key back to its view to uncheck it, then empties the shared set.
     */
    public void unCheckAllItem() {
        for (Integer index : mSelectedSet) {
            int viewIndex = itemIndex2ViewIndex(index);
            if (viewIndex >= 0 && viewIndex < mItemViewList.size()) {
                mItemViewList.get(viewIndex).setChecked(false);
            }
        }
        mSelectedSet.clear();
    }

    /**
     * Linear search over the map; returns -1 when the key has no view, which callers treat as not
     * shown.
     */
    private int itemIndex2ViewIndex(int index) {
        if (mViewIndex_ItemIndex == null || mViewIndex_ItemIndex.size() == 0) return -1;
        for (Map.Entry<Integer, Integer> entry : mViewIndex_ItemIndex.entrySet()) {
            if (entry.getValue() == index) return entry.getKey();
        }
        return -1;
    }

    private Integer viewIndex2ItemIndex(int index) {
        if (mViewIndex_ItemIndex == null || mViewIndex_ItemIndex.size() == 0 || !mViewIndex_ItemIndex.containsKey(index))
            return -1;
        return mViewIndex_ItemIndex.get(index);
    }


    @Override
    public void onItemClick(int index, boolean isSelected) {
        if (isSelected) {
            if (!mSelectMore) {
                unCheckAllItem();
            }
            mSelectedSet.add(index);
        } else {
            mSelectedSet.remove(index);
        }

        if (mOnItemSelectionChangeListener != null) {
            mOnItemSelectionChangeListener.selectionChanged(mSelectedSet);
        }
    }

    /**
     * Selected keys with no view map to -1 and never count as hidden. With 6 chips shown, a
     * selection at view position 7 returns true.
     */
    public boolean isSelectedHidden() {
        for (Integer num : mSelectedSet) {
            int viewIndex = itemIndex2ViewIndex(num);
            // views with index >= mItemShowCount are not shown
            if (viewIndex >= mItemShowCount) return true;
        }
        return false;
    }

    public interface OnSelectionChangedListener {
        void selectionChanged(Set<Integer> indexes);
    }
}
