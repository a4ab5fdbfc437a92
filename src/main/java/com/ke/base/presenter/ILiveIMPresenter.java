package com.ke.base.presenter;

import com.ke.live.im.entity.RoomUser;
import com.ke.negotiate.entity.ForbidBundle;
import com.tencent.imsdk.TIMCallBack;

/**
 * The room's IM group: joining and quitting, the members, forbidding members to speak and the
 * custom (phone) message of the current user.
 */
public interface ILiveIMPresenter extends IBasePresenter {
    void applyJoinGroup(String groupId, String strMsg, TIMCallBack callBack);

    void quitGroup(String groupId, TIMCallBack callBack);

    void onQueryRoomUsers();

    RoomUser getCurrentUser();

    ForbidBundle getForbidBundle();

    void forbidUsers(ForbidBundle bundle);

    void sendCustomMessage(int status);
}
