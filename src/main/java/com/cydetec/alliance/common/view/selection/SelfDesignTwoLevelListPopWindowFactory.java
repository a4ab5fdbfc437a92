/*
 * Drives a tab's two-level filter popup: a first list of ConfigVo entries and a second list
 * holding the chosen entry's children. A trailing child of type "range" becomes a custom min-max
 * input row. While the popup is open, first-level taps only move mTempFirstIndex. mFirstIndex and
 * mSecondIndex are committed when a leaf or second-level item is picked or a range is confirmed.
 * onDismiss then rebuilds both lists from the committed pair, so browsing that was not confirmed
 * is discarded. mFirstSelected stays true until the first commit, and until then the external
 * default title and defaultValue presets apply; getTabTitle derives the label from this state.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SelfDesignTwoLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    /**
     * Value of mSecondIndex meaning the custom range row was confirmed rather than a listed child.
     */
    public static final int INDEX_SELF_DESIGN = -2;
    private Context mContext;

    /**
     * First-level entries, whose children fill the second list. The list must be non-empty,
     * because getPopupWindow builds the second list for mFirstIndex at once.
     */
    private List<ConfigVo> mFirstListData;
    private SingleChoiceItemListAdapter mFirstAdapter;
    private SingleChoiceItemListAdapter mSecondAdapter;

    private PopupWindow mPopupWindow;

    private OnItemClickListener mOnItemClickListener;
    //自定义区间回调
    private OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;

    /**
     * Title shown while nothing is committed; setDefaultTitle replaces it.
     */
    private String mDefaultTabTitle = "默认";
    /**
     * 外面默认选择条件的值
     */
    private String mConfigSelectedDefaultTitle;
    /**
     * 选中的默认选项
     */
    private int mFirstIndex;

    /**
     * -1 means no second-level item and INDEX_SELF_DESIGN means a custom range; any other value
     * indexes the committed first entry's children.
     */
    private int mSecondIndex = -1;
    //是否已有选中条件
    private boolean mHasSelected = false;
    //mTempFirstIndex只有在当前popWindow显示时，会改动，用于避免没点击确定或返回键时状态改变
    private int mTempFirstIndex;
    //是否为第一项选择
    private boolean mFirstSelected = true;

    /**
     * Last confirmed custom range and unit, read by getTabTitle while mSecondIndex is
     * INDEX_SELF_DESIGN.
     */
    private int mMin;
    private int mMax;
    private String mUnit;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;

    public SelfDesignTwoLevelListPopWindowFactory(SelectionTabGroup tabGroup, List<ConfigVo> firstListData,
                                                  OnItemClickListener onItemClickListener,
                                                  OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mFirstListData = firstListData;
        mOnItemClickListener = onItemClickListener;
        mOnSelfDesignCompletedListener = onSelfDesignCompletedListener;
    }

    @Override
    public boolean isTitleHighlight() {
        // The title is highlighted once a choice is committed, or while the externally supplied
        // default title is still shown.
        return mHasSelected || (mFirstSelected && !TextUtils.isEmpty(mConfigSelectedDefaultTitle));
    }

    /**
     * Presets the committed indices and marks them selected. mFirstSelected is left unchanged, so
     * the given title keeps priority in getTabTitle until the user commits a pick.
     */
    public void setConfigSelectedDefaultTitle(String configSelectedDefaultTitle, int firstIndex, int secondIndex) {
        mConfigSelectedDefaultTitle = configSelectedDefaultTitle;
        mFirstIndex = firstIndex;
        mTempFirstIndex = mFirstIndex;
        mHasSelected = true;

        mSecondIndex = secondIndex;
    }

    @Override
    public String getTabTitle() {
        // Checks run in priority order: the external default title first, then the default tab
        // title when nothing is committed, then a label derived from the committed first entry's
        // children.
        if (mFirstSelected && !TextUtils.isEmpty(mConfigSelectedDefaultTitle)) {
            return mConfigSelectedDefaultTitle;
        }
        if (!mHasSelected) {
            return mDefaultTabTitle;
        }
        if (mFirstListData.get(mFirstIndex).children != null) { //有次级列表
            if (mSecondIndex == INDEX_SELF_DESIGN) {
                // Example: a confirmed range of 5 to 10 with unit "km" gives "5-10km".
                return mMin + "-" + mMax + mUnit;
            }
            return getTwoLevelTabTitle(mFirstListData.get(mFirstIndex).name, mFirstListData.get(mFirstIndex).children.get(mSecondIndex).name);
        }
        return mDefaultTabTitle;
    }

    /**
     * 二级联动中设置菜单title的格式
     */
    public String getTwoLevelTabTitle(String firstTitle, String secondTitle) {
        // Only the second-level name is used; firstTitle is passed as well so a subclass can
        // combine both.
        return secondTitle;
    }

    @Override
    protected PopupWindow getPopupWindow(int height) {
        // Inflated without a parent; the window size is set on the PopupWindow below, at full
        // width and the given height.
        View container = LayoutInflater.from(mContext).inflate(R.layout.pop_window_self_design_two_level_list_layout, null);
        mFirstList = (RecyclerView) container.findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondList = (RecyclerView) container.findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(mContext));

        mPopupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, height);

        String[] nodeTitlesFirst = getNodeTitles(mFirstListData);
        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.filter_first_item, nodeTitlesFirst, new SingleChoiceItemListAdapter.ListClickListener() {  //第一个列表
            @Override
            public void onItemClick(int position) {
                // Only the tentative index moves here. mFirstIndex changes only when the tapped
                // entry has no children, or later through a second-level pick.
                mTempFirstIndex = position;
                ConfigVo clickItem = mFirstListData.get(position);
                List<ConfigVo> clickItemData = clickItem.children;
                setSecondAdapter(clickItem, position);
                // A leaf entry commits at once with second index -1 and clears mHasSelected, so
                // the tab title falls back to the default title.
                if (clickItemData == null || clickItemData.size() == 0) { //没有次级列表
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
        // Both lists start from the committed mFirstIndex, not from any earlier tentative tap.
        mFirstAdapter.setInitSelected(mFirstIndex);

        setSecondAdapter(mFirstListData.get(mFirstIndex), mFirstIndex);

        // Taps on the container outside the two lists close the popup without committing anything.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow;
    }

    private void setSecondAdapter(final ConfigVo clickItem, final int position) {
        List<ConfigVo> clickItemData = clickItem.children;
        if (clickItemData == null || clickItemData.size() == 0) { //没有次级列表
            mSecondList.setAdapter(null);
            mSecondList.setVisibility(View.GONE);
            return;
        }
        mSecondList.setVisibility(View.VISIBLE);
        final String[] nodeTitlesSecond;
        boolean hasRange = true;
        // The trailing child of type "range" is not listed as text. It becomes the adapter's extra
        // range row, whose bounds come from its ext fields, and those must be decimal integer
        // strings. Example: children A, B and a range child with min "0" and max "100" show A and
        // B plus a range row that accepts 0 to 100.
        if (TextUtils.equals(clickItemData.get(clickItemData.size() - 1).type, "range")) {//自定义
            nodeTitlesSecond = getNodeTitles(clickItemData.subList(0, clickItemData.size() - 1));

            final ConfigVo lastConfigVo = clickItemData.get(clickItemData.size() - 1);
            int min = Integer.valueOf(lastConfigVo.ext.min);
            int max = Integer.valueOf(lastConfigVo.ext.max);
            String unit = lastConfigVo.ext.unit;

            mSecondAdapter = new SelfdesignSelectionListAdapter(mSecondList, nodeTitlesSecond,
                    min, max, unit, new SingleChoiceItemListAdapter.ListClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions here index clickItemData directly, because the range child is last
                    // and is left out only of the titles.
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
                    // The listener runs before mMin, mMax and mUnit are assigned, so a getTabTitle
                    // call made inside the listener still reports the previous range.
                    if (mOnSelfDesignCompletedListener != null) {
                        mOnSelfDesignCompletedListener.onSelfDesignCompleted(min, max, mFirstIndex);
                    }
                    mMin = min;
                    mMax = max;
                    mUnit = unit;
                    mPopupWindow.dismiss();
                }
            });
        } else {//没有自定义
            nodeTitlesSecond = getNodeTitles(clickItemData);
            hasRange = false;
            mSecondAdapter = new SingleSelectionListAdapter(mSecondList, R.layout.popwindow_list_item, nodeTitlesSecond, new SingleChoiceItemListAdapter.ListClickListener() { //第二个列表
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
        // Until the user first commits, the entry's defaultValue drives the preselection; after
        // that, the committed second index is reused.
        if (mFirstSelected) {
            setTwoLevelDefaultValue(position, clickItem.defaultValue, clickItemData, hasRange);
        } else {
            //如果当前第一项选中的记录和之前的一样，则给当前第二项选中的记录赋值（目的是点击后再弹出，levelTwo能保持选中状态）
            mSecondAdapter.setInitSelected(mTempFirstIndex == mFirstIndex ? mSecondIndex : -1);
        }
        // The adapter is attached only after its preselection and any range prefill are set,
        // because the range row reads the prefill when it is created.
        mSecondList.setAdapter(mSecondAdapter);
    }

    /**
     * 按默认值设置二级列表的选中项或自定义区间
     */
    private void setTwoLevelDefaultValue(int levelOneIndex, String best, List<ConfigVo> clickItemData, boolean hasRange) {
        // Example: with default "10:50" and no child whose value is "10:50", the loop reaches the
        // last child and, when a range row exists, prefills 10 and 50. A default of "10" alone has
        // no second part and leaves the row empty.
        if (TextUtils.isEmpty(best)) {
            return;
        }
        String configValue = best;
        int size = clickItemData.size();
        for (int i = 0; i < size; i++) {
            // A child whose value matches selects that position and ends the search.
            if (TextUtils.equals(configValue, clickItemData.get(i).value)) {//普通文本
                mSecondAdapter.setInitSelected(i);
                break;
            } else {//自定义区间
                // hasRange is true only when mSecondAdapter was built as a
                // SelfdesignSelectionListAdapter, and the cast below relies on that.
                if (i == size - 1 && hasRange) {

                    if (!TextUtils.isEmpty(configValue)) {
                        String[] arr = configValue.split(":"); // 格式 min:max
                        if (arr.length < 2) {
                            return;
                        }
                        String configMin = arr[0];
                        String configMax = arr[1];
                        ((SelfdesignSelectionListAdapter) mSecondAdapter).setSelectedRangeValue(true, configMin, configMax);
                    }
                }
            }
        }
    }

    /**
     * Returns the names in list order; an empty list gives an empty array.
     */
    public String[] getNodeTitles(List<ConfigVo> nodeItems) {
        String[] nodeTitles = new String[nodeItems.size()];
        for (int i = 0; i < nodeItems.size(); i++) {
            nodeTitles[i] = nodeItems.get(i).name;
        }
        return nodeTitles;
    }

    public interface OnItemClickListener {
        void onItemClick(int levelOne, int levelTwo);
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max, int levelOne);
    }

    @Override
    public void onDismiss() {
        // Undoes browsing that was not confirmed: the first list is reset to the committed entry
        // and the second list is rebuilt for it. Nothing is reset before the popup has been built,
        // because the adapters do not exist yet.
        super.onDismiss();
        // 复原折叠前的状态
        if (mFirstAdapter != null) {
            mFirstAdapter.setCurSelected(mFirstIndex);
            // Reset before rebuilding so that it equals mFirstIndex and the committed second-level
            // item is highlighted again.
            mTempFirstIndex = mFirstIndex;
            mFirstAdapter.notifyDataSetChanged();
            setSecondAdapter(mFirstListData.get(mFirstIndex), mFirstIndex);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SelfDesignTwoLevelListPopWindowFactory setDefaultTitle(String defaultTitle) {
        mDefaultTabTitle = defaultTitle;
        return this;
    }
}
