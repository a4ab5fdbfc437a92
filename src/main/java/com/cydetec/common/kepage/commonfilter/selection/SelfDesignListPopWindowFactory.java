/*
 * Builds a list popup whose presets come from ListPopWindowFactory and adds a bottom panel where
 * the user types a custom numeric range. The confirm button checks that both fields are filled,
 * parse as int, lie within mMin and mMax, and are in order, toasting and stopping at the first
 * failed check. On success it stores the range, sets the selection index to the marker -2,
 * notifies the listener and dismisses the popup. While -2 is set, the tab title shows the range
 * with its unit and stays highlighted.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.toast.ToastWrapperUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * #Description：自定义NumberItem
 */
public class SelfDesignListPopWindowFactory extends ListPopWindowFactory{

    private static final String TAG = "SelfDesignListPopWindowFactory";
    protected EditText mMinEditText;
    protected EditText mMaxEditText;
    protected OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;
    /**
     * mMin and mMax are inclusive bounds; mMin is checked only against the typed minimum and mMax
     * only against the typed maximum.
     */
    protected int mMin;
    protected int mMax;
    protected String mUnit;
    private int mSelectedMin;
    private int mSelectedMax;

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }

    public SelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] values,
            OnItemClickListener listener, OnSelfDesignCompletedListener onSelfDesignListener) {
        // The default bounds run from 0 to Integer.MAX_VALUE, with no unit text.
        this(tabGroup, values, 0, Integer.MAX_VALUE, "", listener, onSelfDesignListener);
    }

    public SelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] values,
            int min, int max, String unit, OnItemClickListener listener,
            OnSelfDesignCompletedListener onSelfDesignListener) {
        super(tabGroup, values, listener);
        mOnSelfDesignCompletedListener = onSelfDesignListener;
        this.mMin = min;
        this.mMax = max;
        this.mUnit = unit;
    }

    /**
     * An empty or unparsable field reads as 0.
     */
    public int getMinValue() {
        // mMinEditText is assigned in addBottomView, so this must run only after the panel has
        // been inflated.
        try {
            String minText = mMinEditText.getText().toString();
            if (TextUtils.isEmpty(minText)) {
                return 0;
            }

            return Integer.valueOf(minText);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the max field under the same rules as getMinValue, so "abc", or "3000000000" beyond
     * the int range, yields 0.
     */
    public int getMaxValue() {
        try {
            String maxText = mMaxEditText.getText().toString();
            if (TextUtils.isEmpty(maxText)) {
                return 0;
            }
            return Integer.valueOf(maxText);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getTabTitle() {
        // -2 表示选中了自定义区间
        if (mSelectedIndex == -2) {
            // For min 10, max 20 and unit "kg", the title reads "10-20kg".
            return mSelectedMin + "-" + mSelectedMax + mUnit;
        }
        return super.getTabTitle();
    }

    @Override
    public boolean isTitleHighlight() {
        if (mSelectedIndex == -2) {
            return true;
        }
        return super.isTitleHighlight();
    }

    /**
     * 加载自定义区间的底部布局，点击确定后校验输入并调用回调中监听
     * @param viewStub
     * @param popupWindow
     */
    @Override
    protected void addBottomView(ViewStub viewStub, final PopupWindow popupWindow) {
        //设置 自定义气泡样式
        viewStub.setLayoutResource(R.layout.kepage_ui_self_design_layout);
        View view = viewStub.inflate();
        mMinEditText = (EditText) view.findViewById(R.id.min);
        mMaxEditText = (EditText) view.findViewById(R.id.max);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                String minText = mMinEditText.getText().toString();
                if (TextUtils.isEmpty(minText)) {
                    ToastWrapperUtil.toast(mContext,
                            R.string.kepage_ui_min_value_cannot_be_empty);
                    return;
                }

                String maxText = mMaxEditText.getText().toString();
                if (TextUtils.isEmpty(maxText)) {
                    ToastWrapperUtil.toast(mContext,
                            R.string.kepage_ui_max_value_cannot_be_empty);
                    return;
                }

                // If either value fails to parse, the input is rejected before any range check.
                int min = 0;
                int max = 0;
                try {
                    // Text beyond the int range, such as "3000000000", also throws here and gets
                    // the range toast rather than a parse-specific message.
                    min = Integer.valueOf(minText);
                    max = Integer.valueOf(maxText);
                } catch (NumberFormatException e) {
                    ToastWrapperUtil.toast(mContext,
                            mContext.getString(R.string.kepage_ui_please_enter_value_between, mMin, mMax));
                    return;
                }

                // With the default bounds, a typed minimum of "-5" is rejected here, while equal
                // values such as 5 and 5 pass both this check and the order check.
                if (min < mMin || max > mMax) {
                    ToastWrapperUtil
                            .toast(mContext,
                                    mContext.getString(R.string.kepage_ui_please_enter_value_between,
                                            mMin, mMax));
                    return;
                }

                if (min > max) {
                    ToastWrapperUtil.toast(mContext,
                            R.string.kepage_ui_min_value_cannot_bigger_than_max);
                    return;
                }

                mSelectedMin = min;
                mSelectedMax = max;
                // -2 is the marker that getTabTitle and isTitleHighlight look for; it is handed to
                // resetSelectedIndex before the listener runs and the popup closes.
                mSelectedIndex = -2;
                resetSelectedIndex(mSelectedIndex);
                mOnSelfDesignCompletedListener.onSelfDesignCompleted(min, max);
                popupWindow.dismiss();
            }
        });
        /**
         * 设置 popupWindow 获取焦点
         */
        popupWindow.setFocusable(true);
        /**
         * 弹出输入法时平移窗口内容，保证输入框可见
         */
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 设置点击空白区域，气泡消失，只在有背景图时适用
        popupWindow.setOutsideTouchable(true);
    }
}
