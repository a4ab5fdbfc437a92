package com.cydetec.common.browser;

/**
 * The container's gate for a page's request of the user's data: it answers through the host's
 * {@link AuthorityJsBridgeCallBack} only when the page may have it.
 */
public interface InnerAuthorityJsBridgeCallBack {

    void getUserInfo(String methodStr, String callbackStr);
}
