/*
 * Binds one filter category into a RecyclerView row: a title, a flow of selectable option chips,
 * optional range-input rows, and a toggle that expands or collapses the chips. setItemVo picks one
 * of two layouts. A multi-level category becomes a single clickable entry that asks the listener
 * to open another layer. A normal category has its children split into chips and range inputs by
 * their position in the children list. Choosing a chip clears every range input, and a non-empty
 * range value clears every chip; each change goes to the LayoutChangeListener with the category
 * index, so the listener, float-layer selection and input map must be set before setItemVo.
 */
package com.cydetec.common.kepage.commonfilter.more.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements three listener interfaces so the chip view, the float-layer entry and each range row
 * report back to this holder, which relays them with its category index.
 */
public class MoreFilterItemView extends RecyclerView.ViewHolder implements MoreFilterSelectionView.OnSelectionChangedListener,
        View.OnClickListener, MoreFilterRangeInputView.OnChangeListener {

    /**
     * A node of the filter tree: a category's getChildren gives its options, and isRangeInput on a
     * child routes it to a range row instead of a chip.
     */
    public interface ISelection {
        boolean isSelectMore();

        boolean hasMore();

        List<ISelection> getChildren();

        boolean isMoreLevelSelection();

        String getKey();

        String getValue();

        String getName();

        int getMinValue();

        int getMaxValue();

        boolean isRangeInput();

        int getShowCount();

        boolean isShowAll();
    }

    /**
     * Every callback carries the category index except onInputValueSet, which receives the
     * two-element key built in setItemVo.
     */
    public interface LayoutChangeListener {
        void onLayoutChange(int index, boolean showMore);

        void onSelectionChange(int index, Set<Integer> selection);

        void onOpenNewLayer(int index);

        void onInputValueSet(List<Integer> indexs, String value);
    }

    private ISelection mItemVo;

    private TextView mTitleTv;

    private MoreFilterSelectionView mSelectionItemFl;

    private LinearLayout mItemLayout;

    private TextView mShowMoreTv;

    /**
     * Number of chips shown while collapsed, refreshed from getShowCount on each bind.
     */
    private int mDefaultItemShowCount;

    /**
     * Expanded state, seeded by setItemVo and flipped by the more toggle.
     */
    private boolean mShowingMore;

    private int mIndex; //这里是 filter item category 的index

    private List<Integer> mFloatLayerSelection;

    /**
     * True only after a multi-level entry view was actually created; onClick checks it before
     * opening a new layer.
     */
    private boolean mIsFloatingLayer;

    private Context mContext;
    private LayoutChangeListener mLayoutChangeListener;

    /**
     * Earlier range values keyed by category index and child index; it is looked up whenever the
     * category has range children, so it must be set before then.
     */
    private Map<List<Integer>, String> mInputValueMap;

    public MoreFilterItemView(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mTitleTv = itemView.findViewById(R.id.tv_filter_item_title);
        mShowMoreTv = itemView.findViewById(R.id.tv_filter_item_more);
        mItemLayout = itemView.findViewById(R.id.layout_filter_item);
        mSelectionItemFl = itemView.findViewById(R.id.fl_layout_filter_selection_item);

        mShowMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped without toggling.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mShowingMore = !mShowingMore;
                // Passing true reports the new state to the listener, so the expand state can be
                // restored when the row is bound again.
                updateShowMoreTv(true);
            }
        });
    }

    public MoreFilterItemView setIndex(int index) {
        mIndex = index;
        return this;
    }

    public MoreFilterItemView setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public MoreFilterItemView setHasMore(boolean hasMore) {
        if (hasMore) {
            mShowMoreTv.setVisibility(View.VISIBLE);
        } else {
            mShowMoreTv.setVisibility(View.GONE);
        }
        return this;
    }

    public MoreFilterItemView setLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        mLayoutChangeListener = layoutChangeListener;
        return this;
    }

    /**
     * Read only by the multi-level branch of setItemVo, so it has to be set before that call.
     */
    public MoreFilterItemView setFloatLayerSelection(List<Integer> selection) {
        mFloatLayerSelection = selection;
        return this;
    }

    public MoreFilterItemView setInputValue(Map<List<Integer>, String> inputMap) {
        mInputValueMap = inputMap;
        return this;
    }

    public <T extends ISelection> MoreFilterItemView setItemVo(int index, ISelection itemVo, boolean showingMore,
                                                               Set<Integer> selection) {
        // mIndex is overwritten here, so an earlier setIndex only lasts until this call.
        mIndex = index;
        mItemVo = itemVo;
        //先判断是不是浮层
        if (mItemVo.isMoreLevelSelection()) {
            setHasMore(false);
            if (mItemLayout != null) {
                View view = MoreFilterViewHelper.createItemView(mContext, null, mItemVo, mFloatLayerSelection, null, null);
                if (view != null) {
                    // Clicks on the entry reach onClick, which opens a new layer only when the
                    // clicked view is a TextView.
                    view.setOnClickListener(this);
                    mIsFloatingLayer = true;
                    // If createItemView returns null, the previous contents of the item layout
                    // stay in place.
                    mItemLayout.removeAllViews();
                    mItemLayout.addView(view);
                }
            }

            //浮层的也需要移除掉 推荐等
            if (mSelectionItemFl != null) {
                mSelectionItemFl.removeAllViews();
            }

            return this;
        }

        // Reset on every normal bind because holders are reused across categories.
        mIsFloatingLayer = false;

        Map<Integer, ISelection> normalVoMap = new LinkedHashMap<>();
        Map<Integer, ISelection> rangeVoMap = new LinkedHashMap<>();
        // Children keep their original positions as map keys, so chip indices in selection and
        // range keys both refer to positions in getChildren. Example: children [chip, range, chip]
        // give chip keys 0 and 2 and range key 1.
        for (int i = 0; i < itemVo.getChildren().size(); i++) {
            ISelection child = itemVo.getChildren().get(i);
            if (child.isRangeInput()) {
                rangeVoMap.put(i, child);
            } else {
                normalVoMap.put(i, child);
            }
        }

        mDefaultItemShowCount = itemVo.getShowCount();
        mShowingMore = showingMore;

        if (mSelectionItemFl != null) {
            mSelectionItemFl.setValue(normalVoMap, selection, mDefaultItemShowCount)
                    .setItemSelectionChangeListener(this);
            // False here so binding applies collapse or expand to the new chips without notifying
            // the listener.
            updateShowMoreTv(false);
            mSelectionItemFl.requestLayout();
        }

        if (mItemLayout != null) {
            mItemLayout.removeAllViews();
            // Each range child gets its own key: this category's index, then the child's index.
            // For category 2 with a range child at 5, the lookup key is [2, 5].
            for (Map.Entry<Integer, ISelection> entry : rangeVoMap.entrySet()) {
                // A MyArrayList key compares by content, so this freshly built list finds the
                // value stored under an equal list.
                MyArrayList<Integer> indexKey = new MyArrayList<>();
                indexKey.add(mIndex);
                indexKey.add(entry.getKey());
                // Inserting at position 0 reverses the order: with range children at 1 and 3, the
                // row for 3 ends up above the row for 1.
                mItemLayout.addView(MoreFilterViewHelper.createItemView(mContext, indexKey,
                        entry.getValue(), null, mInputValueMap.get(indexKey), this), 0);
            }
        }

        // Only chips count against the limit. With a show count of 6, eight chips plus two ranges
        // show the toggle, while six chips plus four ranges do not.
        if (normalVoMap.size() <= mDefaultItemShowCount) {
            setHasMore(false);
        } else {
            setHasMore(true);
        }

        return this;
    }

    /**
     * isChange separates a user toggle, which notifies the listener, from a bind refresh, which
     * does not.
     */
    private void updateShowMoreTv(boolean isChange) {
        if (mShowingMore) {
            // Bounds are set by hand because setCompoundDrawables uses the drawable's existing
            // bounds rather than its intrinsic size.
            Drawable drawableUp = mContext.getDrawable(R.drawable.kepage_ui_icon_arrow_up);
            drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
            mShowMoreTv.setCompoundDrawables(null, null, drawableUp, null);
            showAllItem();
        } else {
            Drawable drawDown = mContext.getDrawable(R.drawable.kepage_ui_icon_arrow_down);
            drawDown.setBounds(0, 0,  drawDown.getIntrinsicWidth(), drawDown.getIntrinsicHeight());
            mShowMoreTv.setCompoundDrawables(null, null, drawDown, null);

            showLessItem(mDefaultItemShowCount);
        }

        if (mLayoutChangeListener != null && isChange) {
            mLayoutChangeListener.onLayoutChange(mIndex,  mShowingMore);
        }
    }

    private void showAllItem() {
        mSelectionItemFl.setShowAllItem();
    }

    private void showLessItem(int count) {
        mSelectionItemFl.setItemShowCount(count);
    }

    public void clearAllSelection() {
        if (mSelectionItemFl != null) {
            mSelectionItemFl.unCheckAllItem();
        }
    }

    /**
     * Only children that are MoreFilterRangeInputView are cleared; any other view in the layout is
     * skipped.
     */
    public void clearAllInput() {
        if (mItemLayout != null) {
            for (int i = 0; i < mItemLayout.getChildCount(); i++) {
                if (mItemLayout.getChildAt(i) instanceof MoreFilterRangeInputView) {
                    ((MoreFilterRangeInputView)mItemLayout.getChildAt(i)).clearValue();
                }
            }
        }
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public void selectionChanged(Set<Integer> selections) {
        // Range inputs are wiped before the chip change is reported, so the listener sees chips
        // and inputs as exclusive.
        clearAllInput();
        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onSelectionChange(mIndex, selections);
        }
        if (mTitleTv != null) {
            // Requests focus on the title so it leaves whichever view held it.
            mTitleTv.requestFocus();
        }
    }

    //点击浮层
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            if (mIsFloatingLayer) {
                if (mLayoutChangeListener != null) {
                    mLayoutChangeListener.onOpenNewLayer(mIndex);
                }
            }
        }
    }

    @Override
    public void onValueSet(List<Integer> indexStr, String inputValue) {
        // An empty value leaves the chips untouched but is still forwarded to the listener.
        if (!TextUtils.isEmpty(inputValue)) { // 清空所有可选
            clearAllSelection();
        }
        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onInputValueSet(indexStr, inputValue);
        }
    }

    /**
     * A list whose equality and hash depend only on its elements' contents, used as the key for
     * stored range values.
     */
    public static class MyArrayList<T> extends ArrayList<T> {

        private static final long serialVersionUID = 3172850123759388819L;

        @Override
        public int hashCode() {
            // The hash is that of the elements' string forms joined together, so [2, 5] hashes
            // like the string "25".
            StringBuilder stringBuilder = new StringBuilder();
            for (T t : this) {
                stringBuilder.append(t);
            }
            return stringBuilder.toString().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // Accepts any ArrayList, not only MyArrayList, and then compares size and each element
            // in turn with equals.
            if (!(obj instanceof ArrayList)) {
                return false;
            }
            ArrayList<T> another = (ArrayList<T>) obj;
            if (size() != another.size()) {
                return false;
            }
            for (int i = 0; i < size(); i++) {
                if (!get(i).equals(another.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
