/*
 * Adds one text field to the base dialog's content area. Hint, input type, initial text and a text
 * watcher must all be set before show(), because the field is built during the first show(). The
 * field opens the keyboard after a short delay and closes it when the dialog is dismissed.
 */
package com.cydetec.kmui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.cydetec.kmui.R;
import com.cydetec.kmui.utils.KDensityUtils;

public class KEditDialogBuilder extends KBaseBuilder<KEditDialogBuilder> {
    private String mHint;
    /**
     * Plain text input unless setInputType is called.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    private TextWatcher mTextWatcher;
    private String mEditStr;
    /**
     * Stays null until the first show() builds the field.
     */
    private AppCompatEditText mEditText;

    public KEditDialogBuilder(Context activity) {
        super(activity);
    }

    public KEditDialogBuilder setHint(String mHint) {
        this.mHint = mHint;
        return this;
    }

    public KEditDialogBuilder setInputType(int inputType) {
        mInputType = inputType;
        return this;
    }

    public KEditDialogBuilder setTextWatcher(TextWatcher watcher) {
        mTextWatcher = watcher;
        return this;
    }

    /**
     * A null or empty string leaves the field blank.
     */
    public KEditDialogBuilder setEditText(String str) {
        mEditStr = str;
        return this;
    }

    @Override
    protected void onCreateContentView(LinearLayout contentLayout) {
        mEditText = new AppCompatEditText(mContext);
        mEditText.setInputType(mInputType);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.setTextSize(14);
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        mEditText.setTextColor(mContext.getResources().getColor(R.color.kmui_color_main_text));
        mEditText.setHintTextColor(mContext.getResources().getColor(R.color.kmui_color_darkness_text));
        if (!TextUtils.isEmpty(mEditStr)) {
            mEditText.setText(mEditStr);
        }
        if (!TextUtils.isEmpty(mHint)) {
            mEditText.setHint(mHint);
        }
        if (mTextWatcher != null) {
            mEditText.addTextChangedListener(mTextWatcher);
        }
        mEditText.setBackgroundResource(R.drawable.kmui_shape_edit_bg);
        // The field is at least 36dp tall, has 24dp side margins, 32dp below it and 8dp of side
        // padding.
        mEditText.setMinHeight(KDensityUtils.dp2px(mContext, 36));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = KDensityUtils.dp2px(mContext, 32);
        layoutParams.leftMargin = KDensityUtils.dp2px(mContext, 24);
        layoutParams.rightMargin = KDensityUtils.dp2px(mContext, 24);
        mEditText.setLayoutParams(layoutParams);
        mEditText.setPadding(KDensityUtils.dp2px(mContext, 8), 0, KDensityUtils.dp2px(mContext, 8), 0);
        // Runs before the field is added to the layout, and depends on mDialog having been created
        // by show() just before this hook.
        initInputMethod();
        contentLayout.addView(mEditText);
    }

    // shows the keyboard shortly after the dialog opens and hides it on dismiss
    private void initInputMethod() {
        final InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Replaces any dismiss listener already on the dialog and hides the keyboard using the
        // field's window token, so the keyboard closes with the dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(),
                        0);
            }
        });
        // Waits 300 ms before focusing and asking for the keyboard, so the request comes after
        // show() has started displaying the dialog.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                inputMethodManager.showSoftInput(mEditText, 0);
            }
        }, 300);
    }
}
