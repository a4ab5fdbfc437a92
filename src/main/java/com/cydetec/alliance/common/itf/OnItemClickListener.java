package com.cydetec.alliance.common.itf;

import android.view.View;

/**
 * A tap on one item of a list, with the item's data.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T itemData, View view);
}
