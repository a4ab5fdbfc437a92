/*
 * Base class for a dialog content model. It supplies a layout resource and binds a view holder
 * into that layout, and it can hold a reference to the BasicDialog that shows it.
 */
package com.cydetec.common.dialog.model;

import android.view.View;

import com.cydetec.common.dialog.BasicDialog;
import com.cydetec.common.dialog.holder.ViewHolder;

@SuppressWarnings("unchecked")
public abstract class BasicModel<VH extends ViewHolder> {

    private BasicDialog dialog;

    public VH getViewHolder(View view) {
        return null;
    }

    /**
     * An override that does not call super keeps the dialog reference after unbinding.
     */
    public void unBind(VH viewHolder) {
        setDialog(null);
    }

    public final void setDialog(BasicDialog dialog) {
        this.dialog = dialog;
    }

    public final BasicDialog getDialog() {
        return dialog;
    }

    public void bind(VH viewHolder) {
    }

    public abstract int getLayoutRes();
}
