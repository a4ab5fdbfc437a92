/*
 * Adds one callback to the anchor video view, reporting whether sand-table sharing succeeded.
 */
package com.ke.common.live.view;

public interface ICommonLiveAnchorVideoView extends IBaseCommonLiveVideoView {

    void onShareSandTableResult(boolean success);

}
