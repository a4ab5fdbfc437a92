/*
 * Applies title-bar requests from the page to the native views of an AuthorityWebViewFragment and
 * reports the outcome back to JavaScript. Every handler follows the same sequence. Empty text, or
 * JSON lacking the needed key, gives INVALID_PARAM; a null target view gives UNKNOWN_ERROR;
 * otherwise the view changes and the result is SUCCESS. The result then goes through
 * WebUtils.notifyWeb to the function named by the payload's "callback" key, and nothing is sent
 * when that key is missing. The handlers change views, so they expect the main thread, which
 * CommonHybridBridge supplies by posting.
 */
package com.cydetec.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.bridge.model.ResultEnum;
import com.cydetec.bridge.model.ResultModel;
import com.cydetec.bridge.util.WebUtils;
import com.cydetec.common.browser.AuthorityWebViewFragment;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

public class JsBridgeCallBackImpl implements CommonJsBridgeCallBack {
    private final WebView mWebView;
    private final ImageView mBtnBack;
    private final ImageView mBtnClose;
    private final TextView mTvTitle;
    private final LinearLayout mTitleBar;
    private final View mDividerTitleBarBottom;

    /**
     * Besides the views changed directly, the fragment is told about the title-bar color, the
     * bottom line and the close button.
     */
    private final AuthorityWebViewFragment fragment;
    private final Activity mActivity;

    public JsBridgeCallBackImpl(WebView webView,
                                ImageView btnBack,
                                ImageView btnClose,
                                TextView tvTitle,
                                LinearLayout titleBar,
                                View dividerTitleBarBottom,
                                AuthorityWebViewFragment fragment) {
        this.mWebView = webView;
        this.mBtnBack = btnBack;
        this.mBtnClose = btnClose;
        this.mTvTitle = tvTitle;
        this.mTitleBar = titleBar;
        this.mDividerTitleBarBottom = dividerTitleBarBottom;
        this.fragment = fragment;
        this.mActivity = fragment.getActivity();

        // mTvTitle must be non-null at construction because a listener is attached here. Tapping
        // the title sends a "titleClick" event to the page.
        mTvTitle.setOnClickListener(view -> {
            WebUtils.notifyWeb(webView, "titleClick");
        });
    }

    @Override
    public void setNavbarBackgroundColor(String data) {
        ResultEnum re;
        // Empty or null data fails before parsing, and getCallbackName also yields null for it, so
        // no reply is sent in that case.
        if (TextUtils.isEmpty(data)) {
            re = ResultEnum.INVALID_PARAM;
        } else {
            Map<String, Object> map = JsonTools.fromJsonToMap(data);
            if (map == null || map.get(Constant.COLOR) == null) {
                re = ResultEnum.INVALID_PARAM;
            } else {
                if (mTitleBar == null) {
                    re = ResultEnum.UNKNOWN_ERROR;
                } else {
                    try {
                        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or names
                        // like "red", and throws IllegalArgumentException otherwise. That
                        // exception, or a ClassCastException from a non-String value, ends in
                        // INVALID_PARAM. Example: {"color":"#FFFFFF","callback":"cb"} colors the
                        // bar white, shows it and calls cb with the SUCCESS result.
                        int color = Color.parseColor((String) map.get(Constant.COLOR));
                        fragment.setTitleBarColor(color);
                        mTitleBar.setBackgroundColor(color);
                        // Setting a color also shows the bar, so it undoes an earlier
                        // setNavbarVisible with a false value.
                        mTitleBar.setVisibility(View.VISIBLE);
                        re = ResultEnum.SUCCESS;
                    } catch (Exception e) {
                        re = ResultEnum.INVALID_PARAM;
                    }
                }
            }
        }

        // The payload is parsed a second time only to read the callback name, and both null and ""
        // skip the reply.
        String callbackName = AbstractCommonHybridBridge.getCallbackName(data);
        if (!TextUtils.isEmpty(callbackName)) {
            WebUtils.notifyWeb(mWebView, callbackName, ResultModel.getResultModel(re));
        }
    }

    @Override
    public void setNavbarBottomLineColor(String data) {
        ResultEnum re;
        if (TextUtils.isEmpty(data)) {
            re = ResultEnum.INVALID_PARAM;
        } else {
            Map<String, Object> map = JsonTools.fromJsonToMap(data);
            if (map == null || map.get(Constant.COLOR) == null) {
                re = ResultEnum.INVALID_PARAM;
            } else {
                if (mDividerTitleBarBottom == null) {
                    re = ResultEnum.UNKNOWN_ERROR;
                } else {
                    try {
                        // The fragment is told to show the bottom line before the color is parsed,
                        // so this runs even when the color is then rejected as INVALID_PARAM.
                        fragment.showTitleBarBottomLine(true);
                        int color = Color.parseColor((String) map.get(Constant.COLOR));
                        mDividerTitleBarBottom.setBackgroundColor(color);
                        mDividerTitleBarBottom.setVisibility(View.VISIBLE);
                        re = ResultEnum.SUCCESS;
                    } catch (Exception e) {
                        re = ResultEnum.INVALID_PARAM;
                    }
                }
            }
        }

        String callbackName = AbstractCommonHybridBridge.getCallbackName(data);
        if (!TextUtils.isEmpty(callbackName)) {
            WebUtils.notifyWeb(mWebView, callbackName, ResultModel.getResultModel(re));
        }
    }

