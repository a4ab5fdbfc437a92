package com.ke.common.live.view;

/**
 * The audience screen's whiteboard side.
 */
public interface ICommonLiveAudienceBoardView extends IBaseCommonLiveBoardView {
}
