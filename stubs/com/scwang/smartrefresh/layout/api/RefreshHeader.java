// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setRefreshing(boolean refreshing);
}
