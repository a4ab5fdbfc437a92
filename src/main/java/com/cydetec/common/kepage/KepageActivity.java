/*
 * Hosts one page. onCreate uses a config that a subclass has already given through setPageConfig,
 * otherwise the one from the intent. It then inflates the layout and mounts the page into
 * R.id.root.
 */
package com.cydetec.common.kepage;

import android.os.Bundle;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;

/**
 * 通用Activity,采用组合的方式分页面加载小的页面组件
 */
public class KepageActivity extends PluginFragmentActivity {
    private PageConfig mPageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mPageConfig == null) {
            mPageConfig = (PageConfig) getIntent().getSerializableExtra("KEY_PAGECONFIG");
        }

        setContentView(R.layout.activity_kepage);

        Kepage.with(this, mPageConfig)
                .into(R.id.root);
    }

    /**
     * Takes effect only when called before this class's onCreate runs its null check.
     */
    protected void setPageConfig(PageConfig pageConfig){
        mPageConfig=pageConfig;
    }
}
