package com.ke.negotiate.dialog.model;

import android.graphics.Color;
import android.widget.TextView;

import com.cydetec.common.dialog.OperateDialog;
import com.cydetec.common.dialog.Value;

/**
 * The "cancel" row of an operate dialog: grey text, set apart from the operations above it.
 */
public class OperateCancelModel<K> extends OperateDialog.ModelWrapper<K> {

    public OperateCancelModel(Value<? extends K> value) {
        super(value);
    }

    @Override
    protected void onBind(TextView textView) {
        super.onBind(textView);
        textView.setTextColor(Color.GRAY);
    }
}
