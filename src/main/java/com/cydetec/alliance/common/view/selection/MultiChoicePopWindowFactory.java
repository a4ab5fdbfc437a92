/*
 * Builds the drop-down popup with a checkable item list for one filter tab. Each item's checked
 * state is kept in a boolean array parallel to the item strings. The SyncTabController base calls
 * getPopupWindow once and reuses the window. Tapping a row toggles its state, the confirm view
 * reports the checked positions, and, when the clear-all flag is set, the first row wipes all
 * state instead. The tab title and highlight are derived from the same array, so they reflect the
 * state left when the window last closed.
 */
package com.cydetec.alliance.common.view.selection;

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

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiChoicePopWindowFactory extends SelectionTabGroup.SyncTabController {
    private Context mContext;
    private OnChooseCompletedListener mOnChooseCompletedListener;
    /**
     * Holds one flag per entry in mItemString, all false at construction. The clear-all row
     * replaces it with a fresh all-false array, so the adapter reads this field each time it binds
     * instead of holding on to the array.
     */
    private boolean[] mItemsState;
    private String[] mItemString;
    private String mDefaultText;
    /**
     * When true, position 0 acts as a clear-all row: its checkbox is hidden and its flag is never
     * toggled.
     */
    private boolean mIsFirstClearAll;

    public interface OnChooseCompletedListener {
        void onChooseComplete(ArrayList<Integer> positions);
    }

    public MultiChoicePopWindowFactory(SelectionTabGroup selectionTabGroup, String[] items, String defaultText, boolean first, OnChooseCompletedListener listener) {
        super(selectionTabGroup);
        mContext = selectionTabGroup.getContext();
        mItemString = items;
        mDefaultText = defaultText;
        mIsFirstClearAll = first;
        mOnChooseCompletedListener = listener;

        mItemsState = new boolean[mItemString.length];
    }

    @Override
    public String getTabTitle() {
        // Yields the text of the single checked item, the multichoice string resource once a
        // second checked item is found, or mDefaultText when none is checked. For example, {false,
        // true, false} gives mItemString[1], and {true, false, true} returns early at index 2.
        String title = null;
        for (int i = 0; i < mItemsState.length; i++) {
            if (mItemsState[i]) {
                if (title != null) {
                    return mContext.getString(R.string.multichoice);
                } else {
                    title = mItemString[i];
                }
            }
        }
        return title == null ? mDefaultText : title;
    }

    @Override
    public boolean isTitleHighlight() {
        for (boolean bool : mItemsState) {
            if (bool) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PopupWindow getPopupWindow(int height) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.multichoice_popwindow, null);
        final ListView listView = contentView.findViewById(R.id.list);
        View sure = contentView.findViewById(R.id.sure);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);

        listView.setAdapter(new ResourceListAdapter<String>(mContext, R.layout.multichoice_popwindow_item, Arrays.asList(mItemString)) {
            @Override
            public void bindView(View view, int position, String model) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                }
                viewHolder.mTextView.setText(model);
                // On the clear-all row the checkbox is INVISIBLE rather than GONE. Every other row
                // sets its checkbox from mItemsState on each bind, so reused row views show the
                // right state.
                if (position == 0&&mIsFirstClearAll) {
                    viewHolder.mCheckBox.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.mCheckBox.setChecked(mItemsState[position]);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // When the analytics bridge returns 1, handling ends before any state changes.
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, pos, l)) return;

                if (pos == 0&&mIsFirstClearAll) {
                    // Clearing reports null, not an empty list, and closes the window without the
                    // confirm step.
                    mItemsState = new boolean[mItemString.length];
                    mOnChooseCompletedListener.onChooseComplete(null);
                    popupWindow.dismiss();
                } else {
                    mItemsState[pos] = !mItemsState[pos];
                    // Updates the tapped row's checkbox directly through the ViewHolder that
                    // bindView stored in the tag, without rebinding the list.
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.mCheckBox.setChecked(mItemsState[pos]);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                ArrayList<Integer> states = new ArrayList<>();
                for (int i = 0; i < mItemsState.length; i++) {
                    if (mItemsState[i]) {
                        states.add(i);
                    }
                }
                // Dismissing first lets the tab group redraw the title through the dismiss
                // listener. The listener then gets the checked positions in ascending order,
                // possibly an empty list.
                popupWindow.dismiss();
                mOnChooseCompletedListener.onChooseComplete(states);
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                // Clicks on the content view itself that the list and confirm view do not handle
                // close the window and report nothing.
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    /**
     * Stored in each row view's tag by bindView, so the child lookups run once per row view.
     */
    static class ViewHolder {
        TextView mTextView;
        CheckBox mCheckBox;

        ViewHolder(View view) {
            mTextView = view.findViewById(R.id.text);
            mCheckBox = view.findViewById(R.id.checkbox);
        }
    }
}
