/*
 * Keeps the main video page's layout entities in step with the room's users and their video
 * states. init reads the current user id and room id from the launching Intent. onUserChange
 * recycles entities whose users left, makes sure the current user and one other user each hold an
 * entity, may make a video full page, and binds or unbinds each stream through VideoRoomManager.
 * onUserStateChange only rebinds streams and refreshes status. Both callbacks finish by reporting
 * the first entity's user to the view, and return early once the view has been collected.
 */
package com.ke.trade.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.negotiate.utils.ExtraUtil;
import com.ke.trade.activity.TradeLiveRoomActivity;
import com.ke.trade.entity.TradeUserState;
import com.ke.trade.presenter.ITradeMainVideoPagePrestener;
import com.ke.trade.videolayout.FloatTRTCVideoLayoutManager;
import com.ke.trade.videolayout.FloatTRTCVideoLayoutManager.TRTCLayoutEntity;
import com.ke.trade.view.ITradeMainVideoPageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradeMainVideoPagePresenterImpl implements ITradeMainVideoPagePrestener {
    private static final String TAG = "TradeMainVideoPagePrese";
    /**
     * Held weakly so the presenter does not keep the view and its activity alive.
     */
    private WeakReference<ITradeMainVideoPageView> mView;
    private String mCurrentUserId;
    private int mRoomId;

    public TradeMainVideoPagePresenterImpl(ITradeMainVideoPageView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        mCurrentUserId = intent.getStringExtra("userId");
        mRoomId = ExtraUtil.getInt(intent.getExtras(), 0, new String[]{"roomId"});
    }

    @Override
    public void onUserChange(Map<String, RoomUser> userInfos, Map<String, TradeUserState> userStates) {
        ITradeMainVideoPageView view = getView();
        if (view == null) {
            return;
        }
        boolean needFullPage = false;
        CopyOnWriteArrayList<FloatTRTCVideoLayoutManager.TRTCLayoutEntity> entities = view.getMainPageVideoLayoutManager().getEntities();
        // First pass: any entity whose userId is not a key of userInfos has its video unbound and
        // is recycled, and needFullPage is set. A CopyOnWriteArrayList iterates over a snapshot,
        // so recycling inside the loop does not disturb it.
        for (FloatTRTCVideoLayoutManager.TRTCLayoutEntity entity : entities) {
            Set<String> strings = userInfos.keySet();
            boolean isContain = false;
            for (String userId : strings) {
                if (TextUtils.equals(entity.userId, userId)) {
                    isContain = true;
                }
            }
            if (!isContain) {
                //不包含，移除view
                VideoRoomManager.getInstance().remoteUserVideoUnavailable(entity.userId, 0);
                view.getMainPageVideoLayoutManager().recyclerTRTCEntity(entity.userId, 0);
                needFullPage = true;
            }
        }

        TRTCLayoutEntity meEntity = null;
        TRTCLayoutEntity teacherEntity = null;
        String teacherUserId = "";
        // Second pass: the "teacher" is whichever non-current user the map yields last, so with
        // more than two users the choice depends on map order. Any user without an entity also
        // sets needFullPage.
        for (Map.Entry<String, RoomUser> entry : userInfos.entrySet()) {
            if (!TextUtils.equals(entry.getKey(), mCurrentUserId)) {
                teacherUserId = entry.getKey();
            }
            if (view.getMainPageVideoLayoutManager().findEntity(entry.getKey(), 0) == null) {
                needFullPage = true;
            }
        }

        // Finds the current user's entity, and allocates one if it is missing; with an empty id
        // nothing is allocated and meEntity stays null.
        meEntity = view.getMainPageVideoLayoutManager().findEntity(mCurrentUserId, 0);
        if (!TextUtils.isEmpty(mCurrentUserId) && meEntity == null) {
            meEntity = view.getMainPageVideoLayoutManager().allocTRTCEntity(mCurrentUserId, 0);
        }
        //老师是否存在了大图
        teacherEntity = view.getMainPageVideoLayoutManager().findEntity(teacherUserId, 0);
        if (!TextUtils.isEmpty(teacherUserId) && teacherEntity == null) {
            teacherEntity = view.getMainPageVideoLayoutManager().allocTRTCEntity(teacherUserId, 0);
        }

        // A null entity here means either the id was empty or the allocation returned null. In
        // these branches the entity at list position 0 is recycled to free a slot, and the
        // allocation is tried again.
        if (meEntity != null && teacherEntity == null) {
            if (meEntity.index != 0) {
                //自己在小图中,第一个视频流一定是自己
                view.getMainPageVideoLayoutManager().recyclerTRTCEntity(entities.get(0));
            }
            if (!TextUtils.isEmpty(teacherUserId)) {
                teacherEntity = view.getMainPageVideoLayoutManager().allocTRTCEntity(teacherUserId, 0);
            }
        } else if (meEntity == null && teacherEntity != null) {
            if (teacherEntity.index != 0) {
                //老师在小图中，第一个视频流一定是老师
                view.getMainPageVideoLayoutManager().recyclerTRTCEntity(entities.get(0));
            }
            if (!TextUtils.isEmpty(mCurrentUserId)) {
                meEntity = view.getMainPageVideoLayoutManager().allocTRTCEntity(mCurrentUserId, 0);
            }

        } else if (meEntity == null && teacherEntity == null) {
            //第一个视频流一定是老师
            view.getMainPageVideoLayoutManager().recyclerTRTCEntity(entities.get(0));
            if (!TextUtils.isEmpty(teacherUserId)) {
                teacherEntity = view.getMainPageVideoLayoutManager().allocTRTCEntity(teacherUserId, 0);
            }
            if (!TextUtils.isEmpty(mCurrentUserId)) {
                meEntity = view.getMainPageVideoLayoutManager().allocTRTCEntity(mCurrentUserId, 0);
            }
        }

        //如果是1V1,有一方大屏消失的时候
        if (needFullPage) {
            if (teacherEntity == null) {
                if (meEntity != null && meEntity.index != 0) {
                    view.getMainPageVideoLayoutManager().makeFullVideoView(1);
                }
            } else {
                if (meEntity != null && meEntity.index == 0) {
                    view.getMainPageVideoLayoutManager().makeFullVideoView(1);
                }
            }
        }

        for (TRTCLayoutEntity entity : entities) {
            // A missing state in userStates leads updateVideo to unbind that user's stream.
            TradeUserState userState = userStates.get(entity.userId);
            updateVideo(entity, userState, entity.userId, 0);
        }
        view.getMainPageVideoLayoutManager().updateVideoStatus(userInfos, userStates);
        // The user in entities.get(0) is reported as the main-page user; for a user missing from
        // the maps, get returns null and onMainPageUpdate receives that null.
        RoomUser userInfo = userInfos.get(entities.get(0).userId);
        TradeUserState userState = userStates.get(entities.get(0).userId);
        view.onMainPageUpdate(userInfo, userState);
    }

    @Override
    public void onUserStateChange(Map<String, RoomUser> userInfos, Map<String, TradeUserState> userStates, boolean isVideoAvaliable, boolean isAudioAvaliable, String updateExtra) { //用户状态变化
        ITradeMainVideoPageView view = getView();
        if (view == null) {
            return;
        }
        CopyOnWriteArrayList<TRTCLayoutEntity> entities = view.getMainPageVideoLayoutManager().getEntities();
        // No entities are added or removed here. Streams are rebound only when isVideoAvaliable is
        // true, while the status refresh and the main-page report run in every case.
        for (TRTCLayoutEntity entity : entities) {
            if (isVideoAvaliable) {
                TradeUserState userState = userStates.get(entity.userId);
                updateVideo(entity, userState, entity.userId, 0);
            }
        }
        view.getMainPageVideoLayoutManager().updateVideoStatus(userInfos, userStates);
        RoomUser userInfo = userInfos.get(entities.get(0).userId);
        TradeUserState userState = userStates.get(entities.get(0).userId);
        view.onMainPageUpdate(userInfo, userState);
    }

    /**
     * Binds or unbinds one user's stream at pos. oldVideoState is set true only when a video view
     * existed and was bound, and a false flag or null state unbinds the stream.
     */
    private void updateVideo(TRTCLayoutEntity entity, TradeUserState state, String userId, int pos) {
        if (state != null) {
            if (state.isVideoAvaliable) {
                TXCloudVideoView videoView = entity.layout.getVideoView();
                // If the entity's layout has no video view yet, nothing is bound or unbound for
                // this user.
                if (videoView != null) {
                    VideoRoomManager.getInstance().remoteUserVideoAvailable(userId, pos, videoView);
                    entity.oldVideoState = true;
                }
            } else {
                VideoRoomManager.getInstance().remoteUserVideoUnavailable(userId, pos);
            }
        } else {
            VideoRoomManager.getInstance().remoteUserVideoUnavailable(userId, pos);
        }
    }


    private ITradeMainVideoPageView getView() {
        // Returns null both when no reference exists and when the view has been collected, and the
        // callbacks return early on null.
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    private TradeLiveRoomActivity getActivity() {
        ITradeMainVideoPageView view = getView();
        if (view == null) {
            return null;
        }
        return (TradeLiveRoomActivity) view.getActivity();
    }

    @Override
    public void onDestroy() {

    }

}
