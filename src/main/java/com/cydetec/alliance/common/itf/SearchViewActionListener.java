/*
 * Callback contract for three search actions; only onSearchAction carries a string.
 */
package com.cydetec.alliance.common.itf;

public interface SearchViewActionListener {
    void onClearIconAction();

    void onSearchIconAction();

    void onSearchAction(String action);
}
