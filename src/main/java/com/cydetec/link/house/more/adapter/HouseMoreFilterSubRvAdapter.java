/*
 * Shows the children of one ConfigVo as selectable text cells and keeps the chosen adapter
 * positions in a set. FLAG switches between a left and a right mode. The right mode puts an extra
 * 不限 cell at position 0, so adapter position p shows child p-1. The left mode draws its selected
 * cells in a distinct style. Selection is single unless the data allows multi-select, and clicks
 * go through onItemClicked, which updates the set and reports to OnItemSelectListener. The
 * constructor picks the initial selection from the length of the parent selection path it is
 * given.
 */
package com.cydetec.link.house.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.more.bean.HouseMoreFilterConfigVo;
import com.cydetec.link.house.more.view.HouseMoreFilterItemView;
import com.cydetec.link.house.more.view.HouseMoreFilterSelectionTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HouseMoreFilterSubRvAdapter extends RecyclerView.Adapter<HouseMoreFilterSelectionTextView> implements HouseMoreFilterSelectionTextView.OnSelectListener {

    /**
     * Compared against "FLAG_LEFT_RV" and "FLAG_RIGHT_RV"; any other value gets neither the extra
     * cell nor the left styling.
     */
    private String FLAG;
    /**
     * Selection path of the upper filter levels; only its length and its entries at index 1 and 2
     * are read, in initDefaultData.
     */
    private List<Integer> mSupperSelection;
    private Context mContext;
    private HouseMoreFilterItemView.iSelection mData;
    private OnItemSelectListener mOnItemSelectedListener;
    /**
     * Holds adapter positions, not child indexes; on the right adapter child i sits at position
     * i+1.
     */
    private Set<Integer> mSelectItem;

    public HouseMoreFilterSubRvAdapter(Context context, String FLAG, List<Integer> supperSelection, ConfigVo configVo, OnItemSelectListener onItemSelectedListener) {
        mContext = context;
        this.FLAG = FLAG;
        mSupperSelection = supperSelection;
        mData = transfer(configVo);
        mSelectItem = new HashSet<>();

        // Assigned before initDefaultData because the default selection made in the constructor
        // can already call back through onItemClicked.
        mOnItemSelectedListener = onItemSelectedListener;

        initDefaultData();
    }

    @Override
    public HouseMoreFilterSelectionTextView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_more_filter_sub_fragment_tv, parent, false);
        return new HouseMoreFilterSelectionTextView(view);
    }

    @Override
    public void onBindViewHolder(HouseMoreFilterSelectionTextView holder, int position) {
        holder.setIndex(position);

        if (isRightAdapter()) {
            if (position == 0) {
                holder.setText("不限").setOnSelectListener(this);
            } else {
                // Example: position 2 shows child 1, because position 0 is the 不限 cell.
                holder.setText(((HouseMoreFilterConfigVo) mData.getChildren().get(position - 1)).getName()).setOnSelectListener(this);
            }
        } else {
            holder.setText(((HouseMoreFilterConfigVo) mData.getChildren().get(position)).getName()).setOnSelectListener(this);
        }

        if (mSelectItem != null && mSelectItem.contains(position)) {
            if (isLeftAdapter()) { // 第三级菜单左侧,与默认情况下样式区分
                holder.setState(true, true);
            } else {
                holder.setState(true, false);
            }
        } else {
            holder.setState(false, false);
        }
    }

    // 是否为左侧第三级菜单
    public boolean isLeftAdapter() {
        return "FLAG_LEFT_RV".equals(FLAG);
    }

    // 是否为右侧第三级菜单
    public boolean isRightAdapter() {
        return "FLAG_RIGHT_RV".equals(FLAG);
    }

    public void setSupperSelection(List<Integer> supperSelection) {
        mSupperSelection = supperSelection;
    }

    /**
     * When ignoreSelectionClear is false, only the previously selected positions are cleared and
     * rebound; rebinding the rest for the new data is left to the caller.
     */
    public void setData(ConfigVo data, boolean ignoreSelectionClear) {
        mData = transfer(data);
        if (!ignoreSelectionClear) {
            unSelectAllItem();
        }
    }

    /**
     * Swaps in a new set instead of clearing, so a set returned earlier by getSelectedItem keeps
     * its old contents; then redraws every cell.
     */
    public void clearAllSelection() {
        mSelectItem = new HashSet<>();
        notifyDataSetChanged();
    }

    /**
     * @param item config转换成bean
     * @return bean
     */
    private static HouseMoreFilterItemView.iSelection transfer(ConfigVo item) {
        return new HouseMoreFilterConfigVo(item);
    }

    /**
     * The left adapter selects a default and reports it with transmit true. The right adapter ends
     * with nothing selected, except with a three-level path, where it selects the saved
     * third-level value without a callback.
     */
    private void initDefaultData() {
        clearAllSelection();

        int size = mSupperSelection.size();
        switch (size) {
            case 0: // 二级FL
                if (isLeftAdapter()) {
                    onItemClicked(0, true);
                } else {
                    unSelectAllItem();
                }
                break;
            case 1: // 一级FL
                if (isLeftAdapter()) {
                    onItemClicked(0, true);
                } else {
                    unSelectAllItem();
                }
                break;
            case 2: // 第二级RV
                if (isLeftAdapter()) {
                    onItemClicked(mSupperSelection.get(1), true); // 与第二级选择的项保持同步
                } else {
                    unSelectAllItem();
                }
                break;
            case 3: // 第三级RV
                if (isRightAdapter()) {
                    // Example: path [0, 3, 1] selects position 2; changeItemSelection is used, so
                    // no listener callback fires.
                    changeItemSelection(mSupperSelection.get(2) + 1); // 右侧首项为【不限】,位置后移一位
                } else {
                    onItemClicked(mSupperSelection.get(1), true); // 与第二级选择的项保持同步
                }
                break;
            default:
                if (isLeftAdapter()) {
                    onItemClicked(0, true);
                } else {
                    unSelectAllItem();
                }
                break;
        }
    }

    public Set<Integer> getSelectedItem() {
        return mSelectItem;
    }

    @Override
    public int getItemCount() {
        // With no children the right adapter still shows its 不限 cell, so the count is 1 rather
        // than 0.
        if (mData == null || CollectionUtil.isEmpty(mData.getChildren())) {
            return (isRightAdapter()) ? 1 : 0;
        } else {
            return (isRightAdapter()) ? (mData.getChildren().size() + 1) : mData.getChildren().size();
        }
    }

    /**
     * Copies the set first because it is cleared before notifying; each formerly selected position
     * is then rebound once.
     */
    private void unSelectAllItem() {
        if (CollectionUtil.isNotEmpty(mSelectItem)) {
            Set<Integer> copy = new HashSet<>(mSelectItem);
            mSelectItem.clear();
            for (int index : copy) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * 外部调用,修改选项
     *
     * @param index 选项
     */
    public void changeItemSelection(int index) {
        // Selecting an already selected position does not deselect it; it only rebinds the cell.
        // In single-select mode the previous cells are cleared before the new one is added.
        if (!mSelectItem.contains(index)) {
            if (!mData.isSelectMore()) { // 单选
                unSelectAllItem();
            }
            mSelectItem.add(index);
        }
        notifyItemChanged(index);
    }

    @Override
    public void onItemClicked(int index, boolean transmit) {
        // After changeItemSelection the index is always in the set, so the listener receives
        // isSelected true from this path.
        changeItemSelection(index);

        if (null != mOnItemSelectedListener) {
            mOnItemSelectedListener.onItemSelected(FLAG, index, mSelectItem.contains(index), transmit);
        }
    }

    /**
     * 点击事件监听器
     */
    public interface OnItemSelectListener {
        void onItemSelected(String FLAG, int index, boolean isSelected, boolean transmit);
    }

}
