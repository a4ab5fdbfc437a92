/*
 * Builds a two-level filter popup: a single-choice first list, and a second list that is either
 * single-choice (a tap closes the popup) or multi-choice (with a bottom bar holding sure and
 * clear). Multi-choice picks are kept per first-level index in mSecondMultiNode, and the 不限 entry
 * is kept mutually exclusive with the other entries. getPopupWindow must run first, because it
 * creates the views and adapters that doPopWindowOpen, onDismiss and the click handlers use. When
 * the popup closes, onDismiss reports either the first/second indices or the whole multi-selection
 * map to OnItemClickListener, and getTabTitle turns the same state into the tab label.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 二级筛选单多选混合布局
 */
public class TwoLevelMultiChoiceListPopWindowFactory extends SelectionTabGroup.SyncTabController implements View.OnClickListener {

    /**
     * Name of the catch-all entry, matched against FilterItem.name at both levels. Picking it in
     * multi mode clears the other picks, and it is re-selected when the last other pick is
     * removed.
     */
    private static final String DEFAULT_NAME = "不限";
    private Context mContext;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private String[] mFirstListData;
    private String[][] mSecondListData;
    private SingleChoiceItemListAdapter mFirstAdapter;
    private SingleChoiceItemListAdapter mSecondAdapter;
    private MultiSelectionListAdapter mMultiSecondAdapter;
    private OnItemClickListener mOnItemClickListener;
    private View mBackground;
    private int mFirstIndex;
    /**
     * Selected position in single-choice mode. It is set by setInitSelection or by a tap, and is
     * read again in getTabTitle and onDismiss.
     */
    private int mSecondIndex;
    /**
     * Second-level position used to seed the multi selection of any first-level index that has no
     * entry in mSecondMultiNode yet; it is the same for every first index.
     */
    private int mSecondMultiIndex;
    /**
     * Overwritten by most calls to getTabTitle, so a value passed to setTabTitleHighlight lasts
     * only until the title is rebuilt.
     */
    private boolean mTabTitleHighlight = false;
    private LinearLayout mBottomLayout;
    private List<FilterItem> mListFilterVo;
    /**
     * Outer key is the first-level index, inner key is the second-level position, and the value is
     * the matching FilterItem child. It is recreated empty on every getPopupWindow call.
     */
    private SparseArray<SparseArray<FilterItem>> mSecondMultiNode;
    private PopupWindow mPopupWindow;
    private String mDefaultTabTitle;


    /**
     * Display strings and the FilterItem tree arrive separately, and the code reads both with the
     * same first and second positions, so they are expected to line up.
     */
    public TwoLevelMultiChoiceListPopWindowFactory(SelectionTabGroup selectionTabGroup,
                                                   String[] firstListData,
                                                   String[][] secondListData,
                                                   List<FilterItem> selectionTabFilterVo,
                                                   OnItemClickListener listener) {
        super(selectionTabGroup);
        mContext = selectionTabGroup.getContext();
        mFirstListData = firstListData;
        mSecondListData = secondListData;
        mOnItemClickListener = listener;
        mListFilterVo = selectionTabFilterVo;
    }

