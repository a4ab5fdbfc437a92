/*
 * Holds the identity and status of a live room for presenters. At init it reads roomId, liveId,
 * businessType, livePlayStatus and sharedAgentUcid from the intent extras. Once
 * onLoadLiveInfoSuccessed stores a LiveHostInfo, the room, live, status and broadcast getters
 * prefer its liveInfo and fall back to the intent values. Status codes 0, 1 and 2 mean pre-live,
 * living and ended.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;

import com.ke.common.live.activity.BaseCommonLiveActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.presenter.IBaseCommonLivePresenter;
import com.ke.common.live.utils.ExtraUtil;
import com.ke.common.live.view.IBaseCommonLiveView;

public abstract class BaseCommonLivePresenterImpl<A extends BaseCommonLiveActivity, V extends IBaseCommonLiveView> extends BaseLivePresenterImpl<A, V> implements IBaseCommonLivePresenter {
    private LiveHostInfo liveHostInfo;
    // values read from the intent, used until liveHostInfo is available
    private int liveType;
    private int roomId, liveId;
    private int liveStatus;
    private String sharedAgentUcid;
    private int broadcastMethod;
    public BaseCommonLivePresenterImpl(V mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Missing extras default to 0 for roomId and liveId and to 1 for businessType and
        // livePlayStatus.
        roomId = ExtraUtil.getInt(intent.getExtras(), 0, new String[]{"roomId"});
        liveId = ExtraUtil.getInt(intent.getExtras(), 0, new String[]{"liveId"});
        liveType = ExtraUtil.getInt(intent.getExtras(), 1, new String[]{"businessType"});
        liveStatus = ExtraUtil.getInt(intent.getExtras(), 1, new String[]{"livePlayStatus"});
        sharedAgentUcid = ExtraUtil.getString(intent.getExtras(), "sharedAgentUcid");
    }

    /**
     * Returns null once the view is gone; the cast to A is unchecked.
     */
    protected A getActivity() {
        V view = getView();
        if (view == null) {
            return null;
        }
        return (A)view.getActivity();
    }

    @Override
    public String getAnchorId() {
        // Returns an empty string until info is loaded or when anchorInfo is absent;
        // getAnchorNickName and getUserId do the same.
        if (liveHostInfo == null || liveHostInfo.anchorInfo == null) {
            return "";
        }
        return liveHostInfo.anchorInfo.ucid;
    }

    @Override
    public String getAnchorNickName() {
        if (liveHostInfo == null || liveHostInfo.anchorInfo == null) {
            return "";
        }
        return liveHostInfo.anchorInfo.name;
    }

    @Override
    public String getUserId() {
        if (liveHostInfo == null || liveHostInfo.userInfo == null) {
            return "";
        }
        return liveHostInfo.userInfo.userId;
    }

    @Override
    public int getRoomId() {
        if (liveHostInfo == null || liveHostInfo.liveInfo == null) {
            return roomId;
        }
        return liveHostInfo.liveInfo.roomId;
    }

    @Override
    public int getLiveId() {
        if (liveHostInfo == null || liveHostInfo.liveInfo == null) {
            return liveId;
        }
        return liveHostInfo.liveInfo.liveId;
    }

    @Override
    public int getLiveType() {
        // Comes only from the intent, even after info loads; getShareAgentUcId works the same way.
        return liveType;
    }

    @Override
    public int getLiveStatus() {
        if (liveHostInfo == null || liveHostInfo.liveInfo == null) {
            return liveStatus;
        }

        return liveHostInfo.liveInfo.status;
    }

    @Override
    public String getShareAgentUcId() {
        return sharedAgentUcid;
    }

    /**
     * These three checks are all false before info loads, even though getLiveStatus then returns
     * the intent value, for example 1.
     */
    @Override
    public boolean isPreLive() {
        return (liveHostInfo != null && liveHostInfo.liveInfo != null && liveHostInfo.liveInfo.status == 0);
    }

    @Override
    public boolean isLiving() {
        return (liveHostInfo != null && liveHostInfo.liveInfo != null && liveHostInfo.liveInfo.status == 1);
    }

    @Override
    public boolean isLiveEnd() {
        return (liveHostInfo != null && liveHostInfo.liveInfo != null && liveHostInfo.liveInfo.status == 2);
    }

    @Override
    public LiveHostInfo getLiveHostInfo() {
        return liveHostInfo;
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveHostInfo) {
        // Replacing the info switches every fallback getter over to liveInfo at once, and the IM
        // subclass relies on this running before its own setup.
        this.liveHostInfo = liveHostInfo;
    }

    @Override
    public int getBroadcastMethod() {
        if (liveHostInfo == null || liveHostInfo.liveInfo == null) {
            // No code here assigns broadcastMethod, so this fallback is the field's default 0.
            return broadcastMethod;
        }
        return liveHostInfo.liveInfo.broadcastMethod;
    }
}
