package com.ke.common.live.view;

/**
 * The anchor screen's chat side.
 */
public interface ICommonLiveAnchorIMView extends IBaseCommonLiveIMView {
}
