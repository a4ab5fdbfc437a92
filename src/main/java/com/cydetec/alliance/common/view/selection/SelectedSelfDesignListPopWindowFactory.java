/*
 * Extends the self-designed range list popup with a default range given as "min:max" text and an
 * optional title for it. When the bottom view is added and the selected index is below -1, the
 * default is checked against mMin and mMax. If it fits, it is written into both edit texts and
 * recorded as the selected range under index -2. Title and highlight then treat index -2
 * specially.
 */
package com.cydetec.alliance.common.view.selection;

import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.common.utils.base.StringUtil;

/**
 * 带默认区间值（格式为"最小值:最大值"）的自定义区间列表弹窗
 */
public class SelectedSelfDesignListPopWindowFactory extends SelfDesignListPopWindowFactory {
    private String mDefaultSelectedTitle;
    private String mDefaultVal;

    public SelectedSelfDesignListPopWindowFactory(SelectionTabGroup selectionTabGroup, String[] strings, String defaultValue, int min, int max, String defaultText, ListPopWindowFactory.OnItemClickListener listener, OnSelfDesignCompletedListener callback) {
        super(selectionTabGroup, strings, min, max, defaultText, listener, callback);
        mDefaultVal = defaultValue;
    }

    public SelectedSelfDesignListPopWindowFactory setDefaultSelectedTitle(String defaultTitle) {
        mDefaultSelectedTitle = defaultTitle;
        return this;
    }

    @Override
    public String getTabTitle() {
        // Before the edit texts exist, index -2 shows mDefaultSelectedTitle when one is set; in
        // every other case the parent decides.
        if (mMaxEditText == null || mMinEditText == null) {
            if (-2 == mSelectedIndex) {
                if (!TextUtils.isEmpty(mDefaultSelectedTitle)) {
                    return mDefaultSelectedTitle;
                }
            }
        }
        return super.getTabTitle();
    }

    @Override
    public boolean isTitleHighlight() {
        // With index -2 this method always ends up returning true, either here or after the parent
        // check below. For any other index it returns the parent's result.
        if (-2 == mSelectedIndex) {
            if (TextUtils.isEmpty(mDefaultVal)) {
                return true;
            } else if (!TextUtils.isEmpty(mDefaultSelectedTitle)) {
                return true;
            }
        }

        boolean isHigh = super.isTitleHighlight();
        if (!isHigh) {
            if (-2 == mSelectedIndex) {
                isHigh = true;
            }
        }
        return isHigh;
    }

    @Override
    protected void addBottomView(ViewStub stub, PopupWindow popupWindow) {
        super.addBottomView(stub, popupWindow);
        // setRangeDefaultValue writes into both edit texts, so it runs only after
        // super.addBottomView. Indexes of -1 and above are left alone.
        if (mSelectedIndex < -1) {
            setRangeDefaultValue();
        }
    }

    private void setRangeDefaultValue() {
        if (!TextUtils.isEmpty(mDefaultVal)) {
            // For example, "10:50" with mMin 0 and mMax 100 fills the fields with 10 and 50, sets
            // both selected bounds and sets index -2. A failing check leaves all of them
            // unchanged, but the title is still refreshed.
            String[] minAndMax = mDefaultVal.split(":");
            String minStr = minAndMax[0];
            String maxStr = minAndMax[1];

            if (checkRangeValue(minStr, maxStr)) {
                mMinEditText.setText(minStr);
                mMaxEditText.setText(maxStr);
                mSelectedMin = Integer.valueOf(minStr);
                mSelectedMax = Integer.valueOf(maxStr);
                mSelectedIndex = -2;
            }
        }
        refreshTitle();
    }

    public boolean checkRangeValue(String minString, String maxString) {
        boolean flag = false;
        try {
            // Blank input gives false. Non-numeric input throws inside the try, is reported
            // through CustomerErrorUtil and also gives false. With mMin 0 and mMax 100, "10" and
            // "50" pass, while "-5" and "50" fail.
            if (!StringUtil.isBlanks(minString) && !StringUtil.isBlanks(maxString)) {
                int minValue = Integer.valueOf(minString);
                int maxValue = Integer.valueOf(maxString);
                if (minValue >= mMin && maxValue <= mMax && minValue <= mMax) {
                    flag = true;
                }
            } else {
                flag = false;
            }
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("checkRangeValue", "AlliancePlugin/m_common/SelectedSelfDesignListPopWindowFactory", "minString=" + minString + ",maxString" + maxString, e);
        }
        return flag;
    }

    public void clearEditText() {
        // Only the text is cleared; mSelectedIndex and the selected bounds keep their values.
        if (mMaxEditText != null && mMinEditText != null) {
            mMaxEditText.setText("");
            mMinEditText.setText("");
        }
    }
}
