/*
 * RecyclerView holder base whose subclasses show the selected state that
 * MultiChoiceItemListAdapter passes to setSelected.
 */
package com.cydetec.alliance.common.view.selection;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder{
    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void setSelected(boolean b);
}
