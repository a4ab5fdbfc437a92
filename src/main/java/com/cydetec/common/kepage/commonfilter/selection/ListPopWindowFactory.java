/*
 * Single-choice list popup for a filter tab. The tab title and highlight derive from
 * mSelectedIndex: a negative index, or index 0 when a default text is set, shows the default text
 * unhighlighted; any other index shows that item highlighted. getPopupWindow builds a fresh list
 * on each call, and a row tap stores the index, notifies OnItemClickListener and dismisses the
 * popup. resetSelectedIndex and setCurrentItem push outside changes into the adapter once one
 * exists.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    /**
     * Like any negative index, -2 makes the title show mDefaultText without highlight.
     */
    public static final int INDEX_SELF_DESIGN = -2;
    public static final int INDEX_INVALID = -1;
    private final OnItemClickListener mListener;
    protected final Context mContext;
    private String[] mItems;
    //当前选择的索引 用于高亮显示
    protected int mSelectedIndex = INDEX_INVALID;
    //默认显示的字符串
    private String mDefaultText;
    /**
     * Assigned by getPopupWindow and null until then, which is why the setters check it.
     */
    private SingleSelectionListAdapter mAdapter;
    /**
     * Zero keeps the row layout's own gravity.
     */
    private int mItemGravity;

    public ListPopWindowFactory(SelectionTabGroup tabGroup, String[] items, OnItemClickListener listener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mItems = items;
        mListener = listener;
    }

    public ListPopWindowFactory setGravity(int gravity) {
        mItemGravity = gravity;
        return this;
    }

    /**
     * 设置默认选择的索引
     *
     * @param index INDEX_SELF_DESIGN表示使用自定义的Text作为默认显示字符串，INDEX_INVALID表示切换到默认文字，其他这不用
     */
    public ListPopWindowFactory setDefaultIndex(int index) {
        mSelectedIndex = index;
        return this;
    }

    /**
     * 选中索引小于0或为0时，标题显示此文字
     */
    public ListPopWindowFactory setDefaultAsFirstText(String text) {
        mDefaultText = text;
        return this;
    }

    /**
     * Clears the selection and the cached popup so the next open builds its list from the new
     * items.
     */
    public void updateItems(String[] items) {
        mItems = items;
        mSelectedIndex = INDEX_INVALID;
        //清除缓存
        mPopupWindow = null;
    }

    /**
     * 用于外部设置选中
     *
     * @param selectedIndex INDEX_SELF_DESIGN表示使用自定义的Text作为默认显示字符串，INDEX_INVALID表示切换到默认文字，其他这不用
     */
    public void resetSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        // mAdapter is null until getPopupWindow has run; the popup then reads mSelectedIndex.
        if (mAdapter != null) {
            mAdapter.setCurSelected(mSelectedIndex);
            mAdapter.notifyDataSetChanged();
        }
        refreshTitle();
    }

    /**
     * 用于外部设置选中
     *
     * @param position INDEX_SELF_DESIGN表示使用自定义的Text作为默认显示字符串，INDEX_INVALID表示切换到默认文字，其他这不用
     */
    public void setCurrentItem(int position) {
        // Unlike resetSelectedIndex, the adapter is not asked to redraw, and the title refreshes
        // only for a non-negative index once the adapter exists; a negative index is stored
        // without any refresh.
        mSelectedIndex = position;
        if (mSelectedIndex >= 0 && mAdapter != null) {
            mAdapter.setCurSelected(mSelectedIndex);
            refreshTitle();
        }
    }

    @Override
    public boolean isTitleHighlight() {
        // Example: with mDefaultText "All", index 0 is not highlighted because the title shows
        // "All"; with an empty default text, index 0 shows mItems[0] highlighted.
        return mSelectedIndex >= 0 && (mSelectedIndex != 0 || TextUtils.isEmpty(mDefaultText));
    }

    @Override
    public String getTabTitle() {
        if (mSelectedIndex < 0 || (mSelectedIndex == 0 && !TextUtils.isEmpty(mDefaultText))) {
            return mDefaultText;
        }
        // mSelectedIndex must be within mItems here; values set through setDefaultIndex are not
        // range-checked.
        return mItems[mSelectedIndex];
    }

    @Override
    public PopupWindow getPopupWindow(int popupHeight) {
        View popcontentView = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_listview_popwindow, null);
        RecyclerView recyclerView = (RecyclerView) popcontentView.findViewById(R.id.recyclerview);

        final PopupWindow popupWindow = new PopupWindow(popcontentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new SingleSelectionListAdapter(recyclerView, R.layout.kepage_ui_popwindow_list_item, mItems, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index is stored before the callback so the listener can read it through
                // getSelectPosition.
                mSelectedIndex = position;
                if (mListener != null) {
                    mListener.onItemClick(mSelectedIndex);
                }
                popupWindow.dismiss();
            }
        }) {

            @Override
            public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SingleSelectionViewHolder holder = super.onCreateViewHolder(parent, viewType);
                if (mItemGravity != 0) {
                    holder.mTextView.setGravity(mItemGravity);
                }
                return holder;
            }
        };
        // Only a non-negative index is marked as the initial selection.
        if (mSelectedIndex >= 0) {
            mAdapter.setInitSelected(mSelectedIndex);
        }
        recyclerView.setAdapter(mAdapter);

        final RecyclerView finalRecyclerView = recyclerView;
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Caps the list at three fifths of the popup height: with popupHeight
                        // 1000, content measuring 800 gets 600 and content measuring 400 gets
                        // WRAP_CONTENT. The listener removes itself after the first pass, so the
                        // cap is computed once per popup.
                        int realHeight = finalRecyclerView.getMeasuredHeight();
                        int h;
                        if (realHeight > popupHeight * 3 / 5) {
                            h = popupHeight * 3 / 5;
                        } else {
                            h = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        ViewGroup.LayoutParams layoutParams = finalRecyclerView.getLayoutParams();
                        if (layoutParams.height != h) {
                            layoutParams.height = h;
                            finalRecyclerView.requestLayout();
                        }
                        finalRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        // Taps on the content view outside the list rows dismiss the popup.
        popcontentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        //底部占位
        ViewStub viewStub = (ViewStub) popcontentView.findViewById(R.id.viewstub);
        addBottomView(viewStub, popupWindow);
        // A transparent background drawable is set so the content view's own background shows
        // through; focusable lets the popup receive key input.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Hook for subclasses to fill the bottom ViewStub; the base implementation leaves it
     * untouched.
     */
    protected void addBottomView(ViewStub viewStub, PopupWindow popupWindow) {
    }

    public int getSelectPosition() {
        return mSelectedIndex;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
