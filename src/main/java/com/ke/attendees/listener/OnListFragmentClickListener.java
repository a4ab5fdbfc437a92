package com.ke.attendees.listener;

/**
 * A tap on a row of an attendees list: the row's item and position.
 */
public interface OnListFragmentClickListener<T> {
    void onListFragmentClick(T item, int position);
}
