/*
 * Fluent builder that collects the title, options, preselected index, edit hint, error toast text,
 * edit flag and submit listener for KSingleChoiceDialog. Its fields have package access, so the
 * dialog reads them directly in refreshView. show creates the dialog, hands it this builder,
 * displays it and returns it.
 */
package com.cydetec.kmui.singlechoice.dialog;

import android.content.Context;

import com.cydetec.kmui.dialog.KDialogClickListener;
import com.cydetec.kmui.singlechoice.KSingleChoiceOption;

import java.util.ArrayList;
import java.util.List;

public class KChoiceBuilder {

    Context mContext;
    /**
     * -1 means no option is preselected; the dialog copies this value as its starting choice.
     */
    int mChoosedPosition = -1;
    String mTitle;
    String mEditHint;
    String mErrorToast;
    /**
     * When true, the dialog treats the last option as a free-text entry.
     */
    boolean mEditStatus;
    List<KSingleChoiceOption> mList;
    KDialogClickListener mSubmitClickListener;

    public KChoiceBuilder(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public KChoiceBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public KChoiceBuilder setErrorToast(String toast) {
        mErrorToast = toast;
        return this;
    }

    public KChoiceBuilder setEditHint(String editHint) {
        mEditHint = editHint;
        return this;
    }

    public KChoiceBuilder setChoosedPosition(int position) {
        mChoosedPosition = position;
        return this;
    }

    public KChoiceBuilder setList(List<String> list) {
        // Null or empty input is ignored; the strings are appended after any options added
        // earlier.
        if (list == null || list.size() == 0) {
            return this;
        }
        for (final String optionValue : list) {
            KSingleChoiceOption option = new KSingleChoiceOption() {
                @Override
                public String getOptionValue() {
                    return optionValue;
                }
            };
            mList.add(option);
        }
        return this;
    }

    public KChoiceBuilder setData(List<? extends KSingleChoiceOption> list) {
        // Appends to the options already set instead of replacing them.
        mList.addAll(list);
        return this;
    }

    public KChoiceBuilder setEditStatus(boolean editStatus) {
        this.mEditStatus = editStatus;
        return this;
    }

    public KChoiceBuilder setSubmitListener(KDialogClickListener listener) {
        mSubmitClickListener = listener;
        return this;
    }

    public KSingleChoiceDialog show() {
        KSingleChoiceDialog dialog = new KSingleChoiceDialog(mContext);
        // The builder's values are applied before the dialog is shown.
        dialog.refreshView(this);
        dialog.show();
        return dialog;
    }
}