    @Override
    public void setTitleColor(String data) {
        ResultEnum re;
        if (TextUtils.isEmpty(data)) {
            re = ResultEnum.INVALID_PARAM;
        } else {
            Map<String, Object> map = JsonTools.fromJsonToMap(data);
            if (map == null || map.get(Constant.COLOR) == null) {
                re = ResultEnum.INVALID_PARAM;
            } else {
                if (mTvTitle == null) {
                    re = ResultEnum.UNKNOWN_ERROR;
                } else {
                    try {
                        int color = Color.parseColor((String) map.get(Constant.COLOR));
                        mTvTitle.setTextColor(color);
                        // Also makes the title visible, overriding any earlier hidden state.
                        mTvTitle.setVisibility(View.VISIBLE);
                        re = ResultEnum.SUCCESS;
                    } catch (Exception e) {
                        re = ResultEnum.INVALID_PARAM;
                    }
                }
            }
        }

        String callbackName = AbstractCommonHybridBridge.getCallbackName(data);
        if (!TextUtils.isEmpty(callbackName)) {
            WebUtils.notifyWeb(mWebView, callbackName, ResultModel.getResultModel(re));
        }
    }

    @Override
    public void setNavbarVisible(String data) {
        ResultEnum re;
        if (TextUtils.isEmpty(data)) {
            re = ResultEnum.INVALID_PARAM;
        } else {
            Map<String, Object> map = JsonTools.fromJsonToMap(data);
            if (map == null || map.get(Constant.VISIBLE) == null) {
                re = ResultEnum.INVALID_PARAM;
            } else {
                // Only the exact string "true" shows the bar. "false", "no" or any other string
                // hides it with GONE, so it takes no layout space.
                boolean visible = TextUtils.equals((String) map.get(Constant.VISIBLE), Constant.TRUE);
                // SUCCESS is assumed first and replaced by UNKNOWN_ERROR when no title bar view
                // exists.
                re = ResultEnum.SUCCESS;
                if (mTitleBar != null) {
                    mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    re = ResultEnum.UNKNOWN_ERROR;
                }
            }
        }

        String callbackName = AbstractCommonHybridBridge.getCallbackName(data);
        if (!TextUtils.isEmpty(callbackName)) {
            WebUtils.notifyWeb(mWebView, callbackName, ResultModel.getResultModel(re));
        }
    }

    @Override
    public void setCloseBtnVisible(String data) {
        ResultEnum re;
        if (TextUtils.isEmpty(data)) {
            re = ResultEnum.INVALID_PARAM;
        } else {
            Map<String, Object> map = JsonTools.fromJsonToMap(data);
            if (map == null || map.get(Constant.VISIBLE) == null) {
                re = ResultEnum.INVALID_PARAM;
            } else {
                boolean visible = TextUtils.equals((String) map.get(Constant.VISIBLE), Constant.TRUE);
                // The fragment is updated even when mBtnClose is null, so its state can change
                // while the reply says UNKNOWN_ERROR.
                fragment.setCloseBtnVisible(visible);
                if (mBtnClose != null) {
                    re = ResultEnum.SUCCESS;
                    // A hidden close button uses INVISIBLE and keeps its space in the title bar,
                    // unlike the back button and title bar, which use GONE.
                    mBtnClose.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                } else {
                    re = ResultEnum.UNKNOWN_ERROR;
                }
            }
        }

        String callbackName = AbstractCommonHybridBridge.getCallbackName(data);
        if (!TextUtils.isEmpty(callbackName)) {
            WebUtils.notifyWeb(mWebView, callbackName, ResultModel.getResultModel(re));
        }
    }

    @Override
    public void setBackBtnVisible(String data) {
        ResultEnum re;
        if (TextUtils.isEmpty(data)) {
            re = ResultEnum.INVALID_PARAM;
        } else {
            Map<String, Object> map = JsonTools.fromJsonToMap(data);
            if (map == null || map.get(Constant.VISIBLE) == null) {
                re = ResultEnum.INVALID_PARAM;
            } else {
                boolean visible = TextUtils.equals((String) map.get(Constant.VISIBLE), Constant.TRUE);
                if (mBtnBack != null) {
                    re = ResultEnum.SUCCESS;
                    // GONE removes the back button from layout, so neighbouring views can move
                    // into its space.
                    mBtnBack.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    re = ResultEnum.UNKNOWN_ERROR;
                }
            }
        }

        String callbackName = AbstractCommonHybridBridge.getCallbackName(data);
        if (!TextUtils.isEmpty(callbackName)) {
            WebUtils.notifyWeb(mWebView, callbackName, ResultModel.getResultModel(re));
        }
    }
}
