/*
 * Dialog whose show and dismiss do nothing while its host Activity is finishing, and whose dismiss
 * catches IllegalArgumentException and prints its stack trace. The host is the dialog's context
 * itself or, for a ContextThemeWrapper, that wrapper's base context; any other context never
 * counts as finishing.
 */
package com.cydetec.common.kepage.commonfilter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class SafeDialog extends Dialog {

    public SafeDialog(Context context) {
        super(context);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        if (isFinish()) {
            return;
        }

        super.show();
    }

    @Override
    public void dismiss() {
        if (isFinish()) {
            return;
        }

        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 所在页面是否正在结束
     */
    private boolean isFinish() {
        Context context = this.getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return true;
            }
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                if (((Activity) baseContext).isFinishing()) {
                    return true;
                }
            }
        }

        return false;
    }
}
