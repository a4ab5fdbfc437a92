package com.cydetec.common.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cydetec.common.browser.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The container's WebView: knows the URL it is set up for (the bridges' domain check and the
 * cookies use it), registers its bridges in {@link #initBridge()}, and can replace the text
 * selection menu with the page's own actions.
 */
public class BaseWebView extends WebView {

    /**
     * The URL that the bridges and cookies are set up for, set before {@link #initBridge()}.
     */
    protected String mWebViewLoadingUrl;

    /**
     * Told when a file that the page handed over (BKBridgeV3.getBase64FromBlobData) is saved.
     */
    public DownloadComplete downloadComplete;

    private List<String> mActionList = new ArrayList<>();

    private MenuItemClickListener mMenuItemClickListener;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets up what the page's bridges need; subclasses add their bridges after calling super.
     */
    public void initBridge() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Accepts the page's cookies, third-party ones included.
     */
    public void setCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }

    /**
     * Sets one cookie ("name=value; path=/") for the URL being loaded.
     */
    protected void addCookieStr(String cookie) {
        if (TextUtils.isEmpty(mWebViewLoadingUrl) || TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager.getInstance().setCookie(mWebViewLoadingUrl, cookie);
    }

    protected Activity getActivityFromView() {
        return ContextUtil.getActivity(getContext());
    }

    /**
     * Loads the URL with bridges and cookies set up for it, for a WebView that no container
     * fragment drives.
     */
    public void startWebView(String url) {
        mWebViewLoadingUrl = url;
        initBridge();
        setCookie();
        loadUrl(url);
    }

    /**
     * The titles that replace the text selection menu; empty keeps the system menu.
     */
    public void setActionList(List<String> actionList) {
        mActionList = actionList == null ? new ArrayList<String>() : actionList;
    }

    public void setActionItemClickListener(MenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (mActionList.isEmpty()) {
            return super.startActionMode(callback, type);
        }
        return super.startActionMode(new SelectionCallback(callback), type);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (mActionList.isEmpty()) {
            return super.startActionMode(callback);
        }
        return super.startActionMode(new SelectionCallback(callback));
    }

    /**
     * Shows the page's actions instead of the system ones; a click hands the action and the
     * selected text to the listener and closes the menu.
     */
    private class SelectionCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback mOrigin;

        SelectionCallback(ActionMode.Callback origin) {
            mOrigin = origin;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mOrigin.onCreateActionMode(mode, menu);
            fillMenu(menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mOrigin.onPrepareActionMode(mode, menu);
            fillMenu(menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            evaluateJavascript("(function(){return window.getSelection().toString();})()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (mMenuItemClickListener != null) {
                                mMenuItemClickListener.onMenuItemClick(item, unquote(value));
                            }
                        }
                    });
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mOrigin.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (mOrigin instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) mOrigin).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }

        private void fillMenu(Menu menu) {
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(Menu.NONE, i, i, mActionList.get(i));
            }
        }
    }

    /**
     * evaluateJavascript hands back a JSON string literal.
     */
    private static String unquote(String value) {
        if (value == null || "null".equals(value)) {
            return "";
        }
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\\' || i + 1 >= value.length()) {
                sb.append(c);
                continue;
            }
            char n = value.charAt(++i);
            switch (n) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    if (i + 4 < value.length()) {
                        sb.append((char) Integer.parseInt(value.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else {
                        sb.append(n);
                    }
                    break;
                default: sb.append(n);
            }
        }
        return sb.toString();
    }

    /**
     * Clicks on the page's text selection actions.
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(MenuItem item, String selectedText);
    }

    public interface DownloadComplete {
        void result(boolean success);
    }
}
