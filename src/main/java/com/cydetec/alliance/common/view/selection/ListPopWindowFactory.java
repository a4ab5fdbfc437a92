/*
 * Single-choice tab controller that shows a string list in a popup and keeps the chosen index,
 * which drives the tab title and its highlight. An optional default text fills the title when
 * nothing is chosen and also makes index 0 count as unchosen. getPopupWindow builds a new list
 * each time, marks the current index, caps the list height after the first layout and closes on a
 * row tap or a tap outside the list; addBottomView lets subclasses fill the layout's ViewStub.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    public static final int INDEX_SELF_DESIGN = -2;
    public static final int INDEX_INVALID = -1;
    protected final Context mContext;
    private final OnItemClickListener mListener;
    private String[] mItems;
    private String mDefaultText;
    protected int mSelectedIndex = INDEX_INVALID;
    private int mItemGravity;
    private SingleSelectionListAdapter mAdapter;

    public ListPopWindowFactory(SelectionTabGroup group, String[] items, OnItemClickListener listener) {
        super(group);
        mContext = group.getContext();
        mItems = items;
        mListener = listener;
    }

    public ListPopWindowFactory(SelectionTabGroup group, String[] items, OnItemClickListener listener, OnTabClickListener l) {
        super(group, l);
        mContext = group.getContext();
        mItems = items;
        mListener = listener;
    }

    public ListPopWindowFactory setGravity(int gravity) {
        mItemGravity = gravity;
        return this;
    }

    public ListPopWindowFactory setDefaultIndex(int defaultIndex) {
        mSelectedIndex = defaultIndex;
        return this;
    }

    public ListPopWindowFactory setDefaultAsFirstText(String defaultText) {
        mDefaultText = defaultText;
        return this;
    }

    public void updateItems(String[] items) {
        mItems = items;
        mSelectedIndex = INDEX_INVALID;
        mPopupWindow = null;
    }

    /**
     * Always stores the index, but the adapter and title follow only when it is 0 or more and a
     * window has been built; otherwise the next getPopupWindow marks it.
     */
    public void setCurrentItem(int idx) {
        mSelectedIndex = idx;
        if (mSelectedIndex >= 0 && mAdapter != null) {
            mAdapter.setCurSelected(mSelectedIndex);
            refreshTitle();
        }
    }

    @Override
    public boolean isTitleHighlight() {
        // Example with default text "All" and items {All, A, B}: index 0 or -1 gives title "All"
        // with no highlight, index 2 gives "B" highlighted; without default text index 0 counts as
        // chosen and a negative index gives a null title.
        return mSelectedIndex >= 0 && !(0 == mSelectedIndex && !TextUtils.isEmpty(mDefaultText));
    }

    @Override
    public String getTabTitle() {
        if (mSelectedIndex >= 0 && !(0 == mSelectedIndex && !TextUtils.isEmpty(mDefaultText))) {
            return mItems[mSelectedIndex];
        } else {
            return mDefaultText;
        }
    }

    public int getSelectPosition() {
        return mSelectedIndex;
    }

    @Override
    public PopupWindow getPopupWindow(final int height) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_popwindow, null);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , height);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new SingleSelectionListAdapter(recyclerView, R.layout.popwindow_list_item, mItems, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int index) {
                // A tap stores the index and reports it to the listener before closing the window.
                mSelectedIndex = index;
                if (mListener != null) {
                    mListener.onItemClick(mSelectedIndex);

                }
                popupWindow.dismiss();
            }
        }) {
            @NonNull
            @Override
            public SingleSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                SingleSelectionViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // A gravity of 0 means setGravity was never called, so rows keep the gravity from
                // their layout.
                if (0 != mItemGravity) {
                    holder.mTextView.setGravity(mItemGravity);
                }
                return holder;
            }
        };
        if (mSelectedIndex >= 0) {
            mAdapter.setInitSelected(mSelectedIndex);
        }
        recyclerView.setAdapter(mAdapter);

        // Runs once after the first layout: with height 1000 the cap is 1000*3/5 = 600, so a list
        // measured at 800px is clamped to 600 and one at 400px wraps its content. Layout is
        // requested only when the height changes, and the listener removes itself so later layouts
        // keep that size.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h;
                if (recyclerView.getMeasuredHeight() > height * 3 / 5) {
                    h = height * 3 / 5;
                } else {
                    h = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                ViewGroup.LayoutParams p = recyclerView.getLayoutParams();
                if (p.height != h) {
                    p.height = h;
                    recyclerView.requestLayout();
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The root view surrounds the list inside the window, so a tap on it, outside the list,
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                popupWindow.dismiss();
            }
        });
        addBottomView((ViewStub) view.findViewById(R.id.viewstub), popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Empty hook; subclasses can inflate the stub to add views below the list.
     */
    protected void addBottomView(ViewStub viewStub, PopupWindow window) {
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
