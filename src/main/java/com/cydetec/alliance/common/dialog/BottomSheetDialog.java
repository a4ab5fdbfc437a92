/*
 * Turns a SafeDialog into a bottom sheet. The constructor drops the title bar, and onCreate, which
 * runs when the window is first created, sets the window's background, gravity and width.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

/**
 * A dialog that sits at the bottom of the screen across its full width.
 */
public class BottomSheetDialog extends SafeDialog {

    public BottomSheetDialog(Context context) {
        super(context);
        // Must run before any content is set, because Android refuses window feature requests
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Editing the params does nothing on screen until they are passed back through
            // setAttributes.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Whether a tap outside the sheet closes it.
     */
    public void setWindowCloseOnTouchOutside(boolean close) {
        setCanceledOnTouchOutside(close);
    }
}
