/*
 * Names the four placeholder states a page can be in.
 */
package com.cydetec.common.kepage.commonpage.pageplaceholder;

public enum PageLoadState {
    LOADING,
    NO_CONTENT,
    FAILED,
    NETWORK_ERROR
}
