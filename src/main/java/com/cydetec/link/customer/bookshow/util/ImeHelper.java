/*
 * Shows and hides the soft keyboard for one activity, looking up the input method service on first
 * use and keeping it. hideIme acts on whichever view currently has focus, while showIme first
 * moves focus to the view it is given.
 */
package com.cydetec.link.customer.bookshow.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 为特殊情况的键盘控制设计
 */

public class ImeHelper {
    private Activity mActivity;
    private InputMethodManager mInputMethodManager;

    public ImeHelper(Activity activity) {
        mActivity = activity;
    }

    public void hideIme() {
        View currentFocus = mActivity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so the call does nothing.
        if (currentFocus == null) {
            return;
        }

        ensureInputMethodService();

        mInputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public void showIme(View view) {
        // The keyboard is requested only if the view accepts focus. SHOW_IMPLICIT marks the
        // request as not explicitly made by the user.
        if (view.requestFocus()) {
            ensureInputMethodService();

            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void ensureInputMethodService() {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }
}
