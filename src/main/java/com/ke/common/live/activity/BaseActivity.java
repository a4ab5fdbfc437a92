/*
 * Base for plugin-hosted activities that fixes the creation order: saved fragment state is
 * dropped, TAG is set, the platform onCreate runs, the status bar is made transparent, the layout
 * is inflated, views are set up and, unless disabled, init receives the launch intent. On destroy
 * it cancels main-thread runnables registered under this instance's task tag.
 */
package com.ke.common.live.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ke.common.live.utils.StatusBarUtil;
import com.ke.live.compose.utils.MainThreadHandler;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;

public abstract class BaseActivity extends PluginFragmentActivity {
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";
    protected String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing both fragment-state keys before super.onCreate stops old fragments from being
        // restored, so each recreation builds its fragments anew.
        if (savedInstanceState != null) {
            //不恢复已保存的 Fragment 状态
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }

        try {
            TAG = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        setContentBefore();

        setContentView(getLayoutRes());

        initView();

        if(isDefaultInit()) {
            init(getIntent());
        }
    }

    protected void setContentBefore() {
        // The transparent bar is skipped on Flyme.
        if (!StatusBarUtil.isFlyme()) {
            StatusBarUtil.transparencyBar(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    /**
     * Distinct per live instance: the class string followed by the hex hash code, for example
     * "class com.a.LiveActivity" plus "1b6d3586".
     */
    protected final Object getTaskTag() {
        return String.valueOf(this.getClass()) + Integer.toHexString(this.hashCode());
    }

    /**
     * Subclasses return false to skip the automatic init(getIntent()) call.
     */
    protected boolean isDefaultInit() {
        return true;
    }

    protected abstract int getLayoutRes();

    protected void initView() {

    }

    protected void init(Intent intent) {

    }

}
