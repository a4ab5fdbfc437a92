/*
 * Wraps a card's root view and caches findViewById results by id in a lazily created SparseArray,
 * so repeated lookups skip the view-tree search.
 */
package com.cydetec.common.kepage.card;

import android.util.SparseArray;
import android.view.View;

public class CardViewHolder {

    public View itemView;

    private SparseArray<View> mViewMap;

    public CardViewHolder(View view) {
        this.itemView = view;
    }

    public <T extends View> T findViewById(int viewId) {
        T view = null;
        if (itemView != null) {
            if (mViewMap == null) {
                mViewMap = new SparseArray<>();
            }
            View v = mViewMap.get(viewId);
            if (v == null) {
                // Only non-null results are cached, so a missing id is searched again on every
                // call. The cast to T is unchecked and fails at the call site if the type is
                // wrong.
                view = itemView.findViewById(viewId);
                if (view != null) {
                    mViewMap.put(viewId, view);
                }
            } else {
                view = (T) v;
            }
        }
        return view;
    }

}
