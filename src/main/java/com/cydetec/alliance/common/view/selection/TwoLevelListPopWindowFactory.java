/*
 * Builds a two-list popup for a selection tab: a first-level list and a second list showing
 * mSecondListData[i] for the row being browsed. mTempFirstIndex tracks that browsed row, while
 * mFirstIndex and mSecondIndex hold the committed choice. The committed choice changes only when a
 * second-level row is picked or a first-level row with an empty second list is tapped.
 * doPopWindowOpen and onDismiss realign both adapters with the committed indices, and onDismiss
 * also reports them to OnItemClickListener.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class TwoLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    private Context mContext;
    private boolean mTabTitleHighlight = false;
    private String[] mFirstListData;
    private String[][] mSecondListData;
    /**
     * Kept in fields so doPopWindowOpen and onDismiss can reach the adapters built by
     * getPopupWindow; both stay null until it runs.
     */
    private SingleChoiceItemListAdapter mFirstAdapter;
    private SingleChoiceItemListAdapter mSecondAdapter;
    private int mFirstIndex;
    private int mSecondIndex;
    /**
     * The first-level row being browsed but not yet committed.
     */
    private int mTempFirstIndex;
    private OnItemClickListener mOnItemClickListener;
    private String mDefaultTabTitle;

    public TwoLevelListPopWindowFactory(SelectionTabGroup tabGroup,
                                        String[] listData,
                                        String[][] subTitlesData,
                                        @NonNull OnItemClickListener onItemClickListener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mFirstListData = listData;
        mSecondListData = subTitlesData;
        mOnItemClickListener = onItemClickListener;
    }

    public TwoLevelListPopWindowFactory(SelectionTabGroup tabGroup,
                                        String[] listData,
                                        String[][] subTitlesData,
                                        @NonNull OnItemClickListener onItemClickListener,
                                        OnTabClickListener onTabClickListener) {
        super(tabGroup, onTabClickListener);
        mContext = tabGroup.getContext();
        mFirstListData = listData;
        mSecondListData = subTitlesData;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void doPopWindowOpen(View indicator, int lastIndex) {
        super.doPopWindowOpen(indicator, lastIndex);

        // Reopening discards any row browsed last time. updateItems clears the adapter's selection
        // to -1, and setCurSelected highlights mSecondIndex on visible holders. The full rebind
        // then makes every row take its state from that index.
        mTempFirstIndex = mFirstIndex;
        if (mSecondAdapter != null) {
            mSecondAdapter.updateItems(mSecondListData[mFirstIndex]);
            mSecondAdapter.setCurSelected(mSecondIndex);
            mSecondAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected PopupWindow getPopupWindow(int height) {

        View popupContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_two_list_layout, null);
        RecyclerView firstList = popupContentView.findViewById(R.id.first_list);
        firstList.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView secondList = popupContentView.findViewById(R.id.second_list);
        secondList.setLayoutManager(new LinearLayoutManager(mContext));
        View background = popupContentView.findViewById(R.id.background);
        final PopupWindow popupWindow = new PopupWindow(popupContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        mSecondAdapter = new SingleSelectionListAdapter(secondList,
                R.layout.popwindow_list_item, mSecondListData[0], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int selectIndex) {

                // Picking a second-level row commits the browsed first-level row together with it.
                mSecondIndex = selectIndex;
                mFirstIndex = mTempFirstIndex;

                popupWindow.dismiss();
            }
        });
        mSecondAdapter.setInitSelected(mSecondIndex);


        mFirstAdapter = new SingleSelectionListAdapter(firstList,
                R.layout.popwindow_list_item, mFirstListData, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int selectIndex) {
                mSecondAdapter.updateItems(mSecondListData[selectIndex]);

                // A first-level row with no second level is itself a final choice, so it commits
                // and closes; mSecondIndex keeps its old value.
                if (mSecondListData[selectIndex].length == 0) {
                    mFirstIndex = selectIndex;
                    popupWindow.dismiss();
                } else {
                    // Coming back to the committed row restores its second-level highlight, which
                    // updateItems has just cleared.
                    if (selectIndex == mFirstIndex) {
                        mSecondAdapter.setCurSelected(mSecondIndex);
                    }
                    mTempFirstIndex = selectIndex;
                }

                // The colour is computed from the row just tapped, so it follows the list shown.
                background.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[selectIndex].length
                        ? R.color.white : R.color.color_fafafa));
            }
        });
        mFirstAdapter.setInitSelected(mFirstIndex);

        firstList.setAdapter(mFirstAdapter);
        secondList.setAdapter(mSecondAdapter);

        // White when the first list is shorter than mSecondListData[mFirstIndex], else
        // color_fafafa; for example 5 first-level rows against 8 second-level rows give white.
        background.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[mFirstIndex].length
                ? R.color.white : R.color.color_fafafa));

        popupContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }


    @Override
    public boolean isTitleHighlight() {
        return mTabTitleHighlight;
    }

    public void setTabTitleHighlight(boolean tabTitleHighlight) {
        this.mTabTitleHighlight = tabTitleHighlight;
    }

    @Override
    public String getTabTitle() {
        if (mFirstIndex == 0 && mSecondListData[mFirstIndex].length == 0 && !TextUtils.isEmpty(mDefaultTabTitle)) {
            mTabTitleHighlight = false;
            // 提供默认按钮文案
            return mDefaultTabTitle;
        }

        // Example: first text "Shoes" with second index 1 of {"All", "Boots"} gives "Shoes/Boots".
        // When mSecondIndex is past the list's end, as with an empty list, only the first-level
        // text is used.
        StringBuilder title = new StringBuilder(mFirstListData[mFirstIndex]);

        if (mSecondIndex < mSecondListData[mFirstIndex].length) {
            title.append("/").append(mSecondListData[mFirstIndex][mSecondIndex]);
        }

        // Because getTabTitle writes mTabTitleHighlight, isTitleHighlight reflects the last title
        // built, unless setTabTitleHighlight was called after it.
        mTabTitleHighlight = true;

        return title.toString();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        // Moves the highlights back to the committed rows. Example: with (1, 3) committed, the
        // user browses first row 2 and taps outside; the first list's highlight returns from 2 to
        // 1 and the listener still gets (1, 3).
        if (mFirstAdapter != null && mSecondAdapter != null) {
            mFirstAdapter.setCurSelected(mFirstIndex);
            mSecondAdapter.setCurSelected(mSecondIndex);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
        }
    }

    /**
     * 设置选中的索引，第一次调用getTabTitle需要设置
     */
    public void setInitSelection(int first, int second) {
        // Also sets mTempFirstIndex so the browsed row starts equal to the committed one.
        mFirstIndex = first;
        mTempFirstIndex = first;
        mSecondIndex = second;
    }

    public void setDefaultTabTitle(String defaultTabTitle) {
        mDefaultTabTitle = defaultTabTitle;
    }

    public interface OnItemClickListener {
        void onItemClick(int firstIndex, int secondIndex);
    }
}
