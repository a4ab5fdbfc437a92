/*
 * Builds a two-column popup for a selection tab: the first column picks one top-level entry, and
 * the second column shows that entry's labels as either a single-choice or a multi-choice list. A
 * first-level click decides which of the two second-level adapters is attached. It uses the
 * ConfigVo tree, either because the entry itself is DEFAULT_NAME or because one of its children
 * has type "checkbox". Multi-choice picks are kept per first index in mSecondMultiNode, and the
 * DEFAULT_NAME child is kept exclusive of the other children. Closing the popup reports the first
 * index with either the single second index or the whole selection map, and getTabTitle derives
 * the tab text from the same state.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * @className: TwoLevelMultiChoiceListPopWindowFactory
 * @classDescription: 二级单选多选菜单选择器 二级多选的list 数据集有两级index，第一级是一级单选的index,第二级是二级多选的index
 */
public class TwoLevelMultiChoiceListPopWindowFactory extends SelectionTabGroup.SyncTabController implements View.OnClickListener {

    /**
     * Receives the committed choice from onDismiss; it may be null, and each call through it is
     * null-checked.
     */
    private OnItemClickListener mOnItemClickListener;

    private PopupWindow mPopupWindow;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private View mBackground;
    private LinearLayout mBottomLayout;

    /**
     * Committed first-level row; it also indexes mSecondListData, mListFilterVo and
     * mSecondMultiNode, so it must stay within the bounds of all three.
     */
    private int mFirstIndex;
    private int mSecondIndex;
    /**
     * Second-level row seeded into a column's multi-choice map the first time that column has no
     * map; it defaults to 0.
     */
    private int mSecondMultiIndex;

    /**
     * Second-level labels per first-level row: mSecondListData[i] is the label array shown when
     * first row i is active, and it may be empty.
     */
    private String[][] mSecondListData;
    private String[] mFirstListData;
    private Context mContext;

    private SingleChoiceItemListAdapter mSecondAdapter;
    private MultiSelectionListAdapter mMultiSecondAdapter;
    private SingleChoiceItemListAdapter mFirstAdapter;

    /**
     * Outer key is the first-level index and inner key the second-level row; each value is the
     * matching child ConfigVo from mListFilterVo, so a row with no ConfigVo child is never stored.
     */
    private SparseArray<SparseArray<ConfigVo>> mSecondMultiNode;
    private List<ConfigVo> mListFilterVo;
    private String mDefaultTabTitle;
    private static final String DEFAULT_NAME = "不限";

    private boolean mTabTitleHighlight = false;

    /**
     * Only stores the inputs; views and adapters are built later in getPopupWindow, so calling
     * setInitSelection or setInitMultiSelection before then decides the initial columns.
     */
    public TwoLevelMultiChoiceListPopWindowFactory(SelectionTabGroup tabLayout, String[] data1, final String[][] data2, List<ConfigVo> list, OnItemClickListener listener) {
        super(tabLayout);
        mContext = tabLayout.getContext();
        this.mFirstListData = data1;
        this.mSecondListData = data2;
        this.mOnItemClickListener = listener;
        this.mListFilterVo = list;
    }

