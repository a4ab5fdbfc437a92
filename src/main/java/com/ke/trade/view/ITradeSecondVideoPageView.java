/*
 * Contract for the second video page: it exposes its grid video layout manager and looks up a user
 * list entry by user id.
 */
package com.ke.trade.view;

import com.ke.base.entity.LiveUserlistInfo;
import com.ke.base.view.IBaseLiveView;
import com.ke.trade.videolayout.GridTRTCVideoLayoutManager;

public interface ITradeSecondVideoPageView extends IBaseLiveView {

    GridTRTCVideoLayoutManager getSecondPageVideoLayoutManager();

    LiveUserlistInfo.ListBean getUserBean(String userId);

}
