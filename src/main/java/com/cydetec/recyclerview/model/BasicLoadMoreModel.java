/*
 * Base for a load-more footer item that holds a state and, each time its row is bound, routes to
 * one of four abstract callbacks so a subclass can draw that state. The state is pushed in by
 * setState and read only in bindData, so a change shows once the row is bound again.
 */
package com.cydetec.recyclerview.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * Description:加载更多模型基类，需使用者自己定义加载更多布局，并实现相关加载布局显示和隐藏的动画效果，具体例子参照
 * {@link CommonLoadMoreModel}
 *
 * @see CommonLoadMoreModel
 */
public abstract class BasicLoadMoreModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * The adapter shows the footer for START, FAILED and END and removes it for COMPLETE.
     */
    public enum State {
        //开始加载
        START,
        //加载完成
        COMPLETE,
        //加载失败
        FAILED,
        //没有更多
        END
    }

    /**
     * Starts as COMPLETE, so a footer bound before any setState call shows its complete view.
     */
    private State state = State.COMPLETE;

    /**
     * Description: 设置加载状态--用于通知
     */
    public void setState(State state) {
        // No view is touched here; the new state takes effect on the next bindData.
        this.state = state;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        // The parent's binding runs before the state callback.
        super.bindData(holderWrapper);
        // A null state, reachable through setState(null), binds nothing beyond the parent's
        // binding.
        if (state == null) {
            return;
        }
        if (state == State.START) {
            //加载布局显示
            onLoadMoreStart(holderWrapper);

        } else if (state == State.COMPLETE) {
            //加载完成
            onLoadMoreComplete(holderWrapper);
        } else if (state == State.FAILED) {
            //加载失败
            onLoadMoreFailed(holderWrapper);
        } else if (state == State.END) {
            //没有更多
            onLoadMoreEnd(holderWrapper);
        }
    }

    /**
     * Description: 加载中
     */
    public abstract void onLoadMoreStart(OrdinaryAdapter.ViewHolderWrapper rawHolder);

    /**
     * Description: 加载完成
     */
    public abstract void onLoadMoreComplete(OrdinaryAdapter.ViewHolderWrapper rawHolder);

    /**
     * Description: 加载失败
     */
    public abstract void onLoadMoreFailed(OrdinaryAdapter.ViewHolderWrapper rawHolder);

    /**
     * Description: 没有更多了
     */
    public abstract void onLoadMoreEnd(OrdinaryAdapter.ViewHolderWrapper rawHolder);
}
