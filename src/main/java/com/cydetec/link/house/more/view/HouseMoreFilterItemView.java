/*
 * Binds one group of the "more" filter panel inside a list. The group shows a title, a flow of
 * selectable chips, optional min–max range inputs and a show-more toggle; a group with deeper
 * levels shows instead a single entry that opens another layer. setItemVo does the binding and
 * splits the group's children into chips and range inputs by their position in the child list, so
 * chip indexes and range index chains both point back into that list. User actions reach this
 * holder through its three listener roles and are forwarded to one LayoutChangeListener, tagged
 * with the group index. Picking a chip clears the range inputs, and entering a non-empty range
 * clears the chips.
 */
package com.cydetec.link.house.more.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HouseMoreFilterItemView extends RecyclerView.ViewHolder implements HouseMoreFilterSelectionView.OnSelectionChangedListener, View.OnClickListener, HouseMoreFilterRangeInputView.OnChangeListener {
    private Context mContext;

    private TextView mTitleTv;
    private TextView mShowMoreTv;
    private LinearLayout mItemLayout;
    private HouseMoreFilterSelectionView mSelectionItemFl;
    private View mDividerView;

    /**
     * Group currently bound; null until the first setItemVo, which is why the show-more click
     * checks it before posting the statistic.
     */
    private iSelection mItemVo;

    /**
     * Position of the group, sent with every listener callback and used as the first element of
     * each range input's index chain.
     */
    private int mIndex;

    private boolean mShowingMore;

    /**
     * Number of chips shown while collapsed, taken from the group's getShowCount on each bind.
     */
    private int mDefaultItemShowCount;

    /**
     * True only while bound to a multi-level group; onClick uses it so the entry view opens a new
     * layer and nothing else does.
     */
    private boolean mIsFloatingLayer;

    private List<Integer> mFloatLayerSelection;

    /**
     * Saved range text keyed by [group index, child index]; setItemVo reads it without a null
     * check, so it must be set before binding a group that has range children.
     */
    private Map<List<Integer>, String> mInputValueMap;

    private LayoutChangeListener mLayoutChangeListener;

    public HouseMoreFilterItemView(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        mTitleTv = (TextView) itemView.findViewById(R.id.tv_filter_item_title);
        mShowMoreTv = (TextView) itemView.findViewById(R.id.tv_filter_item_more);
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.layout_filter_item);
        mSelectionItemFl = (HouseMoreFilterSelectionView) itemView.findViewById(R.id.fl_layout_filter_selection_item);
        mDividerView = itemView.findViewById(R.id.view_filter_divider);

        // Toggling flips mShowingMore and passes true to updateShowMoreTv so the listener learns
        // the new expanded state; when the analytics bridge returns 1 the click goes no further.
        mShowMoreTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mShowingMore = !mShowingMore;
                updateShowMoreTv(true);

                //埋点统计
                if (mItemVo != null) {
                    HouseDigStaticsManager.postHouseMoreFilterShowMoreClick(mItemVo.getName());
                }
            }
        });
    }

    public HouseMoreFilterItemView setIndex(int index) {
        mIndex = index;
        return this;
    }

    public HouseMoreFilterItemView setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public HouseMoreFilterItemView setHasMore(boolean visible) {
        if (visible) {
            mShowMoreTv.setVisibility(View.VISIBLE);
        } else {
            mShowMoreTv.setVisibility(View.GONE);
        }
        return this;
    }

    public HouseMoreFilterItemView setLayoutChangeListener(LayoutChangeListener listener) {
        mLayoutChangeListener = listener;
        return this;
    }

    public HouseMoreFilterItemView setFloatLayerSelection(List<Integer> index) {
        mFloatLayerSelection = index;
        return this;
    }

    public HouseMoreFilterItemView setInputValue(Map<List<Integer>, String> inputValueMap) {
        mInputValueMap = inputValueMap;
        return this;
    }

    /**
     * Call setFloatLayerSelection and setInputValue first, because this reads both. selectedSet is
     * stored by reference in the chip view, which adds to, removes from and clears that same set
     * as the user clicks. showingMore restores the expanded or collapsed state across rebinds.
     */
    public <T extends iSelection> HouseMoreFilterItemView setItemVo(int index, iSelection itemVo, boolean showingMore, Set<Integer> selectedSet) {
        mIndex = index;
        mItemVo = itemVo;
        //多级选择
        if (mItemVo.isMoreLevelSelection()) {
            //设置需要前往下一级的控件
            setHasMore(false);
            if (mItemLayout != null) {
                // The entry view gets a null index chain and a null change listener because a
                // multi-level group has no range input of its own.
                View view = HouseMoreFilterViewHelper.createItemView(mContext, null, mItemVo, mFloatLayerSelection, null, null);
                if (view != null) {
                    view.setOnClickListener(this);
                    mIsFloatingLayer = true;
                    mItemLayout.removeAllViews();
                    mItemLayout.addView(view);
                }
            }

            if (mSelectionItemFl != null) {
                // Chips are removed so that a recycled holder shows no stale chips from a group
                // bound earlier.
                mSelectionItemFl.removeAllViews();
            }

            if (mDividerView != null) {
                mDividerView.setVisibility(View.VISIBLE);
            }

            return this;
        }

        //判断是否为浮层的对象
        mIsFloatingLayer = false;

        //普通选择
        Map<Integer, iSelection> selections = new LinkedHashMap<>();
        //范围输入项
        Map<Integer, iSelection> inputs = new LinkedHashMap<>();
        // Children are keyed by their position in getChildren, so for children [chip, chip, range]
        // the chips get keys 0 and 1 and the range input gets key 2; chip selections therefore
        // name child positions directly.
        for (int i = 0; i < mItemVo.getChildren().size(); i++) {
            iSelection child = mItemVo.getChildren().get(i);
            if (child.isRangeInput()) {
                inputs.put(i, child);
            } else {
                selections.put(i, child);
            }
        }

        mDefaultItemShowCount = mItemVo.getShowCount();
        mShowingMore = showingMore;
        if (mSelectionItemFl != null) {
            // updateShowMoreTv runs with notify false, which applies the collapsed or expanded
            // chip count and the arrow without calling the listener during binding.
            mSelectionItemFl.setValue(selections, selectedSet, mDefaultItemShowCount).setItemSelectionChangeListener(this);
            updateShowMoreTv(false);
            mSelectionItemFl.requestLayout();
        }

        if (mItemLayout != null) {
            // Clearing here also drops the entry view left over from a multi-level group bound
            // earlier on this holder.
            mItemLayout.removeAllViews();
            // Key is [group index, child index], a new list for each range child, so with two range
            // children the keys are [g,a] and [g,b].
            for (Map.Entry<Integer, iSelection> entry : inputs.entrySet()) {
                MyArrayList indexChain = new MyArrayList<>();
                indexChain.add(mIndex);
                indexChain.add(entry.getKey());
                // Each range view is inserted at position 0, so later children end up above
                // earlier ones: with range children at 2 and 3, child 3 sits on top.
                mItemLayout.addView(HouseMoreFilterViewHelper.createItemView(mContext, indexChain, entry.getValue(), null, mInputValueMap.get(indexChain), this), 0);
            }
        }

        // The toggle appears only when some chips would be hidden: 8 chips with a show count of 6
        // show it, 6 chips do not.
        if (selections.size() <= mDefaultItemShowCount) {
            setHasMore(false);
        } else {
            setHasMore(true);
        }

        if (mDividerView != null) {
            mDividerView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, hence setBounds to the
     * intrinsic size before each use.
     */
    private void updateShowMoreTv(boolean notify) {
        if (mShowingMore) {
            Drawable drawable = UIUtils.getDrawable(R.drawable.icon_arrow_up);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mShowMoreTv.setCompoundDrawables(null, null, drawable, null);
            showAllItem();
        } else {
            Drawable drawable = UIUtils.getDrawable(R.drawable.icon_arrow_down);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mShowMoreTv.setCompoundDrawables(null, null, drawable, null);
            showLessItem(mDefaultItemShowCount);
        }

        if (mLayoutChangeListener != null && notify) {
            mLayoutChangeListener.onLayoutChange(mIndex, mShowingMore);
        }
    }

    private void showAllItem() {
        mSelectionItemFl.setShowAllItem();
    }

    private void showLessItem(int count) {
        mSelectionItemFl.setItemShowCount(count);
    }

    /**
     * Unchecks the chips and empties the shared selected set without firing selectionChanged, so
     * the listener is not told of this change.
     */
    public void clearAllSelection() {
        if (mSelectionItemFl != null) {
            mSelectionItemFl.unCheckAllItem();
        }
    }

    /**
     * Each cleared range view calls onValueSet with null, which this holder forwards to the
     * listener through onInputValueSet.
     */
    public void clearAllInput() {
        if (mItemLayout != null) {
            for (int i = 0;i < mItemLayout.getChildCount();i++) {
                if (mItemLayout.getChildAt(i) instanceof HouseMoreFilterRangeInputView) {
                    ((HouseMoreFilterRangeInputView) mItemLayout.getChildAt(i)).clearValue();
                }
            }
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public interface LayoutChangeListener {
        void onLayoutChange(int index, boolean showingMore);

        void onSelectionChange(int index, Set<Integer> selection);

        void onInputValueSet(List<Integer> indexChain, String inputValue);

        void onOpenNewLayer(int index);
    }

    @Override
    public void selectionChanged(Set<Integer> selection) {
        // A chip choice replaces any custom range; clearing the inputs reports null values, and
        // because they are empty, onValueSet does not clear the chips back.
        clearAllInput();
        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onSelectionChange(mIndex, selection);
        }
        if (mTitleTv != null) {
            mTitleTv.requestFocus();    //使选择完条件后焦点集中到标题，不至于到最后输入框
        }
    }

    @Override
    public void onClick(View v) {
        // Only a TextView source on a multi-level group opens the next layer; in chip mode this
        // listener does nothing.
        if (v instanceof TextView && mIsFloatingLayer) {
            if (mLayoutChangeListener != null) {
                mLayoutChangeListener.onOpenNewLayer(mIndex);
            }
        }
    }

    @Override
    public void onValueSet(List<Integer> index, String val) {
        // A non-empty range replaces the chip choice; a null or empty value, as sent by
        // clearValue, leaves the chips alone.
        if (!TextUtils.isEmpty(val)) {
            clearAllSelection();
        }

        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onInputValueSet(index, val);
        }
    }

    public interface iSelection {
        String getName();

        String getKey();

        String getValue();

        List<iSelection> getChildren();

        boolean hasMore();

        //是否多选
        boolean isSelectMore();

        boolean isRangeInput();

        boolean isMoreLevelSelection();

        boolean isShowAll();

        int getMaxValue();

        int getMinValue();

        int getShowCount();
    }

    public static class MyArrayList<T> extends ArrayList<T> {
        private static final long serialVersionUID = 3172850123759388819L;

        /**
         * The hash comes from the elements joined as text, so [2, 5] hashes as "25". equals
         * compares size and then each element pairwise against any ArrayList.
         */
        public int hashCode() {
            StringBuilder str = new StringBuilder();
            for (T t : this) {
                str.append(t);
            }
            return str.toString().hashCode();
        }

        public boolean equals(Object obj) {
            if (obj instanceof ArrayList) {
                ArrayList t = (ArrayList) obj;
                if (this.size() != t.size()) {
                    return false;
                }
                for (int i = 0; i < this.size(); i++) {
                    if (!this.get(i).equals(t.get(i)))
                        return false;
                }
                return true;
            }

            return false;
        }
    }

}
