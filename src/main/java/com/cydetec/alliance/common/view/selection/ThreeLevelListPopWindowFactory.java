/*
 * Builds a popup of three linked RecyclerView lists for a selection tab, with data indexed as
 * first[i], second[i][j] and third[i][j][k]; a null third[i][j] means that entry has no third
 * level. The chosen indices live in fields, so each getPopupWindow call builds fresh adapters
 * seeded from them. Clicks update the indices and dismiss the popup once a final choice is made.
 * hasSelected drives both the tab title and its highlight, and onDismiss hands the three indices
 * to OnItemClickListener.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ThreeLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    private Context mContext;
    private String[] mFirstListData;
    private String[][] mSecondListData;
    private String[][][] mThirdListData;
    private int mFirstIndex;
    private int mSecondIndex;
    private int mThirdIndex;
    private String mDefaultText = "默认";
    /**
     * Stays false until a list click, so setInitSelection alone leaves the tab showing
     * mDefaultText.
     */
    private boolean hasSelected;
    private OnItemClickListener mOnItemClickListener;

    public ThreeLevelListPopWindowFactory(SelectionTabGroup tabGroup,
                                          String[] firstListData,
                                          String[][] secondListData,
                                          String[][][] thirdListData,
                                          OnItemClickListener listener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mFirstListData = firstListData;
        mSecondListData = secondListData;
        mThirdListData = thirdListData;
        mOnItemClickListener = listener;
    }

    @Override
    protected PopupWindow getPopupWindow(int height) {
        View popupContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_three_list_layout, null);
        RecyclerView firstList = popupContentView.findViewById(R.id.first_list);
        firstList.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView secondList = popupContentView.findViewById(R.id.second_list);
        secondList.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView thirdList = popupContentView.findViewById(R.id.third_list);
        thirdList.setLayoutManager(new LinearLayoutManager(mContext));
        // The third list shows only while the chosen second level has a third level.
        thirdList.setVisibility(mThirdListData[mFirstIndex][mSecondIndex] != null ? View.VISIBLE : View.GONE);
        View background = popupContentView.findViewById(R.id.background);

        // popupWindow is final so the click listeners below can dismiss it. The adapters are built
        // third, second, first because the second's listener uses thirdAdapter and the first's
        // uses secondAdapter, and each must be declared before the listener that captures it.
        final PopupWindow popupWindow = new PopupWindow(popupContentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);

        // The second adapter starts from the saved first index and the third from the saved first
        // and second indices.
        SingleChoiceItemListAdapter thirdAdapter = new SingleSelectionListAdapter(thirdList,
                R.layout.popwindow_list_item, mThirdListData[mFirstIndex][mSecondIndex], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int selectIndex) {
                // Picking any third-level row is a final choice: it is recorded and the popup
                // closes.
                hasSelected = true;
                mThirdIndex = selectIndex;
                popupWindow.dismiss();
            }
        });
        thirdAdapter.setInitSelected(mThirdIndex);

        SingleChoiceItemListAdapter secondAdapter = new SingleSelectionListAdapter(secondList,
                R.layout.popwindow_list_item, mSecondListData[mFirstIndex], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int selectIndex) {
                mSecondIndex = selectIndex;
                // A newly picked second-level row always starts its third level at index 0, which
                // getTabTitle shows as the second-level name.
                mThirdIndex = 0;

                if (mThirdListData[mFirstIndex][mSecondIndex] != null) {
                    hasSelected = true;
                    thirdList.setVisibility(View.VISIBLE);
                    thirdAdapter.updateItems(mThirdListData[mFirstIndex][mSecondIndex]);
                    // White when the first list is shorter than the third list now loaded, else
                    // color_fafafa; for example 4 first-level rows and 6 third-level rows give
                    // white.
                    background.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mThirdListData[mFirstIndex][mSecondIndex].length
                            ? R.color.white : R.color.color_fafafa));
                } else {
                    hasSelected = true;
                    // With null data the adapter counts 0 items, so the hidden list is emptied
                    // before the popup closes on this final choice.
                    thirdAdapter.updateItems(mThirdListData[mFirstIndex][mSecondIndex]);
                    thirdList.setVisibility(View.GONE);
                    background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    popupWindow.dismiss();
                }
            }
        });
        secondAdapter.setInitSelected(mSecondIndex);

        SingleChoiceItemListAdapter<SingleSelectionListAdapter.SingleSelectionViewHolder> firstAdapter = new SingleSelectionListAdapter(firstList,
                R.layout.popwindow_list_item, mFirstListData, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int selectIndex) {
                // Re-tapping the current first-level row leaves both deeper lists and their
                // indices as they are.
                if (selectIndex == mFirstIndex) {
                    return;
                }
                hasSelected = true;
                mFirstIndex = selectIndex;
                // The second list is replaced and its selection cleared, the second and third
                // indices are reset to 0 and the third list is hidden.
                mSecondIndex = 0;
                mThirdIndex = 0;
                thirdList.setVisibility(View.GONE);
                secondAdapter.updateItems(mSecondListData[mFirstIndex]);
                // Same colour rule as above, compared against the newly loaded second list.
                background.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[mFirstIndex].length
                        ? R.color.white : R.color.color_fafafa));
            }
        });
        // setInitSelected only records the index, and it shows because the adapters are attached
        // right after.
        firstAdapter.setInitSelected(mFirstIndex);

        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);
        thirdList.setAdapter(thirdAdapter);

        background.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[mFirstIndex].length
                ? R.color.white : R.color.color_fafafa));

        // A click that reaches the content view itself closes the popup, unless
        // AnalyticsEventsBridge.onViewClick returns 1.
        popupContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    @Override
    public boolean isTitleHighlight() {
        return hasSelected;
    }

    public ThreeLevelListPopWindowFactory setDefaultText(String text) {
        mDefaultText = text;
        return this;
    }

    @Override
    public String getTabTitle() {
        if (!hasSelected) {
            return mDefaultText;
        }

        // Index 0 at a deeper level shows the name one level up. Example: with indices (1, 2, 0)
        // and a third level present the title is second[1][2], while (1, 2, 4) gives
        // third[1][2][4].
        String title;
        if (mThirdListData[mFirstIndex][mSecondIndex] != null) {
            if (mThirdIndex == 0) {
                title = mSecondListData[mFirstIndex][mSecondIndex];
            } else {
                title = mThirdListData[mFirstIndex][mSecondIndex][mThirdIndex];
            }
        } else if (mSecondListData[mFirstIndex] != null) {
            if (mSecondIndex == 0) {
                title = mFirstListData[mFirstIndex];
            } else {
                title = mSecondListData[mFirstIndex][mSecondIndex];
            }
        } else if (mFirstListData != null) {
            title = mFirstListData[mFirstIndex];
        } else {
            title = mDefaultText;
        }

        return title;
    }

    @Override
    public void onDismiss() {
        // The listener runs after the base handling and gets the indices whether or not they
        // changed while the popup was open.
        super.onDismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex, mThirdIndex);
        }
    }

    /**
     * Only stores the indices, so call it before getPopupWindow for the lists to open on them.
     * hasSelected is not changed. Each index must fit the arrays, since getPopupWindow indexes
     * them directly.
     */
    public void setInitSelection(int first, int second, int third) {
        mFirstIndex = first;
        mSecondIndex = second;
        mThirdIndex = third;
    }

    public interface OnItemClickListener {
        void onItemClick(int firstIndex, int secondIndex, int thirdIndex);
    }
}
