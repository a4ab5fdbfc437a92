/*
 * Hosts one RushiOrderWebFragment and gives it a bundle carrying the page url. That url comes from
 * the intent extras when a url key is present, otherwise from the htmlurlstring query parameter of
 * the intent's data. An intent flagged as coming from IM with a non-zero conversation id clears
 * that conversation's unread count. Back presses go to the fragment first.
 */
package com.cydetec.link.platform.rushi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.fragment.RushiOrderWebFragment;

public class RushiOrderWebView extends BaseActivity {
    /**
     * The reflective param injector looks these three fields up by name, so renaming any of them
     * breaks its lookup.
     */
    private String mUrl;
    private boolean isFromIm;
    private long convId;
    private FrameLayout mFlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = null;
        // The router hands a link's query over as extras: without a "url" one, the page is htmlurlstring.
        if (intent.getExtras() != null && intent.getExtras().containsKey("url")) {
            bundle = intent.getExtras();
        } else {
            bundle = new Bundle();
            Uri uri = intent.getData();
            if (uri != null) {
                String schemeStr = uri.getQueryParameter("htmlurlstring");
                if (!TextUtils.isEmpty(schemeStr)) {
                    bundle.putString("url", schemeStr);
                }
            }
        }

        // Read from the intent extras directly, not from the bundle built above, so they only take
        // effect when passed as extras.
        boolean isFromIm = intent.getBooleanExtra("im_rushi_orger", false);
        long convId = intent.getLongExtra("convId", 0L);
        if (isFromIm && convId != 0) {
            IMProxy.clearConvUnreadCount(convId);
        }

        int layoutId = R.layout.webview_container;
        setContentView(layoutId);
        initView();
        setViewPadding();
        // The tag check stops a recreated activity from adding a second fragment over the one the
        // fragment manager restored.
        if (getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment") == null) {
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, Fragment.instantiate(this, RushiOrderWebFragment.class.getName(), bundle), "CommonWebViewFragment")
                    .commitAllowingStateLoss();
        }
    }

    private void initView() {
        mFlContainer = (FrameLayout) findViewById(R.id.container);
    }

    private void setViewPadding() {
        // Only the top padding changes, to the status bar height; the other sides keep their
        // layout values.
        mFlContainer.setPadding(mFlContainer.getPaddingLeft(), UIUtils.getStatusBarHeight(), mFlContainer.getPaddingRight(), mFlContainer.getPaddingBottom());
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ResizableHelper.assistActivity(this);
    }

    @Override
    public void onBackPressed() {
        RushiOrderWebFragment rushiOrderWebFragment = (RushiOrderWebFragment) getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment");
        if (rushiOrderWebFragment != null) {
            // onBackPress returning true means the fragment consumed the press. Only false, or a
            // missing fragment, lets the activity handle back.
            if (!rushiOrderWebFragment.onBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
