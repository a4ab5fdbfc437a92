package com.ke.base.view;

import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.entity.LiveUserlistInfo;
import com.ke.negotiate.entity.LiveToken;

/**
 * The room screen as the live presenter sees it: the live token, the room's live info, its page
 * buttons (url info) and its user list.
 */
public interface ILiveView extends IBaseLiveView {
    void loadTokenSuccess(LiveToken data);

    void loadTokenFailed();

    void loadLiveInfoSuccess(LiveRoomInfo data);

    void loadLiveInfoFailed();

    void loadUrlInfoSuccess(LiveRoomInfo data);

    void loadUrlInfoFailed();

    void loadUserListSuccess(LiveUserlistInfo liveUserlistInfo);

    void loadUserListFailed();

    void updateLiveTime(long liveTime);
}
