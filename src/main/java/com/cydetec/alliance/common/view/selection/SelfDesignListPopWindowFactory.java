/*
 * Extends the plain list popup with a custom min-max range typed into two fields below the list.
 * The confirm button reads both fields and rejects empty, non-numeric, out-of-bounds or inverted
 * input with a toast. On success it stores the range, marks the selection index as custom and
 * notifies the listener, then dismisses the popup. getTabTitle then shows the stored range with
 * its unit instead of a list item. getMinValue and getMaxValue read the fields directly, so
 * addBottomView must have run first.
 */
package com.cydetec.alliance.common.view.selection;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfDesignListPopWindowFactory extends ListPopWindowFactory {
    private static final String TAG = "SelfDesignListPopWindowFactory";
    protected EditText mMinEditText;
    protected EditText mMaxEditText;
    /**
     * Inclusive bounds for the confirmed range: the entered min may not be below mMin and the
     * entered max may not exceed mMax.
     */
    protected int mMin;
    protected int mMax;
    protected String mUnit;
    /**
     * Last confirmed range, written only by the confirm button and read by getTabTitle.
     */
    protected int mSelectedMin;
    protected int mSelectedMax;
    protected OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;

    public SelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] items, OnItemClickListener listener, OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        // Defaults to bounds 0..Integer.MAX_VALUE and an empty unit, so any ordered non-negative
        // pair that parses as an int is accepted.
        this(tabGroup, items, 0, Integer.MAX_VALUE, "", listener, onSelfDesignCompletedListener);
    }

    public SelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] items, int min, int max, String unit, OnItemClickListener listener, OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(tabGroup, items, listener);
        mOnSelfDesignCompletedListener = onSelfDesignCompletedListener;
        mMin = min;
        mMax = max;
        mUnit = unit;
    }

    /**
     * Returns 0 for an empty field and also for text Integer.valueOf cannot parse, such as a value
     * above 2147483647, so a 0 result does not tell these apart from a typed 0.
     */
    public int getMinValue() {
        try {
            String min = mMinEditText.getText().toString();
            if (TextUtils.isEmpty(min)) {
                return 0;
            }
            return Integer.valueOf(min);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public int getMaxValue() {
        try {
            String max = mMaxEditText.getText().toString();
            if (TextUtils.isEmpty(max)) {
                return 0;
            }
            return Integer.valueOf(max);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    @Override
    public String getTabTitle() {
        // -2 表示自定义区间
        if (mSelectedIndex == -2) {
            // Example: a confirmed 10 and 20 with unit "km" gives "10-20km".
            return mSelectedMin + "-" + mSelectedMax + mUnit;
        }
        return super.getTabTitle();
    }

    @Override
    protected void addBottomView(ViewStub viewStub, final PopupWindow popupWindow) {
        // Inflating the stub creates both EditText fields, which the click handler and the getters
        // read afterwards.
        viewStub.setLayoutResource(R.layout.self_design_layout);
        View inflatedView = viewStub.inflate();
        mMinEditText = (EditText) inflatedView.findViewById(R.id.min);
        mMaxEditText = (EditText) inflatedView.findViewById(R.id.max);

        inflatedView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge's onViewClick returns 1, the click is dropped before
                // any validation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                String min = mMinEditText.getText().toString();
                if (TextUtils.isEmpty(min)) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                    return;
                }
                String max = mMaxEditText.getText().toString();
                if (TextUtils.isEmpty(max)) {
                    ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                    return;
                }
                // If either field fails to parse, the exception is logged and the input is
                // rejected before any range check.
                int minValue = 0;
                int maxValue = 0;
                try {
                    minValue = Integer.valueOf(min);
                    maxValue = Integer.valueOf(max);
                } catch (NumberFormatException e) {
                    ExceptionUtil.handException(TAG, e.getMessage());
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }
                // The bounds test comes before the order test. With bounds 0..100, the input 20
                // and 150 fails here, while 60 and 30 passes here and is rejected by the next
                // check.
                if (minValue < mMin || maxValue > mMax) {
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }
                if (minValue > maxValue) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                    return;
                }
                // The range is stored and the index set to custom before the listener runs, so a
                // getTabTitle call from the listener already returns the new range.
                mSelectedMin = minValue;
                mSelectedMax = maxValue;
                mSelectedIndex = -2;
                mOnSelfDesignCompletedListener.onSelfDesignCompleted(minValue, maxValue);
                popupWindow.dismiss();
            }
        });

        // Focusable lets the popup's text fields take keyboard input, ADJUST_PAN pans the window
        // so the focused field stays visible above the soft keyboard, and outside touches close
        // the popup.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Receives a validated range, with min <= max and both inside the factory's bounds.
     */
    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }
}
