/*
 * RecyclerView adapter for one column of the sub filter page, tagged "FLAG_LEFT_RV" or
 * "FLAG_RIGHT_RV". It wraps a FilterItem as an ISelection, binds one row per child, and tracks
 * selected row positions in a set. The right column adds a fixed first row, "不限", so its row
 * positions are child indices plus one. Row clicks, and the initial selection built from the
 * parent's superSelection list, go through onItemClicked, which updates the set and reports to the
 * listener.
 */
package com.cydetec.common.kepage.commonfilter.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.more.bean.MoreFilterFilterItem;
import com.cydetec.common.kepage.commonfilter.more.view.MoreFilterItemView;
import com.cydetec.common.kepage.commonfilter.more.view.MoreFilterSelectionTextView;
import com.cydetec.common.kepage.util.CollectionUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoreFilterSubRvAdapter extends RecyclerView.Adapter<MoreFilterSelectionTextView>
        implements MoreFilterSelectionTextView.OnSelectListener
{
    /**
     * Rebuilt from a FilterItem in the constructor and in setData.
     */
    private MoreFilterItemView.ISelection mData;
    /**
     * Holds row positions, not child indices; for the right column position 0 is the fixed entry.
     */
    private Set<Integer> mSelectItem;
    private Context mContext;
    private OnItemSelectListener mOnItemSelectedListener;
    private String FLAG;
    /**
     * Path of selected indices passed in by the caller; only its size and last two elements are
     * read, in initDefaultData.
     */
    private List<Integer> mSupperSelection;

    public MoreFilterSubRvAdapter(Context context, String flag, List<Integer> superSelection,
                                  FilterItem data, OnItemSelectListener l)
    {
        mContext = context;
        FLAG = flag;
        mSupperSelection = superSelection;
        // mData and the listener are set before initDefaultData, which may call onItemClicked and
        // thereby read isSelectMore and notify the listener.
        mData = transfer(data);
        mSelectItem = new HashSet<Integer>();
        mOnItemSelectedListener = l;
        initDefaultData();
    }

    @Override
    public MoreFilterSelectionTextView onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_more_filter_sub_fragment_tv, parent, false);
        return new MoreFilterSelectionTextView(view);
    }

    @Override
    public void onBindViewHolder(MoreFilterSelectionTextView holder, int position)
    {
        holder.setIndex(position);
        if (isRightAdapter()) {
            if (position == 0) {
                holder.setText("不限").setOnSelectListener(MoreFilterSubRvAdapter.this);
            } else {
                // Subtracts one to skip the fixed first row, e.g. position 3 shows child 2.
                holder.setText(((MoreFilterFilterItem) mData.getChildren().get(position - 1)).getName())
                        .setOnSelectListener(MoreFilterSubRvAdapter.this);
            }
        } else {
            holder.setText(((MoreFilterFilterItem) mData.getChildren().get(position)).getName())
                    .setOnSelectListener(MoreFilterSubRvAdapter.this);
        }
        if (mSelectItem != null && mSelectItem.contains(position)) {
            // A selected row in the left column passes true as the second state flag; the right
            // column passes false.
            if (isLeftAdapter()) {
                holder.setState(true, true);
            } else {
                holder.setState(true, false);
            }
        } else {
            holder.setState(false, false);
        }
    }

    public boolean isLeftAdapter() {
        return "FLAG_LEFT_RV".equals(FLAG);
    }

    public boolean isRightAdapter() {
        return "FLAG_RIGHT_RV".equals(FLAG);
    }

    public void setSupperSelection(List<Integer> superSelection) {
        mSupperSelection = superSelection;
    }

    /**
     * With needPreView false the old selection is cleared; otherwise the old positions are kept
     * and apply to the new data's rows.
     */
    public void setData(FilterItem data, boolean needPreView) {
        mData = transfer(data);
        if (!needPreView) {
            unSelectAllItem();
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null || CollectionUtil.isEmpty(mData.getChildren())) {
            return 0;
        }
        if (isRightAdapter()) {
            // One extra row for the fixed first entry, e.g. 5 children give 6 rows; no children
            // give 0 rows even on the right.
            return mData.getChildren().size() + 1;
        }
        return mData.getChildren().size();
    }

    public void clearAllSelection() {
        // Replaces the set, so a set returned earlier by getSelectedItem keeps its old contents.
        mSelectItem = new HashSet<Integer>();
        notifyDataSetChanged();
    }

    private static MoreFilterItemView.ISelection transfer(FilterItem data) {
        return new MoreFilterFilterItem(data);
    }

    /**
     * Builds the initial selection from the size of superSelection. Example: for [a, 4, 2] (size
     * 3) the right column selects row 2 + 1 = 3 and the left column row 4. For size 2 the left
     * selects the last element and the right clears. Any other size selects row 0 on the left and
     * clears the right. superSelection must not be null.
     */
    private void initDefaultData() {
        clearAllSelection();
        int selectSize = mSupperSelection.size();
        switch (selectSize)
        {
            case 2:
                if (isLeftAdapter()) {
                    // Passing user = true here reports this initial selection to the listener as a
                    // user action.
                    onItemClicked(mSupperSelection.get(mSupperSelection.size() - 1), true);
                } else {
                    unSelectAllItem();
                }
                break;
            case 3:
                if (isRightAdapter()) {
                    changeItemSelection(mSupperSelection.get(mSupperSelection.size() - 1) + 1);
                } else {
                    onItemClicked(mSupperSelection.get(mSupperSelection.size() - 2), true);
                }
                break;
            default:
                if (isLeftAdapter()) {
                    onItemClicked(0, true);
                } else {
                    unSelectAllItem();
                }
        }
    }

    public Set<Integer> getSelectedItem() {
        return mSelectItem;
    }

    /**
     * 取消当前所有选中的项目
     */
    private void unSelectAllItem() {
        if (CollectionUtil.isNotEmpty(mSelectItem)) {
            // The old positions are copied first so each row can still be refreshed after the set
            // is cleared.
            Set<Integer> oldSelectedPosition = new HashSet<>(mSelectItem);
            mSelectItem.clear();
            for (Integer pos : oldSelectedPosition) {
                notifyItemChanged(pos);
            }
        }
    }

    /**
     * 设置下标为pos的项目从未选中的状态切换为选中状态（已经选中不做处理）
     */
    public void changeItemSelection(int pos) {
        if (!mSelectItem.contains(pos)) {
            // In single-select mode the previous selection is cleared before adding, so at most
            // one position stays selected.
            if (!mData.isSelectMore()) {
                unSelectAllItem();
            }
            mSelectItem.add(pos);
        }
        // The row is refreshed even when it was already selected.
        notifyItemChanged(pos);
    }

    @Override
    public void onItemClicked(int position, boolean user) {
        changeItemSelection(position);
        if (mOnItemSelectedListener != null) {
            // The selected argument is true after changeItemSelection, because that call only ever
            // adds the position.
            mOnItemSelectedListener.onItemSelected(FLAG, position, mSelectItem.contains(position), user);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(String flag, int followPosition, boolean selected, boolean user);
    }
}
