/*
 * Shows one crash record in full: the record arrives as a parcelable intent extra, its JSON text
 * is pretty-printed and each "Caused by" is marked so chained causes stand out. The result is
 * loaded as plain text into a zoomable web view.
 */
package com.cydetec.link.platform.self.debug.crashly;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ke.httpserver.bean.LJQDBBean;
import com.ke.ljplugin.loader.a.PluginActivity;
import com.cydetec.link.platform.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashDetailActivity extends PluginActivity {

    public static final String CRASH_DETAIL_KEY = "crash_detail_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_detail);
        initView();
    }

    private void initView() {
        WebView webView = (WebView) findViewById(R.id.webview_crash_content);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport plus built-in zoom lets long stack lines be zoomed rather than only
        // wrapped.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        LJQDBBean ljqdbBean = getIntent().getParcelableExtra(CRASH_DETAIL_KEY);
        String data = getFormattedJson(ljqdbBean.listJson);
        // The text/plain MIME type makes the web view show the JSON as raw text rather than parse
        // it as HTML.
        webView.loadDataWithBaseURL(null, data, "text/plain", "UTF-8", null);
    }

    public String getFormattedJson(String content) {
        try {
            // Text starting with "{" or "[" is re-serialised with an indent of 2; anything else,
            // or text that fails to parse, is kept as given.
            if (content.startsWith("{")) {
                JSONObject object = new JSONObject(content);
                content = object.toString(2);
            } else if (content.startsWith("[")) {
                JSONArray array = new JSONArray(content);
                content = array.toString(2);
            }
        } catch (Exception e) {
        }
        // Each cause marker is framed with ╳ characters so nested exceptions are easy to spot in a
        // long trace.
        content = content.replaceAll("Caused by", "  ╳╳╳╳╳╳Caused by╳╳╳╳╳╳ ");
        return System.getProperty("line.separator") +
                content +
                System.getProperty("line.separator");
    }
}
