/*
 * Receives the name and value of a tapped history entry.
 */
package com.cydetec.alliance.business.search;

public interface SearchHistoryListener {
    void onSearchHistoryItemClick(String name, String value);
}
