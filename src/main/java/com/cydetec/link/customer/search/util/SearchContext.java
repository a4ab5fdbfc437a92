/*
 * Holds one mutable search keyword for callers to set and read.
 */
package com.cydetec.link.customer.search.util;

public class SearchContext {
    private String mSearchKeyword;

    public void setSearchKeyword(String searchKeyword) {
        mSearchKeyword = searchKeyword;
    }

    public String getSearchKeyword() {
        return mSearchKeyword;
    }
}
