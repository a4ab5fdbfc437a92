/*
 * Callbacks through which a search view reports cancel, submit, text change, clear and pop-up item
 * choice.
 */
package com.cydetec.alliance.common.base.search.listener;

public interface OnSearchViewControlListener {
    void onCancelClickListener();

    void onSearchAction(String search);

    void onInputChangeListener(String str);

    void onClearClickListener();

    void onPopItemSelectedListener(String text, int position);
}
