package com.cydetec.alliance.common.itf;

import android.view.View;

/**
 * Click listener of a view inside a list row: reports the row's position and data.
 */
public class SubOnItemClickListener<T> implements View.OnClickListener {

    private final int position;
    private final T item;
    private final OnItemClickListener<T> listener;

    public SubOnItemClickListener(int position, T item, OnItemClickListener<T> listener) {
        this.position = position;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(position, item, v);
        }
    }
}
