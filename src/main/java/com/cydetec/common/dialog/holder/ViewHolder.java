package com.cydetec.common.dialog.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds the view of a dialog model and caches the views found in it.
 */
public class ViewHolder {

    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        if (view == null && itemView != null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }
}
