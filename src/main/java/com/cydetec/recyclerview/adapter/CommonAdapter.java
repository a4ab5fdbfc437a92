/*
 * Keeps one load-more footer model in the list and drives it by state. setLoadMoreModel registers
 * the footer, and setLoadMoreState then inserts it, refreshes it or takes it out, recording the
 * last state passed. Until a footer is set, every state change is ignored.
 */
package com.cydetec.recyclerview.adapter;

import com.cydetec.recyclerview.model.BasicLoadMoreModel;

/**
 * 普通的适配器类，在普通列表的基础上支持加载更多模型的状态切换。
 * 通过 {@link #setLoadMoreModel(BasicLoadMoreModel)} 设置加载更多模型，
 * 再通过 {@link #setLoadMoreState(BasicLoadMoreModel.State)} 切换加载状态。
 */

public class CommonAdapter extends OrdinaryAdapter {

    /**
     * The single footer model this adapter manages; replacing it through setLoadMoreModel removes
     * the previous one from the list first.
     */
    private BasicLoadMoreModel mLoadMoreModel;

    /**
     * Last state accepted by setLoadMoreState; stays null until a state is applied while a footer
     * is set.
     */
    private BasicLoadMoreModel.State mCurrentState;

    public final void setLoadMoreModel(BasicLoadMoreModel loadMoreModel) {
        // Passing the same instance again does nothing, so the footer is not removed from the
        // list.
        if (loadMoreModel != mLoadMoreModel) {
            remove(mLoadMoreModel);
            mLoadMoreModel = loadMoreModel;
        }
    }

    public final BasicLoadMoreModel.State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Description: 设置加载的更多的状态
     *
     * @see BasicLoadMoreModel.State
     */
    public void setLoadMoreState(BasicLoadMoreModel.State state) {
        // Returns before mCurrentState is written, so a state sent without a footer is not
        // recorded either.
        if (state == null || mLoadMoreModel == null) {
            return;
        }
        mCurrentState = state;
        // START, FAILED and END each add the footer only if absent, so it appears once across
        // repeated calls, then push the state and refresh its row; COMPLETE alone takes it out.
        // Example: START then COMPLETE adds and then removes the footer.
        if (state == BasicLoadMoreModel.State.START) {
            //正在加载，显示加载布局
            if (!contains(mLoadMoreModel)) {
                addModel(mLoadMoreModel);
            }
            //状态设置
            mLoadMoreModel.setState(state);
            //状态改变--通知适配器进行更新
            notifyModelChanged(mLoadMoreModel);
        } else if (state == BasicLoadMoreModel.State.COMPLETE) {
            //将模型从集合移除
            remove(mLoadMoreModel);
        } else if (state == BasicLoadMoreModel.State.FAILED) {
            //加载失败，显示加载布局
            if (!contains(mLoadMoreModel)) {
                addModel(mLoadMoreModel);
            }
            //状态设置
            mLoadMoreModel.setState(state);
            //状态改变--通知适配器进行更新
            notifyModelChanged(mLoadMoreModel);
        } else if (state == BasicLoadMoreModel.State.END) {
            //没有更多，显示加载布局
            if (!contains(mLoadMoreModel)) {
                addModel(mLoadMoreModel);
            }
            //状态设置
            mLoadMoreModel.setState(state);
            //状态改变--通知适配器进行更新
            notifyModelChanged(mLoadMoreModel);
        }
    }
}
