/*
 * Declares a pluggable handler for load states of type S, chosen for each transition by its old
 * and new states.
 */
package com.cydetec.common.kepage.cardpage;

public interface ILoadStateViewStrategy<S extends ViewLoadState> {

    /**
     * 声明是否处理该状态转换
     */
    boolean isProcessState(S oldState, S newState);

    /**
     * 处理新的状态
     * 
     */
    void processLoadStateChange(S oldState, S newState);
}
