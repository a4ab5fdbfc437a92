/*
 * A dialog that a touch outside its window does not cancel; the base builder shows content in it.
 */
package com.cydetec.kmui.dialog;

import android.content.Context;

public class KModalDialog extends KBaseDialog {

    public KModalDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
    }
}
