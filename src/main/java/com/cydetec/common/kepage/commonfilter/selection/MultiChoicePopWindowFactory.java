/*
 * Tab controller that shows a checkbox list in a popup window and reports which items the user
 * picked. The per-item flags in mItemsState are the shared state: row binding reads them, row
 * clicks toggle them, the confirm button collects the set indexes for the listener, and the tab
 * title and highlight are derived from them. When isFirstClearAll is set, row 0 acts as a
 * clear-all action instead of a choice. SyncTabController's doPopWindowOpen calls getPopupWindow
 * only while it holds no window and otherwise reuses the held one, so the flags and the list
 * persist between openings.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.adapter.ResourceListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 多选弹出框
 */

public class MultiChoicePopWindowFactory extends SelectionTabGroup.SyncTabController {

    private Context mContext;
    private String[] mItemString;
    private String mDefaultText;
    private boolean mIsFirstClearAll = false;
    private OnChooseCompletedListener mOnChooseCompletedListener;

    public interface OnChooseCompletedListener {
        void onChooseComplete(ArrayList<Integer> selectedItems);
    }

    /**
     * One flag per item, with the same length and order as mItemString, all false at construction;
     * the clear-all row replaces the array rather than clearing it in place.
     */
    private boolean[] mItemsState;

    public MultiChoicePopWindowFactory(SelectionTabGroup parent, String[] items, String defaultText,
                                       boolean isFirstClearAll,
                                       OnChooseCompletedListener onChooseCompletedListener) {
        super(parent);
        mContext = parent.getContext();
        mItemString = items;
        mDefaultText = defaultText;
        mIsFirstClearAll = isFirstClearAll;
        mOnChooseCompletedListener = onChooseCompletedListener;
        mItemsState = new boolean[mItemString.length];
    }

    @Override
    public String getTabTitle() {
        // Returns the default text when nothing is checked, the checked item's text when exactly
        // one is, and the multichoice string as soon as a second checked item is found; e.g. flags
        // {false, true, false} give mItemString[1], while {false, true, true} stop at index 2 with
        // the multichoice string.
        String tabTitle = null;
        for (int i = 0; i < mItemsState.length; i++) {
            if (mItemsState[i]) {
                if (tabTitle != null) {
                    return mContext.getString(R.string.kepage_ui_multichoice);
                } else {
                    tabTitle = mItemString[i];
                }
            }
        }
        if (tabTitle == null) {
            tabTitle = mDefaultText;
        }
        return tabTitle;
    }

    @Override
    public boolean isTitleHighlight() {
        // Highlighted when at least one flag is set; with isFirstClearAll, a click never sets row
        // 0, so that row never causes the highlight.
        for (boolean value : mItemsState) {
            if (value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PopupWindow getPopupWindow(int height) {
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_multichoice_popwindow, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.list);
        final View sure = contentView.findViewById(R.id.sure);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        ResourceListAdapter<String> adapter = new ResourceListAdapter<String>(mContext,
                R.layout.kepage_ui_multichoice_popwindow_item,
                Arrays.asList(mItemString)) {
            @Override
            public void bindView(View view, int position, String item) {
                // The holder is created once per row view and stored as its tag; the item click
                // handler reads that tag back to update the checkbox.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                }

                viewHolder.mTextView.setText(item);
                if (position == 0 && mIsFirstClearAll) { // 防止item第一个作为清空全部选项时的特殊情况
                    viewHolder.mCheckBox.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.mCheckBox.setChecked(mItemsState[position]);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1 the click stops here and the flags are left
                // unchanged.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (position == 0 && mIsFirstClearAll) {
                    // 清空所有选项
                    mItemsState = new boolean[mItemString.length];
                    mOnChooseCompletedListener.onChooseComplete(null);
                    popupWindow.dismiss();
                } else {
                    // 点击某一个item
                    mItemsState[position] = !mItemsState[position];
                    // Only the tapped row's checkbox is updated, through its holder, instead of
                    // rebinding the whole list.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    holder.mCheckBox.setChecked(mItemsState[position]);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Indexes are collected in ascending order, e.g. flags {true, false, true} give
                // [0, 2]; the window is dismissed before the listener runs.
                ArrayList<Integer> selectedItems = new ArrayList<>();
                for (int i = 0; i < mItemsState.length; i++) {
                    if (mItemsState[i]) {
                        selectedItems.add(i);
                    }
                }
                popupWindow.dismiss();
                mOnChooseCompletedListener.onChooseComplete(selectedItems);
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Taps on the content view itself close the window without calling the listener;
                // flags toggled so far are kept and still drive the tab title.
                popupWindow.dismiss();
            }
        });


        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    /**
     * Caches the row's text and checkbox lookups so bindView and the click handler avoid repeated
     * findViewById calls.
     */
    static class ViewHolder {
        TextView mTextView;
        CheckBox mCheckBox;

        ViewHolder(View view) {
            mTextView = (TextView) view.findViewById(R.id.text);
            mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
