/*
 * Declares switches that turn load-more and refresh on or off.
 */
package com.cydetec.common.kepage.cardpage;

/**
 * 加载能力接口，提供加载更多和刷新
 */
public interface ILoadabilityView {

    void setEnableLoadMore(boolean enableLoadMore);

    void setEnableRefresh(boolean enableRefresh);
}
