/*
 * Pairs a load result state with the action that caused it, plus a holder for a completion reason.
 * The constructors are package-private, so instances are built only inside this package.
 */
package com.cydetec.common.kepage.cardpage;

/**
 * 视图加载状态
 */

public class ViewLoadState {
    public static enum State {
        LOADING_STATE,
        LOADING_SUCCESS_STATE,
        LOADING_FAILED_STATE,
        LOADING_EMPTY_STATE,
    }
    public static enum Action{
        UNKNOW,
        INITLOAD,
        RELOAD,
        LOADMORE,
    }
    private State mCurrentState;
    private Action mAction;

    /**
     * Non-static inner class, so creating a LoadCompleteReason needs an enclosing ViewLoadState.
     */
    public class LoadCompleteReason {
        public int code;
        public String msg;
    }

    private LoadCompleteReason mCompleteReason;

    public LoadCompleteReason getCompleteReason() {
        return mCompleteReason;
    }

    public State getState() {
        return mCurrentState;
    }

    public Action getAction() {
        return mAction;
    }
    public void setAction(Action action){
        this.mAction = action;
    }

    ViewLoadState(State state, Action action) {
        mCurrentState = state;
        mAction = action;
    }

    /**
     * Leaves mAction null until setAction is called.
     */
    ViewLoadState(State state) {
        mCurrentState = state;
    }
}
