package com.cydetec.common.browser;

/**
 * A bridge callback that answers a page's request for the user's data. The container calls it only
 * for pages that pass its domain check (see {@link AuthorityWebViewFragment}).
 */
public interface AuthorityJsBridgeCallBack extends BaseJsBridgeCallBack {

    /**
     * @param methodStr   what the page asked for, handed back in the answer
     * @param callbackStr the page's function that takes the answer
     */
    void onUserInfoObtained(String methodStr, String callbackStr);
}
