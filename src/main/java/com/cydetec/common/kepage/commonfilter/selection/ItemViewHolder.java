/*
 * Base holder for selectable rows, whose subclasses draw the state passed to setSelected.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setSelected(boolean selected);
}
