package com.cydetec.common.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh container: it tells its listener when the user pulls to refresh, and says
 * whether it is refreshing now.
 */
public interface IRefreshableLayout {

    /**
     * Whether the refreshing indicator is showing.
     */
    boolean getRefreshState();

    /**
     * Called when a pull starts a refresh. It is a SwipeRefreshLayout listener, so SwipeRefreshLayout
     * based containers take it as it is.
     */
    interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
