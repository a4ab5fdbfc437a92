package com.ke.common.live.view;

/**
 * The audience screen's chat side.
 */
public interface ICommonLiveAudienceIMView extends IBaseCommonLiveIMView {
}
