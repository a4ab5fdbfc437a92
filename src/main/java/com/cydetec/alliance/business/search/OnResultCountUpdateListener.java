/*
 * Receives a result count; SearchActivity implements it to show the count.
 */
package com.cydetec.alliance.business.search;

public interface OnResultCountUpdateListener {
    void onResultCountUpdate(int count);
}
