/*
 * Live view contract that also receives the live session's duration as a long.
 */
package com.ke.trade.view;

import com.ke.base.view.ILiveView;

public interface ITradeLiveView extends ILiveView {

    void updateLiveDuration(long duration);

}
