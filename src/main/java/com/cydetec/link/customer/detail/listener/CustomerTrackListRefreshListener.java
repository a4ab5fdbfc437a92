/*
 * Callback asking a track list to refresh for an int configuration code.
 */
package com.cydetec.link.customer.detail.listener;

/**
 * 用户轨迹成功
 */
public interface CustomerTrackListRefreshListener {
    public void onRefreshActionWithConfig(int configCode);
}
