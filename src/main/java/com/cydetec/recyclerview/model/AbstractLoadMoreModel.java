/*
 * Models the load-more row at a list's end. The adapter sets its State, and on each bind the row
 * calls the one callback that matches that state, so subclasses draw the row for loading, done,
 * failed or no more pages.
 */
package com.cydetec.recyclerview.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * Load-more row for a {@link com.cydetec.recyclerview.adapter.HeaderFooterAdapter}: the adapter
 * sets the state and the row binds the matching callback.
 */
public abstract class AbstractLoadMoreModel<VH extends OrdinaryAdapter.ViewHolder> extends OrdinaryAdapter.AbstractModel<VH> {

    public enum State {
        //开始加载
        START,
        //加载完成
        COMPLETE,
        //加载失败
        FAILED,
        //没有更多
        FINISH
    }

    /**
     * Starts as COMPLETE, so a row bound before any state is set runs onLoadMoreComplete.
     */
    private State state = State.COMPLETE;

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    @Override
    public void bindData(VH holder) {
        super.bindData(holder);
        // setState accepts null, and a null state binds nothing state-specific.
        if (state == null) {
            return;
        }
        switch (state) {
            case START:
                onLoadMoreStart(holder);
                break;
            case COMPLETE:
                onLoadMoreComplete(holder);
                break;
            case FAILED:
                onLoadMoreFailed(holder);
                break;
            case FINISH:
                onLoadMoreFinish(holder);
                break;
            default:
                break;
        }
    }

    public abstract void onLoadMoreStart(VH holder);

    public abstract void onLoadMoreComplete(VH holder);

    public abstract void onLoadMoreFailed(VH holder);

    public abstract void onLoadMoreFinish(VH holder);
}
