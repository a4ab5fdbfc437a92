package com.cydetec.common.kepage.cardpage;

/**
 * 提供状态维护能力，view状态机,做状态管理和控制
 * <p>
 * 实现了{@link ILoadStatefulView#changeLoadState(ViewLoadState)}修改状态
 * {@link ILoadStatefulView#onLoadStateChange(ViewLoadState, ViewLoadState)}通知状态更改结果
 *
 */
public interface ILoadStatefulView<S extends ViewLoadState> {

    /**
     * 修改当前状态
     */
    void changeLoadState(S oldState);

    /**
     * 状态改变回调
     */
    void onLoadStateChange(S oldState, S newState);

    /**
     * Returns the state currently held by the view.
     */
    S getCurrentState();

}
