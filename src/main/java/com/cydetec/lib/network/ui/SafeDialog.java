/*
 * Both show and dismiss use the same walk down the dialog's context wrappers to an Activity; a
 * context with no Activity beneath it counts as not finishing, so the calls go ahead.
 */
package com.cydetec.lib.network.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog that skips show and dismiss while its activity is finishing.
 */
public class SafeDialog extends Dialog {

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        if (isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private boolean isFinishing() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
