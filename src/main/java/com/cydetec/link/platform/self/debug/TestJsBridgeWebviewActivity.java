/*
 * Test screen for the JS bridge: it hosts a CommonWebViewFragment that starts on a fixed test page
 * and reloads whatever address is typed into a text field. The fragment is looked up by tag so
 * that one kept across recreation is reused, and the same tag is used by the back-press handler to
 * let the page navigate back before the activity closes. Typed names ending in "html" are treated
 * as files under the app's assets.
 */
package com.cydetec.link.platform.self.debug;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.web.CommonWebViewFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class TestJsBridgeWebviewActivity extends BaseActivity implements View.OnClickListener {

    private EditText vUrl;
    /**
     * Initial page passed to the fragment as its "url" argument when it is first created.
     */
    private String mUrl = "http://jsbridge-test.example:8080/bridge.html";
    private CommonWebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_test_jsbridge);
        vUrl = (EditText) findViewById(R.id.ed_url);
        TextView tvGo = (TextView) findViewById(R.id.tv_go);
        tvGo.setOnClickListener(this);

        // After a configuration change the fragment manager may still hold the fragment, so it is
        // reused instead of built again.
        mWebViewFragment = (CommonWebViewFragment) getSupportFragmentManager().findFragmentByTag
                ("CommonWebViewFragment");
        if (mWebViewFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", mUrl);
            bundle.putString("title", "Test JsBridge");
            mWebViewFragment = (CommonWebViewFragment) Fragment.instantiate(this, CommonWebViewFragment.class.getName(), bundle);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, mWebViewFragment, "CommonWebViewFragment");
        // Allowing state loss keeps the commit from throwing if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged fires from setContentView, so the resize helper is attached once the
        // layout exists.
        ResizableHelper.assistActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_go) {
            Editable text = vUrl.getText();
            if (TextUtils.isEmpty(text)) {
                ToastUtilWrapper.toast("invalid url");
            } else {
                if (text.toString().endsWith("html")) {
                    mWebViewFragment.load("file:///android_asset/" + text.toString());
                } else {
                    mWebViewFragment.load(text.toString());
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        CommonWebViewFragment fragment = (CommonWebViewFragment) getSupportFragmentManager().findFragmentByTag
                ("CommonWebViewFragment");
        // The fragment's onBackPress returns true when it handled the key itself; only otherwise
        // does the activity close.
        if (fragment == null || !fragment.onBackPress()) {
            super.onBackPressed();
        }
    }
}
