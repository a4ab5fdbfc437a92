package com.cydetec.kmui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the kmui dialogs: no system title, a transparent window background so the dialog's own
 * rounded layout shows, and {@link #initWindow(Window)} for subclasses to size and place the
 * window.
 */
public class KBaseDialog extends Dialog {

    public KBaseDialog(Context context) {
        super(new KPluginWindowContext(context));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            initWindow(window);
        }
    }

    /** Sizes and places the window; the default keeps the platform's centred dialog. */
    public void initWindow(Window window) {
    }
}
