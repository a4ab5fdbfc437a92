/*
 * Callback contract with one no-argument refresh notification method.
 */
package com.cydetec.link.house.verify.event;

public interface OnRefreshListener {
    void onRefresh();
}
