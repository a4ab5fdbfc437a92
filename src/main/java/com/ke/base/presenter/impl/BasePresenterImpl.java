/*
 * Holds the room identifiers read from the launching Intent, plus the room config and live info
 * that arrive later through the fetch callbacks, and keeps the HTTP calls that subclasses
 * register. The view is held weakly and the activity is reached through it, so getView and
 * getActivity can return null once the view is gone. Both fetch callbacks overwrite mUserId and
 * push it to VideoRoomManager, so whichever callback arrives last sets the current user id.
 * onDestroy cancels every registered call and the main-thread runnables tagged with getTaskTag.
 */
package com.ke.base.presenter.impl;

import android.content.Intent;

import com.ke.base.activity.BaseLiveActivity;
import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.presenter.IBasePresenter;
import com.ke.base.view.IBaseLiveView;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.utils.ExtraUtil;
import com.ke.negotiate.utils.MainThreadHandler;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenterImpl<V extends IBaseLiveView, A extends BaseLiveActivity> implements IBasePresenter {

    /**
     * Weak, so the presenter does not keep the view and its activity alive.
     */
    private WeakReference<V> mView;
    /**
     * Filled by addCall, which ignores null; onDestroy cancels each call and empties the list.
     */
    private List<HttpCall> calls = new ArrayList<>();

    protected int mRoomId;
    protected int mLiveId;
    protected String mSharedAgentUcid;
    protected String mUserId;
    protected int mLiveStatus;

    protected LiveRoomInfo liveInfo;
    protected VideoRoomConfigBean roomMessage;

    public BasePresenterImpl(V view) {
        mView = new WeakReference<>(view);
    }


    @Override
    public void init(Intent intent) {
        // A missing roomId or liveId extra falls back to 0.
        mRoomId = ExtraUtil.getInt(intent.getExtras(), 0, "roomId");
        mLiveId = ExtraUtil.getInt(intent.getExtras(), 0, "liveId");
        mSharedAgentUcid = ExtraUtil.getString(intent.getExtras(), "sharedAgentUcid");
        mLiveStatus = ExtraUtil.getInt(intent.getExtras(), "livePlayStatus");
    }

    @Override
    public void onFetchConfigSuccess(VideoRoomConfigBean roomInfo) {
        roomMessage = roomInfo;
        if (roomMessage != null) {
            mUserId = roomMessage.userId + "";
            VideoRoomManager.getInstance().setUserId(mUserId);
        }
    }

    @Override
    public void onFetchLiveInfoSuccess(LiveRoomInfo liveRoomInfo) {
        liveInfo = liveRoomInfo;
        if (liveInfo != null && liveInfo.userInfo != null) {
            mUserId = liveInfo.userInfo.userId;
            VideoRoomManager.getInstance().setUserId(mUserId);
        }
    }

    @Override
    public String getCurrentUserId() {
        return mUserId;
    }

    @Override
    public int getRoomId() {
        return mRoomId;
    }

    @Override
    public int getCurrentUserPermission() {
        // Returns 0 until live info carrying user info has been fetched.
        return liveInfo != null && liveInfo.userInfo != null ? liveInfo.userInfo.userPermission : 0;
    }


    @Override
    public void onDestroy() {
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    protected void addCall(HttpCall call) {
        if (call != null) {
            calls.add(call);
        }
    }

    protected final Object getTaskTag() {
        // Joins the class string with the hash code in hex, for example "class a.B" + "1f3c", so
        // this tag identifies the presenter whose runnables onDestroy cancels.
        return String.valueOf(getClass()) + Integer.toHexString(hashCode());
    }

    @SuppressWarnings("unchecked")
    protected V getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    @SuppressWarnings("unchecked")
    protected A getActivity() {
        V view = getView();
        if (view == null) {
            return null;
        }
        // Unchecked cast to the activity type the presenter is declared with.
        return (A) view.getActivity();
    }
}
