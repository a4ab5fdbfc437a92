/*
 * Manages a fixed pair of video windows that are made once and then only shown or hidden: the
 * entity at list position 0 fills the page and the other floats at the top right. Callers claim a
 * free window for a user's stream with allocTRTCEntity, find it again by user and stream type, and
 * free it with recyclerTRTCEntity. A tap on the floating window swaps the two entities' layout
 * params, index fields and list positions, so each entity's index stays equal to its list position
 * and list order matches what is on screen.
 */
package com.ke.trade.videolayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ke.live.im.entity.RoomUser;
import com.ke.trade.entity.TradeUserState;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The first page of a trade room: two video windows, one filling the page (the entity at index 0)
 * and one small window floating at the top right. Tapping the small window swaps the two; tapping
 * the full one is reported to the listener.
 */
public class FloatTRTCVideoLayoutManager extends RelativeLayout {
    /**
     * Number of windows made in the constructor; the list never grows past it.
     */
    private static final int MAX_USER = 2;

    private final CopyOnWriteArrayList<TRTCLayoutEntity> mLayoutEntities = new CopyOnWriteArrayList<>();
    private OnFullScreenClickListener mOnFullScreenClickListener;

    public FloatTRTCVideoLayoutManager(Context context) {
        this(context, null);
    }

    public FloatTRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_USER; i++) {
            final TRTCLayoutEntity entity = new TRTCLayoutEntity();
            entity.index = i;
            entity.layout = new TRTCVideoLayout(context);
            entity.layout.setVisibility(View.GONE);
            // The listener captures the entity, not a position, and onEntityClick reads
            // entity.index at tap time, so it follows the window through swaps.
            entity.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEntityClick(entity);
                }
            });
            mLayoutEntities.add(entity);
            addView(entity.layout, paramsOf(i));
        }
    }

    private LayoutParams paramsOf(int index) {
        if (index == 0) {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // The floating size comes from the screen width, not this view's width: on a 1080 px wide
        // screen the window is 360 by 480 px, 100 dp below the top and 10 dp from the right.
        float density = getResources().getDisplayMetrics().density;
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        LayoutParams params = new LayoutParams(width, width * 4 / 3);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = (int) (100 * density);
        params.rightMargin = (int) (10 * density);
        return params;
    }

    private void onEntityClick(TRTCLayoutEntity entity) {
        if (entity.index == 0) {
            if (mOnFullScreenClickListener != null) {
                mOnFullScreenClickListener.onFullScreenclick(entity);
            }
        } else {
            // Swapping first means onSwitchVideoView already sees the new order in getEntities.
            makeFullVideoView(entity.index);
            if (mOnFullScreenClickListener != null) {
                mOnFullScreenClickListener.onSwitchVideoView();
            }
        }
    }

    public void setOnFullScreenClickListener(OnFullScreenClickListener listener) {
        mOnFullScreenClickListener = listener;
    }

    /**
     * The entities in page order: the one at 0 fills the page.
     */
    public CopyOnWriteArrayList<TRTCLayoutEntity> getEntities() {
        return mLayoutEntities;
    }

    public TRTCLayoutEntity findEntity(String userId, int streamType) {
        for (TRTCLayoutEntity entity : mLayoutEntities) {
            // A free window has an empty userId, so an empty or null userId never matches and free
            // windows are never returned.
            if (entity.streamType == streamType && TextUtils.equals(entity.userId, userId) && !TextUtils.isEmpty(userId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Gives the user's stream the first free window; null when both are taken.
     */
    public TRTCLayoutEntity allocTRTCEntity(String userId, int streamType) {
        // Searches in current list order, so after a swap the window now at position 0 is tried
        // first; oldVideoState is reset for the new user.
        for (TRTCLayoutEntity entity : mLayoutEntities) {
            if (TextUtils.isEmpty(entity.userId)) {
                entity.userId = userId;
                entity.streamType = streamType;
                entity.oldVideoState = false;
                entity.layout.setVisibility(View.VISIBLE);
                return entity;
            }
        }
        return null;
    }

    public void recyclerTRTCEntity(String userId, int streamType) {
        TRTCLayoutEntity entity = findEntity(userId, streamType);
        if (entity != null) {
            recyclerTRTCEntity(entity);
        }
    }

    public void recyclerTRTCEntity(TRTCLayoutEntity entity) {
        // Clearing userId is what frees the window for allocTRTCEntity; streamType and list
        // position stay as they were.
        entity.userId = "";
        entity.oldVideoState = false;
        entity.layout.setLabelInfo(null);
        entity.layout.setVisibility(View.GONE);
    }

    /**
     * Swaps the window at index with the full one.
     */
    public void makeFullVideoView(int index) {
        // Position 0 is already full, and positions outside the list are ignored.
        if (index <= 0 || index >= mLayoutEntities.size()) {
            return;
        }
        TRTCLayoutEntity full = mLayoutEntities.get(0);
        TRTCLayoutEntity small = mLayoutEntities.get(index);
        // Example: with A at 0 and B at 1, tapping B gives B full-page params and A the floating
        // ones, the list becomes B, A, and the index fields follow.
        small.layout.setLayoutParams(paramsOf(0));
        full.layout.setLayoutParams(paramsOf(index));
        small.index = 0;
        full.index = index;
        mLayoutEntities.set(0, small);
        mLayoutEntities.set(index, full);
        // The demoted window must draw above the one now filling the page, otherwise it would sit
        // hidden behind it.
        full.layout.bringToFront();
    }

    /**
     * Shows each window's member as video or as the away notice.
     */
    public void updateVideoStatus(Map<String, RoomUser> userInfos, Map<String, TradeUserState> userStates) {
        for (TRTCLayoutEntity entity : mLayoutEntities) {
            if (!TextUtils.isEmpty(entity.userId)) {
                // A member with no entry in userStates gets a null state, which hides both the
                // video and the away notice; windows without a user are skipped.
                entity.layout.updateStatus(userStates.get(entity.userId));
            }
        }
    }

    public static class TRTCLayoutEntity {
        public int index;
        public String userId = "";
        public int streamType;
        public TRTCVideoLayout layout;
        public boolean oldVideoState;
    }

    public interface OnFullScreenClickListener {
        void onFullScreenclick(TRTCLayoutEntity trtcLayoutEntity);

        void onSwitchVideoView();
    }
}