    @Override
    public void doPopWindowOpen(View anchorView, SelectionTabGroup.TabInfo tab, int maxHeight) {
        super.doPopWindowOpen(anchorView, tab, maxHeight);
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
    protected PopupWindow getPopupWindow(int maxHeight) {
        mSecondMultiNode = new SparseArray<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_pop_window_two_multi_list_layout, null);
        initView(view);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        initAdapter(mPopupWindow);
        setAdapter();
        // White when the current second list is longer than the first list, otherwise
        // color_fafafa. For example, 3 first entries against 5 second entries gives white.
        mBackground.setBackgroundColor(ContextCompat.getColor(mContext,
                mFirstListData.length < mSecondListData[mFirstIndex].length
                        ? R.color.white : R.color.color_fafafa));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click stops here and the popup stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mPopupWindow.dismiss();
            }
        });

        return mPopupWindow;
    }

    private void initView(View view) {
        mBottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvClear = (TextView) view.findViewById(R.id.tv_clear);
        tvSure.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        mFirstList = (RecyclerView) view.findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondList = (RecyclerView) view.findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(mContext));
        mBackground = view.findViewById(R.id.background);
    }

    /**
     * True when the current first item's child at position is named 不限. Missing or empty data
     * gives false.
     */
    private boolean isSelectSecondLimit(int position) {
        return CollectionUtil.isNotEmpty(mListFilterVo)
                && mFirstIndex < mListFilterVo.size() && mListFilterVo.get(mFirstIndex) != null
                && CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children)
                && mListFilterVo.get(mFirstIndex).children.get(position) != null
                && DEFAULT_NAME.equals(mListFilterVo.get(mFirstIndex).children.get(position).name);
    }

    /**
     * True when the first-level item at position is itself named 不限; an out-of-range position
     * gives false.
     */
    private boolean isSelectFirstLimit(int position) {
        return CollectionUtil.isNotEmpty(mListFilterVo)
                && position < mListFilterVo.size() && mListFilterVo.get(position) != null
                && DEFAULT_NAME.equals(mListFilterVo.get(position).name);
    }

    /**
     * Unchecks and removes every entry except 不限. The i-- is needed because removeAt shifts later
     * entries down. For keys {0: 不限, 2: A, 3: B}: i=1 removes A, i returns to 0 then moves to 1,
     * where B now sits, and B is removed too.
     */
    private void removeOtherSelectedAndShow(SparseArray<FilterItem> secondMultiNode) {
        if (secondMultiNode == null || secondMultiNode.size() == 0) {
            return;
        }
        for (int i = 0; i < secondMultiNode.size(); i++) {
            if (secondMultiNode.valueAt(i) != null && !DEFAULT_NAME.equals(secondMultiNode.valueAt(i).name)) {
                mMultiSecondAdapter.setInitSelectedItem(secondMultiNode.keyAt(i), false);
                secondMultiNode.removeAt(i);
                i--;
            }
        }
        mMultiSecondAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first 不限 entry it finds, then returns.
     */
    private void removeLimitAndShow(SparseArray<FilterItem> secondMultiNode) {
        if (secondMultiNode == null || secondMultiNode.size() == 0) {
            return;
        }
        for (int i = 0; i < secondMultiNode.size(); i++) {
            if (secondMultiNode.valueAt(i) != null && DEFAULT_NAME.equals(secondMultiNode.valueAt(i).name)) {
                mMultiSecondAdapter.setInitSelectedItem(secondMultiNode.keyAt(i), false);
                mMultiSecondAdapter.notifyDataSetChanged();
                secondMultiNode.removeAt(i);
                return;
            }
        }
    }

    /**
     * Stores the FilterItem child at the same position under the current first item. If the data
     * is missing or the position is past the end, nothing is stored.
     */
    private void putSecondSelected(SparseArray<FilterItem> node, int position) {
        if (node == null || !CollectionUtil.isNotEmpty(mListFilterVo)
                || mFirstIndex >= mListFilterVo.size() || mListFilterVo.get(mFirstIndex) == null
                || !CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children)
                || position >= mListFilterVo.get(mFirstIndex).children.size()) {
            return;
        }
        node.put(position, mListFilterVo.get(mFirstIndex).children.get(position));
    }

    /**
     * Position of the 不限 child under the current first item. It falls back to 0 when there is no
     * such child or no data.
     */
    private int getSecondMultiLimitIndex() {
        if (CollectionUtil.isNotEmpty(mListFilterVo)
                && mFirstIndex < mListFilterVo.size() && mListFilterVo.get(mFirstIndex) != null
                && CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children)) {
            List<FilterItem> secondList = mListFilterVo.get(mFirstIndex).children;
            for (int i = 0; i < secondList.size(); i++) {
                if (secondList.get(i) != null && secondList.get(i).name.equals(DEFAULT_NAME)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void initAdapter(final PopupWindow popupWindow) {
        // Single mode: a tap only records the index and dismisses, and onDismiss then reports it
        // to the listener.
        mSecondAdapter = new SingleSelectionListAdapter(mSecondList,
                R.layout.kepage_ui_popwindow_list_item,
                mSecondListData[mFirstIndex],
                new SingleChoiceItemListAdapter.ListClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        mSecondIndex = position;
                        popupWindow.dismiss();
                    }
                }
        );

        mMultiSecondAdapter = new MultiSelectionListAdapter(mSecondList,
                mSecondListData[mFirstIndex],
                new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, boolean isSelected) {
                        // Each first-level index gets its own inner map, created the first time
                        // one of its items is toggled.
                        SparseArray<FilterItem> node = mSecondMultiNode.get(mFirstIndex);
                        if (node == null) {
                            node = new SparseArray<>();
                            mSecondMultiNode.put(mFirstIndex, node);
                        }

                        // Tapping 不限 always leaves it selected: if the tap unchecked it, the check
                        // is put back. All other picks are then dropped.
                        if (isSelectSecondLimit(position)) {
                            putSecondSelected(node, position);
                            if (!isSelected) {
                                mMultiSecondAdapter.setInitSelectedItem(position, true);
                                mMultiSecondAdapter.notifyDataSetChanged();
                            }

                            removeOtherSelectedAndShow(node);
                        } else {
                            // Checking an ordinary item displaces 不限. Unchecking the last ordinary
                            // item re-selects 不限, so the set for a first index never stays empty.
                            if (isSelected) {
                                putSecondSelected(node, position);
                                removeLimitAndShow(node);
                            } else {
                                node.remove(position);
                                if (node.size() == 0) {
                                    mMultiSecondAdapter.setInitSelectedItem(getSecondMultiLimitIndex(), true);
                                    putSecondSelected(node, getSecondMultiLimitIndex());
                                    mMultiSecondAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
        mMultiSecondAdapter.setItemNotSelected(getSecondMultiLimitIndex(), true);


        mFirstAdapter = new SingleSelectionListAdapter(mFirstList,
                R.layout.kepage_ui_popwindow_list_item,
                mFirstListData,
                new SingleChoiceItemListAdapter.ListClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The previous index is kept so the code below can tell a re-tap of the
                        // same first item from a switch to another one.
                        int lastFirstIndex = mFirstIndex;
                        mFirstIndex = position;
                        // Multi mode is used when the tapped first item is 不限, or when any of its
                        // children has type "checkbox". isMultiChoice reads mFirstIndex, which has
                        // just been set to position.
                        if (isSelectFirstLimit(position) || isMultiChoice()) {
                            if (mSecondList.getAdapter() != mMultiSecondAdapter) {
                                mSecondList.setAdapter(mMultiSecondAdapter);
                            }
                            mBottomLayout.setVisibility(View.VISIBLE);
                            mMultiSecondAdapter.updateItems(mSecondListData[position]);

                        } else {
                            if (mSecondList.getAdapter() != mSecondAdapter) {
                                mSecondList.setAdapter(mSecondAdapter);
                            }
                            mBottomLayout.setVisibility(View.GONE);
                            mSecondAdapter.updateItems(mSecondListData[position]);
                        }
                        // An empty second list closes the popup at once only in single mode; in
                        // multi mode the user still confirms with the bottom bar.
                        if (mSecondListData[position].length == 0) {
                            mFirstIndex = position;
                            if (mSecondList.getAdapter() == mSecondAdapter) {
                                popupWindow.dismiss();
                            }
                        } else {
                            // Re-tapping the same first item restores the previous single-choice
                            // highlight, because updateItems may have reset it.
                            if (position == lastFirstIndex && mSecondList.getAdapter() == mSecondAdapter && mSecondAdapter != null) {
                                mSecondAdapter.setCurSelected(mSecondIndex);
                            }

                            if (mSecondList.getAdapter() == mMultiSecondAdapter && mMultiSecondAdapter != null) {
                                // Switching to a different first item whose mutexType is "mutex"
                                // wipes the saved picks of every first index, not only the
                                // previous one, and then re-seeds the new index.
                                if (position != lastFirstIndex && isMutexType("mutex")) {
                                    clearSelectSecondMultiList();
                                } else {
                                    setDefaultSecondMultiList();
                                }
                            }
                        }

                        mBackground.setBackgroundColor(ContextCompat.getColor(mContext,
                                mFirstListData.length < mSecondListData[mFirstIndex].length
                                        ? R.color.white : R.color.color_fafafa));
                    }

                }
        );

    }

    /**
     * Chooses multi mode for the whole popup if any child under any first item has type
     * "checkbox", even when the current first item has none.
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
     * Clears the whole map across all first indices, then re-seeds the current index through
     * setDefaultSecondMultiList.
     */
    private void clearSelectSecondMultiList() {
        if (mSecondMultiNode != null) {
            mSecondMultiNode.clear();
            setDefaultSecondMultiList();
        }
    }

    /**
     * If the current first index has no saved set, one is created holding the item at
     * mSecondMultiIndex, if that position exists. Every saved position is then marked in the
     * adapter. Marks are only ever set to true here, so stale checks must be cleared by the
     * caller.
     */
    private void setDefaultSecondMultiList() {
        //无选择项设置为默认选中
        if (mSecondMultiNode != null) {
            SparseArray<FilterItem> selectedArray = mSecondMultiNode.get(mFirstIndex);
            if (selectedArray == null) {
                selectedArray = new SparseArray<>();
                mSecondMultiNode.put(mFirstIndex, selectedArray);
                putSecondSelected(selectedArray, mSecondMultiIndex);
            }
            for (int i = 0; i < selectedArray.size(); i++) {
                if (mMultiSecondAdapter != null) {
                    mMultiSecondAdapter.setInitSelectedItem(selectedArray.keyAt(i), true);
                }
            }
            if (mMultiSecondAdapter != null) {
                mMultiSecondAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isMultiChoice() {
        return isSecondListType("checkbox");
    }

    private boolean isExistMultiChoice() {
        if (CollectionUtil.isNotEmpty(mListFilterVo)) {
            for (FilterItem filterItem : mListFilterVo) {
                if (filterItem != null && CollectionUtil.isNotEmpty(filterItem.children)) {
                    for (FilterItem secondItem : filterItem.children) {
                        if (secondItem != null && "checkbox".equals(secondItem.type)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares the current first item's mutexType with type; missing data or an out-of-range index
     * gives false.
     */
    public boolean isMutexType(String type) {
        return CollectionUtil.isNotEmpty(mListFilterVo)
                && mFirstIndex < mListFilterVo.size()
                && mListFilterVo.get(mFirstIndex) != null
                && type.equals(mListFilterVo.get(mFirstIndex).mutexType);
    }

    /**
     * True as soon as one child of the current first item has the given type.
     */
    private boolean isSecondListType(String type) {
        if (CollectionUtil.isNotEmpty(mListFilterVo)
                && mFirstIndex < mListFilterVo.size()
                && mListFilterVo.get(mFirstIndex) != null
                && CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children)) {
            for (FilterItem filterItem : mListFilterVo.get(mFirstIndex).children) {
                if (filterItem != null && type.equals(filterItem.type)) {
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

    @Override
    public String getTabTitle() {
        if (mFirstIndex == 0 && mSecondListData[mFirstIndex].length == 0 && !TextUtils.isEmpty(mDefaultTabTitle)) {
            // Only the default-title path turns highlighting off; every other path sets it to
            // true.
            mTabTitleHighlight = false;
            return mDefaultTabTitle;
        }

        StringBuilder title = new StringBuilder(mFirstListData[mFirstIndex]);
        if (mSecondList == null || mSecondListData == null || mSecondIndex >= mSecondListData[mFirstIndex].length) {
            mTabTitleHighlight = true;
            return title.toString();
        }
        if (mSecondList.getAdapter() == mSecondAdapter) {
            title.append("/").append(mSecondListData[mFirstIndex][mSecondIndex]);
        } else if (mSecondList.getAdapter() == mMultiSecondAdapter) {
            mTabTitleHighlight = true;
            if (mSecondMultiNode != null) {
                SparseArray<FilterItem> node = mSecondMultiNode.get(mFirstIndex);
                if (node != null && node.size() > 0) {
                    if (node.size() == 1 && node.valueAt(0) != null) {
                        if (DEFAULT_NAME.equals(node.valueAt(0).name)) {
                            return title.toString();
                        } else {
                            return node.valueAt(0).name;
                        }
                    } else {
                        return "多选";
                    }
                }
            }
        }

        mTabTitleHighlight = true;
        return title.toString();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (mFirstAdapter != null) {
            mFirstAdapter.setCurSelected(mFirstIndex);
        }

        // Single mode re-syncs the highlight and reports both indices, including when the popup
        // closes without a second-level tap.
        if (mSecondList.getAdapter() == mSecondAdapter) {
            if (mSecondAdapter != null) {
                mSecondAdapter.setCurSelected(mSecondIndex);
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
            }
        }

        // Multi mode re-marks the saved picks of the current first index and passes the listener
        // the map field itself, holding the picks of every first index.
        if (mSecondList.getAdapter() == mMultiSecondAdapter) {
            if (mMultiSecondAdapter != null) {
                if (mSecondMultiNode != null) {
                    SparseArray<FilterItem> node = mSecondMultiNode.get(mFirstIndex);
                    if (node != null && node.size() != 0) {
                        for (int i = 0, size = node.size(); i < size; i++) {
                            mMultiSecondAdapter.setInitSelectedItem(node.keyAt(i), true);
                        }
                    }
                }
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMultiItemClick(mFirstIndex, mSecondMultiNode);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Sure only dismisses; the selection is reported from onDismiss.
        if (v.getId() == R.id.tv_sure) {
            mPopupWindow.dismiss();
        } else if (v.getId() == R.id.tv_clear) {
            // The old checks must be cleared before the map is emptied, because
            // setDefaultSecondMultiList only sets marks to true. The map is then wiped and the
            // default re-seeded.
            setSecondMultiListSelect(false);
            clearSelectSecondMultiList();
        }
    }

    /**
     * Sets the single-mode start position. setAdapter reads it only when the popup is built, so it
     * should be called before then.
     */
    public void setInitSelection(int firstIndex, int secondIndex) {
        mFirstIndex = firstIndex;
        mSecondIndex = secondIndex;
    }

    /**
     * Sets the first index and the second-level position that is used to seed the default multi
     * selection.
     */
    public void setInitMultiSelection(int firstIndex, int secondIndex) {
        mFirstIndex = firstIndex;
        mSecondMultiIndex = secondIndex;
    }


    /**
     * Shown by getTabTitle only when first index 0 is selected and its second list is empty.
     */
    public void setDefaultTabTitle(String defaultTabTitle) {
        mDefaultTabTitle = defaultTabTitle;
    }

    public interface OnItemClickListener {
        /**
         * indexL1 and indexL2 are the first-level and second-level positions.
         */
        void onItemClick(int indexL1, int indexL2);

        /**
         * node maps each first-level index to its selected second-level positions and items.
         */
        void onMultiItemClick(int indexL1, SparseArray<SparseArray<FilterItem>> node);
    }

    /**
     * Changes only the adapter's check marks, not the saved map, and does not refresh the list;
     * the caller must call notifyDataSetChanged afterwards.
     */
    public void setSecondMultiListSelect(boolean isSelect) {
        //设置当前一级项下已选条目的选中状态
        if (mSecondMultiNode != null) {
            SparseArray<FilterItem> selectedArray = mSecondMultiNode.get(mFirstIndex);
            if (selectedArray == null || selectedArray.size() == 0) {
                return;
            }

            for (int i = 0, size = selectedArray.size(); i < size; i++) {
                mMultiSecondAdapter.setInitSelectedItem(selectedArray.keyAt(i), isSelect);
            }
        }
    }

}
