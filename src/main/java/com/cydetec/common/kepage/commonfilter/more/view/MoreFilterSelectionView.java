/*
 * A flow-layout grid of MoreFilterRadioTextView chips built from a map of options keyed by item
 * index. setValue creates one chip per entry in map iteration order and records which chip
 * position holds which key. It then adds the first showCount chips, checking those whose key is in
 * the selected set. Chip taps come back through onItemClick, which updates that set in place,
 * unchecking everything first in single-select mode, and passes it to the
 * OnSelectionChangedListener. setShowAllItem and setItemShowCount re-add chips from the list
 * already built.
 */
package com.cydetec.common.kepage.commonfilter.more.view;

import com.cydetec.alliance.common.view.FlowLayout;
import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.common.kepage.util.DensityUtil;
import com.cydetec.common.kepage.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 选择框内容
 */

public class MoreFilterSelectionView extends FlowLayout implements MoreFilterRadioTextView.OnClickListener {
    private Map<Integer, ? extends MoreFilterItemView.ISelection> values;
    /**
     * Overwritten for every entry in generateItemViews, so the last entry decides the mode for the
     * whole group.
     */
    private boolean mSelectMore;
    /**
     * The caller's set, held by reference; onItemClick and unCheckAllItem change it in place, so
     * the caller sees the edits.
     */
    private Set<Integer> mSelectedSet;
    private List<MoreFilterRadioTextView> mItemViewList = new ArrayList<>();
    /**
     * Maps chip position to map key; keys iterated as 3 then 7 give {0:3, 1:7}.
     */
    private Map<Integer, Integer> mViewIndex_ItemIndex;
    private OnSelectionChangedListener mOnItemSelectionChangeListener;
    private int itemWidth;

    public MoreFilterSelectionView(Context context) {
        this(context, null);
    }

    public MoreFilterSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置项间距
        setChildSpacing(DensityUtil.dip2px(context, 11.0f));
        // 设置行间距
        setRowSpacing(DensityUtil.dip2px(context, 10.0f));
        // Three chips per row: screen width minus 127 dp, split in three; on a 1080 px screen at
        // density 3 that is (1080 - 381) / 3 = 233 px.
        itemWidth = (UIUtils.getScreenWidth(context) - (DensityUtil.dip2px(context, 127.0f))) / 3;
    }

    public MoreFilterSelectionView setValue(Map<Integer, ? extends MoreFilterItemView.ISelection> values,
                                            Set<Integer> submitSelectedValues, int showCount) {
        this.values = values;
        this.mSelectedSet = submitSelectedValues;
        mViewIndex_ItemIndex = new HashMap<>();
        generateItemViews();

        addChildView(showCount);
        return this;
    }


    public void setItemSelectionChangeListener(OnSelectionChangedListener listener) {
        this.mOnItemSelectionChangeListener = listener;
    }

    private void generateItemViews() {
        if (null == mItemViewList) {
            mItemViewList = new ArrayList<>();
        }
        // Old chips are dropped so repeated setValue calls do not pile up duplicates.
        if (CollectionUtil.isNotEmpty(mItemViewList)) {
            mItemViewList.clear();
        }
        int index = 0;
        for (Map.Entry<Integer, ? extends MoreFilterItemView.ISelection> item : values.entrySet()) {
            mItemViewList.add(MoreFilterRadioTextView.newInstance(getContext(), item.getValue().getName(), item.getKey(), this));
            mViewIndex_ItemIndex.put(index, item.getKey());
            index++;
            mSelectMore = item.getValue().isSelectMore();
        }
    }

    private void addChildView(int showCount) {
        if (values == null || values.size() == 0) {
            return;
        }
        // The count is capped at the number of items; a negative count adds no chips but still
        // empties the layout.
        if (showCount > values.size()) {
            showCount = values.size();
        }
        this.removeAllViews();
        for (int indexView = 0; indexView < showCount; indexView++) {
            MoreFilterRadioTextView view = mItemViewList.get(indexView);
            view.setWidth(itemWidth);
            final int index = viewIndex2ItemIndex(indexView);
            // Each rebuild restates every shown chip's check from the selected set.
            if (index >= 0 && mSelectedSet != null && mSelectedSet.contains(index)) {
                view.setChecked(true);
            } else {
                view.setChecked(false);
            }

            this.addView(view);
        }
        this.requestLayout();
    }

    public void setShowAllItem() {
        if (values != null && values.size() != 0) {
            setItemShowCount(values.size());
        }
    }

    public void setItemShowCount(int showCount) {
        if (values == null || values.size() == 0) {
            return;
        }
        addChildView(Math.min(showCount, values.size()));
    }

    public Set<Integer> getSelected() {
        return mSelectedSet;
    }

    /**
     * 获取选中项的值
     *
     * @return 无选中项时为空列表
     */
    public List<String> getSelectedValue() {
        List<String> list = new ArrayList<>();
        // Keys with no matching option are skipped, and an empty set yields an empty list;
        // setValue must have supplied the set.
        for (int index : mSelectedSet) {
            if (index < 0) continue;
            MoreFilterItemView.ISelection st = values.get(index);
            if (st != null) {
                list.add(st.getValue());
            }
        }
        return list;
    }

    /**
     * 取消所有已选中项
     */
    public void unCheckAllItem() {
        // Unchecks the chips of the keys in the set; the set is emptied only after the loop, so it
        // is not modified while being iterated.
        for (int index : mSelectedSet) {
            int viewIndex = itemIndex2ViewIndex(index);
            if (viewIndex >= 0 && viewIndex < mItemViewList.size()) {
                mItemViewList.get(viewIndex).setChecked(false);
            }
        }
        mSelectedSet.clear();
    }


    /**
     * Linear search for the chip position holding a key; -1 when the key is absent or the map is
     * empty.
     */
    private int itemIndex2ViewIndex(int itemIndex) {
        if (mViewIndex_ItemIndex == null || mViewIndex_ItemIndex.size() == 0) {
            return -1;
        }
        for (Map.Entry<Integer, Integer> entry : mViewIndex_ItemIndex.entrySet()) {
            if (entry.getValue() == itemIndex) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Returns -1 for a position with no key, which addChildView treats as unselected.
     */
    private Integer viewIndex2ItemIndex(int viewIndex) {
        if (mViewIndex_ItemIndex == null || mViewIndex_ItemIndex.size() == 0) {
            return -1;
        }
        if (mViewIndex_ItemIndex.containsKey(viewIndex)) {
            return mViewIndex_ItemIndex.get(viewIndex);
        }

        return -1;
    }

    /**
     * 选中或取消某项时调用
     */
    @Override
    public void onItemClick(int itemIndex, boolean isSelected) {
        // The chip has already flipped itself. In single-select mode with {2} selected, tapping
        // key 5 unchecks chip 2, empties the set and then adds 5, giving {5}.
        if (isSelected) {
            // 仅单选才把已选择项取消
            if (!mSelectMore) {
                unCheckAllItem();
            }
            mSelectedSet.add(itemIndex);
        } else {
            // 取消选择
            mSelectedSet.remove(itemIndex);
        }

        if (mOnItemSelectionChangeListener != null) {
            // The listener gets the live set, not a copy.
            mOnItemSelectionChangeListener.selectionChanged(mSelectedSet);
        }
    }


    public interface OnSelectionChangedListener {
        void selectionChanged(Set<Integer> submitSelectedValues);
    }
}
