/*
 * Supplies BaseDialog with a list adapter whose rows show each BaseDialogBean's name. The
 * constructors pass their arguments straight to BaseDialog.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;

import com.cydetec.alliance.common.model.BaseDialogBean;

import java.util.List;

/**
 * Bottom list dialog of plain choices, showing each choice's name.
 */
public class SimpleDialog extends BaseDialog<BaseDialogBean> {

    public SimpleDialog(Context context, String title, List<BaseDialogBean> data, int index) {
        super(context, title, data, index);
    }

    public SimpleDialog(Context context, int titleId, List<BaseDialogBean> data, int index) {
        super(context, titleId, data, index);
    }

    @Override
    protected BaseDialogListAdapter<BaseDialogBean> initAdapter() {
        // A new anonymous adapter is built on each call, bound to this dialog's context.
        return new BaseDialogListAdapter<BaseDialogBean>(getContext()) {
            @Override
            protected String getItemData(BaseDialogBean item) {
                // A null item shows as empty text instead of failing on item.name.
                return item == null ? "" : item.name;
            }
        };
    }
}
