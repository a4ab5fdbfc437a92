/*
 * Extends the list pop-up of a selection tab with a custom range row where the user types a
 * minimum and a maximum. addBottomView inflates that row, keeps its two EditTexts and wires the
 * confirm button. On confirm, both numbers are checked against the configured bounds, then the
 * selection is marked with index -2, the range is reported to the completion listener and the
 * pop-up is dismissed. While -2 is set, the tab title is built from the current field text plus
 * the unit and is highlighted. The value getters read the fields, so addBottomView must run before
 * them.
 */
package com.cydetec.link.house.fjh.common.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.base.util.ExceptionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FjhSelfDesignListPopWindowFactory extends ListPopWindowFactory {

    /**
     * Tag passed to ExceptionUtil when the typed text cannot be parsed.
     */
    private static final String TAG = "SelfDesignListPopWindowFactory";

    /**
     * Inclusive bounds checked on confirm and shown in the out-of-range message. They come from
     * int constructor arguments.
     */
    protected long mMin;
    protected long mMax;

    protected OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;


    protected String mUnit;


    public FjhSelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] data, OnItemClickListener listener, OnSelfDesignCompletedListener completedListener) {
        // Defaults the range to 0 through Integer.MAX_VALUE with an empty unit, so only negative
        // numbers fail the bounds check and the title has no suffix.
        this(tabGroup, data, 0, Integer.MAX_VALUE, "", listener, completedListener);
    }

    public FjhSelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] data,
                                             int min, int max, String unit, OnItemClickListener listener,
                                             OnSelfDesignCompletedListener completedListener) {
        super(tabGroup, data, listener);
        mOnSelfDesignCompletedListener = completedListener;
        this.mMin = min;
        this.mMax = max;
        this.mUnit = unit;
    }

    @Override
    public boolean isTitleHighlight() {
        // -2 marks a confirmed custom range, set by the confirm button, and forces highlighting
        // whatever the parent's own rule says.
        if (mSelectedIndex == -2) {
            return true;
        }
        return super.isTitleHighlight();
    }

    public long getMinValue() {
        // Stays 0 for empty or unparseable text, so "" and "12a" both give 0, the same as a typed
        // 0.
        long result = 0;
        try {
            String minText = mMinEditText.getText().toString();
            if (TextUtils.isEmpty(minText)) {
                return result;
            } else {
                result = Long.valueOf(minText);
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public long getMaxValue() {
        // Same parsing rule as getMinValue, applied to the max field.
        long result = 0;
        try {
            String maxText = mMaxEditText.getText().toString();
            if (TextUtils.isEmpty(maxText)) {
                return result;
            } else {
                result = Long.valueOf(maxText);
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    @Override
    public String getTabTitle() {
        if (mSelectedIndex == -2) {
            // Built from the live field text: fields 100 and 300 with unit "x" give "100-300x",
            // and a field cleared after confirming shows as 0.
            return getMinValue() + "-" + getMaxValue() + mUnit;
        }
        return super.getTabTitle();
    }

    /**
     * Assigned only in addBottomView and null until then.
     */
    protected EditText mMinEditText;
    protected EditText mMaxEditText;

    @Override
    protected void addBottomView(ViewStub stub, final PopupWindow popupWindow) {

        // Inflates the custom range row into the stub below the list.
        stub.setLayoutResource(R.layout.self_design_layout);
        View bottomView = stub.inflate();

        mMinEditText = (EditText) bottomView.findViewById(R.id.min);
        mMaxEditText = (EditText) bottomView.findViewById(R.id.max);

        bottomView.findViewById(R.id.sure).setBackground(UIUtils.getDrawable(R.color.main_color));
        bottomView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click ends here without any validation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                String minStr = mMinEditText.getText().toString();
                if (TextUtils.isEmpty(minStr)) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                    return;
                }
                String maxStr = mMaxEditText.getText().toString();
                if (TextUtils.isEmpty(maxStr)) {
                    ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                    return;
                }
                long min, max;
                min = max = 0;
                // If parsing fails, the bounds message is shown and nothing is selected. For
                // example, "abc" for min is rejected.
                try {
                    min = Long.valueOf(minStr);
                    max = Long.valueOf(maxStr);
                } catch (NumberFormatException e) {
                    ExceptionUtil.handException(TAG, e.getMessage());
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }
                // Both ends must fall inside mMin to mMax, and each end is checked only against
                // its own bound. With the default bounds, a min of -5 fails here.
                if (min >= mMin && max <= mMax) {
                } else {
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }
                // Checked after the bounds: min 50 and max 20 pass the bounds but are rejected
                // here. Equal values are allowed.
                if (min > max) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                    return;
                }
                // Set before the callback, so a listener calling getTabTitle or isTitleHighlight
                // already sees the custom range.
                mSelectedIndex = -2;
                // The int casts lose nothing, because min and max passed the bounds check and mMin
                // and mMax came from int arguments.
                mOnSelfDesignCompletedListener.onSelfDesignCompleted((int) min, (int) max);
                popupWindow.dismiss();

            }
        });
        // Focusable is needed for the EditTexts to receive keyboard input. ADJUST_PAN shifts the
        // window so the focused field stays visible above the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setOutsideTouchable(true);

    }

    /**
     * Receives the validated range, with min not greater than max and both within the configured
     * bounds.
     */
    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }

}
