/*
 * Builds the text the edit would produce and checks that whole text, not just the typed
 * characters. Returning an empty string rejects the edit, and returning null keeps it as typed.
 */
package com.cydetec.alliance.common.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only a non-negative number up to maxValue with at most `digits` decimals be typed; 0 digits
 * allows no decimal point.
 */
public class EditInputFilter implements InputFilter {

    private final double mMaxValue;
    private final int mDigits;

    public EditInputFilter(double maxValue, int digits) {
        mMaxValue = maxValue;
        mDigits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text before the replaced range, then the new characters, then the text after the
        // range.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Clearing the field is always allowed.
        if (result.isEmpty()) {
            return null;
        }
        // With mDigits 2, "12.3" and "12." pass, while "12.345" and "-1" are rejected.
        if (!result.matches(mDigits > 0 ? "\\d*(\\.\\d{0," + mDigits + "})?" : "\\d*")) {
            return "";
        }
        // A lone point matches the pattern but is not a number.
        if (result.equals(".")) {
            return "";
        }
        try {
            if (Double.parseDouble(result) > mMaxValue) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
