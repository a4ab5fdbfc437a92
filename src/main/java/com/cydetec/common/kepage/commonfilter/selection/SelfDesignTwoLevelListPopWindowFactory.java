/*
 * Builds the popup for a two-level filter tab: the left list shows the first-level FilterItem
 * names, and the right list shows the children of the row being browsed. When the last child has
 * type "range", the right list also gets a row for entering a custom min/max. Clicking a
 * first-level row only records mTempFirstIndex and rebuilds the right list. The committed
 * mFirstIndex/mSecondIndex change only when a leaf row, a second-level row or a confirmed range is
 * picked; each of these also calls a listener and dismisses the popup. onDismiss restores both
 * lists to the committed state, and getTabTitle and isTitleHighlight read that same state.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SelfDesignTwoLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private SingleChoiceItemListAdapter mFirstAdapter;
    private SingleChoiceItemListAdapter mSecondAdapter;
    private List<FilterItem> mFirstListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Title used when nothing is committed; setDefaultTitle replaces it.
     */
    private String mDefaultTabTitle = "默认";
    /**
     * Value stored in mSecondIndex when the choice is a custom range rather than a list row; -1
     * instead means there is no second-level choice.
     */
    public static final int INDEX_SELF_DESIGN = -2;
    /**
     * mFirstIndex is the committed first-level row, and mTempFirstIndex is the row being browsed.
     * mMin, mMax and mUnit only matter while mSecondIndex equals INDEX_SELF_DESIGN.
     */
    private int mFirstIndex;
    private int mSecondIndex = -1;
    private int mMin;
    private int mMax;
    private String mUnit;
    private int mTempFirstIndex;
    private OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;
    private String mConfigSelectedDefaultTitle;
    private boolean mHasSelected = false;
    /**
     * Stays true until the user commits something in the popup. While it is true, a configured
     * title takes precedence and FilterItem.defaultValue preselects the second list.
     */
    private boolean mFirstSelected = true;

    public SelfDesignTwoLevelListPopWindowFactory(SelectionTabGroup selectionTabGroup,
            List<FilterItem> subNodes,
            OnItemClickListener onItemClickListener,
            OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(selectionTabGroup);
        mContext = selectionTabGroup.getContext();
        this.mFirstListData = subNodes;
        this.mOnItemClickListener = onItemClickListener;
        this.mOnSelfDesignCompletedListener = onSelfDesignCompletedListener;
    }

    @Override
    public boolean isTitleHighlight() {
        // Matches getTabTitle: highlighted when a choice is committed or when the configured
        // preset title is still the one shown.
        return mHasSelected || (mFirstSelected && !TextUtils.isEmpty(mConfigSelectedDefaultTitle));
    }

    /**
     * Presets a committed selection before the popup is built. The positions are used later as
     * list indexes with no bounds checks, so they must be valid for mFirstListData and its
     * children.
     */
    public void setConfigSelectedDefaultTitle(String configSelectedDefaultTitle, int firstPosition, int secondPosition) {
        this.mConfigSelectedDefaultTitle = configSelectedDefaultTitle;
        mFirstIndex = firstPosition;
        mTempFirstIndex = firstPosition;
        mHasSelected = true;
        mSecondIndex = secondPosition;
    }

    @Override
    public String getTabTitle() {
        // Checks run in order: the configured title while untouched, then the default title when
        // nothing is committed, then a title derived from the indices.
        if (mFirstSelected && !TextUtils.isEmpty(mConfigSelectedDefaultTitle)) {
            return mConfigSelectedDefaultTitle;
        } else if (!mHasSelected) {
            return mDefaultTabTitle;
        }
        if (mFirstListData.get(mFirstIndex).children != null) {
            // A custom range shows as min-max plus unit; for example, 100, 500 and unit "km" give
            // "100-500km".
            if (mSecondIndex == INDEX_SELF_DESIGN) {
                return mMin + "-" + mMax + mUnit;
            } else {
                // Only reached with a real row index, because leaf picks set mHasSelected to false
                // and a range sets the sentinel.
                return getTwoLevelTabTitle(mFirstListData.get(mFirstIndex).name, mFirstListData.get(mFirstIndex).children.get(mSecondIndex).name);
            }
        } else
            return mDefaultTabTitle;
    }

    @Override
    protected PopupWindow getPopupWindow(int popupWindowHeight) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_pop_window_self_design_two_level_list_layout, null);
        mFirstList = view.findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondList = view.findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(mContext));
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, popupWindowHeight);
        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.kepage_ui_filter_first_item, getNodeTitles(mFirstListData), new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                mTempFirstIndex = position;
                FilterItem item = mFirstListData.get(position);
                List<FilterItem> subNodes = item.children;
                setSecondAdapter(item, position);
                // A first-level item with no children is a leaf: it commits at once with
                // mSecondIndex -1. mHasSelected is set to false so the tab shows the default
                // title.
                if (subNodes == null || subNodes.size() == 0) {
                    mHasSelected = false;
                    mFirstIndex = mTempFirstIndex;
                    mSecondIndex = -1;
                    if (mOnItemClickListener != null) {
                        mFirstSelected = false;
                        mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
                    }
                    mPopupWindow.dismiss();
                }
            }
        });
        mFirstList.setAdapter(mFirstAdapter);
        // Marks the committed row before the adapter first binds, so no holder needs updating.
        mFirstAdapter.setInitSelected(mFirstIndex);

        // Fills the right list for the committed row, so reopening the popup shows the current
        // choice.
        setSecondAdapter(mFirstListData.get(mFirstIndex), mFirstIndex);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge consumes the click; otherwise a
                // tap on the background outside the lists closes the popup.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                mPopupWindow.dismiss();
            }
        });
        // Focusable so the range row's EditTexts can take the keyboard; ADJUST_PAN keeps them
        // visible above it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //设置点击外侧消失
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow;
    }

    /**
     * Replaces the second adapter on every call. An empty or null child list hides the right list
     * entirely.
     */
    private void setSecondAdapter(FilterItem firstLevelItem, final int position) {
        final boolean isRange;
        List<FilterItem> subNodes = firstLevelItem.children;
        if (subNodes == null || subNodes.size() == 0) {
            mSecondList.setAdapter(null);
            mSecondList.setVisibility(View.GONE);
            return;
        } else {
            mSecondList.setVisibility(View.VISIBLE);
        }
        // The range entry is always the last child. Its ext.min and ext.max are parsed with
        // Integer.valueOf, so non-numeric text throws here. It is left out of the titles passed
        // in, so children [A, B, range] give rows A and B plus the adapter's own input row.
        if (TextUtils.equals(subNodes.get(subNodes.size() - 1).type, "range")) {
            isRange = true;
            final FilterItem rangeItem = subNodes.get(subNodes.size() - 1);
            int min = Integer.valueOf(rangeItem.ext.min);
            int max = Integer.valueOf(rangeItem.ext.max);
            final String unit = rangeItem.ext.unit;
            mSecondAdapter = new SelfdesignSelectionListAdapter(mSecondList, getNodeTitles(subNodes.subList(0, subNodes.size() - 1)), min, max, unit, new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {
                    mSecondIndex = position;
                    mFirstIndex = mTempFirstIndex;
                    mHasSelected = true;
                    mFirstSelected = false;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
                    }
                    mPopupWindow.dismiss();
                }
            }, new SelfdesignSelectionListAdapter.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(int min, int max) {
                    mHasSelected = true;
                    mSecondIndex = INDEX_SELF_DESIGN;
                    mFirstIndex = mTempFirstIndex;
                    mFirstSelected = false;
                    if (mOnSelfDesignCompletedListener != null) {
                        mOnSelfDesignCompletedListener.onSelfDesignCompleted(min, max, mFirstIndex);
                    }
                    // Kept for getTabTitle; the unit comes from the range entry captured when this
                    // adapter was built.
                    mMin = min;
                    mMax = max;
                    mUnit = unit;
                    mPopupWindow.dismiss();
                }
            });
        } else {
            isRange = false;
            mSecondAdapter = new SingleSelectionListAdapter(mSecondList, R.layout.kepage_ui_popwindow_list_item, getNodeTitles(subNodes), new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {
                    mSecondIndex = position;
                    mFirstIndex = mTempFirstIndex;
                    mHasSelected = true;
                    mFirstSelected = false;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
                    }
                    mPopupWindow.dismiss();
                }
            });
        }
        // Before any commit, the item's defaultValue chooses the highlight. After a commit, the
        // committed second index is shown only while the committed first row is browsed. For
        // example, with (2,1) committed, browsing row 0 passes -1.
        if (mFirstSelected) {
            setTwoLevelDefaultValue(position, firstLevelItem.defaultValue, subNodes, isRange);
        } else {
            mSecondAdapter.setInitSelected(mTempFirstIndex == mFirstIndex ? mSecondIndex : -1);
        }
        // Attached after the initial selection is set, so the first bind already reflects it.
        mSecondList.setAdapter(mSecondAdapter);
    }

    /**
     * Matches defaultValue against the children's value fields and highlights the first match. In
     * a range list, when even the last child fails to match, the value is read as "min:max". For
     * example, "100:500" prefills the inputs with 100 and 500, and any further parts are ignored.
     */
    private void setTwoLevelDefaultValue(int firstPosition, String defaultValue, List<FilterItem> subNodes, boolean isRange) {
        if (TextUtils.isEmpty(defaultValue)) return;
        int subSize = subNodes.size();
        for (int j = 0; j < subSize; j++) {
            if (TextUtils.equals(defaultValue, subNodes.get(j).value)) {
                mSecondAdapter.setInitSelected(j);
                break;
            } else if (j == subSize - 1 && isRange) {
                if (!TextUtils.isEmpty(defaultValue)) {
                    // a default value of the form "min:max" fills the custom range inputs
                    String[] values = defaultValue.split(":");
                    if (values.length >= 2) {
                        String minVal = values[0];
                        String maxVal = values[1];
                        ((SelfdesignSelectionListAdapter) mSecondAdapter).setSelectedRangeValue(true, minVal, maxVal);
                    }
                }
            }
        }
    }

    /**
     * Returns the names in list order in an array of the same length; an empty list gives an empty
     * array.
     */
    public String[] getNodeTitles(List<FilterItem> nodes) {
        String[] titles = new String[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            titles[i] = nodes.get(i).name;
        }
        return titles;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (mFirstAdapter != null) {
            mFirstAdapter.setCurSelected(mFirstIndex);
            mTempFirstIndex = mFirstIndex;
            mFirstAdapter.notifyDataSetChanged();
            setSecondAdapter(mFirstListData.get(mFirstIndex), mFirstIndex);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int firstPosition, int secondPosition);
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max, int firstPosition);
    }

    /**
     * Returns this for chaining.
     */
    public SelfDesignTwoLevelListPopWindowFactory setDefaultTitle(String defaultTitle) {
        mDefaultTabTitle = defaultTitle;
        return this;
    }

    /**
     * Uses only the second-level name; for example, ("Price", "Under 100") gives "Under 100".
     */
    public String getTwoLevelTabTitle(String firstLevelTitle, String secondLevelTitle) {
        return secondLevelTitle;
    }

}
