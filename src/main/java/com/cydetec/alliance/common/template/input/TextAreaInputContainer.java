/*
 * Reuses the text field's row and rules and only turns its edit box into a multi-line area.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;

import com.cydetec.alliance.common.template.TemplateInputItemVo;

/**
 * Multi-line free-text form field; rules as a text field.
 */
public class TextAreaInputContainer extends TextInputContainer {

    public TextAreaInputContainer(Context context, TemplateInputItemVo item, ViewGroup parentView) {
        super(context, item, parentView);
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        super.fillView(item);
        // Runs after super.fillView so these settings take effect over the text field's own setup.
        // The box shows at least three lines, with text starting top-left.
        mEtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEtInput.setSingleLine(false);
        mEtInput.setMinLines(3);
        mEtInput.setGravity(Gravity.TOP | Gravity.START);
    }
}
