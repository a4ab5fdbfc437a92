package com.cydetec.link.platform.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;

/**
 * 通用web: hosts CommonWebViewFragment with the extras as its arguments ("url", "title", ...).
 * Opened by an http(s) link or a key whose query has no "url", it loads the link itself, or the
 * page named by its "htmlurlstring" query. "isHideNav" lays the page under the status bar.
 */
public class CommonWebViewActivity extends BaseActivity {

    private static final String TAG_WEB_FRAGMENT = "CommonWebViewFragment";

    public boolean isHideNav;

    public static void startActivity(Context context, String url) {
        startActivity(context, url, null);
    }

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewFragment.KEY_URL, url);
        intent.putExtra(CommonWebViewFragment.KEY_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Uri data = intent.getData();
        if (TextUtils.isEmpty(bundle.getString(CommonWebViewFragment.KEY_URL)) && data != null) {
            String scheme = data.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                bundle.putString(CommonWebViewFragment.KEY_URL, data.toString());
            } else if (data.isHierarchical() && !TextUtils.isEmpty(data.getQueryParameter("htmlurlstring"))) {
                bundle.putString(CommonWebViewFragment.KEY_URL, data.getQueryParameter("htmlurlstring"));
            }
        }
        isHideNav = bundle.getBoolean("isHideNav", false);
        setContentView(R.layout.webview_container);
        if (getWebViewFragment() == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, Fragment.instantiate(this, CommonWebViewFragment.class.getName(), bundle), TAG_WEB_FRAGMENT)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A web container shows whatever page it is given, logged in or not: the forgot-password help
     * page opens here before any login. The screens that need a login guard themselves.
     */
    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    public CommonWebViewFragment getWebViewFragment() {
        return (CommonWebViewFragment) getSupportFragmentManager().findFragmentByTag(TAG_WEB_FRAGMENT);
    }

    @Override
    public void onBackPressed() {
        CommonWebViewFragment fragment = getWebViewFragment();
        if (fragment == null || !fragment.onBackPress()) {
            super.onBackPressed();
        }
    }
}
