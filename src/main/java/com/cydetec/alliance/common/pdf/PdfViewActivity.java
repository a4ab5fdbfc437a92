package com.cydetec.alliance.common.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;

/**
 * Shows one PDF (extra "url") under a title bar (extra "title"), through the PDF.js fragment;
 * the extras also reach the fragment as its arguments (e.g. "im_forward" for a forward button).
 */
public class PdfViewActivity extends BaseActivity {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_FORWARD = "im_forward";

    public static void startActivity(Context context, String url, String title) {
        startActivity(context, url, title, false);
    }

    /**
     * forward: show the button that hands the PDF to another app or chat.
     */
    public static void startActivity(Context context, String url, String title, boolean forward) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_FORWARD, forward);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_pdf_view);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        String title = getIntent().getStringExtra(KEY_TITLE);
        titleBar.setTitleText(TextUtils.isEmpty(title) ? getString(R.string.pdf_preview) : title);

        if (savedInstanceState == null) {
            PdfJsViewFragment fragment = new PdfJsViewFragment();
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