    @Override
    public void doPopWindowOpen(View anchorView, int position) {
        // Re-syncs whichever second-level adapter is attached with the committed mFirstIndex, so
        // uncommitted scrolling or picks from a previous open are not shown again.
        super.doPopWindowOpen(anchorView, position);
        if (mSecondList.getAdapter() == mMultiSecondAdapter && mMultiSecondAdapter != null) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mMultiSecondAdapter.updateItems(mSecondListData[mFirstIndex]);
            setDefaultSecondMultiList();
        } else if (mSecondList.getAdapter() == mSecondAdapter && mSecondAdapter != null) {
            mBottomLayout.setVisibility(View.GONE);
            mSecondAdapter.updateItems(mSecondListData[mFirstIndex]);
            mSecondAdapter.setCurSelected(mSecondIndex);
            mSecondAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected PopupWindow getPopupWindow(int height) {
        // A fresh map per window build, so multi-choice picks do not survive a rebuild of the
        // popup.
        mSecondMultiNode = new SparseArray<>();

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_two_multi_list_layout, null);
        initView(contentView);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // initAdapter needs the views from initView, and setAdapter needs the adapters, so these
        // three calls must stay in this order.
        initAdapter(popupWindow);
        setAdapter();

        // White when the second column is longer than the first, otherwise color_fafafa; for
        // example 5 first rows and 8 second rows give white.
        mBackground.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[mFirstIndex].length ?
                R.color.white : R.color.color_fafafa));
        //给空白区域设置点击事件,可以取消popWindow
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = popupWindow;

        return mPopupWindow;
    }

    private void initView(View contentView) {
        mBottomLayout = (LinearLayout) contentView.findViewById(R.id.layout_bottom);
        TextView mTvPopWindowSure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView mTvPopWindowClear = (TextView) contentView.findViewById(R.id.tv_clear);
        mTvPopWindowSure.setOnClickListener(this);
        mTvPopWindowClear.setOnClickListener(this);

        mFirstList = contentView.findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondList = contentView.findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(mContext));
        mBackground = contentView.findViewById(R.id.background);
    }

    /**
     * True when the child at index under the current first row is named DEFAULT_NAME; every link
     * of the ConfigVo chain is null-checked before the name is compared.
     */
    private boolean isSelectSecondLimit(int index) {
        return CollectionUtil.isNotEmpty(mListFilterVo) && mFirstIndex < mListFilterVo.size() && mListFilterVo.get(mFirstIndex) != null &&
                CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children) && mListFilterVo.get(mFirstIndex).children.get(index) != null &&
                DEFAULT_NAME.equals(mListFilterVo.get(mFirstIndex).children.get(index).name);
    }

    /**
     * Same test as isSelectSecondLimit but on the first-level ConfigVo at index itself, not on its
     * children.
     */
    private boolean isSelectFirstLimit(int index) {
        return CollectionUtil.isNotEmpty(mListFilterVo) && index < mListFilterVo.size() && mListFilterVo.get(index) != null &&
                DEFAULT_NAME.equals(mListFilterVo.get(index).name);
    }

    /**
     * Keeps only DEFAULT_NAME entries: each other key is unchecked in the adapter and removed, and
     * i-- keeps the loop on the element that shifted into the removed slot.
     */
    private void removeOtherSelectedAndShow(SparseArray<ConfigVo> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            if (sparseArray.valueAt(i) != null && !DEFAULT_NAME.equals(sparseArray.valueAt(i).name)) {
                mMultiSecondAdapter.setInitSelectedItem(sparseArray.keyAt(i), false);
                sparseArray.removeAt(i);
                i--;
            }
        }
        mMultiSecondAdapter.notifyDataSetChanged();
    }

    /**
     * Removes at most one DEFAULT_NAME entry, the first found, and returns right after unchecking
     * it.
     */
    private void removeLimitAndShow(SparseArray<ConfigVo> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            if (sparseArray.valueAt(i) != null && DEFAULT_NAME.equals(sparseArray.valueAt(i).name)) {
                mMultiSecondAdapter.setInitSelectedItem(sparseArray.keyAt(i), false);
                mMultiSecondAdapter.notifyDataSetChanged();
                sparseArray.removeAt(i);
                return;
            }
        }
    }

    /**
     * Stores the child ConfigVo for index under the current first row; if the row has no such
     * child the map is left unchanged.
     */
    private void putSecondSelected(SparseArray<ConfigVo> sparseArray, int index) {
        if (sparseArray != null && CollectionUtil.isNotEmpty(mListFilterVo) && mFirstIndex < mListFilterVo.size() && mListFilterVo.get(mFirstIndex) != null &&
                CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children) && index < mListFilterVo.get(mFirstIndex).children.size()) {
            sparseArray.put(index, mListFilterVo.get(mFirstIndex).children.get(index));
        }
    }

    /**
     * Finds the row of the DEFAULT_NAME child under the current first row; when there is none it
     * falls back to 0, so row 0 then acts as the default.
     */
    private int getSecondMultiLimitIndex() {
        if (CollectionUtil.isNotEmpty(mListFilterVo) && mFirstIndex < mListFilterVo.size() && mListFilterVo.get(mFirstIndex) != null &&
                CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children)) {
            List<ConfigVo> children = mListFilterVo.get(mFirstIndex).children;
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) != null && children.get(i).name.equals(DEFAULT_NAME)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void initAdapter(final PopupWindow popupWindow) {
        // A single-choice pick commits mSecondIndex and closes the window at once, and the result
        // is reported from onDismiss.
        mSecondAdapter = new SingleSelectionListAdapter(mSecondList, R.layout.popwindow_list_item, mSecondListData[mFirstIndex], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int pos) {
                mSecondIndex = pos;
                popupWindow.dismiss();
            }
        });
        mMultiSecondAdapter = new MultiSelectionListAdapter(mSecondList, mSecondListData[mFirstIndex], new MultiChoiceItemListAdapter.OnItemSelectedListener() {

            // Keeps DEFAULT_NAME exclusive. For example, with children [DEFAULT_NAME, A, B] and
            // map {0}, checking A gives {1:A} and unchecks 0; unchecking A empties the map, so row
            // 0 is checked again; tapping row 0 while {1,2} are checked gives {0}.
            @Override
            public void onItemSelected(int position, boolean selected) {
                SparseArray<ConfigVo> selectedSecondMultiNodes = mSecondMultiNode.get(mFirstIndex);
                if (selectedSecondMultiNodes == null) {
                    selectedSecondMultiNodes = new SparseArray<>();
                    mSecondMultiNode.put(mFirstIndex, selectedSecondMultiNodes);
                }
                if (isSelectSecondLimit(position)) {
                    putSecondSelected(selectedSecondMultiNodes, position);
                    // A tap that unchecks an already chosen DEFAULT_NAME is reversed, so that row
                    // cannot be turned off directly.
                    if (!selected) {
                        mMultiSecondAdapter.setInitSelectedItem(position, true);
                        mMultiSecondAdapter.notifyDataSetChanged();
                    }
                    removeOtherSelectedAndShow(selectedSecondMultiNodes);
                } else if (selected) {
                    putSecondSelected(selectedSecondMultiNodes, position);
                    removeLimitAndShow(selectedSecondMultiNodes);
                } else {
                    selectedSecondMultiNodes.remove(position);
                    //当未选择任何二级列表则将“不限”选择
                    if (selectedSecondMultiNodes.size() == 0) {
                        mMultiSecondAdapter.setInitSelectedItem(getSecondMultiLimitIndex(), true);
                        putSecondSelected(selectedSecondMultiNodes, getSecondMultiLimitIndex());
                        mMultiSecondAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Passes the DEFAULT_NAME row computed for the first row active at build time.
        mMultiSecondAdapter.setItemNotSelected(getSecondMultiLimitIndex(), true);
        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.popwindow_list_item, mFirstListData, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int pos) {
                int lastFirstIndex = mFirstIndex;
                // mFirstIndex is set before the branch because isMultiChoice and the helpers it
                // drives read mFirstIndex, not pos.
                mFirstIndex = pos;
                if (isSelectFirstLimit(pos) || isMultiChoice()) {
                    if (mSecondList.getAdapter() != mMultiSecondAdapter) {
                        mSecondList.setAdapter(mMultiSecondAdapter);
                    }
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mMultiSecondAdapter.updateItems(mSecondListData[pos]);
                } else {
                    if (mSecondList.getAdapter() != mSecondAdapter) {
                        mSecondList.setAdapter(mSecondAdapter);
                    }
                    mBottomLayout.setVisibility(View.GONE);
                    mSecondAdapter.updateItems(mSecondListData[pos]);
                }
                // A first row with no second-level labels needs no second pick, so in
                // single-choice mode the window closes and that row is committed straight away.
                if (mSecondListData[pos].length == 0) {
                    mFirstIndex = pos;
                    if (mSecondList.getAdapter() == mSecondAdapter) {
                        popupWindow.dismiss();
                    }
                } else {
                    // Re-tapping the committed first row restores the highlight of the committed
                    // second row; for another row the single-choice adapter keeps whatever cursor
                    // it had.
                    if (pos == lastFirstIndex && mSecondList.getAdapter() == mSecondAdapter && mSecondAdapter != null) {
                        mSecondAdapter.setCurSelected(mSecondIndex);
                    }
                    if (mSecondList.getAdapter() == mMultiSecondAdapter && mMultiSecondAdapter != null) {
                        // For "mutex" first-level entries, switching to another column wipes the
                        // choices from every column.
                        // The selection then restarts at this column's default, so only one column
                        // can hold a selection.
                        if (pos != lastFirstIndex && isMutexType("mutex")) {
                            clearSelectSecondMultiList();
                        } else {
                            setDefaultSecondMultiList();
                        }
                    }
                }
                mBackground.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[mFirstIndex].length ?
                        R.color.white : R.color.color_fafafa));
            }
        });
    }

    /**
     * Chooses the initial second column by scanning every first-level entry for a "checkbox"
     * child, not only the current one, so one such child anywhere starts the popup in multi-choice
     * mode.
     */
    private void setAdapter() {
        mFirstAdapter.setInitSelected(mFirstIndex);
        mFirstList.setAdapter(mFirstAdapter);
        if (isExistMultiChoice()) {
            mSecondList.setAdapter(mMultiSecondAdapter);
            setDefaultSecondMultiList();
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mSecondList.setAdapter(mSecondAdapter);
            mSecondAdapter.setInitSelected(mSecondIndex);
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the picks of every first-level column, not only the current one, then re-seeds the
     * current column with its default row.
     */
    private void clearSelectSecondMultiList() {
        if (mSecondMultiNode != null) {
            mSecondMultiNode.clear();
            setDefaultSecondMultiList();
        }
    }

    /**
     * The first time a column is seen, its map is seeded with the mSecondMultiIndex child. After
     * that the stored keys are checked in the adapter, but keys not in the map are not unchecked
     * here.
     */
    private void setDefaultSecondMultiList() {
        if (mSecondMultiNode != null) {
            SparseArray<ConfigVo> selectedSecondMultiNodes = mSecondMultiNode.get(mFirstIndex);
            if (selectedSecondMultiNodes == null) {
                selectedSecondMultiNodes = new SparseArray<>();
                mSecondMultiNode.put(mFirstIndex, selectedSecondMultiNodes);

                putSecondSelected(selectedSecondMultiNodes, mSecondMultiIndex);
            }

            for (int i = 0; i < selectedSecondMultiNodes.size(); i++) {
                if (mMultiSecondAdapter != null) {
                    mMultiSecondAdapter.setInitSelectedItem(selectedSecondMultiNodes.keyAt(i), true);
                }
            }
            if (mMultiSecondAdapter != null) {
                mMultiSecondAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the children of the current mFirstIndex, so it must be called after mFirstIndex is
     * updated.
     */
    private boolean isMultiChoice() {
        return isSecondListType("checkbox");
    }

    private boolean isExistMultiChoice() {
        if (CollectionUtil.isNotEmpty(mListFilterVo)) {
            for (ConfigVo node1 : mListFilterVo) {
                if (node1 != null && CollectionUtil.isNotEmpty(node1.children)) {
                    for (ConfigVo node2 : node1.children) {
                        if (node2 != null && "checkbox".equals(node2.type)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares mutexType of the current first-level ConfigVo; it returns false when the list is
     * empty or mFirstIndex is out of its range.
     */
    public boolean isMutexType(String type) {
        return CollectionUtil.isNotEmpty(mListFilterVo) && mFirstIndex < mListFilterVo.size() && mListFilterVo.get(mFirstIndex) != null &&
                type.equals(mListFilterVo.get(mFirstIndex).mutexType);
    }

    private boolean isSecondListType(String type) {
        if (CollectionUtil.isNotEmpty(mListFilterVo) && mFirstIndex < mListFilterVo.size() && mListFilterVo.get(mFirstIndex) != null &&
                CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children)) {
            for (ConfigVo node : mListFilterVo.get(mFirstIndex).children) {
                if (node != null && type.equals(node.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isTitleHighlight() {
        return mTabTitleHighlight;
    }

    public void setTabTitleHighlight(boolean tabTitleHighlight) {
        mTabTitleHighlight = tabTitleHighlight;
    }

    /**
     * Besides building the text, it sets mTabTitleHighlight as a side effect.
     */
    @Override
    public String getTabTitle() {
        // Only the first row with no second-level labels can fall back to the default title, and
        // that case is the only one left unhighlighted.
        if (mFirstIndex == 0 && mSecondListData[mFirstIndex].length == 0 && !TextUtils.isEmpty(mDefaultTabTitle)) {
            mTabTitleHighlight = false;
            return mDefaultTabTitle;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(mFirstListData[mFirstIndex]);
        // The mSecondIndex bound check also gates the multi-choice branch; with an empty second
        // column both branches are skipped and the first label alone is returned.
        if (mSecondList != null && mSecondListData != null && mSecondIndex < mSecondListData[mFirstIndex].length) {
            if (mSecondList.getAdapter() == mSecondAdapter) {
                builder.append("/");
                // Single-choice title is "first/second", for example "Area/North".
                builder.append(mSecondListData[mFirstIndex][mSecondIndex]);
            } else if (mSecondList.getAdapter() == mMultiSecondAdapter) {
                mTabTitleHighlight = true;
                if (mSecondMultiNode != null) {
                    SparseArray<ConfigVo> selectedSecondMultiNodes = mSecondMultiNode.get(mFirstIndex);
                    if (selectedSecondMultiNodes != null && selectedSecondMultiNodes.size() > 0) {
                        // One pick gives that child's name, or just the first label when it is
                        // DEFAULT_NAME; two or more picks give the fixed multi-choice label.
                        if (selectedSecondMultiNodes.size() == 1 && selectedSecondMultiNodes.valueAt(0) != null) {
                            if (DEFAULT_NAME.equals(selectedSecondMultiNodes.valueAt(0).name)) {
                                return builder.toString();
                            }
                            return selectedSecondMultiNodes.valueAt(0).name;
                        }
                        return "多选";
                    }
                }
            }
        }
        mTabTitleHighlight = true;
        return builder.toString();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        if (mFirstAdapter != null) {
            // Resets each adapter's cursor to the committed indexes, so a highlight that was not
            // committed does not show on the next open.
            mFirstAdapter.setCurSelected(mFirstIndex);
        }
        if (mSecondList.getAdapter() == mSecondAdapter) {
            if (mSecondAdapter != null) {
                mSecondAdapter.setCurSelected(mSecondIndex);
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
            }
        }
        if (mSecondList.getAdapter() == mMultiSecondAdapter) {
            // Re-checks the stored keys of the current column so the adapter matches the map that
            // is about to be reported.
            if (mMultiSecondAdapter != null && mSecondMultiNode != null) {
                SparseArray<ConfigVo> selectedSecondMultiNodes = mSecondMultiNode.get(mFirstIndex);
                if (selectedSecondMultiNodes != null && selectedSecondMultiNodes.size() != 0) {
                    int nodesSize = selectedSecondMultiNodes.size();
                    for (int i = 0; i < nodesSize; i++) {
                        mMultiSecondAdapter.setInitSelectedItem(selectedSecondMultiNodes.keyAt(i), true);
                    }
                }
            }
            if (mOnItemClickListener != null) {
                // The whole map is passed, keyed by first index, so columns other than mFirstIndex
                // may still hold picks unless a mutex switch or a clear wiped them.
                mOnItemClickListener.onMultiItemClick(mFirstIndex, mSecondMultiNode);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.tv_sure) {
            mPopupWindow.dismiss();
        } else if (view.getId() == R.id.tv_clear) {
            // Unchecking the current column's keys must happen before the map is cleared, because
            // afterwards their keys are gone; the clear then re-seeds the default row.
            setSecondMultiListSelect(false);
            clearSelectSecondMultiList();
        }
    }


    public interface OnItemClickListener {
        /**
         * 菜单点击事件
         *
         * @param pos1 一级下标
         * @param pos2 二级下标
         */
        void onItemClick(int pos1, int pos2);

        /**
         * 二级多选的item点击事件
         *
         * @param pos1      一级下标
         * @param posSparse 二级的多选keys
         */
        void onMultiItemClick(int pos1, SparseArray<SparseArray<ConfigVo>> posSparse);
    }

    /**
     * Sets state only; call it before the window is built, or before an open, for doPopWindowOpen
     * to show it.
     */
    public void setInitSelection(int first, int second) {
        mFirstIndex = first;
        mSecondIndex = second;
    }

    /**
     * Shares mFirstIndex with setInitSelection, so whichever runs last sets the first row.
     */
    public void setInitMultiSelection(int first, int secondMulti) {
        mFirstIndex = first;
        mSecondMultiIndex = secondMulti;
    }

    public void setDefaultTabTitle(String title) {
        mDefaultTabTitle = title;
    }

    /**
     * Changes only the adapter's check state for the current column's stored keys; it neither
     * edits the map nor refreshes the list.
     */
    public void setSecondMultiListSelect(boolean isSelect) {
        if (mSecondMultiNode != null) {
            SparseArray<ConfigVo> selectedSecondMultiNodes = mSecondMultiNode.get(mFirstIndex);
            if (selectedSecondMultiNodes == null || selectedSecondMultiNodes.size() == 0) {
                return;
            }
            int nodesSize = selectedSecondMultiNodes.size();
            for (int i = 0; i < nodesSize; i++) {
                mMultiSecondAdapter.setInitSelectedItem(selectedSecondMultiNodes.keyAt(i), isSelect);
            }
        }
    }
}
