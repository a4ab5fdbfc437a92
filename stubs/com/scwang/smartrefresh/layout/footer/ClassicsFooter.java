// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A text line below the content: loading, or no more data. */
public class ClassicsFooter extends TextView implements RefreshFooter {
    private boolean loading, noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        update();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        update();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        update();
    }

    private void update() {
        setText(noMoreData ? "没有更多数据了" : "正在加载...");
        setVisibility(loading || noMoreData ? VISIBLE : GONE);
    }
}
