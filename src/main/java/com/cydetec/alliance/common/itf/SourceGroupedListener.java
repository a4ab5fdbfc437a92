package com.cydetec.alliance.common.itf;

/**
 * 源分组监听器
 */

public interface SourceGroupedListener {
    /**
     * 执行刷新动作
     */
    public void onRefreshAction();
    
}
