/*
 * Video view contract adding a call to open or close one user's grid video.
 */
package com.ke.trade.view;

import com.ke.base.view.IVideoView;

public interface ITradeVideoView extends IVideoView {
    void switchGridVideoStatus(String userId, boolean isOpen);

}
