/*
 * Bottom dialog that lays out checkable text items in a FlowLayout and reports the set of chosen
 * strings. Items already in currentItems start checked. Each tap on an item toggles its trimmed
 * text in that same list, so a list passed in by the caller is edited in place. Confirm dismisses
 * the dialog and passes the list to the listener; any other click only dismisses it.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.RadioTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HorizontalItemListDialog extends Dialog implements View.OnClickListener, RadioTextView.OnClickListener {

    private String mTitle;
    private List<String> mData;
    private List<String> mCurrentItems;
    private OnItemClickListener<List<String>> mClickListener;
    private FlowLayout mFlowLayout;
    /**
     * Number of items per row, used to work out each item's width; defaults to 4.
     */
    private int mOneItemItemNumber = 4; // default 4

    public HorizontalItemListDialog(Context context, String title, List<String> data, List<String> currentItems,
                                    OnItemClickListener<List<String>> listener) {
        super(context, R.style.dialog_bottom);
        this.mTitle = title;
        this.mData = data;
        this.mCurrentItems = currentItems;
        this.mClickListener = listener;
    }

    public HorizontalItemListDialog(Context context, String title, List<String> data, List<String> currentItems,
                                    OnItemClickListener<List<String>> listener, int oneItemNumber) {
        super(context, R.style.dialog_bottom);
        this.mTitle = title;
        this.mData = data;
        this.mCurrentItems = currentItems;
        this.mClickListener = listener;
        this.mOneItemItemNumber = oneItemNumber;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_horizontal_item_list);
        ((TextView)findViewById(R.id.tv_dialog_title)).setText(StringUtil.trim(mTitle));
        findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE); // 默认显示
        findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE); // 默认显示
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mFlowLayout = (FlowLayout)findViewById(R.id.fl_item_layout);
        generateOptionItem();
    }

    /**
     * Width example: with 4 items the reserved space is (3*12+40) = 76 dp. On a 1080 px wide
     * screen where that converts to 228 px, each item is (1080-228)/4 = 213 px wide.
     */
    private void generateOptionItem() {
        // 屏幕宽度减去40dp和Item间12dp的间距后，算出每个Item的宽度
        int itemWidth = (UIUtils.getScreenWidth() - UIUtils.dip2px(getContext(), (mOneItemItemNumber - 1) * 12 + 40)) / mOneItemItemNumber;
        mFlowLayout.setChildSpacing(UIUtils.dip2px(getContext(), 12));
        mFlowLayout.setRowSpacing(UIUtils.dip2px(getContext(), 12));
        int size = mData.size();
        for (int i = 0; i < size; ++i) {
            String content = mData.get(i);
            // Each item carries its index in mData, which onItemClick uses to look its text up
            // again.
            RadioTextView rtv = RadioTextView.newInstance(getContext(), content, i, this);
            rtv.setWidth(itemWidth); // 设置每个Item的宽度
            // 当前已有的选项 函数在初始化时调用，所以只可能是预置选项，只需判断预置选项是否需要标记即可
            if (mCurrentItems != null && mCurrentItems.contains(StringUtil.trim(content))) {
                // Matching uses trimmed text, so " A " in the data starts checked when "A" is in
                // currentItems.
                rtv.setChecked(true);
            }
            mFlowLayout.addView(rtv);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int id = v.getId();
        // Only the confirm button calls the listener, after dismissing the dialog. Any other id
        // just dismisses.
        if (id == R.id.lv_item_list || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            dismiss();
            if (mClickListener != null) {
                // The index argument is always 0. The payload is the current selection list, which
                // is null if none was passed and no item was tapped.
                mClickListener.onItemClick(0, mCurrentItems, v);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(int index, boolean isChecked) {
        // isChecked is not read; the list contents alone decide the toggle. A missing list is
        // created on the first tap. Any exception, such as an out-of-range index, is printed and
        // the tap is ignored.
        try {
            if (mCurrentItems == null) {
                mCurrentItems = new ArrayList<>();
            }
            String content = mData.get(index);
            if (mCurrentItems.contains(StringUtil.trim(content))) {
                mCurrentItems.remove(StringUtil.trim(content));
            } else {
                mCurrentItems.add(StringUtil.trim(content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
