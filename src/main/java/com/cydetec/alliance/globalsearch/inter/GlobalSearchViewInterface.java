package com.cydetec.alliance.globalsearch.inter;

/**
 * The global search page as its result tabs see it: the text in its search box, and its hint.
 */
public interface GlobalSearchViewInterface {

    String getSearchKey();

    void setSearchViewHint(String hint);
}
